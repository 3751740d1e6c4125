/*
 * Mixing voice selection on the synth side, tagged with MIXING_VOICE_FLAVOR. It can also convert
 * itself into a MotifVoiceSelection by walking its children in order.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

import javax.swing.tree.TreePath;

import common.tree.Node;
import common.tree.NodeSelection;
import mixing.voice.MixingVoice;
import belroTia.MotifSynth;
import mixing.voice.MixingVoiceCollection;

public class MotifMixingVoiceSelection extends NodeSelection {

    public static final DataFlavor MIXING_VOICE_FLAVOR =
	new DataFlavor(
	    MotifMixingVoiceSelection.class , 
	    "Motif Mixing Voice Selection" );
    public static final DataFlavor FLAVOR = MIXING_VOICE_FLAVOR;

    public MotifMixingVoiceSelection() {
	super( "Mixing Voice" );
	flavors[0] = MIXING_VOICE_FLAVOR;
    }

    public MotifMixingVoiceSelection( MixingVoiceCollection c ) {
	super( c , "Mixing Voice" );
	flavors[0] = MIXING_VOICE_FLAVOR;
    }

    public MotifMixingVoiceSelection( TreePath[] paths ) {
	super( "Mixing Voice" , paths );
	flavors[0] = MIXING_VOICE_FLAVOR;
    }

    public MotifMixingVoiceSelection( MotifSynth synth , int[] i ) {
	// synth.getMixingVoices() is the collection used with the int array.
	super( "Mixing Voice" , synth.getMixingVoices() , i );
	flavors[0] = MIXING_VOICE_FLAVOR;
    }

    // Builds a plain voice selection from the selected mixing voices.
    public final MotifVoiceSelection toVoice() {
	// This requires parent to be set and its getModel() to return a MotifSynth, otherwise it
	// throws. The new selection is tied to that synth's voice collection, so it carries
	// VOICE_FLAVOR.
	MotifVoiceSelection selection = new MotifVoiceSelection( 
	    ( ( MotifSynth )parent.getModel() ).getVoices() );

	// Children keep their order. Each child must be a MixingVoice, and what gets added is whatever
	// copyAsBase() returns. An empty selection yields an empty voice selection.
	for ( Node node : ( Vector<Node> )children ) {
	    MixingVoice voice_data = ( MixingVoice )node;
	    selection.add( voice_data.copyAsBase() );
	}

	return selection;
    }

}
