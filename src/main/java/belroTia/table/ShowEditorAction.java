package belroTia.table;

import clipboard.MotifLibrary;
import belroTia.BelroTia;
import common.tree.NodeSelection;

/**
 *	This class hands the list of selected items in a table to the library
 *	of the main window
 */
final class ShowEditorAction extends TableItemAction {
    
    /** The table to provide the selected data */
    private VoiceTablePane	table	= null;
            

    
    /**
     * Create a new action for the given table
     * @param aTable the table providing the selected data 
     */
    ShowEditorAction(VoiceTablePane aTable) {
        super(aTable);
        table = aTable;
    }
    
    /**
     * This method executes the logic of this action
     * @param aSelection the selection to work on
     */
    @Override
    protected final void execute(NodeSelection aSelection) {
        // hand the selection to the library of the main window
        MotifLibrary lib = ((BelroTia)table.context.getApplication()).getLibrary(); 
        // The application must be a BelroTia or the cast above throws. The selection passed in is
        // handed over as is, without reading the table rows.
        lib.sendSelection(table.context.getApplication(), aSelection);     
      }
}
