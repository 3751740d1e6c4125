package common;

import java.awt.Rectangle;
import java.io.File;
import java.util.Vector;

import javax.swing.JInternalFrame;

/**
 * The open windows of the application, kept in a workspace file (java.beans XML): for each
 * synth, library or file window its kind, file, bounds and state.
 */
public class WorkSpace {

  /** one String[] per window: kind, file path, x, y, width, height, dual pane, read only, iconified, maximized */
  private Vector windows = new Vector();

  /**
   * The windows property that java.beans XML reads and writes in the workspace file.
   */
  public Vector getWindows() {
    return windows;
  }

  public void setWindows(Vector windows) {
    this.windows = windows;
  }

  /**
   * Takes the windows of the application's desktop; untitled file windows are left out.
   *
   * @param frame the application
   */
  public void saveWorkSpace(DialogHelper frame) {
    windows = new Vector();
    JInternalFrame[] frames = frame.desktop.getAllFrames();
    // Frames are walked from last to first, so windows are saved in the reverse of getAllFrames()
    // order.
    for (int i = frames.length - 1; i >= 0; i--) {
      EditContext ec = (EditContext) frames[i];
      String kind;
      // Library and synth windows keep an empty path; only file windows store one.
      String path = "";
      if (ec.isLibraryDocument()) {
        kind = "library";
      } else if (ec.getSource().getFileType() == frame.getSynthFileType()) {
        kind = "synth";
      } else if (!ec.isUntitled() && ec.getSource().getFile() != null) {
        kind = "file";
        path = ec.getSource().getFile().getAbsolutePath();
      } else {
        continue;
      }
      // Maximized and iconified windows store their normal bounds, the size they return to once
      // restored.
      Rectangle bounds = ec.isMaximum() || ec.isIcon() ? ec.getNormalBounds() : ec.getBounds();
      // Ten strings in the order the windows field lists; restoreWorkSpace reads them by these
      // positions.
      windows.add(new String[] { kind, path, String.valueOf(bounds.x), String.valueOf(bounds.y),
          String.valueOf(bounds.width), String.valueOf(bounds.height), String.valueOf(ec.isDualPane()),
          String.valueOf(ec.isReadOnly()), String.valueOf(ec.isIcon()), String.valueOf(ec.isMaximum()) });
    }
  }

  /**
   * Opens the windows of this workspace in the application.
   *
   * @param frame the application
   */
  public void restoreWorkSpace(DialogHelper frame) {
    for (int i = 0; i < windows.size(); i++) {
      String[] window = (String[]) windows.get(i);
      boolean dualPane = Boolean.valueOf(window[6]).booleanValue();
      boolean readOnly = Boolean.valueOf(window[7]).booleanValue();
      boolean iconified = Boolean.valueOf(window[8]).booleanValue();
      boolean maximized = Boolean.valueOf(window[9]).booleanValue();
      EditContext ec;
      if (window[0].equals("library")) {
        ec = frame.createLibraryFrame(dualPane, readOnly, iconified, maximized);
      } else if (window[0].equals("synth")) {
        ec = frame.createSynthFrame(dualPane, readOnly, iconified, maximized);
      } else if (new File(window[1]).exists()) {
        ec = frame.openFile(new File(window[1]), dualPane, readOnly, iconified, maximized);
      } else {
        continue;
      }
      // If the window cannot be opened and null comes back, nothing is added.
      if (ec != null) {
        frame.addFrame(ec);
        // Only normal windows get their stored bounds; iconified and maximized ones keep what
        // their creation gave them.
        if (!iconified && !maximized) {
          // A bound that is not a number throws NumberFormatException and ends the restore of the
          // remaining windows.
          ec.setBounds(Integer.parseInt(window[2]), Integer.parseInt(window[3]), Integer.parseInt(window[4]),
              Integer.parseInt(window[5]));
        }
      }
    }
  }

}
