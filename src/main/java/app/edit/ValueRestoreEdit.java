package app.edit;

import common.undo.TreeEdit;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.parts.EffectParams;
import belroTia.MotifSynth;
import belroTia.selection.MotifMixingVoiceSelection;
import belroTia.selection.MultiPartSelection;

/**
 * An undo/redo command for setting the mixing voices of a group
 * of selected multi parts from the parameters of the first
 * selected part.
 */
public final class ValueRestoreEdit extends TreeEdit {

	// Old values
    private int[] oldA;
    private int[] oldB;
    private int[] oldC;

    // New values
    private int newStart;
    private int newEnd;

    // New values
    private int newValues[];

    // Selection and event to change
    private MultiPartSelection selection;
    private MotifMixingVoiceSelection values;
    private EffectParams note;
    private MotifMultiPatch track;
    private MotifSynth target;

    // Number of selections
    private int count;

    /**
     * Constructs a new edit.
     */
    public ValueRestoreEdit(MultiPartSelection selection,
    		MotifMixingVoiceSelection values,
    		String name) {

    	// Get the destination
    	this.note = (
    			(MultiPart)selection.getNode()).getParams();
    	// Everything is taken from the params of the selection's node, which must be a MultiPart.
    	this.track = note.getPatch();

    	this.selection = selection;
    	this.values = values;
    	this.presentationName = name;
    	// count comes from values, while index below advances only on user multi parts. The two
    	// must agree, or index runs past the arrays. Entries that are never reached stay 0.
    	this.count = values.getChildCount();

    	// Redo gives every voice this bank and index, taken from the node part.
    	this.newStart = this.note.getBank();
    	this.newEnd = this.note.getIndex();
    	this.newValues = new int[this.count];

    	// These keep each voice's volume, pan and effect, filled in selection order.
    	this.oldA = new int[count];
    	this.oldB = new int[count];
    	this.oldC = new int[count];

    	int index=0;

    	for (int i=0; i < this.selection.getChildCount(); i++) {
    		MultiPart from = (MultiPart)selection.getItem(i);

    		if (from.isInUserMulti() == true) {
    			MixingVoice dest =
    					(MixingVoice)values.getItem(index);

    			// Save current values
    			this.oldA[index] = dest.getVolume();
    			this.oldB[index] = dest.getPan();
    			this.oldC[index] = dest.getEffect();

    			// Add the new one for later
    			this.newValues[index] =
    					from.getIndex();

                index++;
    		}
    	}

    	this.presentationName = name;
    	this.target = (MotifSynth)values.getModel();
    }

    /**
     * Undoes the edit.
     */
    @Override
    public final void undo() {
    	MultiPartSelection newSelection =
    			new MultiPartSelection();

    	for (int i=0; i < count; i++) {
    		MotifMixingVoiceSelection vs =
    				values;
    		MixingVoice dest =
    				(MixingVoice)vs.getItem(i);

    		dest.setBank(
    				oldA[i]);
    		dest.setPan(
    				oldB[i]);
    		dest.setPart(
    				oldC[i]);

            // Each voice's part is found by its saved index in the node part's track.
            newSelection.add(track.getParts().get(
            		newValues[i]));
    	}

        // Play back the change
        if (newSelection.getChildCount() != 0) {
        	target.applySelection(newSelection.toArray());
    	}
    }

    /**
     * Makes the edit again.
     */
    @Override
    public final void redo() {
    	MultiPartSelection newSelection =
    			new MultiPartSelection();

    	for (int i=0; i < count; i++) {
    		MixingVoice dest =
    				(MixingVoice)values.getItem(i);

    		dest.setBank(newStart);
    		dest.setPan(newEnd);
    		dest.setPart(newValues[i]);

    		newSelection.add(track.getParts().get(
    						newValues[i]));
    	}

        // Play back the change
        if (newSelection.getChildCount() != 0) {
        	target.applySelection(newSelection.toArray());
    	}
    }
}
