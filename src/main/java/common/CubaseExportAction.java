/*
 * Matches the dialog's editing state to the include-preset check box, after first committing any
 * cell edit in progress.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CubaseExportAction implements ActionListener {

  private MasterPatchListDialog dialog;

  CubaseExportAction(MasterPatchListDialog d) {
    dialog = d;
  }

  public final void actionPerformed(ActionEvent e) {
    // If the open cell edit cannot be committed, nothing changes, so the user can still correct
    // the value.
    if (dialog.table.isEditing() && !dialog.table.getCellEditor().stopCellEditing()) {
      return;
    }
    dialog.setEditingEnabled(dialog.includePresetBox.isSelected());
  }

}
