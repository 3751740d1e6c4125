package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import common.tree.Node;


/**
 *	This class runs a task on the selected rows of a table 
 */
final class ExportSelectionAction extends AbstractAction {
    
    /** The table to provide the selected data */
    final VoiceTablePane	table;
            
    /**
     * Create a new action
     * @param table the table providing the selected data 
     */
    ExportSelectionAction(VoiceTablePane table) {
    	// Package-visible and final because the task reads the table through this field.
    	this.table = table;
    }

	/**
	 *	This method contains the handling of the
	 *	action command for this class.
	 */
    @Override
    public final void actionPerformed(ActionEvent e) {        

    	// repaint the table
    	table.paintAll(table.getGraphics());
    	
    	// get the selected nodes...
    	int []idx = table.getSelectedRows();
        // Rows map through getItemAt in selection order. An empty selection gives an empty array,
        // and the task still runs.
        Node []nodes = new Node[idx.length];
        for(int i=0; i<idx.length; i++)
        	nodes[i] = table.getItemAt(idx[i]);
    	
    	// run the task for the selected nodes
    	ExportSelectionTask task = new ExportSelectionTask(this, table.context.getApplication(), nodes);
    	// The application is the parent for error messages, and this action gives the task the
    	// table.
    	task.execute();
    }
    
}
