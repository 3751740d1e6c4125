/*
 * Shows the license dialog, then resets the window title and appends an unlicensed notice when the
 * license check fails.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseDialogListener implements ActionListener {

  private DialogHelper frame;

  LicenseDialogListener(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    LicenseDialog licDlg = new LicenseDialog(frame, frame.getAppName());
    licDlg.setVisible(true);
    // The title is reset to the base title first, so opening the dialog again never adds the
    // notice twice.
    frame.setTitle(frame.baseTitle);
    if (!LicenseManager.isLicensed()) {
    	frame.setTitle(frame.baseTitle + "   -- (UNLICENSED: File Save and MIDI Export Disabled)");
    }
  }

}
