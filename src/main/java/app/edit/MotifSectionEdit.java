/*
 * Redoes a move by converting the first moved node from PluginCommonParams into a performance
 * CommonUnit for the target slot, and putting a normalized clone back at the source index.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.CommonUnit;
import motif.plugin.PluginCommonParams;
import belroTia.paste.ClipboardOps;

public final class MotifSectionEdit extends MoveEdit {

    public MotifSectionEdit(Node source, Node target) {
        super(source, target);
	}

	@Override
	public void redo() {
        Node clone = (Node)nodes[0].clone();
		clone.normalize();
        // ClassCastException here unless nodes[0] is PluginCommonParams; the clone is made first.
        CommonUnit payload
			= ClipboardOps.performanceCommonOf((PluginCommonParams)nodes[0]);
        target.placeNode(payload, targetIndexes[0]);
        parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
        target.getModel().fireNodeChanged(payload, payload);
	}
}
