/*
 * Master selection on the database side. Its three constructors mirror its sibling classes and
 * differ only in the label "Master" and in DATABASE_MASTER_FLAVOR, which replaces the first
 * inherited flavor.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;

public class DatabaseMasterSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_MASTER_FLAVOR =
	new DataFlavor(
	    DatabaseMasterSelection.class , 
	    "Motif Database Master Selection" );
    public static final DataFlavor FLAVOR = DATABASE_MASTER_FLAVOR;

    public DatabaseMasterSelection() {
	super( "Master" );
	flavors[0] = DATABASE_MASTER_FLAVOR;
    }

    public DatabaseMasterSelection( TreePath[] paths ) {
	super( "Master" , paths );
	flavors[0] = DATABASE_MASTER_FLAVOR;
    }

    /**
     * The int array goes to the superclass together with library.getMaster().
     */
    public DatabaseMasterSelection( MotifLibrary library , int[] i ) {
	super( "Master" , library.getMaster() , i );
	flavors[0] = DATABASE_MASTER_FLAVOR;
    }
}
