/*
 * Snapshots one Arpeggio node when built, restores that snapshot on undo, and remaps its ids
 * through the mapping on redo, all in row 0 of TrackSnapshotEdit's storage.
 */
package app.edit;

import motif.parts.Arpeggio;
import belroTia.paste.ClipboardOps;

public final class TrackStateEdit extends TrackSnapshotEdit {

    public TrackStateEdit(Arpeggio track, int[] mapping, String name) {
        this(track, mapping, name, ClipboardOps.newBooleanArray(1, true));
    }

	private TrackStateEdit(Arpeggio track, int[] mapping, String name,
						   boolean[] reconcileVoice) {
        this.parent = track;
		idMapping = mapping;
        presentationName = name;
        // The row of six holds the preset number plus up to five assign types.
        this.savedIds = new int[1][1 + 5];
        this.enabled = reconcileVoice;
        this.track = track;
	saveState(track, 0);
	}

	@Override
	public void undo() {
		restoreState(track, 0);
	}

	@Override
	public void redo() {
		remapState(track, 0);
	}

    private Arpeggio track;
}
