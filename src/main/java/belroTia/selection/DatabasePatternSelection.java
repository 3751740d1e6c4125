/*
 * Pattern selection on the database side. The label "Pattern" and DATABASE_PATTERN_FLAVOR are the
 * only things that separate it from the other DatabaseSelection subclasses here.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;

public class DatabasePatternSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_PATTERN_FLAVOR =
	new DataFlavor(
	    DatabasePatternSelection.class , 
	    "Motif Database Pattern Selection" );
    public static final DataFlavor FLAVOR = DATABASE_PATTERN_FLAVOR;

    public DatabasePatternSelection() {
	super( "Pattern" );
	flavors[0] = DATABASE_PATTERN_FLAVOR;
    }

    public DatabasePatternSelection( TreePath[] paths ) {
	super( "Pattern" , paths );
	flavors[0] = DATABASE_PATTERN_FLAVOR;
    }

    public DatabasePatternSelection( MotifLibrary library , int[] i ) {
	// The superclass receives library.getPatterns() together with the int array as given.
	super( "Pattern" , library.getPatterns() , i );
	flavors[0] = DATABASE_PATTERN_FLAVOR;
    }
}
