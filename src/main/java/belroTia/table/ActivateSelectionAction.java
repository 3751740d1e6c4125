package belroTia.table;

import common.tree.Node;
import common.tree.NodeSelection;


/**
 *	This class opens the editor for the selected entry of a table 
 */
final class ActivateSelectionAction extends TableItemAction {
    
    /** The table to provide the selected data */
    private VoiceTablePane	table	= null;
            
    /**
     * Create a new editor action
     * @param aTable the table providing the selected data 
     */
    ActivateSelectionAction(VoiceTablePane	aTable) {
        super(aTable);
        // Kept as VoiceTablePane for the pane's own methods; execute works on the table's selected
        // row, not on the selection passed to it.
        table = aTable;
    }
    
    /**
     * This method executes the logic of this action
     * @param aSelection the selection to work on
     */
    @Override
    protected final void execute(NodeSelection aSelection) { 	
    	
    	// get the selected object
    	Node node = table.getItemAt(table.getSelectedRow());
    	     
        // check if selectable
        if(!table.checkSelectable(node, true))
            return;

        // show the relevant viewer or editor
        table.openEditor(node);
    }
}
