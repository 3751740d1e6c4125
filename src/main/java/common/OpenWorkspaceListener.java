/*
 * Opens a saved workspace when its action fires. It asks the user for a workspace file and checks
 * that every open internal frame agrees to close. It then empties the desktop, the workspace and
 * the undo history. Finally it screens the file's XML against a list of allowed names before
 * decoding it with XMLDecoder into a WorkSpace and restoring that into the frame. The wait cursor
 * set at the start is cleared on the cancel, refusal and normal exits.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

final class OpenWorkspaceListener implements ActionListener {

  /**
   * Supplies the file chooser, desktop, undo manager and working directory used by each action.
   */
  private DialogHelper frame;

  /** The elements and attributes of a saved workspace: a WorkSpace whose windows are String arrays. */
  private static final List WORKSPACE_XML = Arrays.asList(new String[] { "java", "object", "void", "array", "string",
      "version", "id", "idref", "index", "length", "class=java.beans.XMLDecoder", "class=common.WorkSpace",
      "class=java.lang.String", "method=add", "property=windows" });

  OpenWorkspaceListener(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    MasterPatchListManager.setWaitCursor(frame);
    FileChooser sfc = frame.getFileChooser();
    // A false result means the user made no choice, so nothing has been closed yet.
    if (!sfc.chooseOpenFile(frame, frame.getAppName() + " - Select the file to open", frame.workingDirectory, null, FileType.EXW, "Workspace")) {
      MasterPatchListManager.clearWaitCursor(frame);
      return;
    }

    // check if any frames are not ready for closure
    JInternalFrame[] allframes = frame.desktop.getAllFrames();
    EditContext ec;
    for (int isave = 0; isave < allframes.length; isave++) {
      // Every desktop frame is cast to EditContext, and this runs outside the try below. Any frame
      // that refuses to close stops the whole open.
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
      checkWorkspace(sfc.getSelectedFile());
      d = new XMLDecoder(new BufferedInputStream(new FileInputStream(sfc.getSelectedFile())));
      // The file's root object must be a WorkSpace, or the cast throws into the handler below.
      WorkSpace wsp = (WorkSpace) d.readObject();
      d.close();
      wsp.restoreWorkSpace(frame);
      frame.paintAll(frame.getGraphics());
    } catch (Exception e) {
      JOptionPane.showMessageDialog(frame, "Run Time Error: " + e.getMessage(), frame.getAppName(), JOptionPane.ERROR_MESSAGE);
      ErrorDialog.show("Application Error", e);
      }
    frame.updateControls();
    MasterPatchListManager.clearWaitCursor(frame);
  }

  /**
   * XMLDecoder makes any class and calls any method that a file names: a file that names anything a saved workspace
   * does not is refused before it is decoded.
   */
  private static void checkWorkspace(File file) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // With DOCTYPE declarations forbidden, the parser rejects files that declare entities.
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    NodeList elements = factory.newDocumentBuilder().parse(file).getElementsByTagName("*");
    for (int i = 0; i < elements.getLength(); i++) {
      Element element = (Element) elements.item(i);
      NamedNodeMap attributes = element.getAttributes();
      // An element passes only if its tag is listed and each attribute is listed by name or as
      // name=value. For example, object with class="common.WorkSpace" passes through
      // "class=common.WorkSpace", while any other class value fails.
      boolean known = WORKSPACE_XML.contains(element.getTagName());
      for (int j = 0; j < attributes.getLength(); j++) {
        String name = attributes.item(j).getNodeName();
        known &= WORKSPACE_XML.contains(name) || WORKSPACE_XML.contains(name + "=" + attributes.item(j).getNodeValue());
      }
      if (!known) {
        throw new IOException(file.getName() + " is not a workspace file");
      }
    }
  }

}
