package belroTia.table;

import app.edit.ConvertEventsA;
import belroTia.paste.PasteEdits;
import belroTia.paste.PasteHandler;
import belroTia.paste.ClipboardPaster;
import belroTia.paste.PasteHandler3;
import belroTia.paste.SongEditor;
import belroTia.paste.PasteHelper;
import belroTia.paste.WaveEdits;
import common.tree.NodeSelection;
import common.table.TableKind;

/**
 *	This class implements deleting the list of selected items in a table 
 */
final class DeleteEntriesAction extends TableItemAction {
    
    /** The table to provide the selected data */
    private VoiceTablePane	table	= null;
            

    
    /**
     * Create a new delete action
     * @param aTable the table providing the selected data 
     */
    DeleteEntriesAction(VoiceTablePane aTable) {
        super(aTable);
        table = aTable;
    }
    
    /**
     * Create a new delete action with the given name
     * @param aTable the table providing the selected data 
     * @param aName the name of the action
     */
    DeleteEntriesAction(VoiceTablePane aTable, String aName) {
        // Same as above, but the action's name is passed to the base class.
        super(aTable, aName);
        table = aTable;
    }
    
    /**
     * This method executes the logic of this action
     * @param aSelection the selection to work on
     */
    @Override
    protected final void execute(NodeSelection aSelection) {
        // Marked significant before any edit is added to it.
        compoundEdit.setSignificant(true);
        
        // convert entries to events
        addEdit(new ConvertEventsA(aSelection));

        // now delete the used entries
        if(((MotifTableModel)table.model).getTableType() == TableKind.VOICE_TABLE) {
            // Each table kind has its own remove helper, and all of them write into the same
            // compound edit after the conversion. A kind not listed here removes nothing, but its
            // entries are still converted and the selection is still cleared.
            PasteEdits.remove(table.document, compoundEdit, aSelection.getChildren());
        } else if(((MotifTableModel)table.model).getTableType() == TableKind.DRUM_VOICE_TABLE) {
            PasteHandler.remove(table.document, compoundEdit, aSelection.getChildren());
        } else if(((MotifTableModel)table.model).getTableType() == TableKind.PLUGIN_VOICE_TABLE) {
            ClipboardPaster.remove(table.document, compoundEdit, aSelection.getChildren());
        } else if(((MotifTableModel)table.model).getTableType() == TableKind.PERFORMANCE_TABLE) {
            PasteHandler3.remove(table.document, compoundEdit, aSelection.getChildren());
        } else if(((MotifTableModel)table.model).getTableType() == TableKind.SONG_TABLE) {
            SongEditor.remove(table.document, compoundEdit, aSelection.getChildren());
        } else if(((MotifTableModel)table.model).getTableType() == TableKind.SONG_TABLE) {
            SongEditor.remove(table.document, compoundEdit, aSelection.getChildren());
        } else if(((MotifTableModel)table.model).getTableType() == TableKind.ARPEGGIO_TABLE) {
            PasteHelper.remove(table.document, compoundEdit, aSelection.getChildren());
        } else if(((MotifTableModel)table.model).getTableType() == TableKind.WAVE_TABLE) {
            WaveEdits.remove(table.document, compoundEdit, aSelection.getChildren());
        }
        // Cleared after removal, because the selected rows may no longer exist.
        table.clearSelection();
    }
}
