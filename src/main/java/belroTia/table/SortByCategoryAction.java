package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "Sort by Category": sorts the collection selected in the tree or shown in the table by
 * category and moves the references to its objects along (undoable).
 */
final class SortByCategoryAction extends AbstractAction {

  private MotifTree tree;
  private VoiceTablePane table;

  SortByCategoryAction(MotifTree tree) {
    this.tree = tree;
  }

  SortByCategoryAction(VoiceTablePane table) {
    this.table = table;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Mode 1 sorts by category. The shared sort uses the tree selection, or else the table.
    SortByNameAction.sort(tree, table, 1);
  }
}
