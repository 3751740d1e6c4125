/*
 * Redo for moving a MultiCommonPlugin into a voice tree as a VoiceElement; undo is inherited from
 * MoveEdit. Redo attaches the converted element at targetIndexes[0] and a prepared clone at
 * sourceIndexes[0], then fires node-changed events for both.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.multi.MultiCommonPlugin;
import app.voice.VoiceElement;
import belroTia.paste.ClipboardOps;

public final class SwapEditMasterCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param perfElement
	 * @param perfEffect
	 */
	public SwapEditMasterCommand( Node perfElement, Node perfEffect ){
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
		// nodes[0] must be a MultiCommonPlugin, or the cast throws ClassCastException; the target
		// change is attached before the parent change.
		converted = ClipboardOps.toVoiceElement(( MultiCommonPlugin )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
