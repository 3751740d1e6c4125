/*
 * Performance part node selection, built empty or from tree paths. Each constructor overwrites
 * flavors[0] with PERFORMANCE_PART_FLAVOR after the superclass constructor has run.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class PerformancePartSelection extends NodeSelection {

    public static final DataFlavor PERFORMANCE_PART_FLAVOR = 
	new DataFlavor(
	    PerformancePartSelection.class , "Performance Part Selection" );
    public static final DataFlavor FLAVOR = PERFORMANCE_PART_FLAVOR;

    public PerformancePartSelection() {
	super( "Performance Part" );
	flavors[0] = PERFORMANCE_PART_FLAVOR;
    }

    public PerformancePartSelection( TreePath[] paths ) {
	super( "Performance Part" , paths );
	flavors[0] = PERFORMANCE_PART_FLAVOR;
    }
}
