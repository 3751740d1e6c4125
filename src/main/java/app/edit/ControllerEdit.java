package app.edit;

import common.undo.CompoundEdit2;
import common.undo.TreeEdit;
import clipboard.MotifLibrary;
import clipboard.SongEntry;
import clipboard.PatternEntry;
import clipboard.MixingVoiceEntry;
import clipboard.ClipboardCopier2;
import java.util.Vector;
import motif.multi.MultiPart;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPartCollection;
import motif.parts.EffectParams;
import common.model.archive.ReferenceTable;

/**
 * An undoable edit for assigning the mixing voices of a clipboard
 * library to multi parts, following a key mapping. The work is done
 * by creating and running other edits, which are collected in the
 * given compound edit.
 */
public final class ControllerEdit extends TreeEdit {
    // Instruments
    private Vector fromEvents = new Vector();
    /**
     * Integer voice indices, parallel to fromEvents, so entry i belongs to part i. -1 marks an
     * unmapped part.
     */
    private Vector indices = new Vector();

    // Targets
    private MotifLibrary track;
    /**
     * Every command made here is added to this compound, so undoing the compound reverts all of
     * them.
     */
    private CompoundEdit2 undoSupport;

    /**
     * Constructs a new edit.
     */
    public ControllerEdit(SongEntry from, EffectParams to,
    		CompoundEdit2 undo) {
    	// The entry's model must be a MotifLibrary, or the cast throws.
    	this.track = (MotifLibrary)from.getModel();
    	this.init(to, from.getLinks(), undo);
    }

    /**
     * Constructs a new edit.
     */
    public ControllerEdit(PatternEntry from, EffectParams to,
    		CompoundEdit2 undo) {
    	this.track = (MotifLibrary)from.getModel();
    	this.init(to, from.getLinks(), undo);
    }

    /**
     * Saves the parts and their mapped indices.
     */
    private void init(EffectParams note, ReferenceTable mapping,
    CompoundEdit2 undo) {
    	// Save note parts for later use
    	MultiPartCollection toTrack = note.getPatch().getParts();
    	this.undoSupport = undo;

    	// Register the instruments for restoration
    	for (int i=0; i < toTrack.getChildCount(); i++) {
    		// Register instruments
    		MultiPart from = toTrack.get(i);
    		// Part i is looked up at reference i + 48, so part 0 uses 48 and part 15 uses 63.
    		this.fromEvents.add(from);

    		// Register mapping
    		int index = mapping.getReference(i+48);

    		// Insert the index
    		this.indices.add(Integer.valueOf(index));
    	}
    }

    /**
     * Applies a whole new note to the instruments.
     */
    public final void applyNote(MotifMultiPatch track) {
    	MultiPartCollection group = track.getParts();
    	Vector v = new Vector();
    	for (int i=0; i < group.getChildCount(); i++) {
    		v.add(group.get(i));
    	}
    	applyVector(v);
    }

    /**
     * Applies the parts of the given parameters to the instruments.
     */
    public final void applyNote(EffectParams note) {
    	applyNote(note.getPatch());
    }

    /**
     * Applies a whole new note to the instruments.
     */
    private void applyVector(Vector v) {
    	// v must not hold more parts than were registered, since fromEvents and indices are read
    	// at the same position.
    	for (int i=0; i < v.size(); i++) {
    		// Get settings for the note event
    		MultiPart fromOldEvent = (MultiPart)fromEvents.get(i);
    		MultiPart newEvent = (MultiPart)v.get(i);

    		// Get the correct destination for the note
    		int toIndex = ((Integer)indices.get(i)).intValue();

    		// Skip unmapped parts
    		if (toIndex == -1) {
    			continue;
    		}
    		// A null entry is skipped, so that part gets no copy and its link is kept.
    		MixingVoiceEntry toChannel =
    				(MixingVoiceEntry)track.getMixingVoices().get(
    						toIndex);

    		// Copy and restore
    		if (toChannel != null) {
    			ClipboardCopier2.copyMultiEntry(undoSupport,
    					this.track,
    					toChannel,
    					newEvent);

    			// A link is cleared only after a copy was made.
    			if (fromOldEvent.isLinked() == true) {
    				// Invalidate the existing link
    				SetSongProgramCommand o = 
    						new SetSongProgramCommand(fromOldEvent.getParams(),
    								fromOldEvent.getValue(),
    								-1);

    				// The command is run first and then recorded, so the compound holds only edits
    				// that are already applied.
    				o.redo();
    				undoSupport.addEdit(o);
    			}
    		}
    	}
    }
}
