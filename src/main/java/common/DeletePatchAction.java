/*
 * Removes the selected row from the master patch list dialog, tells the table, then selects the
 * nearest remaining row and refreshes the buttons.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeletePatchAction implements ActionListener {

  private MasterPatchListDialog dialog;

  DeletePatchAction(MasterPatchListDialog d) {
    dialog = d;
  }

  public final void actionPerformed(ActionEvent e) {
    int row = dialog.table.getSelectedRow();
    if (row == -1) {
      return;
    }
    if (dialog.table.isEditing()) {
      // An open edit is dropped rather than committed, since its row may be the one removed.
      dialog.table.getCellEditor().cancelCellEditing();
    }
    dialog.patchList.remove(row);
    dialog.tableModel.fireTableRowsDeleted(row, row);
    // When the last row is removed, the new last row is selected: removing row 4 of 5 leaves 4
    // rows, so row 3 is selected; an emptied list clears the selection.
    if (row >= dialog.patchList.size()) {
      row = dialog.patchList.size() - 1;
    }
    if (row >= 0) {
      dialog.table.changeSelection(row, 0, false, false);
    } else {
      dialog.table.clearSelection();
    }
    dialog.updateButtons();
  }

}
