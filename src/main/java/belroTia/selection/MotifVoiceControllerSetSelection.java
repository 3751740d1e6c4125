/*
 * Voice controller set node selection. Both constructors pass the label up and then make
 * VOICE_CONTROLLER_SET_FLAVOR the first entry of the inherited flavors array.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class MotifVoiceControllerSetSelection extends NodeSelection {

    public static final DataFlavor VOICE_CONTROLLER_SET_FLAVOR = 
	new DataFlavor(
	    MotifVoiceControllerSetSelection.class , 
	    "Motif Voice Controller Set Selection" );
    public static final DataFlavor FLAVOR = VOICE_CONTROLLER_SET_FLAVOR;

    /**
     * This starts with no tree paths.
     */
    public MotifVoiceControllerSetSelection() {
	super( "Voice Controller Set" );
	flavors[0] = VOICE_CONTROLLER_SET_FLAVOR;
    }

    public MotifVoiceControllerSetSelection( TreePath[] paths ) {
	super( "Voice Controller Set" , paths );
	flavors[0] = VOICE_CONTROLLER_SET_FLAVOR;
    }
}
