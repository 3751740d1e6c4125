/*
 * Drum key node selection, built empty or from tree paths. After the superclass constructor has
 * run, flavors[0] is set to DRUM_KEY_FLAVOR.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class DrumKeySelection extends NodeSelection {

    public static final DataFlavor DRUM_KEY_FLAVOR = 
	new DataFlavor( DrumKeySelection.class , 
	    "Motif Drum Key Selection" );
    public static final DataFlavor FLAVOR = DRUM_KEY_FLAVOR;

    public DrumKeySelection() {
	// The label has a trailing space, and both constructors pass exactly the same string.
	super( "Drum Key " );
	flavors[0] = DRUM_KEY_FLAVOR;
    }

    public DrumKeySelection( TreePath[] paths ) {
	super( "Drum Key " , paths );
	flavors[0] = DRUM_KEY_FLAVOR;
    }
}
