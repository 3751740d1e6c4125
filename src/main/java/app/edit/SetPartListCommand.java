/*
 * Saves, restores and remaps the node state of every voice in a mixing voice collection through
 * TrackSnapshotEdit, as one undoable edit. The constructor saves each voice's node at its index.
 * Undo restores the saved slot and redo remaps it with idMapping, both walking the collection in
 * index order.
 */
package app.edit;

import mixing.voice.MixingVoiceCollection;
import mixing.voice.MixingVoice;
import belroTia.paste.ClipboardOps;

/**
 * SetPartListCommand
 */
public final class SetPartListCommand extends TrackSnapshotEdit{

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
    /**
     * Command
     * @param collection コレクション
     * @param idMapping マッピング
     * @param presentationName 説明
     */
    public SetPartListCommand( MixingVoiceCollection collection, int[] idMapping, String presentationName ){
    	// Delegates with a selection flag of true for every child.
    	this( collection, idMapping, presentationName, ClipboardOps.newBooleanArray( collection.getChildCount(), true ));
    }


    /**
     * Command
     * @param collection コレクション
     * @param idMapping マッピング
     * @param presentationName 説明
     * @param selects 選択
     */
    public SetPartListCommand( MixingVoiceCollection collection, int[] idMapping, String presentationName, boolean[] selects ){
		this.parent = collection;
		this.idMapping = idMapping;
		this.presentationName = presentationName;

		// One row of six ints per voice; undo and redo read the child count again, and it must
		// still fit this row count.
		this.savedIds = new int[ collection.getChildCount()][ 6 ];	//初期化
		this.enabled = selects;

		for( int i = 0; i < collection.getChildCount(); i++ ){
		    final MixingVoice mixer;
			mixer = (( MixingVoiceCollection )this.parent ).getVoice( i );
			// Every voice is saved here whatever selects holds; the flags are only stored in
			// enabled.
			super.saveState( mixer.getNode(), i );
		}
	}


	/**
	 * 操作を取り消します.
	 */
	public final void undo(){
		 //パートループ
		for( int i = 0; i < this.parent.getChildCount(); i++ ){
		    final MixingVoice mixer;
		    mixer =(( MixingVoiceCollection )this.parent ).getVoice( i );
			super.restoreState( mixer.getNode(), i );			
		}
	}

	
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
		//パートループ
		for( int i = 0; i < this.parent.getChildCount(); i++ ){
		    final MixingVoice mixer;
			mixer = (( MixingVoiceCollection )this.parent ).getVoice( i );
			super.remapState( mixer.getNode(), i );
		}
	}
}
