/*
 * Mixing voice selection on the database side. It has four ways to start: empty, from a
 * collection, from tree paths, or from a library and an int array. Each path finishes by setting
 * DATABASE_MIXING_VOICE_FLAVOR as flavor 0.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;
import clipboard.MixingVoiceCollection;

public class DatabaseMixingVoiceSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_MIXING_VOICE_FLAVOR =
	new DataFlavor(
	    DatabaseMixingVoiceSelection.class , 
	    "Motif Database Mixing Voice Selection" );
    public static final DataFlavor FLAVOR = DATABASE_MIXING_VOICE_FLAVOR;

    public DatabaseMixingVoiceSelection() {
	super( "Mixing Voice" );
	flavors[0] = DATABASE_MIXING_VOICE_FLAVOR;
    }

    public DatabaseMixingVoiceSelection( MixingVoiceCollection c ) {
	// Here the collection comes before the label, which picks a different superclass overload from
	// the TreePath and library forms.
	super( c , "Mixing Voice" );
	flavors[0] = DATABASE_MIXING_VOICE_FLAVOR;
    }

    public DatabaseMixingVoiceSelection( TreePath[] paths ) {
	super( "Mixing Voice" , paths );
	flavors[0] = DATABASE_MIXING_VOICE_FLAVOR;
    }

    public DatabaseMixingVoiceSelection( MotifLibrary library , int[] i ) {
	// The source collection is library.getMixingVoices().
	super( "Mixing Voice" , library.getMixingVoices() , i );
	flavors[0] = DATABASE_MIXING_VOICE_FLAVOR;
    }
}
