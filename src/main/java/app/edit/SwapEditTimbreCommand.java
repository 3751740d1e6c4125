/*
 * Redo for a move that turns a MultiCommonPlugin into a ReverbUnit, the reverse of the types
 * SwapEditSourceCommand converts; undo is inherited from MoveEdit. The reverb unit goes to the
 * target tree, a prepared clone of the plugin goes back to its source index, and then both models
 * are notified.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.multi.MultiCommonPlugin;
import motif.performance.ReverbUnit;
import belroTia.paste.ClipboardOps;

/**
 * SwapEditTimbreCommand
 */
public final class SwapEditTimbreCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param parent
	 * @param target
	 */
	public SwapEditTimbreCommand( Node parent, Node target ){
		super( parent, target );
	}
	

	//---------------------------------------------------------------------------
	// Command
	//---------------------------------------------------------------------------
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
	    ReverbUnit converted;
	    Node copy;
		
		copy = ( Node )this.nodes[ 0 ].clone();
		copy.prepareCopy();
		// nodes[0] must be a MultiCommonPlugin, or this cast throws ClassCastException.
		converted = ClipboardOps.toReverbUnit(( MultiCommonPlugin )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
