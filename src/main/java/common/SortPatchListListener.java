/*
 * Sorts the dialog's shared patch list with PatchComparator and tells the table model that every
 * row has changed.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

final class SortPatchListListener implements ActionListener {

  private MasterPatchListDialog dialog;

  SortPatchListListener(MasterPatchListDialog d) {
    dialog = d;
  }

  public final void actionPerformed(ActionEvent e) {
    if (dialog.table.getSelectedRow() != -1) {
      // The editor of the selected cell is stopped first, so a value still being typed is
      // committed before the rows are reordered.
      dialog.table.getCellEditor(dialog.table.getSelectedRow(), dialog.table.getSelectedColumn()).stopCellEditing();
    }
    Collections.sort(dialog.patchList, new PatchComparator());
    // The row count does not change, so an update event covering rows 0 to size-1 is enough.
    dialog.tableModel.fireTableRowsUpdated(0, dialog.patchList.size() - 1);
  }

}
