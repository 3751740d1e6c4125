/*
 * AD part node selection for performances. Both constructors pass the label up, then make
 * PERFORMANCE_AD_PART_FLAVOR the first inherited flavor.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class PerformanceAdPartSelection extends NodeSelection {

    /**
     * This is a serialized-object flavor for this class, and FLAVOR aliases it.
     */
    public static final DataFlavor PERFORMANCE_AD_PART_FLAVOR = 
	new DataFlavor(
	    PerformanceAdPartSelection.class , 
	    "Performance AD Part Selection" );
    public static final DataFlavor FLAVOR = PERFORMANCE_AD_PART_FLAVOR;

    public PerformanceAdPartSelection() {
	super( "Performance AD Part" );
	flavors[0] = PERFORMANCE_AD_PART_FLAVOR;
    }

    public PerformanceAdPartSelection( TreePath[] paths ) {
	super( "Performance AD Part" , paths );
	flavors[0] = PERFORMANCE_AD_PART_FLAVOR;
    }
}
