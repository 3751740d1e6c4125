package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Close the export dialog as cancelled. */
final class ConfirmListener implements ActionListener {

  /** Owner export dialog. */
  private ExportDialog dialog;

  /**
   * Constructor.
   * @param dialog export dialog
   */
  ConfirmListener(ExportDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(ActionEvent evt) {
    // Despite the class name, this marks the dialog as cancelled; only ApplyExportOptionsListener
    // clears the flag.
    dialog.cancelled = true;
    dialog.window.setVisible(false);
    dialog.window.dispose();
  }
}
