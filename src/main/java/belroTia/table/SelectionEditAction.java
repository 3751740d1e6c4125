/*
 * Node action that builds a PasteSongsCommand from the current node selection and applies it
 * through the base action's applyEdit.
 */
package belroTia.table;

import app.edit.PasteSongsCommand;
import common.tree.NodeAction;
import common.tree.NodeSelection;

final class SelectionEditAction extends NodeAction {
  SelectionEditAction(MotifTree treeTable) {
    super(treeTable);
  }

  @Override
  protected final void perform(NodeSelection ns) {
    applyEdit(new PasteSongsCommand(ns));
  }

}
