/*
 * Arranges the desktop's internal frames in equal-width columns that span the full desktop height.
 * A single frame is maximized instead. With several frames, iconified ones are skipped, and the
 * rest are un-maximized and placed from left to right. Controls are refreshed at the end unless
 * every frame was iconified.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

final class TileSideBySideListener implements ActionListener {

  private DialogHelper frame;

  TileSideBySideListener(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    JInternalFrame[] allframes = frame.desktop.getAllFrames();
    if (allframes.length == 0) {
      return;
    }// nothing to tile!
    if (allframes.length == 1) {
      try {
        // The single-frame case maximizes that frame even if it is iconified.
        allframes[0].setMaximum(true);
      } catch (PropertyVetoException e) {
        ErrorDialog.show("Application Error", e);
      }
    } else {
      int numLinks = 0;
      for (int i = 0; i < allframes.length; i++) {
        if (!allframes[i].isIcon()) {
          numLinks++;
        }
      }
      if (numLinks == 0) {
        // When every frame is iconified, the method returns without updating the controls.
        return;
      }// all windows are iconified
      // Integer division, so for example a 1000-pixel desktop with 3 visible frames gives
      // 333-pixel columns at x = 0, 333 and 666, leaving 1 pixel unused.
      int wfactor = frame.desktop.getWidth() / numLinks;
      int hfactor = frame.desktop.getHeight();
      int xcoord = 0;
      int ycoord = 0;
      for (int i = 0; i < allframes.length; i++) {
        if (!allframes[i].isIcon()) {
          // A maximized frame is restored to normal before its bounds are set.
          if (allframes[i].isMaximum()) {
            try {
              allframes[i].setMaximum(false);
            } catch (PropertyVetoException e) {
              ErrorDialog.show("Application Error", e);
            }
          }
          allframes[i].setLocation(xcoord, ycoord);
          allframes[i].setSize(wfactor, hfactor);
          xcoord += wfactor;
        }
      }
    }
    frame.updateControls();
  }

}
