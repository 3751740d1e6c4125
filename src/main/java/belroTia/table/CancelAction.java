package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import common.FileType;

/** Cancel changes. */
final class CancelAction
    extends AbstractAction {

  /** Dialog. */
  private NewFileDialog dialog;

  /**
   * Constructor.
   * @param dialog dialog
   */
  CancelAction(
      NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(
      ActionEvent evt) {
    // EMPTY means no type was chosen; CancelListener does the same, so both cancel paths leave an
    // identical result.
    dialog.fileType = FileType.EMPTY;
    dialog.dialog.setVisible(false);
    dialog.dialog.dispose();
  }
}
