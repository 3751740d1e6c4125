/*
 * Provides shared storage and steps for edits that snapshot and remap the preset number and
 * per-child assign types of Arpeggio nodes. Each node owns one row of savedIds, with slot 0 for
 * the preset number and slot n + 1 for child n. Subclasses call saveState when built, restoreState
 * on undo and remapState on redo. The last two skip any row whose enabled flag is false.
 */
package app.edit;

import common.undo.TreeEdit;
import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;

public class TrackSnapshotEdit extends TreeEdit {

	protected final void saveState(Arpeggio track, int element) {
		savedIds[element][0] = track.getPresetNumber();
		// There is no enabled check here, so every row is saved; a node with more children than
		// its row has slots after slot 0 overflows it.
		for (int n = 0; n < track.getChildCount(); ++n) {
			ArpeggioSfAssignType type = (ArpeggioSfAssignType) track.getSfAssign(n);
			savedIds[element][n + 1] = type.getAssignType();
		}

	}

	protected final void restoreState(Arpeggio track, int element) {
		if (!enabled[element]) {
			return;
		}
		// Only values other than 16383 that have bit 8192 set are written back; for example 8197
		// is restored and 5 is not.
		if (savedIds[element][0] != 16383 && (savedIds[element][0] & 8192) != 0) {
			track.setPresetNumber(savedIds[element][0]);
		}
		for (int n = 0; n < track.getChildCount(); ++n) {
			ArpeggioSfAssignType type = (ArpeggioSfAssignType) track.getSfAssign(n);
			if (savedIds[element][n + 1] != 16383 && (savedIds[element][n + 1] & 8192) != 0) {
				type.setAssignType(savedIds[element][n + 1]);
			}

		}

	}

	protected final void remapState(Arpeggio track, int element) {
		if (!enabled[element]) {
			return;
		}
		int number = track.getPresetNumber();
		// Example: 8197 has bit 8192 and low byte 5; if idMapping[5] is 12 the node gets 12 | 8192
		// = 8204. Other bits above the low byte are dropped, and idMapping[5] of -1 leaves the
		// value unchanged.
		if (number != 16383 && (number & 8192) != 0 && idMapping[number & 255] != -1) {
			track.setPresetNumber(idMapping[number & 255] | 8192);
		}
		for (int n = 0; n < track.getChildCount(); ++n) {
			ArpeggioSfAssignType type = (ArpeggioSfAssignType) track.getSfAssign(n);
			number = type.getAssignType();
			// Each child's assign type gets the same test and remap.
			if (number != 16383 && (number & 8192) != 0 && idMapping[number & 255] != -1) {
				type.setAssignType(idMapping[number & 255] | 8192);
			}

		}

	}

	protected int[][] savedIds;
	protected int[] idMapping;
	protected boolean[] enabled;

	// the names PluginVoiceEdit gives idMapping, savedIds and enabled
	// (container, its name for parent, is TreeEdit's)
	protected int[] mapping;
	protected int[][] savedValues;
	protected boolean[] selected;

	/**
	 * Each wrapper copies the alternate fields in on every call, so the next call sees any later
	 * change to them.
	 */
	protected final void saveValues(Arpeggio track, int element) {
		useValues();
		saveState(track, element);
	}

	protected final void restoreValues(Arpeggio track, int element) {
		useValues();
		restoreState(track, element);
	}

	protected final void applyMapping(Arpeggio track, int element) {
		useValues();
		remapState(track, element);
	}

	/**
	 * After this runs, idMapping, savedIds, enabled and parent hold whatever mapping, savedValues,
	 * selected and container hold, overwriting earlier values.
	 */
	private void useValues() {
		parent = container;
		idMapping = mapping;
		savedIds = savedValues;
		enabled = selected;
	}
}
