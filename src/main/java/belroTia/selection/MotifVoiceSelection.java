/*
 * Voice selection on the synth side, tagged with VOICE_FLAVOR. It can convert itself into a
 * MotifMixingVoiceSelection by walking its children in order, the mirror of
 * MotifMixingVoiceSelection.toVoice.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

import javax.swing.tree.TreePath;

import common.tree.Node;
import common.tree.NodeSelection;
import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import belroTia.MotifSynth;

public class MotifVoiceSelection extends NodeSelection {

    public static final DataFlavor VOICE_FLAVOR = 
	new DataFlavor(
	    MotifVoiceSelection.class , 
	    "Motif Voice Selection" );
    public static final DataFlavor FLAVOR = VOICE_FLAVOR;

    public MotifVoiceSelection() {
	super( "Voice" );
	flavors[0] = VOICE_FLAVOR;
    }

    public MotifVoiceSelection( VoiceCollection c ) {
	// The collection comes before the label, which selects that superclass overload.
	super( c , "Voice" );
	flavors[0] = VOICE_FLAVOR;
    }

    public MotifVoiceSelection( TreePath[] paths ) {
	super( "Voice" , paths );
	flavors[0] = VOICE_FLAVOR;
    }

    public MotifVoiceSelection( MotifSynth synth , int[] i ) {
	// The source is synth.getVoices().
	super( "Voice" , synth.getVoices() , i );
	flavors[0] = VOICE_FLAVOR;
    }

    // Builds a mixing voice selection from the selected voices.
    public final MotifMixingVoiceSelection toMixingVoice() {
	// This requires parent to be non-null and its getModel() to be a MotifSynth. The result is
	// bound to that synth's mixing voices and so carries MIXING_VOICE_FLAVOR.
	MotifMixingVoiceSelection selection = new MotifMixingVoiceSelection( 
	    ( ( MotifSynth )parent.getModel() ).getMixingVoices() );

	// Each child must be a BaseVoice, and its asMixingVoice() result is added in the same order.
	// No children gives an empty mixing voice selection.
	for ( Node node : ( Vector<Node> )children ) {
	    BaseVoice voice_data = ( BaseVoice )node;
	    selection.add( voice_data.asMixingVoice() );
	}

	return selection;
    }
}
