/*
 * Multi part node selection. It can be created empty, from a MultiPartCollection, or from tree
 * paths, and each constructor then sets MULTI_PART_FLAVOR as the first flavor.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.Node;
import common.tree.NodeSelection;
import motif.multi.MultiPartCollection;

public class MultiPartSelection extends NodeSelection {

    public static final DataFlavor MULTI_PART_FLAVOR = 
	new DataFlavor(
	    MultiPartSelection.class , "Multi Part Selection" );
    public static final DataFlavor FLAVOR = MULTI_PART_FLAVOR;

    public MultiPartSelection() {
	super( "Multi Part" );
	flavors[0] = MULTI_PART_FLAVOR;
    }

    public MultiPartSelection( MultiPartCollection c ) {
	// The collection comes before the label, which selects the superclass overload for that order.
	super( c , "Multi Part" );
	flavors[0] = MULTI_PART_FLAVOR;
    }

    public MultiPartSelection( TreePath[] paths ) {
	super( "Multi Part" , paths );
	flavors[0] = MULTI_PART_FLAVOR;
    }

}
