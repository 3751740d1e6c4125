/*
 * Deletes the selected entries from the library. For every table except the file table, each entry
 * that is still referenced elsewhere asks the user to confirm first. Declining any one prompt
 * cancels the whole delete and leaves the selection as it was.
 */
package belroTia.table;

import javax.swing.JOptionPane;

import clipboard.MotifLibrary;
import common.table.TableKind;
import belroTia.BelroTia;
import common.tree.NodeSelection;
import common.data.entry.DatabaseEntry;

final class DeleteAction extends SelectedEntryAction
{
    private ObjectTable table;

    DeleteAction(ObjectTable table)
    {
        super(table);
        this.table = table;
    }

    /**
     * Named variant, used when the action carries a command string, as
     * EntryTransferHandler.runCommand does.
     */
    DeleteAction(ObjectTable table, String name)
    {
        super(table, name);
        this.table = table;
    }

    @Override
    protected final void execute(NodeSelection selection)
    {
        BelroTia factory = (BelroTia)this.table.owner.getApplication();
        MotifLibrary database = factory.getLibrary();
        TableKind kind = ((MotifTableModel2)this.table.model).getTableType();
        // Check for references (except for FILE table)
        if (kind != TableKind.FILE_TABLE)
        {
            // Entries are checked in selection order. With three selected and the second
            // referenced, answering No on that prompt returns before the third is checked, and
            // nothing is deleted.
            for (int i=0; i<selection.getChildCount(); i++)
            {
                DatabaseEntry element = (DatabaseEntry)selection.getNodeAt(i);
                if (MotifLibrary.isReferenced(element))
                {
                    String message = "The " + element.getTypeName() + " \"" + element.getName() +
                        "\" is referenced in the database\n" +
                        "Are you sure that you wish to delete the entry?";
                    String title = "motif.factory - Delete " + element.getTypeName();
                    int select = JOptionPane.showConfirmDialog(
                        this.table.owner,
                        message,
                        title,
                        JOptionPane.YES_NO_OPTION);
                    // Any answer other than Yes stops here, including closing the dialog.
                    if (select != JOptionPane.YES_OPTION)
                        return;
                }
            }
        }
        // Reached only when no entry was referenced or every prompt was answered Yes. All selected
        // entries go in one call.
        database.delete(selection);
        this.table.clearSelection();
    }
}
