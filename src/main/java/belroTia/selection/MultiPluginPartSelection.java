/*
 * Multi plugin part node selection. Both constructors pass the label up and then put
 * MULTI_PLUGIN_PART_FLAVOR into slot 0 of the inherited flavors array.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class MultiPluginPartSelection extends NodeSelection {

    public static final DataFlavor MULTI_PLUGIN_PART_FLAVOR = 
	new DataFlavor(
	    MultiPluginPartSelection.class , "Multi Plugin Part Selection" );
    /**
     * FLAVOR and the lowercase flavor below both refer to the same object.
     */
    public static final DataFlavor FLAVOR = MULTI_PLUGIN_PART_FLAVOR;
    public static final DataFlavor flavor = MULTI_PLUGIN_PART_FLAVOR;

    public MultiPluginPartSelection() {
	super( "Multi Plugin Part" );
	flavors[0] = MULTI_PLUGIN_PART_FLAVOR;
    }

    public MultiPluginPartSelection( TreePath[] paths ) {
	super( "Multi Plugin Part" , paths );
	flavors[0] = MULTI_PLUGIN_PART_FLAVOR;
    }
}
