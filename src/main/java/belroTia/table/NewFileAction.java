package belroTia.table;

import common.NewFileDialog;
import common.table.NodeSelection;
import common.table.entry.NewEntry;

final class NewFileAction extends SelectedEntryAction
{
    private ObjectTable table;

    NewFileAction(ObjectTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void perform(NodeSelection selection)
    {
        NewFileDialog dialog = new NewFileDialog(this.table.owner.getFactory());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            NewEntry author = new NewEntry(dialog.getEnteredName());
            this.table.project.add(this.table.project.getAuthors(), author);
        }
    }
}
