package common;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The table of the patch list dialog; a change of the selected row updates the dialog's buttons.
 */
final class PatchListTable extends JTable {

  PatchListTable(final MasterPatchListDialog dialog, PatchListTableModel model) {
    super(model);
    setRowHeight(getRowHeight() + 6);
    getTableHeader().setReorderingAllowed(false);
    getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Runs on every selection change, including those made by changeSelection in the move and
        // new actions.
        dialog.updateButtons();
      }
    });
  }
}
