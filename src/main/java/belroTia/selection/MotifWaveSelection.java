package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;
import common.tree.Node;
import belroTia.MotifSynth;
import app.wave.WaveCollection;

/**
 * Wave selection on the synth side. It can start empty, from a WaveCollection, from tree paths, or
 * from a synth and an int array, and each constructor leaves WAVE_FLAVOR in flavors[0].
 */
public class MotifWaveSelection extends NodeSelection {

    public static final DataFlavor WAVE_FLAVOR = 
	new DataFlavor(
	    MotifWaveSelection.class , 
	    "Motif Wave Selection" );
    public static final DataFlavor FLAVOR = WAVE_FLAVOR;

    public MotifWaveSelection() {
	super( "Wave" );
	flavors[0] = WAVE_FLAVOR;
    }

    public MotifWaveSelection( WaveCollection c ) {
	// The collection comes first here, which matches the superclass's collection-and-label
	// overload.
	super( c , "Wave" );
	flavors[0] = WAVE_FLAVOR;
    }

    public MotifWaveSelection( TreePath[] paths ) {
	super( "Wave" , paths );
	flavors[0] = WAVE_FLAVOR;
    }

    public MotifWaveSelection( MotifSynth synth , int[] i ) {
	// synth.getWaves() is the collection handed up.
	super( "Wave" , synth.getWaves() , i );
	flavors[0] = WAVE_FLAVOR;
    }

}
