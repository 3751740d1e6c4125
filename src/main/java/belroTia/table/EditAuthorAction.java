/*
 * Asks for an author name and assigns that author to the selected nodes as one undoable edit. If
 * no author of that name exists in the library, a new one is created first. The table selection is
 * cleared whether the dialog was cancelled or confirmed.
 */
package belroTia.table;

import clipboard.MotifLibrary;
import common.AuthorNameDialog;
import common.tree.NodeSelection;
import common.tree.node.Author;
import common.undo.AssignAuthorEdit;
import common.undo.TreeEdit;
import belroTia.BelroTia;

final class EditAuthorAction extends SelectedEntryAction
{
    private ObjectTable table;

    EditAuthorAction(ObjectTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void execute(NodeSelection selection)
    {
        BelroTia factory = (BelroTia)this.table.owner.getApplication();
        MotifLibrary database = factory.getLibrary();
        AuthorNameDialog dialog = new AuthorNameDialog(this.table.owner.getApplication(), database.getAuthors().getAuthorNames());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            String authorName = dialog.getAuthorName();
            Author author = (Author)database.getAuthors().find(authorName);
            // An unknown name gets a new Author added to the library's authors, so the assignment
            // below can refer to its id.
            if (author == null)
            {
                author = new Author(authorName);
                database.addEntry(database.getAuthors(), author);
            }
            author.setActive(true);
            author.invalidate();
            TreeEdit edit = new AssignAuthorEdit(database, selection, author.getId());
            // The edit is applied once here, because postEdit only hands it to undo listeners.
            edit.redo();
            this.table.undoSupport.postEdit(edit);
        }
        this.table.clearSelection();
    }
}
