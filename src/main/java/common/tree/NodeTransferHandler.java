package common.tree;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import common.EditUtil;

/**
 * The transfer handler of a tree: it cuts, copies and drags the selected nodes (the
 * subclass makes the transferable of them) and hands pasted and dropped objects to the
 * tree. After a cut the subclass removes the cut nodes.
 */
public abstract class NodeTransferHandler extends TransferHandler {

  /** the window of the tree, for messages */
  protected final Component component;
  /** the tree */
  protected final TransferOptions options;
  /** the node the last cut or copy took */
  private Node exported;
  /**
   * true only from a clipboard export with MOVE until exportDone has run.
   */
  private boolean cut;

  public NodeTransferHandler(Component component, TransferOptions options) {
    this.component = component;
    this.options = options;
  }

  /**
   * @param flavor a flavor of a transferred object
   * @return true if the tree takes objects of the flavor
   */
  protected abstract boolean isAcceptedFlavor(DataFlavor flavor);

  /**
   * @param node the (first) selected node
   * @return the node itself or a selection of the selected nodes, or null if they cannot be transferred
   */
  protected abstract Transferable createTransferable(Node node);

  /**
   * Removes the nodes of a cut.
   *
   * @param node the (first) node cut
   * @param name the name of the edit
   */
  protected abstract void runCommand(Node node, String name);

  @Override
  public int getSourceActions(JComponent c) {
    // Moving is offered only when the tree allows a cut.
    return options.canCut() ? COPY_OR_MOVE : COPY;
  }

  @Override
  protected Transferable createTransferable(JComponent c) {
    TreePath path = ((JTree) c).getSelectionPath();
    // Returning null means nothing is exported.
    if (path == null || !options.canCopy()) {
      return null;
    }
    // Kept so that exportDone can remove this node after a cut.
    exported = (Node) path.getLastPathComponent();
    Transferable t = createTransferable(exported);
    if (t != null) {
      // The clipboard object is noted together with its document only when the subclass could make
      // one.
      EditUtil.setContents(t, exported.getModel());
    }
    return t;
  }

  @Override
  public void exportToClipboard(JComponent c, Clipboard clipboard, int action) {
    // Set before the super call, because TransferHandler.exportToClipboard calls exportDone
    // itself.
    cut = action == MOVE;
    super.exportToClipboard(c, clipboard, action);
  }

  @Override
  protected void exportDone(JComponent source, Transferable data, int action) {
    // Only a clipboard cut removes nodes here. A drag that ends in MOVE does not, because only
    // exportToClipboard sets cut.
    if (cut && action == MOVE && data != null && exported != null) {
      runCommand(exported, "cut");
    }
    // Reset so that a later drag or copy cannot trigger the removal.
    cut = false;
  }

  @Override
  public boolean canImport(JComponent c, DataFlavor[] flavors) {
    // One accepted flavor is enough for the whole object.
    for (int i = 0; i < flavors.length; i++) {
      if (isAcceptedFlavor(flavors[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Notes a node or node selection of the clipboard as the object transferred (the last
   * paste or drop may have forgotten it), so that it can be pasted again.
   *
   * @param t the contents of the clipboard
   */
  public static void noteContents(Transferable t) {
    // Only nodes are noted, and only when they are not already the noted contents.
    if (t instanceof Node && EditUtil.getContents() != t) {
      EditUtil.setContents(t, ((Node) t).getModel());
    }
  }

  /**
   * @param c a component
   * @return the contents of the system clipboard, or null if it is not available
   */
  public static Transferable getClipboardContents(Component c) {
    try {
      return c.getToolkit().getSystemClipboard().getContents(null);
    } catch (IllegalStateException e) {
      return null;
    }
  }

  @Override
  public boolean canImport(TransferSupport support) {
    if (!canImport((JComponent) support.getComponent(), support.getDataFlavors())) {
      return false;
    }
    // Only a paste notes the clipboard object, never a drop.
    if (!support.isDrop()) {
      noteContents(support.getTransferable());
    }
    if (support.isDrop()) {
      return options.canTransfer(support.getDropLocation().getDropPoint(), support.getDataFlavors(),
          support.getDropAction());
    }
    // A paste goes onto the selection, so there is no location, and it always counts as a copy.
    return options.canTransfer(null, support.getDataFlavors(), COPY);
  }

  @Override
  public boolean importData(TransferSupport support) {
    // Checked again, because a paste can call importData without canImport having run.
    if (!canImport(support)) {
      return false;
    }
    Point location = support.isDrop() ? support.getDropLocation().getDropPoint() : null;
    // A paste is always a copy. Only a drop carries its own action.
    int action = support.isDrop() ? support.getDropAction() : COPY;
    return options.transfer(support.getTransferable(), action, location);
  }

}
