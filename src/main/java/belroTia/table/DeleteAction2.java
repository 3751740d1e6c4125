/*
 * Deletes the selected library entries. It first asks the user to confirm each entry that the
 * library reports as referenced, and a single refusal stops the whole delete.
 */
package belroTia.table;

import javax.swing.JOptionPane;

import clipboard.MotifLibrary;
import common.tree.NodeSelection;
import common.tree.node.ExtractableFile;
import belroTia.BelroTia;
import common.tree.NodeAction;
import common.data.entry.DatabaseEntry;

final class DeleteAction2
    extends NodeAction
{
  private ObjectTree tree;

  DeleteAction2(ObjectTree tree)
  {
    super(tree);
    this.tree = tree;
  }

  @Override
  protected final void perform(NodeSelection selection)
  {
    // canDelete is called with reporting on, so a refused node shows its own error dialog before
    // the action returns.
    if (!tree.canDelete(paths[0].getLastPathComponent(), true))
      return;
    else if ((selection.getParent()) instanceof ExtractableFile)
      ;
    else
    {
      for (int i = 0; i < selection.getChildCount(); i++)
      {
        DatabaseEntry item = (DatabaseEntry)selection.getNodeAt(i);
        if (MotifLibrary.isReferenced(item))
        {
          String mess = "The " + item.getTypeName() + " \"" + item.getName() + "\" is referenced in the database\n" +
              "Are you sure that you wish to delete the entry?";
          String title = "motif.factory - Delete " + item.getTypeName();
          // Any answer other than Yes, including closing the dialog, cancels before anything is
          // deleted.
          if (JOptionPane.showConfirmDialog(tree.owner, mess, title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        }
      }
    }
    MotifLibrary library = ((BelroTia)tree.owner.getApplication()).getLibrary();
    library.delete(selection);
  }
}
