/*
 * Recalculates the selected internal edit frame, if there is one, then refreshes the helper's
 * controls, with a wait cursor shown throughout.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyToFrameListener implements ActionListener {

  private DialogHelper frame;

  ApplyToFrameListener(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    MasterPatchListManager.setWaitCursor(frame);
    // The cast assumes every desktop frame is an EditContext. With no selected frame,
    // recalculation is skipped but the controls are still updated.
    EditContext activeframe = (EditContext) frame.desktop.getSelectedFrame();
    if (activeframe != null) {
      activeframe.recalculate(true);
    }
    frame.updateControls();
    MasterPatchListManager.clearWaitCursor(frame);
  }

}
