/*
 * Follows the drum voice pattern for plugin voices: each constructor passes the "Plugin Voice"
 * label to DatabaseSelection and then sets the first flavor to this class's flavor. The find
 * method offers a public, final lookup of a selected entry by name.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.DatabaseSelection;
import clipboard.MotifLibrary;

public class DatabasePluginVoiceSelection extends DatabaseSelection {

    public static final DataFlavor DATABASE_PLUGIN_VOICE_FLAVOR = 
	new DataFlavor(
	    DatabasePluginVoiceSelection.class , 
	    "Motif Database Plugin Voice Selection" );
    public static final DataFlavor FLAVOR = DATABASE_PLUGIN_VOICE_FLAVOR;

    public DatabasePluginVoiceSelection() {
	super( "Plugin Voice" );
	flavors[0] = DATABASE_PLUGIN_VOICE_FLAVOR;
    }

    public DatabasePluginVoiceSelection( TreePath[] paths ) {
	super( "Plugin Voice" , paths );
	flavors[0] = DATABASE_PLUGIN_VOICE_FLAVOR;
    }

    public DatabasePluginVoiceSelection( MotifLibrary library , int[] i ) {
	// The library must be non-null, since getPluginVoices is called on it before the superclass
	// constructor receives anything.
	super( "Plugin Voice" , library.getPluginVoices() , i );
	flavors[0] = DATABASE_PLUGIN_VOICE_FLAVOR;
    }

    // the selected entry with this name, or null
    public final common.tree.Node find( String name ) {
	// Delegates to the inherited findByName; being final, this public entry point cannot be
	// overridden.
	return findByName( name );
    }
}
