/*
 * Moves the selected patch of the master patch list down one row, keeps it selected and refreshes
 * the dialog's buttons.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownPatchAction implements ActionListener {

  private MasterPatchListDialog dialog;

  MoveDownPatchAction(MasterPatchListDialog d) {
    dialog = d;
  }

  public final void actionPerformed(ActionEvent e) {
    int row = dialog.table.getSelectedRow();
    // Nothing happens when there is no selection or the last row is selected.
    if (row == -1 || row >= dialog.patchList.size() - 1) {
      return;
    }
    // A pending edit is committed first; if the cell editor refuses the name, the move is dropped
    // and editing continues.
    if (dialog.table.isEditing() && !dialog.table.getCellEditor().stopCellEditing()) {
      return;
    }
    Object patch = dialog.patchList.remove(row);
    dialog.patchList.add(row + 1, patch);
    dialog.tableModel.fireTableRowsUpdated(row, row + 1);
    dialog.table.changeSelection(row + 1, 0, false, false);
    dialog.updateButtons();
  }

}
