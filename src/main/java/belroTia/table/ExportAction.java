package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;


/** Export the entry selected in the table to the Motif edit buffer. */
final class ExportAction extends AbstractAction {

  /** Table. */
  private ObjectTable table;

  /**
   * Constructor.
   * @param table table
   */
  ExportAction(ObjectTable table) {
    super();
    this.table = table;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(ActionEvent evt) {
    // getSelectedRow gives -1 when no row is selected, and then no editor is opened.
    int row = table.getSelectedRow();
    if (row == -1) {
      return;
    }
    // Only the first selected row is used, even when several rows are selected.
    table.openEditor(table.getItemAt(row));
  }
}
