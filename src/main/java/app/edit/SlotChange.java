/*
 * Records one element for ChangeSlotCommand: the element, its previous value and its mapped value,
 * where -1 means skip.
 */
package app.edit;

import app.voice.VoiceElement2;

/**
 * ChangeSlot用
 */
final class SlotChange{
	VoiceElement2 param;
	short index;
	short newValue;

    //------------------------------------------------------- 
	// Constructor
    //------------------------------------------------------- 
    /**
     * Constructor
     * @param owner 生成元コマンド
     */
    SlotChange( ChangeSlotCommand owner ){ 
    }
}
