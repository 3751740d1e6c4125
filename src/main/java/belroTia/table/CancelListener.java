package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.FileType;

/** Cancel changes. */
final class CancelListener
    implements ActionListener {

  /** Dialog. */
  private NewFileDialog dialog;

  /**
   * Constructor.
   * @param dialog dialog
   */
  CancelListener(
      NewFileDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(
      ActionEvent evt) {
    // EMPTY means no type was chosen; CancelAction does the same, so both cancel paths leave an
    // identical result.
    dialog.fileType = FileType.EMPTY;
    dialog.dialog.setVisible(false);
    dialog.dialog.dispose();
  }
}
