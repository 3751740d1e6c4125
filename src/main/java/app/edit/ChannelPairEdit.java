/*
 * Redoes a move by putting a VoiceElement built from the first moved node into the target slot,
 * and a normalized clone of that node back into its source slot.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.plugin.CommonEffectUnit;
import app.voice.VoiceElement;
import belroTia.paste.ClipboardOps;

public final class ChannelPairEdit extends MoveEdit {

	public ChannelPairEdit(Node source, Node target) {
		super(source, target);
	}

	@Override
	public void redo() {
		Node clone = (Node)this.nodes[0].clone();
		clone.normalize();
		// The cast throws ClassCastException unless nodes[0] is a CommonEffectUnit.
		VoiceElement payload
			= ClipboardOps.voiceElementOf((CommonEffectUnit)nodes[0]);
		target.placeNode(payload, targetIndexes[0]);
		parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
		target.getModel().fireNodeChanged(payload, payload);
	}
}
