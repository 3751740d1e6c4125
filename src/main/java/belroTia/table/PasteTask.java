/*
 * Undoable action that hands the clipboard's contents to the library when something is pasted or
 * dropped on an ObjectTable. The constructor only stores the table and the transferable. perform
 * reads EditUtil's current contents, wraps them in a NodeSelection when they are not one already,
 * and passes that to MotifLibrary.sendSelection. finish empties EditUtil's clipboard and makes the
 * table the drag source again.
 */
package belroTia.table;

import common.EditUtil;
import common.ErrorDialog;
import belroTia.selection.MotifArpeggioSelection;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMasterSelection;
import belroTia.selection.MotifMixingVoiceSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPatternSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MotifPluginVoiceSelection;
import belroTia.selection.MotifSongSelection;
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MotifWaveSelection;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.JOptionPane;
import common.tree.Node;
import common.tree.NodeSelection;

final class PasteTask
    extends common.UndoableAction {
  private ObjectTable table;
  private Transferable transferable;

  PasteTask(ObjectTable t1, Component parent, Transferable t2) {
    super(parent);

    table = t1;
    transferable = t2;
  }

  @Override
  public final void perform() {
    NodeSelection selection;

    try {
      // Nothing is pasted unless the table has a selected row.
      if (table.getSelectedRow() == -1) {
        return;
      }

      // The application's own flavors already hold a NodeSelection; any other
      // clipboard content is wrapped in one

      if (transferable.isDataFlavorSupported(MotifVoiceSelection.VOICE_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifMultiSelection.MULTI_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifMasterSelection.MASTER_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifArpeggioSelection.ARPEGGIO_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifPatternSelection.PATTERN_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifSongSelection.SONG_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifMixingVoiceSelection.MIXING_VOICE_FLAVOR) ||
          transferable.isDataFlavorSupported(MotifWaveSelection.WAVE_FLAVOR)) {
        // The transferable only picks the path; the data itself always comes from
        // EditUtil.getContents, never from the transferable.
        selection = (NodeSelection) EditUtil.getContents();
      }
      else {
        selection = new NodeSelection();

        // Any other content must be a single Node, or this cast fails.
        selection.setNode( (Node) EditUtil.getContents());
      }

      // The library receives the selection together with the owner's application.
      table.project.sendSelection(table.owner.getApplication(), selection);
    }
    catch (java.lang.OutOfMemoryError ex) {
      // Running out of memory is reported twice: a short message first, then the full error
      // dialog.
      JOptionPane.showMessageDialog(table.owner,
                                    "Out of Memory - the last operation probably failed",
                                    common.DialogHelper.appTitle() + " Error", JOptionPane.ERROR_MESSAGE);
      ErrorDialog.show("Application Error", ex);
    }
  }

  /**
   * Finish - Clear the clipboard
   */

  @Override
  public final void finish() {
    // The clipboard is emptied after the paste, and the drag source is set to this table.
    EditUtil.clear();
    EditUtil.setDragSource(table);
  }
}
