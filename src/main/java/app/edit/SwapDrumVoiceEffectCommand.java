/*
 * Redo step of a move that converts a common unit into a drum voice effect unit at the target
 * index, leaving a reset clone at the source index.
 */
package app.edit;

import common.tree.Node;
import common.tree.NodeModel;
import common.undo.MoveEdit;
import motif.performance.CommonUnit;
import belroTia.paste.ClipboardOps;
import app.drum.DrumVoiceEffectUnit;

public final class SwapDrumVoiceEffectCommand extends MoveEdit {

    public SwapDrumVoiceEffectCommand(final Node target, final Node source) {
		super(target, source);
	}

	@Override
	public final void redo() {
        // a reset copy takes the node's old place
        final Node copy = (Node) this.nodes[0].clone();
        copy.reset();
        // The conversion uses the original node rather than the reset clone.
        final DrumVoiceEffectUnit converted = ClipboardOps.toDrumCommon((CommonUnit)nodes[0]);
        targetContainer.setChildAt(converted, targetIndices[0]);        
        container.setChildAt(copy, containerIndices[0]);
        // Notices go out only after both slots hold their new nodes, each through the model of its
        // own container.
        NodeModel model = this.container.getModel();
        model.fireNodeChanged(copy, copy);
        model = this.targetContainer.getModel();
        model.fireNodeChanged(converted, converted);
    }
}
