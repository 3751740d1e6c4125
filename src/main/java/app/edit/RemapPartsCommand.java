/*
 * Moves mixing voices to new effect positions according to an index map, as one undoable edit
 * committed to the synth editor. The constructor finds the mixing voice for each remapped position
 * through the editor, using the bank and index of the effect parameters two levels above the part
 * collection. Redo and undo then set each recorded voice's effect to its target or its original
 * position and commit the collection's entries.
 */
package app.edit;

import common.undo.TreeEdit;
import java.util.Vector;
import mixing.voice.MixingVoice;
import motif.multi.MultiPartCollection;
import motif.parts.EffectParams;
import belroTia.MotifSynth;

public final class RemapPartsCommand extends TreeEdit{
	
    private MultiPartCollection parts = null;
    private Vector changes = new Vector();
    private MotifSynth editor;
    

    //------------------------------------------------------- 
	// Constructor
    //------------------------------------------------------- 
	/**
	 * Command
	 * @param parts パートコレクション
	 * @param indexMap パートマッピング
	 * @param presentationName 表示名（ツールチップ？）
	 */
	public RemapPartsCommand( MultiPartCollection parts, int[] indexMap, String presentationName ){
		parts.getChildCount();
		this.parts = parts;
		this.presentationName = presentationName;
		this.editor = ( MotifSynth )parts.getModel();
		final EffectParams commons = ( EffectParams )parts.getParent().getParent();
		final int typeOptions = commons.getBank();

		for( int i = 0; i < indexMap.length; i++ ){
		    final EntryChange item;
		    final MixingVoice found;
            // Entries mapped to -1 or to themselves are skipped. Example: indexMap {0, 2, -1}
            // records only position 1, with target 2.
            if(( indexMap[ i ] == -1 ) || ( indexMap[ i ] == i )){
			    continue;
			}
            found = this.editor.findMixingVoice( typeOptions, commons.getIndex(), i );
			if( found == null ){	//コレクションから該当エントリー不在
				continue;
			}

			item = new EntryChange( this );
			item.entry = found;
			parts.getPart( i );
			// Undo writes back i itself, not an effect value read from the voice at this point.
			item.position = i;
			item.targetPosition = indexMap[ i ];
			this.changes.add( item );
		}
	}
    

    //------------------------------------------------------- 
	// interface implementation
    //------------------------------------------------------- 

	/**
	 * Undo
	 */
	public final void undo(){
	    EntryChange item;
		for( int i = 0; i < this.changes.size(); i++ ){
			item =( EntryChange )this.changes.get( i );
			item.entry.setEffect( item.position );
		}
		this.editor.commit( this.parts.getEntries());
	}


	/**
	 * Redo
	 */
	public final void redo(){
	    EntryChange item;
		for( int i = 0; i < this.changes.size(); i++ ){
			item =( EntryChange )this.changes.get( i );
			item.entry.setEffect( item.targetPosition );
		}
		this.editor.commit( this.parts.getEntries());
	}
}
