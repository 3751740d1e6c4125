/*
 * Arpeggio selection on the synth side. It can be created empty, from an ArpeggioCollection, from
 * tree paths, or from a MotifSynth's arpeggios and an int array. All four constructors finish by
 * setting ARPEGGIO_FLAVOR as flavor 0.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;
import common.tree.Node;
import d.arpeggio.ArpeggioCollection;
import belroTia.MotifSynth;

public class MotifArpeggioSelection extends NodeSelection {

    public static final DataFlavor ARPEGGIO_FLAVOR = 
	new DataFlavor(
	    MotifArpeggioSelection.class , 
	    "Motif Arpeggio Selection" );
    public static final DataFlavor FLAVOR = ARPEGGIO_FLAVOR;

    public MotifArpeggioSelection() {
	super( "Arpeggio" );
	flavors[0] = ARPEGGIO_FLAVOR;
    }

    public MotifArpeggioSelection( ArpeggioCollection c ) {
	// The collection comes first here, which calls the superclass's collection-and-label overload.
	super( c , "Arpeggio" );
	flavors[0] = ARPEGGIO_FLAVOR;
    }

    public MotifArpeggioSelection( TreePath[] paths ) {
	super( "Arpeggio" , paths );
	flavors[0] = ARPEGGIO_FLAVOR;
    }

    public MotifArpeggioSelection( MotifSynth synth , int[] i ) {
	// synth.getArpeggios() is the collection the int array is applied against in the superclass.
	super( "Arpeggio" , synth.getArpeggios() , i );
	flavors[0] = ARPEGGIO_FLAVOR;
    }


}
