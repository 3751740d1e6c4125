/*
 * Redo step of a move that converts a master effect unit into an insert effect at the target index
 * and leaves a reset clone at the source index.
 */
package app.edit;

import common.tree.Node;
import common.tree.NodeModel;
import common.undo.MoveEdit;
import motif.multi.MasterEffectUnit;
import motif.parts.InsertEffect;
import belroTia.paste.ClipboardOps;

public final class SwapMasterEffectUnitCommand extends MoveEdit {

    public SwapMasterEffectUnitCommand(final Node target, final Node source) {
		super(target, source);
	}

	@Override
	public final void redo() {
        // a reset copy takes the node's old place
        final Node copy = (Node) this.nodes[0].clone();
        // The clone is reset rather than nodes[0], so the conversion that follows still reads the
        // node's own state.
        copy.reset();
        final InsertEffect converted =
                           ClipboardOps.toInsertEffect((MasterEffectUnit)this.nodes[0]);
        this.targetContainer.setChildAt(converted, this.targetIndices[0]);
        // The source slot is overwritten after the target, each by its stored index.
        this.container.setChildAt(copy, this.containerIndices[0]);
        NodeModel model = this.container.getModel();
        model.fireNodeChanged(copy, copy);
        model = this.targetContainer.getModel();
        model.fireNodeChanged(converted, converted);
    }
}
