/*
 * Redoes a move by turning the first moved node, read as a PluginInsertEffect, into a VoiceLfo for
 * the target slot, and refilling the source slot with a normalized clone.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.voice.VoiceLfo;
import belroTia.paste.ClipboardOps;
import motif.plugin.PluginInsertEffect;

public final class MotifShapeEdit extends MoveEdit {

    public MotifShapeEdit(Node source, Node target) {
        super(source, target);
	}

	@Override
	public void redo() {
        Node clone = (Node)nodes[0].clone();
		clone.normalize();
        // The cast throws ClassCastException for any other node type.
        VoiceLfo payload = ClipboardOps.lfoOf((PluginInsertEffect)nodes[0]);
        target.placeNode(payload, targetIndexes[0]);
        parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
        target.getModel().fireNodeChanged(payload, payload);
	}
}
