package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Close the export dialog as cancelled. */
final class ConfirmAction
    extends AbstractAction {

  /** Owner export dialog. */
  private ExportDialog dialog;

  /**
   * Constructor.
   * @param dialog export dialog
   */
  ConfirmAction(ExportDialog dialog) {
    super();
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
