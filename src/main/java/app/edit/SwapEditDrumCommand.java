/*
 * Provides redo for a move that turns a ReverbUnit into a CommonEffectUnit, with undo inherited
 * from MoveEdit. The converted node goes to targetIndexes[0] in the target tree, and a clone
 * prepared with prepareCopy goes to sourceIndexes[0] in the parent tree.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.ReverbUnit;
import motif.plugin.CommonEffectUnit;
import belroTia.paste.ClipboardOps;

public final class SwapEditDrumCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param parent
	 * @param target
	 */
	public SwapEditDrumCommand( Node parent, Node target ){
		super( parent, target );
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
	    CommonEffectUnit converted;
		// The cast throws ClassCastException unless nodes[0] is a ReverbUnit.
		converted = ClipboardOps.toCommonEffectUnit(( ReverbUnit )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		// Both models are notified only after both attachments are done.
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
