/*
 * Holds one part move for RemapPartsCommand: the mixing voice, the effect position undo writes
 * back and the position redo writes.
 */
package app.edit;

import mixing.voice.MixingVoice;

/**
 * Entry Class
 */
final class EntryChange{
	MixingVoice entry;
	int position;
	int targetPosition;

    //------------------------------------------------------- 
	// Constructor
    //------------------------------------------------------- 
    /**
     * Constructor
     * @param owner 生成元コマンド
     */
    EntryChange( RemapPartsCommand owner ){ 
    }
}
