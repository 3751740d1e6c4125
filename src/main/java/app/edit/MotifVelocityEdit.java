/*
 * Redoes a move by building a performance InsertEffectUnit from the first moved node, read as a
 * PluginInsertEffect, for the target slot, and putting a normalized clone back at the source
 * index.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.InsertEffectUnit;
import belroTia.paste.ClipboardOps;
import motif.plugin.PluginInsertEffect;

public final class MotifVelocityEdit extends MoveEdit {

    public MotifVelocityEdit(Node source, Node target) {
        super(source, target);
	}

	@Override
	public void redo() {
        Node clone = (Node)nodes[0].clone();
		clone.normalize();
        // The cast throws ClassCastException if the moved node has another type.
        InsertEffectUnit payload
			= ClipboardOps.performanceInsertOf((PluginInsertEffect)nodes[0]);
        target.placeNode(payload, targetIndexes[0]);
        parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
        target.getModel().fireNodeChanged(payload, payload);
	}
}
