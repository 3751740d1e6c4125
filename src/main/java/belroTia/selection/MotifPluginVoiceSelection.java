/*
 * Plugin voice selection on the synth side, tagged with PLUGIN_VOICE_FLAVOR. It can be built
 * empty, from a PluginVoiceCollection, from tree paths, or from a synth and an int array.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;
import motif.plugin.PluginVoiceCollection;
import belroTia.MotifSynth;

public class MotifPluginVoiceSelection extends NodeSelection {

    public static final DataFlavor PLUGIN_VOICE_FLAVOR = 
	new DataFlavor(
	    MotifPluginVoiceSelection.class , 
	    "Motif Plugin Voice Selection" );
    public static final DataFlavor FLAVOR = PLUGIN_VOICE_FLAVOR;

    public MotifPluginVoiceSelection() {
	super( "Plugin Voice" );
	flavors[0] = PLUGIN_VOICE_FLAVOR;
    }

    public MotifPluginVoiceSelection( PluginVoiceCollection c ) {
	// The collection comes before the label, which selects that superclass overload.
	super( c , "Plugin Voice" );
	flavors[0] = PLUGIN_VOICE_FLAVOR;
    }

    public MotifPluginVoiceSelection( TreePath[] paths ) {
	super( "Plugin Voice" , paths );
	flavors[0] = PLUGIN_VOICE_FLAVOR;
    }

    public MotifPluginVoiceSelection( MotifSynth synth , int[] i ) {
	// This reads synth.getPluginVoices(), unlike the database plugin voice selection, which reads
	// the voice collection.
	super( "Plugin Voice" , synth.getPluginVoices() , i );
	flavors[0] = PLUGIN_VOICE_FLAVOR;
    }
}
