/*
 * Ignores the selection it receives. It asks for a name and adds a new Author with that name to
 * the project's author collection through the project's addEntry. Cancelling adds nothing, and
 * unlike the other dialog actions this one does not clear the table selection.
 */
package belroTia.table;

import common.NameDialog;
import common.tree.NodeSelection;
import common.tree.node.Author;


final class NewFileAction extends SelectedEntryAction
{
    private ObjectTable table;

    NewFileAction(ObjectTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void execute(NodeSelection selection)
    {
        NameDialog dialog = new NameDialog(this.table.owner.getApplication());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            // The entered name goes straight into the Author constructor, which runs only after
            // the dialog was confirmed.
            Author author = new Author(dialog.getEnteredName());
            this.table.project.addEntry(this.table.project.getAuthors(), author);
        }
    }
}
