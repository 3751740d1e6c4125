/*
 * Song chain node selection, created empty or from tree paths. Both constructors replace the first
 * inherited flavor with SONG_CHAIN_FLAVOR.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class MotifSongChainSelection extends NodeSelection {

    public static final DataFlavor SONG_CHAIN_FLAVOR = 
	new DataFlavor(
	    MotifSongChainSelection.class , 
	    "Motif Song Chain Selection" );
    public static final DataFlavor FLAVOR = SONG_CHAIN_FLAVOR;

    public MotifSongChainSelection() {
	// This starts with no paths and only the "Song Chain" label.
	super( "Song Chain" );
	flavors[0] = SONG_CHAIN_FLAVOR;
    }

    public MotifSongChainSelection( TreePath[] paths ) {
	super( "Song Chain" , paths );
	flavors[0] = SONG_CHAIN_FLAVOR;
    }
}
