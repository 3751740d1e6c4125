package app.edit;

import common.undo.TreeEdit;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.multi.MultiPartCollection;
import motif.multi.MultiPart;
import motif.pattern.PatternCollection;
import app.song.SongCollection;
import belroTia.paste.ClipboardOps;
import belroTia.selection.MultiPartSelection;
import belroTia.MotifSynth;

/**
 * An undo/redo command for mapping the values of multi part events
 * of type 40 to new values. This can be done on all patches of a
 * collection, or on a single one.<p>
 *
 * This kind of edit works by creating an array of values to change,
 * and saving the old ones for subsequent undo.
 */
public final class ControlValueEdit extends TreeEdit {

    // New values
    private int[] valueMap;

    // Original parameters
    private MotifMultiPatch[] sources;
    /**
     * Per patch and part, the original value of a type 40 part, or -1 when the part is left alone.
     * Only the value is saved; the type stays 40.
     */
    private int[][] savedValues;

    // The device
    private MotifSynth target;

    /**
     * Constructs a new edit.
     */
    public ControlValueEdit(UserMultiCollection from, int[] conversion,
			    String name) {
	// Builds one flag per patch, all set to true, so the whole collection is included.
	this(from, conversion, name,
	     ClipboardOps.newFlags(from.getChildCount(), true));
    }

    /**
     * Constructs a new edit.
     */
    public ControlValueEdit(UserMultiCollection from, int[] conversion,
			    String name, boolean[] isOn) {
	// isOn must hold at least one flag per child, since capture reads isOn[i] for each patch.
	sources = new MotifMultiPatch[from.getChildCount()];

	for (int i=0; i < sources.length; i++) {
	    sources[i] = from.get(i);
	}

	valueMap = conversion;
	presentationName = name;
	// The collection's model must be a MotifSynth, or the cast throws.
	target = (MotifSynth)from.getModel();

	capture(isOn);
    }

    /**
     * Constructs a new edit.
     */
    public ControlValueEdit(PatternCollection from, int[] conversion,
			    String name) {
	this(from, conversion, name,
	     ClipboardOps.newFlags(from.getChildCount(), true));
    }

    /**
     * Constructs a new edit.
     */
    public ControlValueEdit(SongCollection from, int[] conversion,
			    String name) {
	this(from, conversion, name,
	     ClipboardOps.newFlags(from.getChildCount(), true));
    }

    /**
     * Constructs a new edit.
     */
    public ControlValueEdit(PatternCollection from, int[] conversion,
			    String name, boolean[] isOn) {
	sources = new MotifMultiPatch[from.getChildCount()];

	for (int i=0; i < sources.length; i++) {
	    sources[i] = from.get(i).getPatch();
	}

	valueMap = conversion;
	presentationName = name;
	target = (MotifSynth)from.getModel();

	capture(isOn);
    }

    /**
     * Constructs a new edit.
     */
    public ControlValueEdit(SongCollection from, int[] conversion,
			    String name, boolean[] isOn) {
	sources = new MotifMultiPatch[from.getChildCount()];

	for (int i=0; i < sources.length; i++) {
	    sources[i] = from.get(i).getPatch();
	}

	valueMap = conversion;
	presentationName = name;
	target = (MotifSynth)from.getModel();

	capture(isOn);
    }

    /**
     * Constructs a new edit.
     */
    public ControlValueEdit(MotifMultiPatch from, int[] conversion,
			String name, boolean[] isOn) {
	this.sources = new MotifMultiPatch[1];
	sources[0] = from;

	valueMap = conversion;
	presentationName = name;
	target = (MotifSynth)from.getModel();

	capture(isOn);
    }

    /**
     * Saves all events that are supposed to be changed
     * so that the edit can undo the operation.
     */
    private void capture(boolean[] isOn) {
	// Rows have 16 slots to match the fixed part loop below.
	savedValues = new int[sources.length][16];

	for (int i=0; i < sources.length; i++) {
	    MultiPartCollection group = sources[i].getParts();

	    // This loop always walks 16 parts, not the child count, so every patch must hold at least
	    // 16 parts.
	    for (int j=0; j < 16; j++) {
		byte type = group.get(j).getType();

		// Do we have to save the value?
		if (isOn[i] == true &&
		    type == 40) {

		    savedValues[i][j] =
			(int)group.get(j).getValue();
		}
		else {
		    savedValues[i][j] = -1;
		}
	    }
	}
    }

    /**
     * Restores the original values.
     */
    @Override
    public final void undo() {
	MultiPartSelection s =
	    new MultiPartSelection();

	for (int i=0; i < sources.length; i++) {
	    MultiPartCollection group = sources[i].getParts();

	    for (int j=0; j < 16; j++) {
		MultiPart event = group.get(j);

		// Do we have to restore the value?
		if (savedValues[i][j] != -1) {
		    // Only the value is written back. The type was 40 when captured, and redo never
		    // changes it.
		    event.setValue((byte)savedValues[i][j]);

		    // Add it to the selection for playback
		    s.add(event);
		}
	    }
	}

	// Play back the change
	if (s.getChildCount() != 0) {
	    // Nothing is sent when no part was touched.
	    target.applySelection(s.toArray());
	}
    }

    /**
     * Makes the edit again.
     */
    @Override
    public final void redo() {
	MultiPartSelection s =
	    new MultiPartSelection();

	for (int i=0; i < sources.length; i++) {
	    MultiPartCollection group = sources[i].getParts();

	    for (int j=0; j < 16; j++) {
		MultiPart event = group.get(j);

		// Was the value saved?
		if (savedValues[i][j] != -1) {
		    // The current value is the map key, so the map must have an entry for every value a
		    // part can hold: 128 entries for 0 to 127.
		    int oldVal = event.getValue();
		    int newVal = valueMap[oldVal];

		    // Skip unmapped values
		    if (newVal != -1) {
			// A -1 entry leaves the part unchanged, but the part is still sent to the device.
			event.setValue((byte)newVal);
		    }

		    // Add it to the selection for playback
		    s.add(event);
		}
	    }
	}

	// Play back the change
	if (s.getChildCount() != 0) {
	    target.applySelection(s.toArray());
	}
    }
}
