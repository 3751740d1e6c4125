/*
 * Asks for comment text and, unless the dialog is cancelled, sets it on the selected entries
 * through a CommentEdit. The edit is applied immediately and then posted for undo, and the table
 * selection is cleared either way.
 */
package belroTia.table;

import clipboard.MotifLibrary;
import common.dialogs.CommentDialog;
import common.undo.CommentEdit;
import common.undo.TreeEdit;
import belroTia.BelroTia;
import common.tree.NodeSelection;

final class RenameAction extends SelectedEntryAction
{
    private ObjectTable table;

    RenameAction(ObjectTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void execute(NodeSelection selection)
    {
        BelroTia factory = (BelroTia)this.table.owner.getApplication();
        MotifLibrary database = factory.getLibrary();
        CommentDialog dialog = new CommentDialog(this.table.owner.getApplication());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            String comment = dialog.getComment();
            TreeEdit edit = new CommentEdit(database, selection, comment);
            // redo applies the comment now, and posting afterwards lets the table's undo support
            // reverse it.
            edit.redo();
            this.table.undoSupport.postEdit(edit);
        }
        this.table.clearSelection();
    }
}
