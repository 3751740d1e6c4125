/*
 * Multi selection on the database side, tagged with DATABASE_MULTI_FLAVOR. It can be created
 * empty, from tree paths, or from a library's multis and an int array.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;

public class DatabaseMultiSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_MULTI_FLAVOR =
	new DataFlavor(
	    DatabaseMultiSelection.class , 
	    "Motif Database Multi Selection" );
    public static final DataFlavor FLAVOR = DATABASE_MULTI_FLAVOR;

    public DatabaseMultiSelection() {
	super( "Multi" );
	flavors[0] = DATABASE_MULTI_FLAVOR;
    }

    public DatabaseMultiSelection( TreePath[] paths ) {
	super( "Multi" , paths );
	flavors[0] = DATABASE_MULTI_FLAVOR;
    }

    public DatabaseMultiSelection( MotifLibrary library , int[] i ) {
	// library.getMultis() supplies the collection that the int array is applied to in the
	// superclass.
	super( "Multi" , library.getMultis() , i );
	flavors[0] = DATABASE_MULTI_FLAVOR;
    }
}
