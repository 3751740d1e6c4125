package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;

import common.tree.NodeModel;

/**
 * The Preferences menu item: opens the preferences and, unless they were
 * cancelled, redraws the trees of every window (RefreshFramesCommand), since
 * the display settings may have changed.
 */
final class FrameOperations implements ActionListener {

  DialogHelper frame;

  FrameOperations(DialogHelper f) {
    this.frame = f;
  }

  public final void actionPerformed(ActionEvent evt) {
    // openPreferences returns false when the preferences were cancelled; the windows are then left
    // as they are.
    if (frame.openPreferences(0)) {
      RefreshFramesCommand command = new RefreshFramesCommand(this, frame);
      command.execute();
    }
  }

  /**
   * Has the document refresh its nodes and the tree lay out its rows again,
   * keeping the expanded paths.
   */
  static void refreshTree(JTree tree, NodeModel document) {
    // The document refreshes first so the tree lays out the refreshed nodes, not the old ones.
    document.refresh();
    tree.treeDidChange();
  }

}
