/*
 * Remaps the volume of voices whose pan is 1 through an index map, as an undoable edit that
 * selects the voices it touches. The constructor records, per voice, its current volume if the
 * voice is selected and has pan 1, and -1 otherwise. Undo writes the recorded volumes back, and
 * redo maps each tracked voice's current volume through indexMap.
 */
package app.edit;

import common.undo.TreeEdit;
import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;
import belroTia.paste.ClipboardOps;
import belroTia.selection.MotifMasterSelection;

public final class ToneTypeOneSwitchCommand extends TreeEdit{
	private MixingVoiceCollection parts;
	private int[] indexMap;
	private int[] savedIndices;

	
	
	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
    /**
     * Command (すべて)
     * @param voices (ボイスコレクション)
     * @param indexMapping Map
     * @param presentationName tooltip
     */
    public ToneTypeOneSwitchCommand( MixingVoiceCollection voices,  int[] indexMapping, String presentationName ){
    	// Delegates with every voice selected; the four-argument form is private.
    	this( voices, indexMapping, presentationName, ClipboardOps.newBooleanArray( voices.getChildCount(), true ));
	}
	

	/**
	 * Command (選択式)
	 * @param voices (ボイスコレクション)
	 * @param indexMapping Map
	 * @param presentationName tooltip
     * @param selects 選択フラグ
	 */
	private ToneTypeOneSwitchCommand( MixingVoiceCollection voices,  int[] indexMapping, String presentationName, boolean[] selects ){
		this.parts = voices;
		this.indexMap = indexMapping;
		this.presentationName = presentationName;
		voices.getModel();
		this.savedIndices = new int[this.parts.getChildCount()];
	
		for( int i = 0; i < this.parts.getChildCount(); i++ ){
		    final MixingVoice voice;
			voice = this.parts.getVoice( i );
			// Example: a selected voice with pan 1 and volume 3 saves 3; with indexMap[3] = 7,
			// redo sets 7 and undo sets 3 again.
			if(( selects[ i ]) && ( voice.getPan() == 1 )){
				this.savedIndices[ i ] = voice.getVolume();
			}else{
				this.savedIndices[ i ] = -1;
			}
		}
	}

	
	/**
	 * 操作を取り消します.
	 */
	public final void undo(){
        MotifMasterSelection newSelect;
        MixingVoice voice;
        
		newSelect = new MotifMasterSelection();
		// The loop uses the current child count, which must not exceed the length of savedIndices.
		for( int i = 0; i < this.parts.getChildCount(); i++ ){
			voice = this.parts.getVoice( i );
			if( this.savedIndices[ i ] != -1 ){
				voice.setVolume( this.savedIndices[ i ]);
				newSelect.add( voice );
			}
		}

		if( newSelect.getChildCount() != 0 ){
			this.parts.getModel().applySelection( newSelect.toArray());
		}
	}

	
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
        MotifMasterSelection newSelect;
        MixingVoice voice;
        
		newSelect = new MotifMasterSelection();
		for( int i = 0; i < this.parts.getChildCount(); i++ ){
		    final int indexOf;
			
			voice = this.parts.getVoice( i );
			if( this.savedIndices[ i ] != -1 ){
				indexOf = voice.getVolume();
				// The current volume must be a valid indexMap index; a mapping of -1 leaves the
				// volume as it is, but the voice is still selected.
				if( this.indexMap[ indexOf ] != -1 ){
					voice.setVolume( this.indexMap[ indexOf ]);
				}
				newSelect.add( voice );
			}
		}

		if( newSelect.getChildCount() != 0 ){
			this.parts.getModel().applySelection( newSelect.toArray());
		}
	}
}
