/*
 * Redo step of a move that turns a master effect unit into a drum voice insert unit at the target
 * index, while a reset clone of the node takes its source index.
 */
package app.edit;

import common.tree.Node;
import common.tree.NodeModel;
import common.undo.MoveEdit;
import belroTia.paste.ClipboardOps;
import app.drum.DrumVoiceInsertUnit;
import motif.parts.InsertEffect;

public final class SwapDrumVoiceInsertCommand extends MoveEdit {

    public SwapDrumVoiceInsertCommand(final Node target, final Node source) {
		super(target, source);
	}

	@Override
	public final void redo() {
        // a reset copy takes the node's old place
        final Node copy = (Node) this.nodes[0].clone();
        copy.reset();
        // The double cast means nodes[0] must be both a MasterEffectUnit and an InsertEffect;
        // otherwise a ClassCastException is thrown before anything is replaced.
        final DrumVoiceInsertUnit converted = ClipboardOps.toDrumEffectUnit(
        	(InsertEffect) (motif.multi.MasterEffectUnit)this.nodes[0]);
        this.targetContainer.setChildAt(converted, targetIndices[0]);
        this.container.setChildAt(copy, this.containerIndices[0]);
        NodeModel model = this.container.getModel();
        model.fireNodeChanged(copy, copy);
        model = this.targetContainer.getModel();
        model.fireNodeChanged(converted, converted);
    }
}
