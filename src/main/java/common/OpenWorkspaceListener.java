/*
 * Replaces the current workspace with one decoded from a chosen XML workspace file. It asks for
 * the file, then stops if any open edit frame refuses to close. Only after that does it remove all
 * frames, clear the selection, the workspace state and the undo history, and then decode and
 * restore. The wait cursor is cleared on every return path.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

final class OpenWorkspaceListener implements ActionListener {

  private DialogHelper frame;

  OpenWorkspaceListener(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    MasterPatchListManager.setWaitCursor(frame);
    FileChooser sfc = frame.getFileChooser();
    // Cancelling the chooser returns before anything is changed.
    if (!sfc.chooseOpenFile(frame, frame.getAppName() + " - Select the file to open", frame.workingDirectory, null, FileType.EXW, "Workspace")) {
      MasterPatchListManager.clearWaitCursor(frame);
      return;
    }

    // check if any frames are not ready for closure
    JInternalFrame[] allframes = frame.desktop.getAllFrames();
    EditContext ec;
    // Every frame is checked before any is removed, so a single refusal leaves the whole workspace
    // untouched.
    for (int isave = 0; isave < allframes.length; isave++) {
      ec = (EditContext) allframes[isave];
      if (!ec.canClose()) {
        MasterPatchListManager.clearWaitCursor(frame);
        return;
      }
    }
    // close all frames and clear selection
    frame.desktop.removeAll();
    frame.desktop.setSelectedFrame(null);
    frame.clearWorkspace();
    //	clear undo/redo list
    frame.undoManager.discardAllEdits();
    frame.updateUndoActions();

    XMLDecoder d;
    try {
      d = new XMLDecoder(new BufferedInputStream(new FileInputStream(sfc.getSelectedFile())));
      // A decode failure happens after the old workspace has already been cleared, so the desktop
      // stays empty.
      WorkSpace wsp = (WorkSpace) d.readObject();
      d.close();
      wsp.restoreWorkSpace(frame);
      // Forces an immediate repaint of the restored frames.
      frame.paintAll(frame.getGraphics());
    } catch (Exception e) {
      JOptionPane.showMessageDialog(frame, "Run Time Error: " + e.getMessage(), frame.getAppName(), JOptionPane.ERROR_MESSAGE);
      ErrorDialog.show("Application Error", e);
      }
    frame.updateControls();
    MasterPatchListManager.clearWaitCursor(frame);
  }

}
