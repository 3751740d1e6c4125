/*
 * Redo step of a move that converts a common unit into a multi common at the target index, while a
 * reset clone of the unit takes the source index.
 */
package app.edit;

import common.tree.Node;
import common.tree.NodeModel;
import common.undo.MoveEdit;
import motif.multi.MultiCommon;
import motif.performance.CommonUnit;
import belroTia.paste.ClipboardOps;

public final class SwapMultiCommonCommand extends MoveEdit {

    public SwapMultiCommonCommand(final Node target, final Node source) {
		super(target, source);
	}

	@Override
	public final void redo() {
        // a reset copy takes the node's old place
        final Node copy = (Node) this.nodes[0].clone();
        copy.reset();
        // A node that is not a CommonUnit fails the cast here, before either container is changed.
        final MultiCommon converted = ClipboardOps.toMultiCommon((CommonUnit)this.nodes[0]);
        this.targetContainer.setChildAt(converted, this.targetIndices[0]);
        this.container.setChildAt(copy, this.containerIndices[0]);
		NodeModel model = this.container.getModel();
        model.fireNodeChanged(copy, copy);
        model = this.targetContainer.getModel();
        model.fireNodeChanged(converted, converted);
    }
}
