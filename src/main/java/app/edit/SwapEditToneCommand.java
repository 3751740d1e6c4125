/*
 * Redo for a move that converts an InsertEffectUnit into a SystemMasterEffect; undo is inherited
 * from MoveEdit. Redo places the master effect at targetIndexes[0] in the target tree and a
 * prepared clone of the insert unit at sourceIndexes[0] in the parent tree, then notifies both
 * models.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.InsertEffectUnit;
import app.system.SystemMasterEffect;
import belroTia.paste.ClipboardOps;

/**
 * SwapEditToneCommand
 */
public final class SwapEditToneCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param parent
	 * @param target
	 */
	public SwapEditToneCommand( Node parent, Node target ){
		super( parent, target );
	}
	

	//---------------------------------------------------------------------------
	// Command
	//---------------------------------------------------------------------------
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
	    SystemMasterEffect converted;
		Node copy;
		
		copy = ( Node )this.nodes[ 0 ].clone();
		copy.prepareCopy();
		// The conversion reads the original nodes[0], which must be an InsertEffectUnit.
		converted = ClipboardOps.toSystemMasterEffect(( InsertEffectUnit )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
