/*
 * Opens the application's PDF manual, named after the app, from the documentation directory with
 * the desktop's default viewer.
 */
package common;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

final class OpenPdfListener implements ActionListener {

  private DialogHelper frame;

  OpenPdfListener(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    // When desktop integration is not supported, the action does nothing at all.
    if (Desktop.isDesktopSupported()) {
      try {
        String fileName = frame.getAppName() + ".pdf";
        String separator = System.getProperty("file.separator");
        File file = new File(DialogHelper.docDirectory + separator + fileName);
        Desktop.getDesktop().open(file);
      } catch (Exception e) {
        // A failure is shown to the user in a message box and is also passed to the error dialog.
        JOptionPane.showMessageDialog(frame, "Error opening PDF document file " + e.getMessage(), frame.getAppName(), JOptionPane.ERROR_MESSAGE);
        ErrorDialog.show("Error opening PDF document file", e);
        }
    }
  }

}
