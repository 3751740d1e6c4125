package belroTia.table;

import app.edit.ExportToMemory;
import belroTia.BelroTia;
import common.tree.NodeSelection;

/**
 *	This class copies the selected nodes of a table to the synth
 *	and posts the edit for undo 
 */
final class ApplyEditAction extends TableItemAction {
    
    /** The table to provide the selected data */
    private VoiceTablePane	table	= null;
            
    /**
     * Create a new editor action
     * @param aTable the table providing the selected data 
     */
    ApplyEditAction(VoiceTablePane	aTable) {
        super(aTable);
        table = aTable;
    }
    
    /**
     * This method executes the logic of this action
     * @param aSelection the selection to work on
     */
    @Override
    protected final void execute(NodeSelection aSelection) { 	
    	
		// copy the selected nodes to the memory location of the root of the selection...
		ExportToMemory edit = new ExportToMemory(table.getParent(), BelroTia.getSynth(), aSelection.getChildren());
        // The export is applied at once; afterwards it is posted for undo only if it is
        // significant and the table's model is not the active one.
        edit.redo(); 
        
		// refresh the table
		table.model.getNodeModel().refresh();
		// The display is refreshed before the undo decision, so it shows the exported data either
		// way.
		table.context.getApplication().updateControls();
		
        try {
            wait(200);
        } catch(Exception e) {
        }   
        
        // make certain that we didn't edit the active element of the tree
		if(table.model.getNodeModel() != table.context.getApplication().getActiveModel()) {
			// An apply to the active model's table never posts an undo entry.
			if(edit.isSignificant())
				table.undoSupport.postEdit(edit);
		}
    }
}
