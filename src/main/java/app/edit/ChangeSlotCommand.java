/*
 * Remaps the slot values of user-bank voice elements across a voice collection as one undoable
 * edit. The constructor walks the chosen voices once and builds a SlotChange for each enabled
 * user-bank element, holding its current value and the value slotMap gives for it. Redo writes the
 * mapped values and undo writes the recorded ones back. Both then select the elements they changed
 * through the collection's model.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import java.util.Vector;
import app.voice.VoiceElement2;
import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;
import belroTia.selection.MotifVoiceElementSelection;
import belroTia.paste.ClipboardOps;

public final class ChangeSlotCommand extends TreeEdit{
    private MixingVoiceCollection source = null;
    /**
     * SlotChange records built once in the constructor; undo and redo only read them, in the same
     * order.
     */
    private Vector changes = null;
    

    //------------------------------------------------------- 
    // constructor
    //------------------------------------------------------- 
    /**
     * Command（無条件）
     * @param voices 対象パート
     * @param slotMap スロットマッピング
     * @param presentationName 説明文
     */
    public ChangeSlotCommand( MixingVoiceCollection voices, int[] slotMap, String presentationName ){
    	// Delegates with a selection flag of true for every child, so every voice is scanned.
    	this( voices, slotMap, presentationName, ClipboardOps.newBooleanArray( voices.getChildCount(), true ));
	}

    /**
     * Command (選択式）
     * @param voices 対象パート
     * @param slotMap マッピング
     * @param presentationName 説明文
     * @param selects 選択
     */
    public ChangeSlotCommand( MixingVoiceCollection voices, int[] slotMap, String presentationName, boolean[] selects ){
        super();

        this.source = voices;
        this.nodes = new Node[ 1 ];
        this.nodes[ 0 ] = this.source;
        this.parent = this.source.getParent();
        this.changes = new Vector();
        this.presentationName = presentationName;

		//Undo用のマッピングから値を取得する
        for( int i = 0; i < this.source.getChildCount(); i++ ){ //voice毎のチェック
        	// selects is indexed by voice position, so it needs at least getChildCount() entries.
        	if( selects[ i ] ){
	            final MixingVoice voice;
				voice = this.source.getVoice( i );
	
				for( int j = 0; j < voice.getElements().getChildCount(); j++ ){										 //パラメータチェック
				    final VoiceElement2 element;
					element = voice.getElements().getElement( j );
					if( element.isEnabled() && element.isUserBank()){	//VECHILD ON　且つ、ユーザバンクか
					    final SlotChange slot;
						slot = new SlotChange( this );
						slot.param = element;
						// Example: value 4 with slotMap[4] = 9 gives index 4 and newValue 9, so
						// redo writes 9 and undo writes 4. The value must be a valid slotMap
						// index, and both numbers are narrowed to short.
						slot.index = ( short )element.getValue(); //現在値
						slot.newValue = ( short )slotMap[ element.getValue() ];   //マッピング値
						this.changes.add( slot);
					}
				}
        	}
		}
	}

	
	/**
	 * 操作を取り消します.
	 */
	public final void undo(){
        MotifVoiceElementSelection newSelect;
        SlotChange slot;

		newSelect = new MotifVoiceElementSelection();
		for( int i = 0; i < this.changes.size(); i++ ){
			slot = ( SlotChange )this.changes.get( i );
			// A mapped value of -1 marks an element to leave alone, in undo as well as in redo.
			if( slot.newValue != -1 ){	//無効値以外
				slot.param.setValue( slot.index );
				newSelect.add( slot.param );
			}
		}

		if( newSelect.getChildCount() != 0 ){
			this.source.getModel().applySelection( newSelect.toArray());
		}
	}

	
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
        MotifVoiceElementSelection newSelect;
        SlotChange slot;

        // セレクション準備
		newSelect = new MotifVoiceElementSelection();
		for( int i = 0; i < this.changes.size(); i++ ){
			slot =( SlotChange )this.changes.get( i );
			if( slot.newValue != -1 ){	//無効値でない
				slot.param.setValue( slot.newValue );
				newSelect.add( slot.param );
			}
		}
		
        // 再セレクトする
		if( newSelect.getChildCount() != 0 ){
			this.source.getModel().applySelection( newSelect.toArray());
		}
	}
}
