/*
 * Copies the pattern tree of the owner's device into a new W7P synth under a wait cursor, then
 * saves that synth, passing the device's file and file type.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.FileType;
import common.MasterPatchListManager;
import common.undo.CompoundEdit2;
import belroTia.MotifSynth;
import belroTia.paste.PatternPaste;

final class PatternEditAction implements ActionListener {
  private MotifTree owner;

  PatternEditAction(MotifTree owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ev) {
    // Paints the view at once so the screen is current before the wait cursor appears and the copy
    // runs.
    owner.view.paint(owner.view.getGraphics());
    MasterPatchListManager.setWaitCursor(owner.getParent());
    CompoundEdit2 compoundEdit = new CompoundEdit2("Edits");

    MotifSynth dest = new MotifSynth(null, FileType.W7P);

    // The compound edit gathers the edits made by this transfer.
    PatternPaste.transferItem(1, owner.device.getPatternRoot(), dest.getPatternRoot(), compoundEdit);

    MasterPatchListManager.clearWaitCursor(owner.getParent());

    // The new synth is what gets saved; the device only supplies the file and the source type.
    owner.saveFile(dest, owner.device.getFile(), owner.device.getFileType(), FileType.W7P);
  }

}
