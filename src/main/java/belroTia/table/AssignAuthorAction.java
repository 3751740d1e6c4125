/*
 * Lets the user pick or type an author name for the selected nodes. When no author of that name
 * exists, it creates one in the library, then records the assignment as an undoable edit.
 */
package belroTia.table;

import common.AuthorNameDialog;
import common.tree.NodeSelection;
import common.tree.node.Author;
import common.undo.AssignAuthorEdit;
import common.undo.TreeEdit;
import clipboard.MotifLibrary;
import belroTia.BelroTia;
import common.tree.NodeAction;

final class AssignAuthorAction
    extends NodeAction
{
  private ObjectTree tree;

  AssignAuthorAction(ObjectTree tree)
  {
    super(tree);
    this.tree = tree;
  }

  @Override
  protected final void perform(NodeSelection selection)
  {
    MotifLibrary library = ((BelroTia)tree.owner.getApplication()).getLibrary();
    AuthorNameDialog dialog = new AuthorNameDialog(tree.owner.getApplication(), library.getAuthors().getAuthorNames());
    dialog.setVisible(true);
    if (!dialog.isCancelled())
    {
      String authorName = dialog.getAuthorName();
      // The lookup is by the typed name. The result is cast to Author, so the authors collection
      // must hold only Author nodes.
      Author author = (Author)library.getAuthors().find(authorName);
      if (author == null)
      {
        author = new Author(authorName);
        library.addEntry(library.getAuthors(), author);
      }
      author.setActive(true);
      author.invalidate();
      // The edit is applied once here through redo and then posted, so the undo support can
      // reverse it later.
      TreeEdit edit = new AssignAuthorEdit(library, selection, author.getId());
      edit.redo();
      tree.undoSupport.postEdit(edit);
    }
    // Runs whether or not the dialog was cancelled.
    tree.clearSelection();
  }

}
