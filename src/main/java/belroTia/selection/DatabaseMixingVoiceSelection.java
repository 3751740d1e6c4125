package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import library.LibraryMixingVoiceCollection;
import clipboard.MotifLibrary;

public class DatabaseMixingVoiceSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_MIXING_VOICE_FLAVOR =
	new DataFlavor(
	    DatabaseMixingVoiceSelection.class , 
	    "Motif Database Mixing Voice Selection" );

    public DatabaseMixingVoiceSelection() {
	super( "Mixing Voice" );
	flavors[0] = DATABASE_MIXING_VOICE_FLAVOR;
    }

    public DatabaseMixingVoiceSelection( LibraryMixingVoiceCollection c ) {
	super( c , "Mixing Voice" );
	flavors[0] = DATABASE_MIXING_VOICE_FLAVOR;
    }

    public DatabaseMixingVoiceSelection( TreePath[] paths ) {
	super( "Mixing Voice" , paths );
	flavors[0] = DATABASE_MIXING_VOICE_FLAVOR;
    }

    public DatabaseMixingVoiceSelection( MotifLibrary library , int[] i ) {
	super( "Mixing Voice" , library.getMixingVoices() , i );
	flavors[0] = DATABASE_MIXING_VOICE_FLAVOR;
    }
}
