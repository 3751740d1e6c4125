/*
 * Plugin part node selection for performances. Both constructors pass the label up and then put
 * PERFORMANCE_PLUGIN_PART_FLAVOR at index 0 of the inherited flavors array.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class PerformancePluginPartSelection extends NodeSelection {

    /**
     * The MIME type names this class as a serialized object, and FLAVOR is the same instance.
     */
    public static final DataFlavor PERFORMANCE_PLUGIN_PART_FLAVOR = 
	new DataFlavor(
	    PerformancePluginPartSelection.class , 
	    "Performance Plugin Part Selection" );
    public static final DataFlavor FLAVOR = PERFORMANCE_PLUGIN_PART_FLAVOR;

    public PerformancePluginPartSelection() {
	super( "Performance Plugin Part" );
	flavors[0] = PERFORMANCE_PLUGIN_PART_FLAVOR;
    }

    public PerformancePluginPartSelection( TreePath[] paths ) {
	super( "Performance Plugin Part" , paths );
	flavors[0] = PERFORMANCE_PLUGIN_PART_FLAVOR;
    }
}
