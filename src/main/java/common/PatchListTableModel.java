/*
 * Presents the dialog's patch list as an editable table: the row count and cell values come
 * straight from dialog.patchList, the column count and headers from dialog.columnNames, and edits
 * are written back into that list.
 */
package common;

import javax.swing.table.AbstractTableModel;

/**
 * The table model of the patch list: one row per file of the dialog's patch list.
 */
final class PatchListTableModel extends AbstractTableModel {

  private MasterPatchListDialog dialog;

  PatchListTableModel(MasterPatchListDialog dialog) {
    this.dialog = dialog;
  }

  public final int getRowCount() {
    return dialog.patchList.size();
  }

  public final int getColumnCount() {
    return dialog.columnNames.length;
  }

  @Override
  public final String getColumnName(int column) {
    return dialog.columnNames[column];
  }

  /**
   * The column is ignored, so every column of a row shows the same list element.
   */
  public final Object getValueAt(int row, int column) {
    return dialog.patchList.get(row);
  }

  @Override
  public final boolean isCellEditable(int row, int column) {
    return true;
  }

  @Override
  public final void setValueAt(Object value, int row, int column) {
    // Writes straight into the dialog's list, then notifies the table so the edited cell repaints.
    dialog.patchList.set(row, value);
    fireTableCellUpdated(row, column);
  }
}
