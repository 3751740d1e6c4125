package app.edit;

import common.undo.TreeEdit;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;
import motif.multi.UserMultiCollection;
import motif.pattern.PatternCollection;
import app.song.SongCollection;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.MultiPluginPartSelection;

/**
 * An undo/redo command for mapping the values of plugin part events
 * of types 24 to 26 to new values. This can be done on all patches
 * of a collection, or on a single one.<p>
 *
 * This kind of edit works by creating an array of values to change,
 * and saving the old ones for subsequent undo.
 */
public final class PitchBendEdit extends TreeEdit {

    // New values
    private int[] map;

    // Original parameters
    private MotifMultiPatch[] sources;
    /**
     * Per patch and plugin part, the packed type and value, or -1 for parts left alone. The
     * packing is (type - 24) * 64 + value, so type 25 with value 10 gives 74.
     */
    private int[][] indices;

    // The device
    private MotifSynth target;

    /**
     * Constructs a new edit.
     */
    public PitchBendEdit(UserMultiCollection from, int[] conversion,
			    String name) {
	// Builds one flag per patch, all set to true, so every patch is included.
	this(from, conversion, name,
	     ClipboardOps.newFlags(from.getChildCount(), true));
    }

    /**
     * Constructs a new edit.
     */
    public PitchBendEdit(UserMultiCollection from, int[] conversion,
			    String name, boolean[] isOn) {
	// isOn must hold at least one flag per child, since capture reads isOn[i] for each patch.
	this.sources = new MotifMultiPatch[from.getChildCount()];

	for (int i=0; i < this.sources.length; i++) {
	    this.sources[i] = from.get(i);
	}

	this.map = conversion;
	this.presentationName = name;
	this.target = (MotifSynth)from.getModel();

	this.capture(isOn);
    }

    /**
     * Constructs a new edit.
     */
    public PitchBendEdit(MotifMultiPatch from, int[] conversion,
			String name, boolean[] isOn) {
	this.sources = new MotifMultiPatch[1];
	this.sources[0] = from;

	this.map = conversion;
	this.presentationName = name;
	this.target = (MotifSynth)from.getModel();

	this.capture(isOn);
    }

    /**
     * Constructs a new edit.
     */
    public PitchBendEdit(SongCollection from, int[] conversion,
			    String name, boolean[] isOn) {
	this.sources = new MotifMultiPatch[from.getChildCount()];

	for (int i=0; i < this.sources.length; i++) {
	    this.sources[i] = from.get(i).getPatch();
	}

	this.map = conversion;
	this.presentationName = name;
	this.target = (MotifSynth)from.getModel();

	this.capture(isOn);
    }

    /**
     * Constructs a new edit.
     */
    public PitchBendEdit(PatternCollection from, int[] conversion,
			    String name, boolean[] isOn) {
	this.sources = new MotifMultiPatch[from.getChildCount()];

	for (int i=0; i < this.sources.length; i++) {
	    this.sources[i] = from.get(i).getPatch();
	}

	this.map = conversion;
	this.presentationName = name;
	this.target = (MotifSynth)from.getModel();

	this.capture(isOn);
    }

    /**
     * Saves all events that are supposed to be changed
     * so that the edit can undo the operation.
     */
    private void capture(boolean[] isOn) {
	// Rows have 16 slots, so a patch must hold at most 16 plugin parts. The packing round-trips
	// only for values 0 to 63: type 24 with value 70 would decode as type 25 with value 6.
	this.indices = new int[this.sources.length][16];

	for (int i=0; i < this.sources.length; i++) {
	    MultiPluginPartCollection group = this.sources[i].getPluginParts();

	    for (int j=0; j < group.getChildCount(); j++) {
		byte type = group.get(j).getType();

		// Do we have to save the value?
		if (isOn[i] == true &&
		    (type == 24 ||
		     type == 25 ||
		     type == 26)) {

		    // Type offset in the upper bits, value in the lower six
		    this.indices[i][j] =
			(type - 24<<6) +
				group.get(j).getValue();
		}
		else {
		    this.indices[i][j] = -1;
		}
	    }
	}
    }

    /**
     * Restores the original values.
     */
    @Override
    public final void undo() {
	MultiPluginPartSelection s =
	    new MultiPluginPartSelection();

	for (int i=0; i < this.sources.length; i++) {
	    MultiPluginPartCollection group = this.sources[i].getPluginParts();

	    for (int j=0; j < group.getChildCount(); j++) {
		MultiPluginPart event = group.get(j);

		// Do we have to restore the value?
		if (this.indices[i][j] != -1) {
		    int index = this.indices[i][j];

		    // Decoding reverses the packing: 74 / 64 + 24 = 25 and 74 % 64 = 10.
		    event.setType((byte)
			(index/64+24));
		    event.setValue((byte)
			(index%64));

		    // Add it to the selection for playback
		    s.add(event);
		}
	    }
	}

	// Play back the change
	if (s.getChildCount() != 0) {
	    // Nothing is sent when no part was touched.
	    this.target.applySelection(s.toArray());
	}
    }

    /**
     * Makes the edit again.
     */
    @Override
    public final void redo() {
	MultiPluginPartSelection s =
	    new MultiPluginPartSelection();

	for (int i=0; i < this.sources.length; i++) {
	    MultiPluginPartCollection group = this.sources[i].getPluginParts();

	    for (int j=0; j < group.getChildCount(); j++) {
		MultiPluginPart event = group.get(j);

		// Was the value saved?
		if (this.indices[i][j] != -1) {
		    // The key is rebuilt from the current state, so redo after undo uses the restored
		    // value. The map needs an entry for every key, which is 192 for types 24 to 26.
		    int oldVal = (event.getValue() +
			(event.getType() -
			 24 <<6));

		    int newVal = this.map[oldVal];

		    // Skip unmapped values
		    if (newVal != -1) {
			// A map entry uses the same packing, so 130 becomes type 26 with value 2. A -1 entry
			// leaves the part unchanged, but the part is still sent.
			event.setType((byte)
			    (newVal/64+24));
			event.setValue((byte)
			    (newVal%64));
		    }

		    // Add it to the selection for playback
		    s.add(event);
		}
	    }
	}

	// Play back the change
	if (s.getChildCount() != 0) {
	    this.target.applySelection(s.toArray());
	}
    }
}
