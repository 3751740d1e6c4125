/*
 * Voice selection on the database side. Its constructors differ from the sibling classes only in
 * the label "Voice" and in DATABASE_VOICE_FLAVOR, which each one writes into flavors[0].
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;

public class DatabaseVoiceSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_VOICE_FLAVOR =
	new DataFlavor(
	    DatabaseVoiceSelection.class , 
	    "Motif Database Voice Selection" );
    public static final DataFlavor FLAVOR = DATABASE_VOICE_FLAVOR;

    public DatabaseVoiceSelection() {
	super( "Voice" );
	flavors[0] = DATABASE_VOICE_FLAVOR;
    }

    public DatabaseVoiceSelection( TreePath[] paths ) {
	super( "Voice" , paths );
	flavors[0] = DATABASE_VOICE_FLAVOR;
    }

    public DatabaseVoiceSelection( MotifLibrary library , int[] i ) {
	// The int array is paired with library.getVoices() in the superclass.
	super( "Voice" , library.getVoices() , i );
	flavors[0] = DATABASE_VOICE_FLAVOR;
    }
}
