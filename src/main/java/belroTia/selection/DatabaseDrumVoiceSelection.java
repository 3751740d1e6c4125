/*
 * Tags a DatabaseSelection as drum voices: each constructor passes the "Drum Voice" label to the
 * superclass and then puts this class's own data flavor in the first slot of the inherited flavors
 * array.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;

public class DatabaseDrumVoiceSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_DRUM_VOICE_FLAVOR =
	new DataFlavor(
	    DatabaseDrumVoiceSelection.class , 
	    "Motif Database Drum Voice Selection" );
    /**
     * A second name for the same flavor object, so FLAVOR and DATABASE_DRUM_VOICE_FLAVOR always
     * compare equal.
     */
    public static final DataFlavor FLAVOR = DATABASE_DRUM_VOICE_FLAVOR;

    public DatabaseDrumVoiceSelection() {
	super( "Drum Voice" );
	// This runs after the superclass constructor, so it overwrites slot 0 there; the other two
	// constructors repeat the step.
	flavors[0] = DATABASE_DRUM_VOICE_FLAVOR;
    }

    public DatabaseDrumVoiceSelection( TreePath[] paths ) {
	super( "Drum Voice" , paths );
	flavors[0] = DATABASE_DRUM_VOICE_FLAVOR;
    }

    public DatabaseDrumVoiceSelection( MotifLibrary library , int[] i ) {
	super( "Drum Voice" , library.getDrumVoices() , i );
	flavors[0] = DATABASE_DRUM_VOICE_FLAVOR;
    }
}
