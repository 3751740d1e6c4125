package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;

public final class SwapPairEdit extends MoveEdit {

	public SwapPairEdit(Node source, Node target) {
		super(source, target);
	}

	@Override
	public void undo() {
		target.placeNode(targets[0], targetIndexes[0]);
		parent.placeNode(nodes[0], sourceIndexes[0]);

		parent.getModel().fireNodeChanged(nodes[0], nodes[0]);
		target.getModel().fireNodeChanged(targets[0], targets[0]);
	}

	@Override
	public void redo() {
		Node clone = (Node) nodes[0].clone();
		clone.normalize();
		target.placeNode(nodes[0], targetIndexes[0]);
		parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
		target.getModel().fireNodeChanged(nodes[0], nodes[0]);
	}
}
