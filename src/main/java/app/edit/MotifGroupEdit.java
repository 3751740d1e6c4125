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
		clone.reset();
		PluginCommonParams payload = ClipboardOps.pluginCommonOf
			((VoiceParameters)nodes[0]);
		
		target.setChild(payload, targetIndexes[0]);
		parent.setChild(clone, sourceIndexes[0]);
		parent.getModel().swapNodes(clone, clone);
		target.getModel().swapNodes(payload, payload);
	}
}
