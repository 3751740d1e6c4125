/*
 * Changes one indexed parameter of an effect parameter node as an undoable edit, selecting that
 * node again after each undo and redo.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import motif.parts.EffectParams;

public final class SetSongProgramCommand extends TreeEdit{
	private EffectParams target = null;
	private int index;
	private int oldValue;
	private int newValue;
	

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param current 編集対象
	 * @param index 対象インデクス
	 * @param newValue 設定値
	 */
	public SetSongProgramCommand( EffectParams current, int index, int newValue ){
		this.target = current;
		// current is cast to Node, so it must be a tree node to supply the parent and the
		// selection.
		this.parent = (( Node )current ).getParent();
		this.nodes = new Node[ 1 ];
		this.nodes[ 0 ] = ( Node )current;
		
		this.index = index;
		this.newValue = newValue;
		// The old value is read here, so the command must be built before the parameter is
		// changed.
		this.oldValue = this.target.getParam( index );
		this.presentationName = "set Song Program";
	}

	
	/**
	 * 操作を取り消します.
	 */
	public final void undo(){
		this.target.setParam( this.index, this.oldValue);
		super.selectNodes();
	}

	
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
		this.target.setParam( this.index, this.newValue);
		super.selectNodes();
	}
}
