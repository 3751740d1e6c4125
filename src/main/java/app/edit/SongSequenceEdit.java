/*
 * Remaps the value of each entry in a song chain through a mapping table, with undo writing back
 * the values recorded when the edit was built. A flag per entry decides whether it takes part:
 * excluded entries are marked -1 in savedValues and skipped by both undo and redo. Touched entries
 * are gathered in a selection handed to the chain model as one batch.
 */
package app.edit;

import common.undo.TreeEdit;
import app.song.SongChain;
import app.song.SongChainEntry;
import belroTia.paste.ClipboardOps;
import belroTia.selection.MotifMasterSelection;

public final class SongSequenceEdit extends TreeEdit {
    
    public SongSequenceEdit(SongChain songs, int[] mapping, String presentationName) {
        this(songs, mapping, presentationName, ClipboardOps.newBooleanArray(songs.getChildCount(),
			true));
    }
    
    /**
     * reconcileSong needs at least one flag per chain entry, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public SongSequenceEdit(SongChain songs, int[] mapping, String name, boolean[] reconcileSong) {
        this.songs = songs;
        this.mapping = mapping;
        this.presentationName = name;
        this.songs.getModel();
        this.savedValues = new int[this.songs.getChildCount()];
        for(int n = 0; n < this.songs.getChildCount(); ++n) {
            SongChainEntry entry = this.songs.getEntry(n);
            // An included entry whose value is -1 is stored as -1 too, so it is skipped exactly
            // like an excluded one.
            if(reconcileSong[n]) {
                this.savedValues[n] = entry.getValue();
            }
            else {
                this.savedValues[n] = -1;
            }
        }
    }

	@Override
	public void undo() {
        MotifMasterSelection selection = new MotifMasterSelection();
        for (int n = 0; n < songs.getChildCount(); ++n) {
            SongChainEntry entry = songs.getEntry(n);
            if (savedValues[n] == -1) {
				continue;
            }
			
            // Undo writes the construction-time value, even for entries that redo left unchanged.
            entry.setValue((byte)savedValues[n]);
            selection.add(entry);
        }

        if(selection.getChildCount() != 0) {
            songs.getModel().setBatch(selection.getChildren());
        }
    }
    
    @Override
    public void redo() {
        MotifMasterSelection selection = new MotifMasterSelection();
        for (int n = 0; n < songs.getChildCount(); ++n) {
            SongChainEntry entry = songs.getEntry(n);
			if (savedValues[n] == -1) {
				continue;
			}
			byte value = entry.getValue();
            // Values of 125 and above are neither remapped nor added to the selection.
            if (value >= 125) {
				continue;
			}
			// Example: value 3 with mapping[3] = 7 becomes 7; with mapping[3] = -1 it keeps 3 but
			// is still selected.
			if (mapping[value] != -1) {
                entry.setValue((byte) mapping[value]);
            }
            selection.add(entry);
        }
        // An empty selection is not passed to the model.
        if (selection.getChildCount() != 0) {
            songs.getModel().setBatch(selection.getChildren());
        }
    }
    
    private SongChain songs;
    private int[] mapping;
    private int[] savedValues;
}
