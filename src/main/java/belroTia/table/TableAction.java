/*
 * Table action whose execute applies a ReplaceEdit for the current node selection through addEdit.
 */
package belroTia.table;

import common.tree.NodeSelection;
import common.undo.ReplaceEdit;

final class TableAction extends TableItemAction {

  TableAction(VoiceTablePane table) {
    super(table);
  }

  @Override
  protected final void execute(NodeSelection ns) {
    addEdit(new ReplaceEdit(ns));
  }

}
