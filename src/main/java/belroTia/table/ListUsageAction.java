package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;


/** List the library files the node selected in the tree was taken from. */
final class ListUsageAction extends AbstractAction {

  /** Tree. */
  ObjectTree tree;

  /**
   * Constructor.
   * @param tree tree
   */
  ListUsageAction(ObjectTree tree) {
    super();
    this.tree = tree;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(ActionEvent evt) {
    // UsageDialogAction does the work against the tree's owner; this listener only starts it.
    UsageDialogAction action = new UsageDialogAction(this, tree.owner);
    action.execute();
  }
}
