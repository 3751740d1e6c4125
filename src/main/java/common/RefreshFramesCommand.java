/*
 * Undoable action whose only work is in finish. There it refreshes the left tree of every edit
 * frame that has one and, for dual-pane frames, the right tree as well, each against that frame's
 * own source.
 */
package common;

import java.awt.Component;

import javax.swing.JInternalFrame;

/**
 * This command performs a refresh frames operation.
 */
final class RefreshFramesCommand extends UndoableAction {

  private FrameOperations owner;

  RefreshFramesCommand(FrameOperations owner, Component parent) {
    super(parent);
    this.owner = owner;
  }

  /**
   * Does nothing; all of this command's work is in finish.
   */
  @Override
  public final void perform() {
    //nothing
  }

  @Override
  public final void finish() {
    JInternalFrame[] allframes = owner.frame.desktop.getAllFrames();
    for (int i = 0; i < allframes.length; i++) {
      EditContext ec = (EditContext) allframes[i];
      // Each pane is refreshed only if it exists, and the right pane is checked only for dual-pane
      // frames.
      if (ec.hasLeftPane()) {
        FrameOperations.refreshTree(ec.getLeftTree(), ec.getSource());
      }
      if (ec.isDualPane()) {
        if (ec.hasRightPane()) {
          FrameOperations.refreshTree(ec.getRightTree(), ec.getSource());
        }
      }
    }
  }

}
