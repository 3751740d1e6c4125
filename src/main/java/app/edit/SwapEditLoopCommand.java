/*
 * Redo for a move that converts a performance MasterEffectUnit into the multi package's
 * MasterEffectUnit, with undo inherited from MoveEdit. It attaches the converted unit in the
 * target tree and a prepared clone in the parent tree, then notifies both models.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.MasterEffectUnit;
import belroTia.paste.ClipboardOps;

/**
 * SwapEditLoopCommand
 */
public final class SwapEditLoopCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param perfElement
	 * @param perfEffect
	 */
	public SwapEditLoopCommand( Node perfElement, Node perfEffect ){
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
		// The multi type is written with its package because the performance MasterEffectUnit is
		// the imported one; nodes[0] must be of the performance type.
		motif.multi.MasterEffectUnit converted;
		converted = ClipboardOps.toMultiMasterUnit(( MasterEffectUnit )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
