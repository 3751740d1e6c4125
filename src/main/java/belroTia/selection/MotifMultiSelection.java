/*
 * Multi selection on the synth side, with constructors for an empty selection, a synth, tree
 * paths, and a synth plus an int array. Each constructor ends with MULTI_FLAVOR in flavors[0].
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;
import belroTia.MotifSynth;

public class MotifMultiSelection extends NodeSelection {

    public static final DataFlavor MULTI_FLAVOR = 
	new DataFlavor(
	    MotifMultiSelection.class , 
	    "Motif Multi Selection" );
    public static final DataFlavor FLAVOR = MULTI_FLAVOR;

    public MotifMultiSelection() {
	super( "Multi" );
	flavors[0] = MULTI_FLAVOR;
    }

    public MotifMultiSelection( MotifSynth synth ) {
	// The synth itself is passed as the collection argument, ahead of the label.
	super( synth , "Multi" );
	flavors[0] = MULTI_FLAVOR;
    }

    public MotifMultiSelection( TreePath[] paths ) {
	super( "Multi" , paths );
	flavors[0] = MULTI_FLAVOR;
    }

    public MotifMultiSelection( MotifSynth synth , int[] i ) {
	// Here only synth.getMultis(), not the whole synth, goes to the superclass with the int array.
	super( "Multi" , synth.getMultis() , i );
	flavors[0] = MULTI_FLAVOR;
    }
}
