/*
 * Appends an empty entry to the master patch list, selects it, starts editing it and opens the
 * file chooser through the patch editor, so the user picks the file right away.
 */
package common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewPatchAction implements ActionListener {

  private MasterPatchListDialog dialog;

  NewPatchAction(MasterPatchListDialog d) {
    dialog = d;
  }

  public final void actionPerformed(ActionEvent e) {
    // A pending edit is committed first; if the editor refuses its name, no row is added.
    if (dialog.table.isEditing() && !dialog.table.getCellEditor().stopCellEditing()) {
      return;
    }
    dialog.patchList.add("");
    int row = dialog.patchList.size() - 1;
    dialog.tableModel.fireTableRowsInserted(row, row);
    dialog.table.changeSelection(row, 0, false, false);
    dialog.updateButtons();
    // The chooser opens only when editing really started and the editor is a PatchEditor.
    if (dialog.table.editCellAt(row, 0)) {
      Component editor = dialog.table.getEditorComponent();
      if (editor instanceof PatchEditor) {
        ((PatchEditor) editor).browse();
      }
    }
  }

}
