/*
 * Master selection on the synth side. Each constructor passes the label "Master" up and then makes
 * MASTER_FLAVOR the first flavor.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;
import belroTia.MotifSynth;

public class MotifMasterSelection extends NodeSelection {

    public static final DataFlavor MASTER_FLAVOR = 
	new DataFlavor(
	    MotifMasterSelection.class , 
	    "Motif Master Selection" );
    public static final DataFlavor FLAVOR = MASTER_FLAVOR;

    public MotifMasterSelection() {
	super( "Master" );
	flavors[0] = MASTER_FLAVOR;
    }

    public MotifMasterSelection( TreePath[] paths ) {
	super( "Master" , paths );
	flavors[0] = MASTER_FLAVOR;
    }

    public MotifMasterSelection( MotifSynth synth , int[] i ) {
	// The superclass receives synth.getMaster() and the int array.
	super( "Master" , synth.getMaster() , i );
	flavors[0] = MASTER_FLAVOR;
    }
}
