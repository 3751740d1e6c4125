/*
 * Draws each node of the object tree as a label whose text colour shows its state: blue when the
 * library reports it highlighted, red when it is modified, black otherwise. Selection is drawn
 * with a yellow background and border.
 */
package belroTia.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import clipboard.MotifLibrary;
import common.tree.Node;
import common.core.Settings;

/** Renderer used to display library content. */
final class TreeNodeRenderer extends DefaultTreeCellRenderer {

  /** Object tree. */
  private ObjectTree tree;

  /**
   * Constructor.
   * @param tree tree
   */
  public TreeNodeRenderer(ObjectTree tree) {
    super();
    this.tree = tree;
    if (Settings.transparentBackground) {
      Color color = tree.getBackground();
      // Keeps the tree's RGB but with alpha 0, and setOpaque(false) stops the label painting its
      // own background, so the tree's background shows through.
      setBackgroundNonSelectionColor(
        new Color(
          color.getRed(),
          color.getGreen(),
          color.getBlue(),
          0));
      setOpaque(false);
    }
  }

  /** Override. */
  public final Component getTreeCellRendererComponent(
      JTree tree,
      Object value,
      boolean selected,
      boolean expanded,
      boolean leaf,
      int row,
      boolean hasFocus) {
    super.getTreeCellRendererComponent(
        tree, value, selected, expanded, leaf, row, hasFocus);
    // The highlight test is made only while the tree has a database. Both branches cast the value,
    // so every value rendered must be a Node.
    if (this.tree.database != null
        && MotifLibrary.isHighlighted(
          (Node) value)) {
      setForeground(Color.blue);
    } else if (((Node) value).isModified()) {
      setForeground(Color.red);
    } else {
      setForeground(Color.black);
    }
    setBackgroundSelectionColor(Color.yellow);
    setBorderSelectionColor(Color.yellow);
    return this;
  }
}
