/*
 * Remaps ids held in each song's chain node through a mapping, using a snapshot of every song
 * taken in the constructor so undo can put the old ids back. TrackSnapshotEdit does the per-node
 * work, one savedIds row per song.
 */
package app.edit;

import app.song.SongCollection;
import belroTia.paste.ClipboardOps;

public final class SongChainEdit extends TrackSnapshotEdit {

    public SongChainEdit(SongCollection songs, int[] mapping, String presentationName) {
        // Flags come from ClipboardOps.newBooleanArray with one slot per song.
        this(songs, mapping, presentationName, ClipboardOps.newBooleanArray(songs.getChildCount(),
			true));
    }

	public SongChainEdit(SongCollection songs, int[] mapping,
						 String name, boolean[] reconcileVoice) {
        parent = songs;
		idMapping = mapping;
        presentationName = name;
        // Each row holds the preset number plus five assign types, so a chain node with more than
        // five children overflows it.
        this.savedIds = new int[parent.getChildCount()][1 + 5];
        this.enabled = reconcileVoice;
        for(int c = 0; c < parent.getChildCount(); ++c) {
			saveState(((SongCollection) parent).getSong(c).getChain().getNode(), c);
		}
    }

	@Override
	public void undo() {
        for(int c = 0; c < parent.getChildCount(); ++c) {
			restoreState(((SongCollection) parent).getSong(c).getChain().getNode(), c);
		}
	}

	@Override
	public void redo() {
		for(int c = 0; c < parent.getChildCount(); ++c) {
			remapState(((SongCollection) parent).getSong(c).getChain().getNode(), c);
		}
	}
}
