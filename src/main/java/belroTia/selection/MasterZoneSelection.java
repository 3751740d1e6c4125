/*
 * Master zone node selection. Both constructors pass the label "Master Zone" up and then replace
 * the first inherited flavor with MASTER_ZONE_FLAVOR.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class MasterZoneSelection extends NodeSelection {

    public static final DataFlavor MASTER_ZONE_FLAVOR = 
	new DataFlavor(
	    MasterZoneSelection.class , 
	    "Master Zone Selection" );
    public static final DataFlavor FLAVOR = MASTER_ZONE_FLAVOR;

    /**
     * This starts with no tree paths.
     */
    public MasterZoneSelection() {
	super( "Master Zone" );
	flavors[0] = MASTER_ZONE_FLAVOR;
    }

    public MasterZoneSelection( TreePath[] paths ) {
	super( "Master Zone" , paths );
	flavors[0] = MASTER_ZONE_FLAVOR;
    }
}
