package common.model;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.undo.UndoableEditSupport;

import belroTia.table.RenameDialog;
import common.EditContext;
import common.EditUtil;
import common.node.NodeTreeModelBase;
import common.sysex.MidiTarget;
import common.tree.Node;
import common.tree.NodeAction;
import common.tree.NodeModel;
import common.tree.NodeSelection;
import common.tree.NodeTransferHandler;
import common.tree.TransferOptions;
import common.undo.CategoryEdit;
import common.undo.CompoundEdit2;
import common.undo.RenameEdit;

/**
 * The tree of a document window: it shows the nodes of the document's model, offers the
 * subclass's popup menu, and cuts, copies, pastes and drags nodes through the subclass's
 * transfer handler. The subclass says which drops fit where and carries them out.
 */
public abstract class TreePane extends JTree implements TransferOptions, DropTargetListener {

  /** the tree model over the document's nodes */
  public final NodeTreeModelBase controller;
  public final UndoableEditSupport undoSupport;
  /** the window of the tree (under the names the subclasses use) */
  public final EditContext editContext;
  public final EditContext owner;
  public final EditContext parent;
  public final EditContext container;
  /** the component that shows the tree */
  public final JTree view;
  /** passes the Cut, Copy and Paste menu items on to the transfer handler */
  protected final ActionListener actionHandler;
  protected final ActionListener transferListener;
  /** the drop action and the point of the drag over this tree */
  protected final DragFeedback dragFeedback = new DragFeedback();
  /** expands the node a drag rests on when the dragged object fits into it */
  protected final Timer expandTimer;

  protected TreePane(NodeTreeModelBase model, UndoableEditSupport undoSupport, FocusListener focusListener,
      EditContext editContext) {
    super(model);
    this.controller = model;
    this.undoSupport = undoSupport;
    this.editContext = editContext;
    this.owner = editContext;
    this.parent = editContext;
    this.container = editContext;
    this.view = this;
    this.actionHandler = new TransferActionListener();
    this.transferListener = actionHandler;
    getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    setShowsRootHandles(true);
    setCellRenderer(createCellRenderer());
    setTransferHandler(createTreeController());
    setDragEnabled(true);
    try {
      getDropTarget().addDropTargetListener(this);
    } catch (TooManyListenersException e) {
      // the drop feedback is not shown then; drops still go to the transfer handler
    }
    expandTimer = new Timer(1000, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        expandDragPath();
      }
    });
    expandTimer.setRepeats(false);
    addMouseListener(new PopupListener());
    addFocusListener(focusListener);
    bind(KeyEvent.VK_INSERT, "insert", insertAction());
    bind(KeyEvent.VK_DELETE, "delete", deleteAction());
    bind(KeyEvent.VK_F2, "rename", renameAction());
  }

  private void bind(int key, String name, Action action) {
    if (action != null) {
      getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), name);
      getActionMap().put(name, action);
    }
  }

  /**
   * Shows another model (after the document was loaded again or converted).
   *
   * @param model the model
   */
  public final void setModel(NodeModel model) {
    controller.setModel(model);
  }

  //   What the subclass says:
  //   -----------------------

  /**
   * @param node the node under the drag, or the selected node for a paste; may be null
   * @param flavors the flavors of the transferred object
   * @param action the drop action (DnDConstants)
   * @return true if the object may go onto the node
   */
  protected abstract boolean canImport(Node node, DataFlavor[] flavors, int action);

  /** @return the popup menu for the selection, or null */
  public abstract JPopupMenu createPopupMenu();

  /**
   * Opens the MIDI router on a port.
   *
   * @param target the port
   */
  public abstract void openMidiRouter(MidiTarget target);

  /** @return the renderer of the nodes */
  protected abstract DefaultTreeCellRenderer createCellRenderer();

  /** @return the transfer handler of this tree */
  protected abstract NodeTransferHandler createTreeController();

  /**
   * Shows where a drag would drop.
   *
   * @param e the drag event
   * @param node the node under the drag, or null
   * @param legal true if the drop is allowed there
   */
  protected abstract void updateDropFeedback(DropTargetDragEvent e, Object node, boolean legal);

  /**
   * Pastes or drops a transferred object.
   *
   * @param t the object
   * @param action the drop action (DnDConstants)
   * @param location the point of the drop, or null for a paste onto the selection
   * @return true if it was taken
   */
  protected abstract boolean dropTransferable(Transferable t, int action, Point location);

  /**
   * @param t the dragged object
   * @return true if the object fits into the node the drag rests on (it is expanded then)
   */
  protected abstract boolean canDropTransferable(Transferable t);

  /**
   * Sends a node to the synthesizer's edit buffer.
   *
   * @param node the node
   */
  protected abstract void exportToEditBuffer(Node node);

  /**
   * @param node a node
   * @param warn true to tell the user why not
   * @return true if the node may be sent to or read from the edit buffer
   */
  protected abstract boolean canTransferEditBuffer(Object node, boolean warn);

  /**
   * Adds the object types of the document to a type combo box.
   *
   * @param comboBox the combo box
   */
  public abstract void addVoiceTypes(JComboBox comboBox);

  /** @return true if the root may be cut with the rest of a selection */
  protected boolean allowsRootSelection() {
    return isRootVisible();
  }

  /** @return true if this tree takes drops: not in a read-only window */
  protected boolean isDropEnabled() {
    return !owner.isReadOnly();
  }

  //   The actions of the keys (the subclasses name them in two ways):
  //   -----------------------------------------------------------------

  /** @return the action of the Insert key, or null */
  protected abstract Action insertAction();

  /** @return the action of the Delete key, or null */
  protected abstract Action deleteAction();

  /** @return the action of the F2 key, or null */
  protected abstract Action renameAction();

  /** @return the Initialise action, or null */
  protected abstract Action initialiseAction();

  /** @return the List References action, or null */
  protected abstract Action listReferencesAction();

  /** @return the Export to Motif Edit Buffer action, or null */
  protected abstract Action exportEditBufferAction();

  /** @return the Export Data to Motif action, or null */
  protected abstract Action exportMotifAction();

  /** @return the Import from Motif Edit Buffer action, or null */
  protected abstract Action importEditBufferAction();

  /** @return the Import Data from Motif action, or null */
  protected abstract Action importMotifAction();

  //   The selection:
  //   --------------

  /**
   * A change of what the tree shows (a paste, its undo or redo, a refresh of the document) leaves the tree
   * open where it was and its selection on the same slots, which may hold other nodes now.
   */
  @Override
  protected TreeModelListener createTreeModelListener() {
    return new TreeModelHandler() {
      @Override
      public void treeNodesChanged(TreeModelEvent e) {
        selectSlots(getSelectionPaths());
      }

      @Override
      public void treeStructureChanged(TreeModelEvent e) {
        final Enumeration expanded = getExpandedDescendants(e.getTreePath());
        TreePath[] selected = getSelectionPaths();
        super.treeStructureChanged(e);
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            while (expanded != null && expanded.hasMoreElements()) {
              TreePath path = (TreePath) expanded.nextElement();
              if (isShown(path)) {
                expandPath(path);
              }
            }
          }
        });
        selectSlots(selected);
      }
    };
  }

  // true while each node of the path is in its place below the root shown
  private boolean isShown(TreePath path) {
    for (int i = 1; i < path.getPathCount(); i++) {
      Node parent = (Node) path.getPathComponent(i - 1);
      Node node = (Node) path.getPathComponent(i);
      if (node.getIndex() >= parent.getChildCount() || parent.getChild(node.getIndex()) != node) {
        return false;
      }
    }
    return path.getPathComponent(0) == getModel().getRoot();
  }

  // once the views have taken the change: selects the nodes now in the rows of the paths selected before it
  private void selectSlots(final TreePath[] paths) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (paths != null) {
          setSelectionPaths(paths);
          setSelectionRows(getSelectionRows());
        }
      }
    });
  }

  /** @return true if all selected nodes are of one class */
  public final boolean hasSingleType() {
    TreePath[] paths = getSelectionPaths();
    if (paths == null) {
      return true;
    }
    Class type = paths[0].getLastPathComponent().getClass();
    for (int i = 1; i < paths.length; i++) {
      if (paths[i].getLastPathComponent().getClass() != type) {
        return false;
      }
    }
    return true;
  }

  /** @return the first selected node, or null */
  public final Node getSelectedNode() {
    TreePath path = getSelectionPath();
    return path != null ? (Node) path.getLastPathComponent() : null;
  }

  //   TransferOptions:
  //   ----------------

  public boolean canCopy() {
    return getSelectionCount() > 0 && hasSingleType();
  }

  public boolean canCut() {
    if (!canCopy()) {
      return false;
    }
    return allowsRootSelection() || !isPathSelected(new TreePath(getModel().getRoot()));
  }

  public boolean canPaste() {
    Transferable contents = NodeTransferHandler.getClipboardContents(this);
    if (getSelectionCount() != 1 || contents == null
        || !getTransferHandler().canImport(this, contents.getTransferDataFlavors())) {
      return false;
    }
    NodeTransferHandler.noteContents(contents);
    return canImport(getSelectedNode(), contents.getTransferDataFlavors(), DnDConstants.ACTION_COPY);
  }

  public final boolean canTransfer(Point location, DataFlavor[] flavors, int action) {
    if (!isDropEnabled()) {
      return false;
    }
    if (location == null) {
      return getSelectionCount() == 1 && canImport(getSelectedNode(), flavors, action);
    }
    TreePath path = getPathForLocation(location.x, location.y);
    return canImport(path != null ? (Node) path.getLastPathComponent() : null, flavors, action);
  }

  public final boolean transfer(Transferable transferable, int action, Point location) {
    expandTimer.stop();
    EditUtil.setDropAction(action);
    if (location == null) {
      // a paste goes onto the selected node: its point, wherever the drop code looks
      Rectangle bounds = getPathBounds(getSelectionPath());
      if (bounds != null) {
        location = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
      }
    }
    return dropTransferable(transferable, action, location);
  }

  //   Dragging over this tree:
  //   ------------------------

  public void dragEnter(DropTargetDragEvent e) {
    dragFeedback.setAction(e.getDropAction());
    if (EditUtil.isDragActive()) {
      Rectangle bounds = getPathBounds(getPathForRow(0));
      if (bounds != null) {
        EditUtil.setDragHeight(bounds.height);
      }
      EditUtil.setDropAction(e.getDropAction());
    }
  }

  public void dragOver(DropTargetDragEvent e) {
    Point location = e.getLocation();
    dragFeedback.setLocation(location);
    Node node = null;
    TreePath path = getPathForLocation(location.x, location.y);
    if (path != null) {
      node = (Node) path.getLastPathComponent();
      if (!path.equals(EditUtil.getDragPath())) {
        expandTimer.restart();
      }
    }
    boolean legal = isDropEnabled() && canImport(node, e.getCurrentDataFlavors(), e.getDropAction());
    updateDropFeedback(e, node, legal);
    if (legal) {
      e.acceptDrag(e.getDropAction());
    } else {
      e.rejectDrag();
    }
  }

  public void dropActionChanged(DropTargetDragEvent e) {
    dragFeedback.setAction(e.getDropAction());
    EditUtil.setDropAction(e.getDropAction());
  }

  public void dragExit(DropTargetEvent e) {
    expandTimer.stop();
    repaint();
  }

  public void drop(DropTargetDropEvent e) {
    expandTimer.stop();
    dragFeedback.setLocation(e.getLocation());
  }

  private void expandDragPath() {
    Point location = dragFeedback.getLocation();
    Object contents = EditUtil.getContents();
    if (location == null || !(contents instanceof Transferable)) {
      return;
    }
    TreePath path = getPathForLocation(location.x, location.y);
    if (path != null && !isExpanded(path) && canDropTransferable((Transferable) contents)) {
      expandPath(path);
    }
  }

  /**
   * The state of a drag over the tree: its drop action and its point.
   */
  protected static final class DragFeedback {

    private int action = DnDConstants.ACTION_NONE;
    private Point location;

    public final void setAction(int action) {
      this.action = action;
    }

    public final void setLocation(Point location) {
      this.location = location;
    }

    public final Point getLocation() {
      return location;
    }
  }

  /**
   * Passes the Cut, Copy and Paste menu items (their action command is the name of the
   * transfer handler's action) on to the transfer handler of this tree.
   */
  private final class TransferActionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      Action action = getActionMap().get(e.getActionCommand());
      if (action == null) {
        if (e.getActionCommand().equals(TransferHandler.getCutAction().getValue(Action.NAME))) {
          action = TransferHandler.getCutAction();
        } else if (e.getActionCommand().equals(TransferHandler.getCopyAction().getValue(Action.NAME))) {
          action = TransferHandler.getCopyAction();
        } else {
          action = TransferHandler.getPasteAction();
        }
      }
      action.actionPerformed(new ActionEvent(TreePane.this, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
    }
  }

  /**
   * Shows the popup menu of the selection; a click outside the selection selects the node first.
   */
  private final class PopupListener extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
      showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      showPopup(e);
    }

    private void showPopup(MouseEvent e) {
      if (!e.isPopupTrigger()) {
        return;
      }
      TreePath path = getPathForLocation(e.getX(), e.getY());
      if (path == null) {
        return;
      }
      if (!isPathSelected(path)) {
        setSelectionPath(path);
      }
      JPopupMenu popup = createPopupMenu();
      if (popup != null) {
        popup.show((JComponent) e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  /**
   * Renames the selected node (the trees' "Rename" item and F2 key): asks for the name
   * with a RenameDialog.
   */
  protected static final class RenameAction extends NodeAction {

    private TreePane tree;

    public RenameAction(TreePane tree) {
      super(tree, "rename");
      this.tree = tree;
    }

    @Override
    protected final void perform(NodeSelection selection) {
      Node node = selection.getNode();
      if (node == null || selection.getChildCount() != 1) {
        return;
      }
      RenameDialog dialog = new RenameDialog();
      Rectangle bounds = new Rectangle(tree.owner.getLocationOnScreen(), tree.owner.getSize());
      if (dialog.show(tree.owner.getApplication(), bounds, node)) {
        // the dialog also chooses the category and sub category of nodes that have one
        CompoundEdit2 edit = new CompoundEdit2("rename " + node.getTypeName());
        int edits = 0;
        if (!dialog.getName().equals(node.getName())) {
          RenameEdit rename = new RenameEdit(node, dialog.getName());
          rename.redo();
          edit.addEdit(rename);
          edits++;
        }
        if (node.getCategory() != -1
            && (dialog.getIndex() != node.getCategory()
                || (node.getSubCategory() != -1 && dialog.getSubIndex() != node.getSubCategory()))) {
          CategoryEdit category = new CategoryEdit(node, dialog.getIndex(), dialog.getSubIndex());
          category.redo();
          edit.addEdit(category);
          edits++;
        }
        edit.end();
        if (edits > 0) {
          undoSupport.addEdit(edit);
        }
      }
    }
  }

}
