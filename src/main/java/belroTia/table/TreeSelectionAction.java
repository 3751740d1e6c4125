package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import clipboard.BaseSongEntry;


/** Export the node selected in the tree. */
final class TreeSelectionAction extends AbstractAction {

  /** Tree. */
  private ObjectTree tree;

  /**
   * Constructor.
   * @param tree tree
   */
  TreeSelectionAction(ObjectTree tree) {
    super();
    this.tree = tree;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(ActionEvent evt) {
    // A selected node that is not a BaseSongEntry throws ClassCastException.
    BaseSongEntry node = (BaseSongEntry) tree.getSelectionPath().getLastPathComponent();
    tree.exportToEditBuffer(node);
  }
}
