/*
 * Redoing this move converts the first moved node from VoiceParameters into PluginCommonParams and
 * places that at the target index, then refills the source index with a normalized clone.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.plugin.PluginCommonParams;
import app.voice.VoiceParameters;
import belroTia.paste.ClipboardOps;

public final class MotifGroupEdit extends MoveEdit {

	public MotifGroupEdit(Node source, Node target) {
		super(source, target);
	}

	@Override
	public void redo() {
		Node clone = (Node) nodes[0].clone();
		clone.normalize();
		// ClassCastException here if nodes[0] is not VoiceParameters.
		PluginCommonParams payload = ClipboardOps.pluginCommonOf
			((VoiceParameters)nodes[0]);
		
		target.placeNode(payload, targetIndexes[0]);
		parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
		target.getModel().fireNodeChanged(payload, payload);
	}
}
