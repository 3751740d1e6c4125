/*
 * Shows a rating dialog and, unless it is cancelled, sets the chosen rating on the selected
 * entries through a ChangeRatingEdit. The edit is applied at once and then posted for undo, and
 * the table selection is cleared either way.
 */
package belroTia.table;

import clipboard.MotifLibrary;
import common.dialogs.RatingDialog;
import common.undo.ChangeRatingEdit;
import common.undo.TreeEdit;
import belroTia.BelroTia;
import common.tree.NodeSelection;

final class ChangeCategoryAction extends SelectedEntryAction
{
    private ObjectTable table;

    ChangeCategoryAction(ObjectTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void execute(NodeSelection selection)
    {
        BelroTia factory = (BelroTia)this.table.owner.getApplication();
        MotifLibrary database = factory.getLibrary();
        RatingDialog dialog = new RatingDialog(this.table.owner.getApplication());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            int rating = dialog.getRating();
            TreeEdit edit = new ChangeRatingEdit(database, selection, rating);
            // The order is apply, then post: redo performs the change before the edit is recorded
            // for undo.
            edit.redo();
            this.table.undoSupport.postEdit(edit);
        }
        this.table.clearSelection();
    }
}
