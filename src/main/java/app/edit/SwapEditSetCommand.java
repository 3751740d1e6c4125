/*
 * Redo for a move that converts an InsertEffectUnit into a VoiceLfo; undo is inherited from
 * MoveEdit. Redo attaches the VoiceLfo in the target tree, attaches a prepared clone of the source
 * in the parent tree, and then notifies each model.
 */
package app.edit;

import app.voice.VoiceLfo;
import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.InsertEffectUnit;
import belroTia.paste.ClipboardOps;

/**
 * SwapEditSetCommand
 */
public final class SwapEditSetCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param parent
	 * @param target
	 */
	public SwapEditSetCommand( Node parent, Node target ){
		super( parent, target );
	}
	

	//---------------------------------------------------------------------------
	// Command
	//---------------------------------------------------------------------------
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
	    VoiceLfo converted;
		Node copy;
		
		copy = ( Node )this.nodes[ 0 ].clone();
		copy.prepareCopy();
		// nodes[0] must be an InsertEffectUnit; the clone is made from it before conversion, and
		// the original is not attached again.
		converted = ClipboardOps.toVoiceLfo(( InsertEffectUnit )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
