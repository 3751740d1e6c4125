/*
 * Looks up, through the tree's database, the slots that use the first selected node and shows them
 * in a dialog. The dialog has a label with the node's name and whether it is used on top, and a
 * scrolling list of the slots below. Nothing is changed, so finish has no undo work.
 */
package belroTia.table;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import common.DialogHelper;
import common.UndoableAction;
import common.tree.Node;
import common.data.entry.DatabaseEntry;

/** Verify object usage. */

final class UsageDialogAction extends UndoableAction {

  /** Owner. */
  private ListUsageAction owner;

  /**
   * Constructor.
   * @param owner owner
   * @param c component
   */
  UsageDialogAction(
      ListUsageAction owner,
      Component c) {
    super(c);
    this.owner = owner;
  }

  /** Handle action. */
  @Override
  public final void perform() {
    // Only the first selected path is used. Any further selected paths are ignored.
    TreePath[] selectedPaths = owner.tree.getSelectionPaths();
    Node node = (Node) selectedPaths[0].getLastPathComponent();
    if (node == null) {
      return;
    }
    String nodeName = new String(node.getName());
    // The cast requires the first selected node to be a database entry.
    Vector usedList = owner.tree.database.findSlots(
      (DatabaseEntry) node);
    String isText;
    // An empty slot vector picks the not-used text. The list is still shown, just with no rows.
    if (usedList.size()>0) {
      isText = "\" is used by     ";
    } else {
      isText = "\" is not used      ";
    }
    JDialog d = new JDialog(
      owner.tree.container.getApplication(), "List File Usage");
    JList slotList = new JList(usedList);
    JScrollPane slotScrollPane = new JScrollPane(slotList);
    JLabel nameLabel = new JLabel(nodeName + isText);
    DialogHelper.setHelpTopic(d.getRootPane(), "EditList");
    d.getContentPane().add(nameLabel, "North");
    d.getContentPane().add(slotScrollPane, "Center");
    // The dialog is placed at the container's screen position, then packed to fit the label and
    // list before it is shown.
    d.setLocation(owner.tree.container.getLocationOnScreen());
    d.pack();
    d.setVisible(true);
    d.toFront(); 
  }

  /** Nothing to undo. */
  @Override
  public final void finish() {
    // Intentionally empty.
  }
}
