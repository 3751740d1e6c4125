/*
 * Sets or clears a part's insert flag on a performance as an undoable edit. Redo changes only a
 * clone, and the original node stays as it was for undo to reattach.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import motif.parts.MotifPart;
import motif.performance.Performance;

/**
 * PartInsertSwitchCommand
 */
public final class PartInsertSwitchCommand extends TreeEdit{
	private MotifPart insertPart;
	private int insertMode;
	
	
	//------------------------------------------------------- 
	// Constructor
	//------------------------------------------------------- 
	/**
	 * Constructor
	 * @param mode 操作
	 * @param performance 対象
	 * @param motifPart パート
	 */
	public PartInsertSwitchCommand( int mode, Performance performance, MotifPart motifPart) {
		this.parent = performance.getParent();
		this.nodes = new Node[ 1 ];
		this.nodes[ 0 ] = performance;
		
		this.insertMode =mode;
		this.insertPart = motifPart;
		// Mode 1 sets the flag and mode 2 clears it; any other mode leaves presentationName null.
		switch( this.insertMode ){
		  case 1:
		    this.presentationName = "set Part Insert Switch";
			break;
		  case 2:
			this.presentationName = "reset Part Insert Switch";
			break;
		  default:
			this.presentationName = null;
		}
	}

	
	//---------------------------------------------------------------------------
	// Command
	//---------------------------------------------------------------------------
	/**
	 * 操作を取り消します.
	 */
	public final void undo(){
		// Undo puts the original node, kept in nodes[0], back at its index in the parent.
		this.parent.attachAt( this.nodes[ 0 ], this.nodes[ 0 ].getIndex() );
		super.selectNodes();
	}


	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
		final Performance target;
		// Redo attaches a fresh clone each time, changes only that clone and then selects the
		// nodes. For an unknown mode the unchanged clone is attached and selection is skipped.
		target =(Performance )this.nodes[ 0 ].clone();
		this.parent.attachAt( target, target.getIndex() );

		switch( this.insertMode ){
		case 1:
			target.setFlag( this.insertPart );
			break;
		case 2:
			target.clearFlag( this.insertPart );
			break;
		default:
			return;
		}
		super.selectNodes();
	}
}
