/*
 * Redoes a move by placing a ReverbUnit derived from the first moved node at the target index, and
 * a normalized clone of that node at its source index.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.ReverbUnit;
import motif.plugin.CommonEffectUnit;
import belroTia.paste.ClipboardOps;

public final class ChannelSwapEdit extends MoveEdit {
	public ChannelSwapEdit(Node source, Node target) {
		super(source, target);
	}

	@Override
	public void redo() {
		Node clone = (Node)this.nodes[0].clone();
		clone.normalize();
		// The cast fails with ClassCastException if the moved node is not a CommonEffectUnit.
		ReverbUnit payload
			= ClipboardOps.reverbOf((CommonEffectUnit)nodes[0]);
		target.placeNode(payload, targetIndexes[0]);
		parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
		target.getModel().fireNodeChanged(payload, payload);
	}
}
