/*
 * Redoes a move by converting the first moved node from a PluginInsertEffect into a
 * DrumVoiceInsertUnit for the target slot, and putting a normalized clone back in the source slot.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.drum.DrumVoiceInsertUnit;
import belroTia.paste.ClipboardOps;
import motif.plugin.PluginInsertEffect;

public final class MotifPitchEdit extends MoveEdit {

    public MotifPitchEdit(Node source, Node target) {
        super(source, target);
	}

	@Override
	public void redo() {
        Node clone = (Node)nodes[0].clone();
		clone.normalize();
        // Cloning happens before this conversion; the cast throws ClassCastException for any other
        // node type.
        DrumVoiceInsertUnit payload
			= ClipboardOps.drumInsertOf((PluginInsertEffect)nodes[0]);
        target.placeNode(payload, targetIndexes[0]);
        parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
        target.getModel().fireNodeChanged(payload, payload);
	}
}
