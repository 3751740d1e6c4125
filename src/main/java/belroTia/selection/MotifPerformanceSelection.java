/*
 * Performance selection on the synth side. Each of its four constructors passes "Performance" up
 * and then sets MOTIF_PERFORMANCE_FLAVOR as the first flavor.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;
import motif.performance.PerformanceCollection;
import belroTia.MotifSynth;

public class MotifPerformanceSelection extends NodeSelection {

    public static final DataFlavor MOTIF_PERFORMANCE_FLAVOR =
	new DataFlavor(
	    MotifPerformanceSelection.class , 
	    "Motif Performance Selection" );
    public static final DataFlavor FLAVOR = MOTIF_PERFORMANCE_FLAVOR;

    public MotifPerformanceSelection() {
	super( "Performance" );
	flavors[0] = MOTIF_PERFORMANCE_FLAVOR;
    }

    public MotifPerformanceSelection( PerformanceCollection c ) {
	// This wraps a PerformanceCollection, passing the collection ahead of the label.
	super( c , "Performance" );
	flavors[0] = MOTIF_PERFORMANCE_FLAVOR;
    }

    public MotifPerformanceSelection( TreePath[] paths ) {
	super( "Performance" , paths );
	flavors[0] = MOTIF_PERFORMANCE_FLAVOR;
    }

    public MotifPerformanceSelection( MotifSynth synth , int[] i ) {
	// The superclass gets synth.getPerformances() together with the int array.
	super( "Performance" , synth.getPerformances() , i );
	flavors[0] = MOTIF_PERFORMANCE_FLAVOR;
    }
}
