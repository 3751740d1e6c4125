package app.edit;

import common.tree.Node;
import common.tree.NodeModel;
import common.undo.MoveEdit;
import motif.multi.MasterEqUnit;
import app.system.SystemMasterEq;
import belroTia.paste.ClipboardOps;

/**
 * Undoable edit for swapping equalizer parameters with the system equalizer.
 */
public final class ReplaceSwapEdit extends MoveEdit {

    /**
     * Constucts a new move edit.
     */
    public ReplaceSwapEdit(Node from, Node to) {
	super(from, to);
    }

    /**
     * Redoes the edit.
     */
    @Override
    public final void redo() {
	// The clone, detached from any parent, goes back to the source index.
	Node new_first = nodes[0];
	new_first = (Node)new_first.clone();
	new_first.detach();
	
	// Convert the original
	MasterEqUnit old_first = (MasterEqUnit)nodes[0];
	// The original itself is converted and placed at the target index.
	SystemMasterEq old_second =
	    ClipboardOps.toSystemEq(old_first);
	
	target.replace(old_second, targetIndexes[0]);
	parent.replace(new_first, sourceIndexes[0]);
	
	// Both models are notified, since the two nodes may sit in different trees.
	NodeModel model = parent.getModel();
	model.nodeChanged(new_first, new_first);
	model = target.getModel();
	model.nodeChanged(old_second, old_second);
    }
}
