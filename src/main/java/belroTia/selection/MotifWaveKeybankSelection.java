/*
 * Wave keybank node selection. It has a single package-private constructor, so only code in this
 * package can create one, and it sets WAVE_KEYBANK_FLAVOR.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import common.tree.NodeSelection;

public class MotifWaveKeybankSelection extends NodeSelection {

    public static final DataFlavor WAVE_KEYBANK_FLAVOR = 
	new DataFlavor(
	    MotifWaveKeybankSelection.class , 
	    "Motif Wave Keybank Selection" );

    MotifWaveKeybankSelection() {
	super( "Wave Keybank" );
	flavors[0] = WAVE_KEYBANK_FLAVOR;
    }
}
