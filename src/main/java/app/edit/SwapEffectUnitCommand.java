/*
 * Redo step of a move that converts a master effect unit into a plugin insert effect for the
 * target slot and refills the source slot with a reset clone of the node.
 */
package app.edit;

import common.tree.Node;
import common.tree.NodeModel;
import common.undo.MoveEdit;
import belroTia.paste.ClipboardOps;
import motif.parts.InsertEffect;
import motif.plugin.PluginInsertEffect;

public final class SwapEffectUnitCommand extends MoveEdit {

    public SwapEffectUnitCommand(final Node target, final Node source) {
		super(target, source);
	}

	@Override
	public final void redo() {
        // a reset copy takes the node's old place
        final Node copy = (Node) this.nodes[0].clone();
        copy.reset();
        // nodes[0] has to pass casts to both MasterEffectUnit and InsertEffect, so a node of only
        // one type fails with a ClassCastException before either container is touched.
        final PluginInsertEffect converted = ClipboardOps.toPluginEffectUnit(
        	(InsertEffect) (motif.multi.MasterEffectUnit)this.nodes[0]);
        this.targetContainer.setChildAt(converted, targetIndices[0]);
        this.container.setChildAt(copy, this.containerIndices[0]);
        NodeModel model = this.container.getModel();
        model.fireNodeChanged(copy, copy);
        model = this.targetContainer.getModel();
        model.fireNodeChanged(converted, converted);
    }
}
