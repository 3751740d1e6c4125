/*
 * Copies the normal, drum and plugin voice trees of the owner's device into a new W7V synth under
 * a wait cursor, then saves that synth, passing the device's file and file type.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.FileType;
import common.MasterPatchListManager;
import common.undo.CompoundEdit2;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardPaster;
import belroTia.paste.PasteEdits;
import belroTia.paste.PasteHandler;

final class VoiceEditAction implements ActionListener {
  private MotifTree owner;

  VoiceEditAction(MotifTree owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ev) {
    // Paints the view at once so the screen is current before the wait cursor and the copies.
    owner.view.paint(owner.view.getGraphics());
    MasterPatchListManager.setWaitCursor(owner.getParent());
    CompoundEdit2 compoundEdit = new CompoundEdit2("Edits");

    MotifSynth dest = new MotifSynth(null, FileType.W7V);

    // Each voice kind is copied by its own helper into the matching root of dest, and all three
    // record into one compound edit.
    PasteEdits.transferItem(1, owner.device.getVoiceRoot(), dest.getVoiceRoot(), compoundEdit);
    PasteHandler.transferItem(1, owner.device.getDrumVoiceRoot(), dest.getDrumVoiceRoot(), compoundEdit);
    ClipboardPaster.transferItem(1, owner.device.getPluginVoiceRoot(), dest.getPluginVoiceRoot(), compoundEdit);

    MasterPatchListManager.clearWaitCursor(owner.getParent());

    // The new synth holding all three voice kinds is saved; the device only supplies the file and
    // the source type.
    owner.saveFile(dest, owner.device.getFile(), owner.device.getFileType(), FileType.W7V);
  }

}
