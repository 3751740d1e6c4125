/*
 * Arpeggio selection on the database side. It can start empty, from tree paths, or from a
 * MotifLibrary's arpeggio collection plus an int array, and every constructor ends by storing
 * DATABASE_ARPEGGIO_FLAVOR in the first flavors slot.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;

public class DatabaseArpeggioSelection extends DatabaseSelection {

    /**
     * This is a serialized-object flavor whose representation class is this class, and FLAVOR
     * aliases the same object.
     */
    public static final DataFlavor DATABASE_ARPEGGIO_FLAVOR = new DataFlavor(
	DatabaseArpeggioSelection.class , 
	"EX Database Arpeggio Selection" );
    public static final DataFlavor FLAVOR = DATABASE_ARPEGGIO_FLAVOR;

    public DatabaseArpeggioSelection() {
	super( "Arpeggio" );
	flavors[0] = DATABASE_ARPEGGIO_FLAVOR;
    }

    public DatabaseArpeggioSelection( TreePath[] paths ) {
	super( "Arpeggio" , paths );
	flavors[0] = DATABASE_ARPEGGIO_FLAVOR;
    }

    public DatabaseArpeggioSelection( MotifLibrary library , int[] i ) {
	super( "Arpeggio" , library.getArpeggios() , i );
	flavors[0] = DATABASE_ARPEGGIO_FLAVOR;
    }
}
