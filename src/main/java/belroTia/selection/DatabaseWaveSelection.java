/*
 * Wave selection on the database side. It can start empty, from a WaveCollection, from tree paths,
 * or from a library and an int array, and each constructor tags it with DATABASE_WAVE_FLAVOR.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;
import clipboard.WaveCollection;

public class DatabaseWaveSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_WAVE_FLAVOR =
	new DataFlavor(
	    DatabaseWaveSelection.class , 
	    "Motif Database Wave Selection" );
    public static final DataFlavor FLAVOR = DATABASE_WAVE_FLAVOR;

    public DatabaseWaveSelection() {
	super( "Wave" );
	flavors[0] = DATABASE_WAVE_FLAVOR;
    }

    public DatabaseWaveSelection( WaveCollection c ) {
	// The collection comes first here, which matches the superclass overload that takes a
	// collection and a label.
	super( c , "Wave" );
	flavors[0] = DATABASE_WAVE_FLAVOR;
    }

    public DatabaseWaveSelection( TreePath[] paths ) {
	super( "Wave" , paths );
	flavors[0] = DATABASE_WAVE_FLAVOR;
    }

    public DatabaseWaveSelection( MotifLibrary library , int[] i ) {
	// library.getWaves() supplies the collection.
	super( "Wave" , library.getWaves() , i );
	flavors[0] = DATABASE_WAVE_FLAVOR;
    }
}
