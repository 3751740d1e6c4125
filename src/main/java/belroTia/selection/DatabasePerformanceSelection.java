/*
 * Performance selection on the database side. Each constructor passes the "Performance" label up
 * and then places DATABASE_PERFORMANCE_FLAVOR at index 0 of the flavors array.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;

public class DatabasePerformanceSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_PERFORMANCE_FLAVOR = 
	new DataFlavor(
	    DatabasePerformanceSelection.class , 
	    "Motif Database Performance Selection" );
    public static final DataFlavor FLAVOR = DATABASE_PERFORMANCE_FLAVOR;

    public DatabasePerformanceSelection() {
	super( "Performance" );
	flavors[0] = DATABASE_PERFORMANCE_FLAVOR;
    }

    public DatabasePerformanceSelection( TreePath[] paths ) {
	super( "Performance" , paths );
	flavors[0] = DATABASE_PERFORMANCE_FLAVOR;
    }

    public DatabasePerformanceSelection( MotifLibrary library , int[] i ) {
	// library.getPerformances() is the collection handed up along with the int array.
	super( "Performance" , library.getPerformances() , i );
	flavors[0] = DATABASE_PERFORMANCE_FLAVOR;
    }
}
