/*
 * Redo step of a move that converts a master effect unit into a master effect in the target
 * container and puts a reset clone of the unit back at the source index.
 */
package app.edit;

import common.tree.Node;
import common.tree.NodeModel;
import common.undo.MoveEdit;
import motif.parts.MasterEffect;
import belroTia.paste.ClipboardOps;

public final class SwapInsertEffectUnitCommand extends MoveEdit {

    public SwapInsertEffectUnitCommand(final Node target, final Node source) {
		super(target, source);
	}

	@Override
	public final void redo() {
        // a reset copy takes the node's old place
        final Node copy = (Node) this.nodes[0].clone();
        // Resetting the clone, not the original, keeps nodes[0] intact for the conversion below.
        copy.reset();
        final MasterEffect converted = ClipboardOps.multiToMasterEffect(
        	(motif.multi.MasterEffectUnit)this.nodes[0]);
        this.targetContainer.setChildAt(converted, this.targetIndices[0]);
        this.container.setChildAt(copy, this.containerIndices[0]);
        NodeModel model = this.container.getModel();
        model.fireNodeChanged(copy, copy);
        model = this.targetContainer.getModel();
        model.fireNodeChanged(converted, converted);
    }
}
