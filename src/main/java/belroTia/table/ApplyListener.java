package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Change file type. */
final class ApplyListener implements ActionListener {

  /** Owner dialog. */
  private NewFileDialog dialog;

  /**
   * Constructor.
   * @param dialog dialog
   */
  ApplyListener(NewFileDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(ActionEvent evt) {
    FileTypePanel p = dialog.fileTypePanel;
    // Takes the type the panel last recorded, such as the one set by SelectW9eListener, not a
    // value read from the buttons now.
    dialog.fileType = p.fileType;
    dialog.dialog.setVisible(false);
    dialog.dialog.dispose();
  }
}
