/*
 * Wraps tree nodes labelled "Arpeggio SF Type" under a DataFlavor of their own; both constructors
 * pass the label up first and only then put that flavor into slot 0 of the inherited flavors
 * array.
 */
package belroTia.selection;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.tree.NodeSelection;

public class ArpeggioSfTypeSelection extends NodeSelection {

    /**
     * The flavor's MIME type is a serialized-object type naming this class, and FLAVOR below is
     * the same instance.
     */
    public static final DataFlavor ARPEGGIO_SF_TYPE_FLAVOR = 
	new DataFlavor(
	    ArpeggioSfTypeSelection.class , 
	    "Arpeggio SF Type Selection" );
    public static final DataFlavor FLAVOR = ARPEGGIO_SF_TYPE_FLAVOR;

    public ArpeggioSfTypeSelection() {
	super( "Arpeggio SF Type" );
	flavors[0] = ARPEGGIO_SF_TYPE_FLAVOR;
    }

    public ArpeggioSfTypeSelection( TreePath[] nodes ) {
	super( "Arpeggio SF Type" , nodes );
	flavors[0] = ARPEGGIO_SF_TYPE_FLAVOR;
    }
}
