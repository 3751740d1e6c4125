package belroTia.table;

import app.edit.ConvertEventsB;
import common.tree.NodeSelection;

final class TableAction extends TableItemAction {

  TableAction(VoiceTablePane table) {
    super(table);
  }

  @Override
  protected final void performTableEdit(NodeSelection ns) {
    execute(new ConvertEventsB(ns));
  }

}
