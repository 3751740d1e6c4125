package app.edit;

import common.undo.TreeEdit;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.multi.UserMultiCollection;
import motif.pattern.PatternCollection;
import app.song.SongCollection;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.MultiPartSelection;

/**
 * An undo/redo command for mapping the values of multi part events
 * of types 8 to 10 to other values. This can be done on all patches
 * of a collection, or on a single one. This kind of edit works by
 * creating an array of values to change, and saving the old ones for
 * subsequent undo.
 */
public final class BankSelectEdit extends TreeEdit {
    // New values
    private int[] map;

    // Original parameters
    private MotifMultiPatch[] sources;
    /**
     * Per patch and part, the packed type and value saved by capture, or -1 when the part is left
     * alone. The packing is (type - 8) * 128 + value, so type 9 with value 5 gives 133.
     */
    private int[][] indices;

    // The device
    private MotifSynth target;

    /**
     * Constructs a new edit.
     */
    public BankSelectEdit(UserMultiCollection from, int[] conversion,
    	    String name) {
        // Builds one flag per patch, all set to true, so every patch of the collection is
        // included.
        this(from, conversion, name, ClipboardOps.newFlags(
                from.getChildCount(), true));
    }

    /**
     * Constructs a new edit.
     */
    public BankSelectEdit(UserMultiCollection from, int[] conversion,
        String name, boolean[] isOn) {
        // One slot per child. isOn must hold at least this many flags, since capture reads isOn[i]
        // for each patch.
        sources = new MotifMultiPatch[from.getChildCount()];
    	for (int i=0; i < sources.length; i++) {
    	    sources[i] = from.get(i);
    	}
    	map = conversion;
    	presentationName = name;
    	// The collection's model must be a MotifSynth, or the cast throws.
    	target = (MotifSynth)from.getModel();
    	// Runs last because it reads sources.
    	capture(isOn);
    }

    /**
     * Constructs a new edit.
     */
    public BankSelectEdit(SongCollection from, int[] conversion,
    	    String name) {
    	this(from, conversion, name,
    			ClipboardOps.newFlags(from.getChildCount(), true));
        }

    /**
     * Constructs a new edit.
     */
    public BankSelectEdit(SongCollection from, int[] conversion,
        String name, boolean[] isOn) {
        sources = new MotifMultiPatch[from.getChildCount()];
        for (int i=0; i < sources.length; i++) {
            sources[i] = from.get(i).getPatch();
    	}

    	map = conversion;
        presentationName = name;
        target = (MotifSynth)from.getModel();
        capture(isOn);
    }

    /**
     * Constructs a new edit.
     */
    public BankSelectEdit(PatternCollection from, int[] conversion,
    		String name) {
    	this(from, conversion, name, 
    			ClipboardOps.newFlags(from.getChildCount(), true));
    	}

    /**
     * Constructs a new edit.
     */
    public BankSelectEdit(PatternCollection from, int[] conversion,
        String name, boolean[] isOn) {
        sources = new MotifMultiPatch[from.getChildCount()];

        for (int i=0; i < sources.length; i++) {
            sources[i] = from.get(i).getPatch();
        }
        map = conversion;
        presentationName = name;
        target = (MotifSynth)from.getModel();

        capture(isOn);
    }

    /**
     * Constructs a new edit.
     */
    public BankSelectEdit(MotifMultiPatch from, int[] conversion,
    		String name, boolean[] isOn) {
        sources = new MotifMultiPatch[1];
    	sources[0] = from;

    	map = conversion;
    	presentationName = name;
        target = (MotifSynth)from.getModel();

    	capture(isOn);
    }

    /**
     * Saves all events that are supposed to be changed
     * so that the edit can undo the operation.
     */
    private void capture(boolean[] isOn) {
        // Rows have 16 slots, so a patch must hold at most 16 parts. Below, type-8<<7 parses as
        // (type - 8) << 7, because subtraction binds tighter than shift. The packing round-trips
        // only for values 0 to 127; a larger value would carry into the type bits.
        indices = new int[sources.length][16];
        for (int i=0;
        	i < sources.length;
        	i++) {
            MultiPartCollection group =
            		sources[i].getParts();

            for (int j=0; j < group.getChildCount(); j++) {
                byte type = group.get(j).getType();

        		// Do we have to save the value?
                if (isOn[i] == true &&
                        (type == 8 ||
                         type == 9 ||
                         type == 10)) {
                	// Type offset in the upper bits, value in the lower seven
                	indices[i][j] =
                		(type-8<<7)+
                			group.get(j).getValue();
                }
                else {
                	// -1 marks parts that undo and redo skip.
                	indices[i][j] = -1;
                }
            }
    	}
    }

    /**
     * Restores the original values.
     */
    @Override
    public final void undo() {
        // Collects the touched parts so the device gets them in one call.
        MultiPartSelection s = new MultiPartSelection();
        for (int i=0; i < sources.length; i++) {
            MultiPartCollection group = sources[i].getParts();
            for (int j=0; j < group.getChildCount(); j++) {
                MultiPart event = group.get(j);
                if (indices[i][j] != -1) {
                    int index = indices[i][j];
                    // Decoding reverses the packing: 133 / 128 + 8 = 9 and 133 % 128 = 5.
                    event.setType((byte)
                    		(index/128+8));
                    event.setValue((byte)
                    		(index%128));

        		// Add it to the selection for playback
                    s.add(event);
                }
            }
    	}

        // Execute change
        if (s.getChildCount() != 0) {
            // Nothing is sent when no part was touched.
            target.applySelection(s.toArray());
        }
    }

    /**
     * Executes the command again.
     */
    @Override
    public final void redo() {
        MultiPartSelection s = new MultiPartSelection();
        for (int i=0; i < sources.length; i++) {
            MultiPartCollection group = sources[i].getParts();
            for (int j=0; j < group.getChildCount(); j++) {
                MultiPart event = group.get(j);
                if (indices[i][j] != -1) {
                    // The key is rebuilt from the part's current state, not read from indices, so
                    // redo after undo uses the restored value. The map must have an entry for
                    // every key, which is 384 entries for types 8 to 10.
                    int oldVal = (event.getValue() + (event.getType() -
                            8 <<7));

                    // A map entry uses the same packing, so 200 becomes type 9 with value 72.
                    int newVal = map[oldVal];

                    // Skip unmapped values
                    if (newVal != -1) {
                        // A -1 entry leaves the part unchanged, but the part is still sent to the
                        // device below.
                        event.setType((byte)(
                        		newVal/128+8));
                        event.setValue((byte)
                        		(newVal%128));
                    }

                    // Add it to the selection for playback
                    s.add(event);
                }
            }
        }

        // Execute the change
        if (s.getChildCount() != 0) {
            target.applySelection(s.toArray());
        }
    }
}
