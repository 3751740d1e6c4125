/*
 * Voice element node selection, built empty or from tree paths. VOICE_ELEMENT_FLAVOR overwrites
 * flavors[0] after the superclass has run.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class MotifVoiceElementSelection extends NodeSelection {

    /**
     * FLAVOR aliases this same instance.
     */
    public static final DataFlavor VOICE_ELEMENT_FLAVOR = 
	new DataFlavor(
	    MotifVoiceElementSelection.class , 
	    "Motif Voice Element Selection" );
    public static final DataFlavor FLAVOR = VOICE_ELEMENT_FLAVOR;

    public MotifVoiceElementSelection() {
	super( "Voice Element" );
	flavors[0] = VOICE_ELEMENT_FLAVOR;
    }

    public MotifVoiceElementSelection( TreePath[] paths ) {
	super( "Voice Element" , paths );
	flavors[0] = VOICE_ELEMENT_FLAVOR;
    }
}
