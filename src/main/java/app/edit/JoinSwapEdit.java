package app.edit;

import common.tree.Node;
import common.tree.NodeModel;
import common.undo.MoveEdit;
import motif.multi.MasterEqUnit;
import belroTia.paste.ClipboardOps;

/**
 * Undoable edit for swapping a master equalizer and joined equalizer.
 */
public final class JoinSwapEdit extends MoveEdit {

    /**
     * Constucts a new move edit.
     */
    public JoinSwapEdit(Node from, Node to) {
	super(from, to);
    }

    /**
     * Redoes the edit.
     */
    @Override
    public final void redo() {
	// The clone, detached from any parent, takes the original's place at the source index.
	Node new_first = nodes[0];
	new_first = (Node)new_first.clone();
	new_first.detach();
	
	// Convert the original
	MasterEqUnit old_first = (MasterEqUnit)nodes[0];
	// Fully qualified because the simple name MasterEqUnit refers to the motif.multi class
	// imported above.
	motif.performance.MasterEqUnit old_second =
	    ClipboardOps.toJoinedEq(old_first);
	
	target.replace(old_second, targetIndexes[0]);
	parent.replace(new_first, sourceIndexes[0]);
	
	// Both models are notified, since the two nodes may sit in different trees.
	NodeModel model = parent.getModel();
	model.nodeChanged(new_first, new_first);
	model = target.getModel();
	model.nodeChanged(old_second, old_second);
    }
}
