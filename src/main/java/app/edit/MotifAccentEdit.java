/*
 * Redoes a move by turning the first moved node, read as PluginCommonParams, into a
 * DrumVoiceEffectUnit for the target slot, and leaving a normalized clone of it in the source
 * slot.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.drum.DrumVoiceEffectUnit;
import motif.plugin.PluginCommonParams;
import belroTia.paste.ClipboardOps;

public final class MotifAccentEdit extends MoveEdit {

    public MotifAccentEdit(Node source, Node target) {
        super(source, target);
	}

	@Override
	public void redo() {
        Node clone = (Node)nodes[0].clone();
		clone.normalize();
        DrumVoiceEffectUnit payload
			= ClipboardOps.drumEffectOf((PluginCommonParams)nodes[0]);
        target.placeNode(payload, targetIndexes[0]);
        parent.placeNode(clone, sourceIndexes[0]);
		// Each model then hears of the node now in its own slot, source first.
		parent.getModel().fireNodeChanged(clone, clone);
        target.getModel().fireNodeChanged(payload, payload);
	}
}
