package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;

public class TrackSnapshotEdit extends TreeEdit {

	protected final void saveState(Arpeggio track, int element) {
		savedIds[element][0] = track.getArpeggioNumber();
		for (int n = 0; n < track.size(); ++n) {
			ArpeggioSfAssignType type = (ArpeggioSfAssignType) track.getChild(n);
			savedIds[element][n + 1] = type.getArpeggioNumber();
		}

	}

	protected final void restoreState(Arpeggio track, int element) {
		if (!enabled[element]) {
			return;
		}
		if (savedIds[element][0] != 16383 && (savedIds[element][0] & 8192) != 0) {
			track.setPresetNumber(savedIds[element][0]);
		}
		for (int n = 0; n < track.size(); ++n) {
			ArpeggioSfAssignType type = (ArpeggioSfAssignType) track.getChild(n);
			if (savedIds[element][n + 1] != 16383 && (savedIds[element][n + 1] & 8192) != 0) {
				type.setAssignType(savedIds[element][n + 1]);
			}

		}

	}

	protected final void remapState(Arpeggio track, int element) {
		if (!enabled[element]) {
			return;
		}
		int number = track.getArpeggioNumber();
		if (number != 16383 && (number & 8192) != 0 && idMapping[number & 255] != -1) {
			track.setPresetNumber(idMapping[number & 255] | 8192);
		}
		for (int n = 0; n < track.size(); ++n) {
			ArpeggioSfAssignType type = (ArpeggioSfAssignType) track.getChild(n);
			number = type.getArpeggioNumber();
			if (number != 16383 && (number & 8192) != 0 && idMapping[number & 255] != -1) {
				type.setAssignType(idMapping[number & 255] | 8192);
			}

		}

	}

	protected int[][] savedIds;
	protected int[] idMapping;
	protected boolean[] enabled;

	// the names PluginVoiceEdit gives parent, idMapping, savedIds and enabled
	protected Node container;
	protected int[] mapping;
	protected int[][] savedValues;
	protected boolean[] selected;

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

	private void useValues() {
		parent = container;
		idMapping = mapping;
		savedIds = savedValues;
		enabled = selected;
	}
}
