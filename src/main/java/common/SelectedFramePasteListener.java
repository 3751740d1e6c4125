/*
 * Runs paste on the selected edit frame and refreshes the helper's controls; when no frame is
 * selected, nothing happens.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectedFramePasteListener implements ActionListener {

  private DialogHelper frame;

  SelectedFramePasteListener(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    EditContext ec = (EditContext) frame.desktop.getSelectedFrame();
    if (ec != null) {
      ec.paste();
      frame.updateControls();
    }
  }

}
