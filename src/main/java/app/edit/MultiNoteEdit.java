package app.edit;

import common.undo.CompoundEdit2;
import common.undo.TreeEdit;
import java.util.Vector;
import mixing.voice.MixingVoice;
import motif.multi.MultiPart;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPartCollection;
import motif.parts.EffectParams;
import app.voice.BaseVoice;
import app.song.SongEntry;
import belroTia.paste.PasteEdits;
import belroTia.paste.PasteHandler2;
import belroTia.paste.VoicePaste;
import belroTia.selection.MultiPartSelection;
import belroTia.MotifSynth;

/**
 * An undoable edit that carries the mixing voice assignments of
 * multi parts over to other parts. The work is done by creating
 * and running other edits, which are collected in the given
 * compound edit.
 */
public final class MultiNoteEdit extends TreeEdit {

	// Parts
    private Vector fromEvents = new Vector();
    /**
     * Target parts, parallel to fromEvents, so entry i pairs with source part i.
     */
    private Vector toEvents = new Vector();

    // Saved properties of the source parts
    private Vector firstValues = new Vector();
    /**
     * firstValues, secondValues and thirdValues hold, for each source part, its params' bank, its
     * params' index and its own index. Parts outside a user multi get 2, 0 and 0.
     */
    private Vector secondValues = new Vector();
    private Vector thirdValues = new Vector();

    // Synths
    private MotifSynth toTarget;
    private MotifSynth fromTarget;

    private CompoundEdit2 undoSupport;

    /**
     * applyVector compares this against 2 and 1. With 2 it sets the part voice directly; with 1 it
     * clears the target part first.
     */
    private int mode;
    /**
     * Number of part pairs. applyVector reads this many entries from its argument.
     */
    private int count;

    /**
     * Constructs a new edit.
     */
    public MultiNoteEdit(int mode, MultiPart from, MultiPart to,
			 CompoundEdit2 undo) {

    	this.fromTarget = (MotifSynth)from.getModel();
    	this.toTarget = (MotifSynth)to.getModel();
    	this.fromEvents.add(from);
    	this.toEvents.add(to);
    	this.undoSupport = undo;
    	this.mode = mode;
    	this.count = 1;
	
	    // Destination
	    if (from.isInUserMulti() == true) {
	    	EffectParams dest = from.getParams();
	
	    	this.firstValues.add(Integer.valueOf(dest.getBank()));
	    	this.secondValues.add(Integer.valueOf(dest.getIndex()));
	    	this.thirdValues.add(
	    			Integer.valueOf(from.getIndex()));
	    }
	    else {
	    	// Default values
	    	this.firstValues.add(Integer.valueOf(2));
	    	this.secondValues.add(Integer.valueOf(0));
	    	this.thirdValues.add(Integer.valueOf(0));
	    }
    }

    /**
     * Constructs a new edit.
     */
    public MultiNoteEdit(int mode, MultiPartSelection from,
			MultiPart to, CompoundEdit2 undo) {
	// The i-th selected part is paired with the part i steps after to, following getNext.
	MultiPart nextDestination = to;

	// Get the targets
	this.fromTarget = (MotifSynth)from.getModel();
	this.toTarget = (MotifSynth)to.getModel();
	this.undoSupport = undo;
	this.mode = mode;
	this.count = from.getChildCount();

	for (int i=0; i < this.count; i++) {
	    MultiPart f = (MultiPart)from.getItem(i);
	    MultiPart t = nextDestination;

	    this.fromEvents.add(f);
	    this.toEvents.add(t);

	    if (f.isInUserMulti() == true) {
		EffectParams dest = f.getParams();

		this.firstValues.add(Integer.valueOf(dest.getBank()));
		this.secondValues.add(Integer.valueOf(dest.getIndex()));
		this.thirdValues.add(
		    Integer.valueOf(f.getIndex()));
	    }
	    else {
		// Default values
		this.firstValues.add(Integer.valueOf(2));
		this.secondValues.add(Integer.valueOf(0));
		this.thirdValues.add(Integer.valueOf(0));
	    }

	    nextDestination = (MultiPart)nextDestination.getNext();
	}
    }

    /**
     * Constructs a new edit.
     */
    public MultiNoteEdit(int mode, MultiPartCollection from,
			MultiPartCollection to, CompoundEdit2 undo) {
	// Get the targets
	this.fromTarget = (MotifSynth)from.getModel();
	this.toTarget = (MotifSynth)to.getModel();
	this.undoSupport = undo;
	this.mode = mode;
	this.count = from.getChildCount();

	for (int i=0; i < this.count; i++) {
	    MultiPart f = (MultiPart)from.getItem(i);
	    // Parts are paired by position, so to must hold at least as many parts as from.
	    MultiPart t = (MultiPart)to.getItem(i);

	    this.fromEvents.add(f);
	    this.toEvents.add(t);

	    if (f.isInUserMulti() == true) {
		EffectParams dest = f.getParams();

		this.firstValues.add(Integer.valueOf(dest.getBank()));
		this.secondValues.add(Integer.valueOf(dest.getIndex()));
		this.thirdValues.add(
		    Integer.valueOf(f.getIndex()));
	    }
	    else {
		// Default values
		this.firstValues.add(Integer.valueOf(2));
		this.secondValues.add(Integer.valueOf(0));
		this.thirdValues.add(Integer.valueOf(0));
	    }
	}
    }

    /**
     * Constructs a new edit.
     */
    public MultiNoteEdit(int mode, EffectParams from, EffectParams to,
    		CompoundEdit2 undo) {
    	// Pairs the parts of both patches by position.
    	this(mode, from.getPatch().getParts(),
    			to.getPatch().getParts(),
    			undo);
    }

    /**
     * Applies a single new event to the instruments.
     */
    public final void applyEvent(MultiPart event) {
	Vector v = new Vector();
	v.add(event);
	applyVector(v);
    }

    /**
     * Applies a group of new events to the instruments.
     */
    public final void applyEvents(MultiPartCollection group) {
	Vector v = new Vector();
	for (int i=0; i < group.getChildCount(); i++) {
	    v.add(group.get(i));
	}
	applyVector(v);
    }

    /**
     * Applies a whole new track to the instruments.
     */
    public final void applyTrack(MotifMultiPatch track) {
	applyEvents(track.getParts());
    }

    /**
     * Applies the parts of the given parameters to the instruments.
     */
    public final void applyNote(EffectParams note) {
	applyTrack(note.getPatch());
    }

    /**
     * Applies the given parts, one per saved source part, to the
     * instruments.
     */
    public final void applyVector(Vector v) {
	// The loop runs over count, not v.size(), so v must hold at least count parts.
	for (int i=0; i < this.count; i++) {
	    // Get settings for the track
	    MultiPart fromOldEvent = (MultiPart)fromEvents.get(i);
	    MultiPart toOldEvent  = (MultiPart)toEvents.get(i);
	    MultiPart newEvent = (MultiPart)v.get(i);

	    // The three values saved for part i in the constructor, in the same order.
	    int dest = ((Integer)firstValues.get(i)).intValue();
	    int midiChannel = ((Integer)secondValues.get(i)).intValue();
	    int voiceBank = ((Integer)thirdValues.get(i)).intValue();

	    // Get the correct destination for the track
	    MixingVoice toVoice = null;

	    // Only parts in a user multi are handled
	    if (fromOldEvent.isInUserMulti() == false) {
	    	 // No-op
	    }
	    else if (newEvent.hasParams() == true) {
	    	// This branch handles a source part in a user multi whose new part has params.
	    	EffectParams from = newEvent.getParams();
	    	toVoice = fromTarget.findMixingVoice(dest, midiChannel,
	    			voiceBank);
	
	    	// Within one synth in mode 2, the voice is set on the new part directly, using the new
	    	// part's own params and index.
	    	if (this.fromTarget == this.toTarget &&
	    			this.mode == 2) {
	    		SetPerformancePartVoiceCommand o = new SetPerformancePartVoiceCommand(
	    				newEvent,
	    				toVoice,
	    				from.getBank(),
	    				from.getIndex(),
	    				newEvent.getIndex());
	
	    		// Each command is run and then recorded, so the compound holds edits already
	    		// applied.
	    		o.redo();
	    		undoSupport.addEdit(o);
	        }
	        else if (newEvent.hasParams() == true) {
	        	// In swap mode within one synth, clear the voice
	        	// of the destination part first
	        	if (this.fromTarget == this.toTarget &&
	        			fromOldEvent.getModel() ==
	        					newEvent.getModel() &&
	        			this.mode ==
	        					1 &&
	        			toOldEvent.isInUserMulti() == true) {
	        		// This branch is reached whenever the mode-2 case does not apply, since
	        		// hasParams is already true here. The voice to clear is found with the target
	        		// part's value as the third key. The target part is then set to 2, 0 and 0,
	        		// the same defaults used for parts outside a user multi.
	        		MixingVoice clearDest =
	        				fromTarget.findMixingVoice(dest, midiChannel,
	        						toOldEvent.getValue());
	
	        		// Clear destination voice
	        		SetPerformancePartVoiceCommand o = new SetPerformancePartVoiceCommand(
	        				toOldEvent,
	        				clearDest,
	        				2,
	        				0,
	        				0);
	
	        		o.redo();
	        		undoSupport.addEdit(o);
	        	}
	
	        	// Paste the voice onto the new part
	        	VoicePaste.pasteVoice(undoSupport, this.fromTarget, toVoice,
	        			newEvent);
	
	        	// Invalidate an existing link
	        	if (toOldEvent.isLinked() == true) {
	        		// Only a linked target part has its link set to -1.
	        		SetSongProgramCommand o = new SetSongProgramCommand(toOldEvent.getParams(),
	        				toOldEvent.getValue(),
	        				-1);
	
	        		o.redo();
	        		undoSupport.addEdit(o);
	        	}
	        }
        }
        else if (fromTarget.findMixingVoice(dest, midiChannel, voiceBank) != null) {
        	// Copy the voice of the old mixing voice to the second synth
        	BaseVoice fromVoice = (BaseVoice)
        			fromTarget.findMixingVoice(dest,midiChannel,
        					voiceBank).getVoice();
        	// A free voice is looked up only when the target synth has voices. Without a free
        	// voice, the part keeps its current voice.
        	BaseVoice toPaletteVoice = toTarget.hasVoices() ? PasteEdits.findFreeVoice(toTarget, 1) : null;

        	// If there is no space left, just don't change the voice
        	if (toPaletteVoice != null) {
        		// Copy the voice and select it on the part
        		PasteEdits.copyVoice(1, fromVoice,
        				toPaletteVoice, undoSupport);
        		// Sends 63 with the palette voice index split into 8 + index / 128 and index %
        		// 128, so index 130 gives 9 and 2.
        		PasteHandler2.sendControl(newEvent,
        				63, 8 +
        				toPaletteVoice.getIndex()/
        					128,
        				toPaletteVoice.getIndex()%
        					128,
        				undoSupport);
        	}
	    }

	    // Otherwise reset the voice selection
	    else {
	    	// A user multi part with no params and no matching mixing voice gets 63 with 0 and 0.
	    	PasteHandler2.sendControl(newEvent,
	    			63, 0, 0, undoSupport);
	    }
	}
    }
}
