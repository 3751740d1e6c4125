/*
 * Pattern selection on the synth side, tagged with PATTERN_FLAVOR. It can be built empty, from a
 * PatternCollection, from tree paths, or from a synth and an int array, and it adds a lookup over
 * the selected patterns.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;
import motif.pattern.PatternCollection;
import belroTia.MotifSynth;

public class MotifPatternSelection extends NodeSelection {

    public static final DataFlavor PATTERN_FLAVOR = 
	new DataFlavor(
	    MotifPatternSelection.class , 
	    "Motif Pattern Selection" );
    public static final DataFlavor FLAVOR = PATTERN_FLAVOR;

    public MotifPatternSelection() {
	super( "Pattern" );
	flavors[0] = PATTERN_FLAVOR;
    }

    public MotifPatternSelection( PatternCollection c ) {
	// The collection comes first here, which matches the superclass's collection-and-label
	// overload.
	super( c , "Pattern" );
	flavors[0] = PATTERN_FLAVOR;
    }

    public MotifPatternSelection( TreePath[] paths ) {
	super( "Pattern" , paths );
	flavors[0] = PATTERN_FLAVOR;
    }

    public MotifPatternSelection( MotifSynth synth , int[] i ) {
	// synth.getPatterns() is the source collection.
	super( "Pattern" , synth.getPatterns() , i );
	flavors[0] = PATTERN_FLAVOR;
    }

    // the selected pattern with this name (the key a pasted pattern is matched by), or null
    public final common.tree.Node findByFlavor( String name ) {
	return findByName( name );
    }
}
