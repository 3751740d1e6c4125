/*
 * Redoes a move by converting the first moved node from a PluginInsertEffect into a performance
 * MasterEffectUnit for the target slot, and leaving a normalized clone at the source index.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.MasterEffectUnit;
import belroTia.paste.ClipboardOps;
import motif.plugin.PluginInsertEffect;

public final class MotifTimbreEdit extends MoveEdit {

    public MotifTimbreEdit(Node source, Node target) {
        super(source, target);
	}

	@Override
	public void redo() {
        Node clone = (Node)nodes[0].clone();
		clone.normalize();
        // Throws ClassCastException unless nodes[0] is a PluginInsertEffect; the clone is made
        // before this.
        MasterEffectUnit payload = ClipboardOps.performanceMasterOf((PluginInsertEffect)nodes[0]);
        target.placeNode(payload, targetIndexes[0]);
        parent.placeNode(clone, sourceIndexes[0]);
		parent.getModel().fireNodeChanged(clone, clone);
        target.getModel().fireNodeChanged(payload, payload);
	}
}
