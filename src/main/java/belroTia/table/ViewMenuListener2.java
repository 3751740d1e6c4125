/*
 * Switches the table's model to the TableKind stored under the "ViewNumber" client property of the
 * chosen view menu item, then refreshes the selection tracker so it follows the new view.
 */
package belroTia.table;


import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import common.table.TableKind;

final class ViewMenuListener2
    implements ActionListener {
  private ObjectTable table;

  ViewMenuListener2(ObjectTable table) {
    this.table = table;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {

    JMenuItem vi = (JMenuItem) e.getSource();
    TableKind table = (TableKind) vi.getClientProperty("ViewNumber");
    ( (belroTia.table.MotifTableModel2) this.table.model).setTableType(table);
    this.table.selectionTracker.refresh();
  }
}
