package belroTia.table;

import common.NameDialog;
import common.gui.NodeSelection;
import common.gui.TreeAction;
import common.gui.nodes.NamedEntry;

/** Add a new entry, named by the user, to the database. */
final class NewItemAction extends TreeAction {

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
      tree.container.getFrame());
    nameDialog.setVisible(true);
    if (!nameDialog.isCancelled()) {
      NamedEntry addNewNode = new NamedEntry(nameDialog.getEnteredName());
      tree.database.addNode(
        tree.database.getInsertionParent(), addNewNode);
    }
  }
}
