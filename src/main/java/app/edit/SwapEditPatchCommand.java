/*
 * Redo for a move that converts a ReverbUnit into a VoiceElement; undo is inherited from MoveEdit.
 * The converted element is placed in the target tree, a clone readied by prepareCopy is placed
 * back at the source index, and both tree models are told of the change.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.ReverbUnit;
import app.voice.VoiceElement;
import belroTia.paste.ClipboardOps;

/**
 * SwapEditPatchCommand
 */
public final class SwapEditPatchCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param perfElement
	 * @param perfEffect
	 */
	public SwapEditPatchCommand( Node perfElement, Node perfEffect ){
		super(perfElement, perfEffect );
	}
	

	//---------------------------------------------------------------------------
	// Command
	//---------------------------------------------------------------------------
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
		Node copy;
		copy = ( Node )this.nodes[ 0 ].clone();
		copy.prepareCopy();
	    VoiceElement converted;
		// Only the original nodes[0], which must be a ReverbUnit, is converted; it is not itself
		// attached again.
		converted = ClipboardOps.toVoiceElement(( ReverbUnit )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
