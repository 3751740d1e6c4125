/*
 * Remaps effect-group state for multi patches as an undoable edit, saving a snapshot through
 * TrackSnapshotEdit at construction. One constructor covers a single patch and uses slot 0; the
 * others cover every patch of a user multi collection, one slot per child index. Undo restores
 * each saved slot and redo remaps it with idMapping. Both pick the patches by the parent's type:
 * the single stored patch, every part of a UserMultiCollection, or the patch of a SongEntry or
 * Pattern.
 */
package app.edit;

import app.song.SongEntry;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.pattern.Pattern;
import belroTia.paste.ClipboardOps;

public final class SetParamsCommand extends TrackSnapshotEdit{

	/** UserMulti内の単体Patch */
	private MotifMultiPatch patch;

	//---------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------
	/**
	 * Command MultiPatch Class用
	 * @param editor MotifMultiPatch Class
	 * @param idMapping マッピング
	 * @param presentationName Tooltip
     * @param selects 選択
	 */
	public SetParamsCommand( MotifMultiPatch editor, int[] idMapping, String presentationName, boolean[] selects ){
		this.parent = editor.getParent();
		this.idMapping = idMapping;
		this.presentationName = presentationName;

		// One row of six ints, since only slot 0 is used for a single patch.
		this.savedIds = new int[ 1][ 6 ]; //初期化
		// patch is kept only when the parent is a UserMultiCollection; for a SongEntry or Pattern
		// parent, undo and redo reach the patch again through getPatch().
		if( this.parent instanceof UserMultiCollection ){
			this.patch = editor;
		}
		this.enabled = selects;
		
		super.saveState( editor.getEffectGroup(), 0 );
	}

	
	/**
	 * Command UserMultiセット用
	 * @param collection
	 * @param idMapping
	 * @param presentationName
	 */
	public SetParamsCommand( UserMultiCollection collection, int[] idMapping, String presentationName ){
		// Delegates with every child selected.
		this( collection, idMapping, presentationName, ClipboardOps.newBooleanArray( collection.getChildCount(), true ));
	}

	
	/**
	 * Command UserMulti用
	 * @param collection
	 * @param idMapping
	 * @param presentationName
	 * @param selects
	 */
	public SetParamsCommand( UserMultiCollection collection, int[] idMapping, String presentationName, boolean[] selects ){
		this.parent = collection;
		this.idMapping = idMapping;
		this.presentationName = presentationName;

		// One row per child; the loops in undo and redo read the child count again, so it must not
		// grow past this row count.
		this.savedIds = new int[ collection.getChildCount()][ 6 ]; //初期化
		this.enabled = selects;

		for( int i = 0; i < collection.getChildCount(); i++ ){
			final MotifMultiPatch editor = (( UserMultiCollection )this.parent ).getPart( i );
			super.saveState( editor.getEffectGroup(), i );
		}
	}


	/**
	 * 操作を取り消します.
	 */
	public final void undo(){
		// If the parent matches none of the listed types, undo does nothing.
		if( this.patch != null ){
			super.restoreState( this.patch.getEffectGroup(), 0 );
		}else if( this.parent instanceof UserMultiCollection ){
			for( int i = 0; i < this.parent.getChildCount(); i++ ){
				final MotifMultiPatch entry;
				entry = ((UserMultiCollection )this.parent ).getPart( i );
				super.restoreState( entry.getEffectGroup(), i );
			}
		}else if( this.parent instanceof SongEntry ){
			final MotifMultiPatch entry;
			entry = ((SongEntry )this.parent ).getPatch();
			super.restoreState( entry.getEffectGroup(), 0 );
		}else if( this.parent instanceof Pattern ){
			final MotifMultiPatch entry;
			entry = ((Pattern )this.parent ).getPatch();
			super.restoreState( entry.getEffectGroup(), 0 );
		}
	}

	
	/**
	 * 操作を再実行します.
	 */
	public final void redo(){
		if( this.patch != null ){
			super.remapState( this.patch.getEffectGroup(), 0 );
		}else if( this.parent instanceof UserMultiCollection ){
			for( int i = 0; i < this.parent.getChildCount(); i++ ){
				final MotifMultiPatch entry;
				entry = (( UserMultiCollection )this.parent ).getPart( i );
				super.remapState( entry.getEffectGroup(), i );
			}
		}else if( this.parent instanceof SongEntry ){
			final MotifMultiPatch entry;
			entry = (( SongEntry )this.parent ).getPatch();
			super.remapState( entry.getEffectGroup(), 0 );
		}else if( this.parent instanceof Pattern ){
			final MotifMultiPatch entry;
			entry = (( Pattern )this.parent ).getPatch();
			super.remapState( entry.getEffectGroup(), 0 );
		}
	}
}
