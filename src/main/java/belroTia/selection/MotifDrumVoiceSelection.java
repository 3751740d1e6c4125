/*
 * Drum voice selection on the synth side, tagged with DRUM_VOICE_FLAVOR. It adds lookups that walk
 * the selected children and compare each one's getKey() value against a search string.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;
import common.tree.Node;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import belroTia.MotifSynth;

public class MotifDrumVoiceSelection extends NodeSelection {

    public static final DataFlavor DRUM_VOICE_FLAVOR = 
	new DataFlavor(
	    MotifDrumVoiceSelection.class , 
	    "Motif Drum Voice Selection" );
    public static final DataFlavor FLAVOR = DRUM_VOICE_FLAVOR;

    public MotifDrumVoiceSelection() {
	super( "Drum Voice" );
	flavors[0] = DRUM_VOICE_FLAVOR;
    }

    public MotifDrumVoiceSelection( DrumVoiceCollection c ) {
	super( c , "Drum Voice" );
	flavors[0] = DRUM_VOICE_FLAVOR;
    }

    public MotifDrumVoiceSelection( TreePath[] paths ) {
	super( "Drum Voice" , paths );
	flavors[0] = DRUM_VOICE_FLAVOR;
    }

    public MotifDrumVoiceSelection( MotifSynth synth , int[] i ) {
	// The source is synth.getDrumVoices().
	super( "Drum Voice" , synth.getDrumVoices() , i );
	flavors[0] = DRUM_VOICE_FLAVOR;
    }


    /**
     * The selected drum voice with the given own name (see DrumVoice.getKey()), or null.
     */
    public final Node findIndex( String key ) {
	// The lookup is done by indexOfKey, and the index it returns is turned back into a node with
	// getChild. For example, if the keys are "A" and "B", searching for "B" gives index 1 and
	// returns getChild(1).
	int i = indexOfKey( key );
	return i == -1 ? null : getChild( i );
    }

    /**
     * The place in the selection of the drum voice with the given own name, or -1.
     */
    public final int indexOfKey( String key ) {
	// This is a linear scan in child order, so if two children share a key, the first one wins.
	// Every child must be a DrumVoice, or the cast throws ClassCastException. A null key matches
	// nothing under the equals contract, so the result is -1.
	for ( int i = 0 ; i < getChildCount() ; i++ ) {
	    if ( ( ( DrumVoice )getChild( i ) ).getKey().equals( key ) )
		return i;
	}
	return -1;
    }
}
