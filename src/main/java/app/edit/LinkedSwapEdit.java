/*
 * Swaps effect parameters between two trees: redo puts a clone of the first moved node back at its
 * source index and a voice-LFO conversion of the original at the target index, then notifies both
 * tree models.
 */
package app.edit;

import common.undo.MoveEdit;
import common.tree.Node;
import common.tree.NodeModel;
import motif.multi.MasterEffectUnit;
import motif.parts.InsertEffect;
import belroTia.paste.ClipboardOps;
import app.voice.VoiceLfo;

/**
 * Undoable edit for swapping effect parameters.
 */
public final class LinkedSwapEdit extends MoveEdit {

    /**
     * Constucts a new move edit.
     */
    public LinkedSwapEdit(Node from, Node to) {
	super(from, to);
    }

    /**
     * Redoes the edit.
     */
    @Override
    public final void redo() {
	Node new_first = nodes[0];
	new_first = (Node)new_first.clone();
	new_first.detach();
	
	// Convert the original
	MasterEffectUnit old_first = (MasterEffectUnit)nodes[0];
	// The original must be both a MasterEffectUnit and an InsertEffect, or a cast throws
	// ClassCastException.
	VoiceLfo old_second =
	    ClipboardOps.toVoiceLfo((InsertEffect)old_first);
	
	target.replace(old_second, targetIndexes[0]);
	parent.replace(new_first, sourceIndexes[0]);
	
	// Each model is told only about the node that now sits in its own tree.
	NodeModel model = parent.getModel();
	model.nodeChanged(new_first, new_first);
	model = target.getModel();
	model.nodeChanged(old_second, old_second);
    }
}
