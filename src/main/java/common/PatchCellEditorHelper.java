package common;

import java.awt.Component;

/**
 * The patch source of the patch list table's cell editor: it owns the patch editor the dialog creates
 * and ends the editing of the table cell when a file was chosen.
 */
final class PatchCellEditorHelper implements PatchSource {

  private Component parent;
  private MasterPatchListDialog dialog;
  private PatchEditor editor;

  PatchCellEditorHelper(Component parent, MasterPatchListDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
    // The editor is made once here and reused for every cell edit.
    editor = dialog.createEditor(this);
  }

  final PatchEditor getEditor() {
    return editor;
  }

  public final FileType getFileType() {
    return dialog.settings;
  }

  public final void patchChosen(String fileName) {
    // Choosing a file commits it to the cell at once; the commit still goes through the dialog's
    // name check and may be refused.
    if (dialog.table.isEditing()) {
      dialog.table.getCellEditor().stopCellEditing();
    }
    parent.repaint();
  }
}
