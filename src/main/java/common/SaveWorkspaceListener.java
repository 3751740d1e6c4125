/*
 * Saves the current desktop layout to a chosen workspace file as XML. A fresh WorkSpace is filled
 * from the helper, then encoded with custom delegates for list selection models and TableKind
 * values. Errors are shown in a message box and also sent to the error dialog. The wait cursor is
 * cleared whether or not a file was chosen.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

import common.config.TableKindPersistenceDelegate;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import common.table.TableKind;

final class SaveWorkspaceListener implements ActionListener {

  private DialogHelper frame;

  SaveWorkspaceListener(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    MasterPatchListManager.setWaitCursor(frame);
    FileChooser sfc = frame.getFileChooser();
    if (sfc.chooseSaveFile(frame, frame.getAppName() + " - Select the file to save to", frame.workingDirectory, null, FileType.EXW, "Workspace")) {
      // The snapshot is built only after a file is chosen, so cancelling does no work.
      WorkSpace wsp = new WorkSpace();
      wsp.saveWorkSpace(frame);
      XMLEncoder e;
      try {
        e = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(sfc.getSelectedFile())));
        // Both delegates are registered before writeObject, so nested DefaultListSelectionModel
        // and TableKind objects are encoded through them.
        e.setPersistenceDelegate(DefaultListSelectionModel.class, new ListSelectionPersistenceDelegate());
        e.setPersistenceDelegate(TableKind.class, new TableKindPersistenceDelegate());
        e.writeObject(wsp);
        e.flush();
        e.close();
      } catch (Exception e1) {
        JOptionPane.showMessageDialog(frame, "Run Time Error: " + e1.getMessage(), frame.getAppName(), JOptionPane.ERROR_MESSAGE);
        ErrorDialog.show("Application Error", e1);
      }
    }
    MasterPatchListManager.clearWaitCursor(frame);
  }

}
