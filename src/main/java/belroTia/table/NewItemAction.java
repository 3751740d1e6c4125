package belroTia.table;

import common.NameDialog;
import common.tree.NodeSelection;
import common.tree.NodeAction;
import common.tree.node.Author;

/** Add a new entry, named by the user, to the database. */
final class NewItemAction extends NodeAction {

  /** Object tree. */
  private ObjectTree tree;

  /**
   * Constructor.
   * @param tree tree
   */
  NewItemAction(ObjectTree tree) {
    super(tree);
    this.tree = tree;
  }

  /**
   * Handle action.
   * @param s selection
   */
  @Override
  protected
      final
      void
      perform(NodeSelection s) {
    NameDialog nameDialog = new NameDialog(
      tree.container.getApplication());
    // The name is read as soon as setVisible returns, so it must be entered by then.
    nameDialog.setVisible(true);
    if (!nameDialog.isCancelled()) {
      // Nothing is added on cancel. The new entry goes under the database's current insertion
      // parent.
      Author addNewNode = new Author(nameDialog.getEnteredName());
      tree.database.addEntry(
        tree.database.getInsertionParent(), addNewNode);
    }
  }
}
