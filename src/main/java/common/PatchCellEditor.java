package common;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The cell editor of the patch list: a patch editor; the edited name is taken only if the dialog accepts it.
 */
final class PatchCellEditor extends AbstractCellEditor implements TableCellEditor {

  private MasterPatchListDialog dialog;
  private PatchCellEditorHelper helper;

  PatchCellEditor(MasterPatchListDialog dialog, PatchCellEditorHelper helper) {
    this.dialog = dialog;
    this.helper = helper;
  }

  public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // One editor component serves every row, so each new edit loads that row's file name into it.
    helper.getEditor().setFileName((String) value);
    return helper.getEditor();
  }

  public final Object getCellEditorValue() {
    return helper.getEditor().getFileName();
  }

  @Override
  public final boolean stopCellEditing() {
    // Returning false keeps the editor open and leaves the refused name out of the list, so
    // callers that must end the edit stop too.
    if (dialog.table.isEditing() && !dialog.isNameAvailable((String) getCellEditorValue())) {
      return false;
    }
    return super.stopCellEditing();
  }
}
