/*
 * Song selection on the database side. It can be built empty, from a SongCollection, from tree
 * paths, or from a library and an int array, and each form sets DATABASE_SONG_FLAVOR as the first
 * flavor.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;
import clipboard.SongCollection;

public class DatabaseSongSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_SONG_FLAVOR =
	new DataFlavor(
	    DatabaseSongSelection.class , 
	    "Motif Database Song Selection" );
    public static final DataFlavor FLAVOR = DATABASE_SONG_FLAVOR;

    public DatabaseSongSelection() {
	super( "Song" );
	flavors[0] = DATABASE_SONG_FLAVOR;
    }

    public DatabaseSongSelection( SongCollection c ) {
	// The collection-first argument order selects the superclass overload that takes a collection
	// and then a label.
	super( c , "Song" );
	flavors[0] = DATABASE_SONG_FLAVOR;
    }

    public DatabaseSongSelection( TreePath[] paths ) {
	super( "Song" , paths );
	flavors[0] = DATABASE_SONG_FLAVOR;
    }

    public DatabaseSongSelection( MotifLibrary library , int[] i ) {
	// library.getSongs() is the collection that goes up with the int array.
	super( "Song" , library.getSongs() , i );
	flavors[0] = DATABASE_SONG_FLAVOR;
    }
}
