/*
 * Copies the state of each export check box from the dialog's options panel into the dialog's
 * matching flag, clears the cancelled flag, then hides and disposes the dialog window. The confirm
 * action and listener close the same window with the flag set to true and copy nothing.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Handle export options. */
final class ApplyExportOptionsListener implements ActionListener {

  /** Owner export dialog. */
  private ExportDialog dialog;

  /**
   * Constructor.
   * @param dialog export dialog
   */
  ApplyExportOptionsListener(
      ExportDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(ActionEvent evt) {
    dialog.cancelled = false;
    // Every flag is copied, even where the panel never added that box for the current file type.
    // Such a box still holds the initial value it took from this same flag, so the flag is left
    // unchanged.
    dialog.voices =
      dialog.options.voices.isSelected();
    dialog.drumVoices =
      dialog.options.drumVoices.isSelected();
    dialog.pluginVoices =
      dialog.options.pluginVoices.isSelected();
    dialog.performances =
      dialog.options.performances.isSelected();
    dialog.multis =
      dialog.options.multis.isSelected();
    dialog.masters =
      dialog.options.masters.isSelected();
    dialog.arpeggios =
      dialog.options.arpeggios.isSelected();
    dialog.patterns =
      dialog.options.patterns.isSelected();
    dialog.songs =
      dialog.options.songs.isSelected();
    dialog.songChains =
      dialog.options.songChains.isSelected();
    dialog.mixingVoices =
      dialog.options.mixingVoices.isSelected();
    dialog.waves =
      dialog.options.waves.isSelected();
    dialog.window.setVisible(false);
    dialog.window.dispose();
  }
}
