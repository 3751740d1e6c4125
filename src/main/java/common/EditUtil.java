package common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import common.tree.Node;
import common.tree.NodeModel;

/**
 * The state of the transfer (cut, copy, drag) in progress, shared by the trees, the tables and
 * the paste code: what is transferred and from which model, where it is pasted and where a drag is.
 */
public final class EditUtil {

  /** the object transferred: a node or a node selection */
  private static Object contents;
  /** the model the transferred object comes from */
  private static Object source;
  /** the model a paste goes to */
  private static Object targetModel;
  /** the component of the drag or drop in progress */
  private static Component dragComponent;
  /**
   * The point and tree path the drag was over last; both are null outside a drop, which sends a
   * drop to the selection instead (see isDropAtLocation).
   */
  private static Point dragLocation;
  private static TreePath dragPath;
  /**
   * Height of a row in pixels: an inserting drop line is drawn half of it above the point, 8
   * pixels with this value.
   */
  private static int dragHeight = 16;
  /**
   * ACTION_COPY makes a paste copy even within one model; clear() resets it to ACTION_NONE so a
   * later menu paste is not taken as a copy.
   */
  private static int dropAction;

  private EditUtil() {
  }

  //   The transfer:
  //   -------------

  /**
   * Notes the object a cut, copy or drag takes and the model it comes from.
   *
   * @param transferred the node or node selection
   * @param from the model it comes from
   */
  public static void setContents(Transferable transferred, NodeModel from) {
    // The model is kept with the contents so later pastes and drops can tell whether they stay in
    // the same model.
    contents = transferred;
    source = from;
  }

  /**
   * @return the object transferred, or null
   */
  public static Object getContents() {
    return contents;
  }

  /**
   * @return true if an object of this application is transferred
   */
  public static boolean canCopy() {
    return contents != null;
  }

  /**
   * The paste code copies the objects a transferred object refers to only when it comes from
   * another model, and a drag may not drop an object onto itself.
   *
   * @param model a model or a node
   * @return true if the object transferred comes from the model (or the node's model)
   */
  public static boolean isLocked(Object model) {
    // A plain node stands for its model; a model is taken as it is. Only identity with the source
    // counts, not equality.
    if (model instanceof Node && !(model instanceof NodeModel)) {
      model = ((Node) model).getModel();
    }
    return contents != null && model != null && model == source;
  }

  /**
   * Notes where a paste goes.
   *
   * @param target the node pasted onto
   * @param model the model of the node
   */
  public static void setTarget(Node target, NodeModel model) {
    // Without a model the target's own model is used, so target may be null only when model is
    // given.
    targetModel = model != null ? model : target.getModel();
  }

  /**
   * @return true if the paste may move the object: it stays in its own model and was not dragged
   *         as a copy; otherwise it is copied
   */
  public static boolean isMoveAllowed() {
    // Every condition must hold to move; with no contents, no source or a paste to another model
    // the object is copied.
    return contents != null && source != null && source == targetModel && dropAction != DnDConstants.ACTION_COPY;
  }

  /**
   * @param nodes the nodes of a collection
   * @return true if there are none
   */
  public static boolean isEmpty(Object[] nodes) {
    return nodes == null || nodes.length == 0;
  }

  /**
   * Ends a paste or drop: what was cut or copied stays, to be pasted again until the next cut or copy.
   */
  public static void clear() {
    // contents and source are left alone, so what was cut or copied can be pasted again until the
    // next setContents.
    targetModel = null;
    dragLocation = null;
    dragPath = null;
    dropAction = DnDConstants.ACTION_NONE;
  }

  //   Dragging:
  //   ---------

  /**
   * Notes the component a drag or drop involves and clears its drop feedback.
   *
   * @param component the component
   */
  public static void setDragSource(Component component) {
    // The drop line is drawn straight onto the component's graphics, not in its paint code, so
    // this repaint is what erases it.
    dragComponent = component;
    if (component != null) {
      component.repaint();
    }
  }

  /**
   * @return true while an object of this application is dragged
   */
  public static boolean isDragActive() {
    return contents != null && dragComponent != null;
  }

  /**
   * @param height the height of the drop line
   */
  public static void setDragHeight(int height) {
    dragHeight = height;
  }

  /**
   * @param action the drop action of the drag (DnDConstants)
   */
  public static void setDropAction(int action) {
    dropAction = action;
  }

  /**
   * @return the point the drag was over last, or null
   */
  public static Point getDragLocation() {
    return dragLocation;
  }

  /**
   * @return the tree path the drag was over last, or null
   */
  public static TreePath getDragPath() {
    return dragPath;
  }

  /**
   * @return true if the drop goes to the point the drag was over, not to the selection
   */
  public static boolean isDropAtLocation() {
    return dragLocation != null;
  }

  /**
   * Notes the point a drag is over and draws the drop line there when the drop is allowed.
   *
   * @param location the point
   * @param component the tree or table the drag is over
   * @param row the row under the point
   * @param allowed true if the drop is allowed there
   * @param insert true if the drop inserts before the row
   * @param valid true if the data may be dropped on this component at all
   */
  public static void showDropTarget(Point location, Component component, int row, boolean allowed, boolean insert, boolean valid) {
    dragLocation = location;
    dragComponent = component;
    if (component instanceof JTree) {
      // The closest path is kept even when the point is past the last row, so a drop below the
      // rows goes to the nearest one.
      dragPath = ((JTree) component).getClosestPathForLocation(location.x, location.y);
    }
    if (component instanceof JComponent) {
      JComponent c = (JComponent) component;
      // Repaints at once to erase the line drawn for the previous point before the new one is
      // drawn.
      c.paintImmediately(c.getVisibleRect());
      Graphics g = c.getGraphics();
      if (g != null && allowed) {
        // An inserting drop draws the line between rows, half a row height above the point, e.g. y
        // 100 with height 16 gives 92.
        int y = location.y - (insert ? dragHeight / 2 : 0);
        g.setColor(c.getForeground());
        g.drawLine(0, y, c.getWidth(), y);
        g.dispose();
      }
    }
  }

  //   The same under the names the callers use:
  //   ------------------------------------------

}
