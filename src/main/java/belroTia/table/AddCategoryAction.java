/*
 * Asks for a category and, unless the dialog is cancelled, applies it to the selected entries as
 * an undoable edit on the library; the table selection is cleared on both outcomes.
 */
package belroTia.table;

import clipboard.MotifLibrary;
import common.dialogs.CategoryDialog;
import common.undo.AddCategoryEdit;
import common.undo.TreeEdit;
import belroTia.BelroTia;
import common.tree.NodeSelection;

final class AddCategoryAction extends SelectedEntryAction
{
    private ObjectTable table;

    AddCategoryAction(ObjectTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void execute(NodeSelection selection)
    {
        BelroTia factory = (BelroTia)this.table.owner.getApplication();
        MotifLibrary database = factory.getLibrary();
        CategoryDialog dialog = new CategoryDialog(this.table.owner.getApplication());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            int category = dialog.getSelectedCategory();
            System.out.println("Category " + category);
            TreeEdit edit = new AddCategoryEdit(database, selection, category);
            // The edit is applied here by calling redo, and only afterwards handed to the table's
            // undo support so that it can later be undone.
            edit.redo();
            this.table.undoSupport.postEdit(edit);
        }
        this.table.clearSelection();
    }
}
