/*
 * Action listener that resets the owning dialog helper to the default preset values when fired.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import common.core.Settings;


final class ApplyPresetListener implements ActionListener {

  private DialogHelper frame;

  ApplyPresetListener(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    // The first argument is null, and the four remaining arguments all come from the Settings
    // default constants.
    frame.applyPreset(null, Settings.DEFAULT_MODE, Settings.DEFAULT_SOURCE, Settings.DEFAULT_START, Settings.DEFAULT_END);
  }

}
