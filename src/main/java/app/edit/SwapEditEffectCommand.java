/*
 * Implements redo for moving a MultiCommonPlugin into a tree that holds CommonEffectUnit nodes;
 * undo is inherited from MoveEdit. The source node is converted and the result attached in the
 * target tree, and a prepared clone takes the source index in the parent tree.
 */
package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.multi.MultiCommonPlugin;
import motif.plugin.CommonEffectUnit;
import belroTia.paste.ClipboardOps;

public final class SwapEditEffectCommand extends MoveEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param parent
	 * @param source
	 */
	public SwapEditEffectCommand( Node parent, Node source ){
		super( parent, source );
	}
	

	//---------------------------------------------------------------------------
	// interface implementation
	//---------------------------------------------------------------------------
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
		Node copy;
		copy = ( Node )this.nodes[ 0 ].clone();
		copy.prepareCopy();
	    CommonEffectUnit converted;
		// Conversion reads the original nodes[0], which must be a MultiCommonPlugin, while the
		// clone made above is what returns to the parent.
		converted = ClipboardOps.toCommonEffectUnit(( MultiCommonPlugin )this.nodes[ 0 ]);
		this.target.attachAt( converted, this.targetIndexes[ 0 ] );
		this.parent.attachAt( copy, this.sourceIndexes[ 0 ] );
		this.parent.getModel().fireNodeChanged( copy, copy );
		this.target.getModel().fireNodeChanged( converted, converted );
	}
}
