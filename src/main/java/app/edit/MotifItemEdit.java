/*
 * Redoes a move by converting the first moved node from VoiceParameters into a DrumVoiceEffectUnit
 * for the target slot, and putting a normalized clone of it back at the source index.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.drum.DrumVoiceEffectUnit;
import app.voice.VoiceParameters;
import belroTia.paste.ClipboardOps;

public final class MotifItemEdit extends MoveEdit {
	public MotifItemEdit(Node source, Node target) {
		super(source, target);
	}

	@Override
	public final void redo() {
		Node clone = (Node) nodes[0].clone();
		clone.normalize();
		// The cast throws ClassCastException for any other node type.
		DrumVoiceEffectUnit payload
			= ClipboardOps.drumEffectOf((VoiceParameters) nodes[0]);
		target.placeNode(payload, targetIndexes[0]);
		parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
		target.getModel().fireNodeChanged(payload, payload);
	}
}
