/*
 * Supplies the redo step of a move that converts a MultiCommonPlugin into a DrumChorus; undo is
 * inherited from MoveEdit. Redo places the converted node in the target tree and a prepared clone
 * of the source in the parent tree, then fires a change event on each model.
 */
package app.edit;

import app.drum.DrumChorus;
import common.tree.Node;
import common.undo.MoveEdit;
import motif.multi.MultiCommonPlugin;
import belroTia.paste.ClipboardOps;

/**
 * SwapEditDataCommand
 */
public final class SwapEditDataCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param parent
	 * @param target
	 */
	public SwapEditDataCommand( Node parent, Node target ){
		super( parent, target );
	}
	

	//---------------------------------------------------------------------------
	// Command
	//---------------------------------------------------------------------------
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
	    DrumChorus converted;
	    Node copy;
		
		copy = ( Node )this.nodes[ 0 ].clone();
		copy.prepareCopy();
		// nodes[0] itself must be a MultiCommonPlugin; it feeds the conversion but is not attached
		// again.
		converted = ClipboardOps.toDrumChorus(( MultiCommonPlugin )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
