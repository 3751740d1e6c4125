package common.table;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.undo.UndoableEditSupport;

import common.ComboEntry;
import common.EditContext;
import common.EditUtil;
import common.RowCounter;
import common.TableHost;
import common.sysex.MidiTarget;
import common.tree.Node;
import common.tree.NodeModel;
import common.tree.NodeTransferHandler;

/**
 * The table of a document window: it shows one collection of the document's model a node
 * a row (the subclass's TableModelView), offers the subclass's popup menu, and cuts,
 * copies, pastes and drags rows through the subclass's transfer handler.
 */
public abstract class BaseTable extends JTable implements DropTargetListener {

  /** the model of the rows */
  public final TableModelView model;
  public final UndoableEditSupport undoSupport;
  /** the window of the table (under the names the subclasses use) */
  public final EditContext owner;
  public final EditContext context;
  public final EditContext baseTable;
  /** what hosts the table (the library window), or null */
  public final TableHost host;
  /** keeps the selected rows' nodes selected when the rows change */
  public final SelectionTracker selectionTracker;
  /** passes the Cut, Copy and Paste menu items on to the transfer handler */
  protected final ActionListener menuListener;
  protected final ActionListener actionListener;

  protected BaseTable(TableModelView model, UndoableEditSupport undoSupport, FocusListener focusListener,
      EditContext editContext) {
    this(model, null, undoSupport, focusListener, editContext);
  }

  protected BaseTable(TableModelView model, TableHost host, UndoableEditSupport undoSupport,
      FocusListener focusListener, EditContext editContext) {
    super();
    this.model = model;
    this.host = host;
    this.undoSupport = undoSupport;
    this.owner = editContext;
    this.context = editContext;
    this.baseTable = editContext;
    this.menuListener = new TransferActionListener();
    this.actionListener = menuListener;
    this.selectionTracker = new SelectionTracker();
    setModel(model);
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    getTableHeader().setReorderingAllowed(false);
    setTransferHandler(createHandler());
    setDragEnabled(true);
    try {
      getDropTarget().addDropTargetListener(this);
    } catch (TooManyListenersException e) {
      // the drop feedback is not shown then; drops still go to the transfer handler
    }
    addMouseListener(new PopupListener());
    getTableHeader().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        handleSortClick(e);
      }
    });
    addFocusListener(focusListener);
    final Action delete = createDeleteAction();
    if (delete != null) {
      getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
      getActionMap().put("delete", new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          if (getSelectedRowCount() > 0) {
            delete.actionPerformed(e);
          }
        }
      });
    }
    getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "find");
    getActionMap().put("find", new FindAction(true));
    getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "findNext");
    getActionMap().put("findNext", new FindAction(false));
  }

  /**
   * Shows another model (after the document was loaded again or converted).
   *
   * @param nodeModel the model
   */
  public final void setModel(NodeModel nodeModel) {
    if (nodeModel != model.getNodeModel()) {
      model.setNodeModel(nodeModel);
    } else {
      model.fireTableStructureChanged();
    }
  }

  /** @return the model of the rows */
  public TableModelView getTableModel() {
    return model;
  }

  //   What the subclass says:
  //   -----------------------

  /**
   * @param row a row of the table
   * @return the node of the row
   */
  protected abstract Node getItemAt(int row);

  /**
   * Pastes or drops a transferred object onto the selected row.
   *
   * @param t the object
   * @param action the drop action (DnDConstants)
   * @return true if it was taken
   */
  protected abstract boolean importTransferable(Transferable t, int action);

  /**
   * Shows where a drag would drop.
   *
   * @param e the drag event
   * @param row the row under the drag, -1 if none
   * @param legal true if the drop is allowed there
   */
  protected abstract void handleDragOver(DropTargetDragEvent e, int row, boolean legal);

  /** @return the action of the Delete key, or null */
  protected abstract Action createDeleteAction();

  /** @return the export action, or null */
  protected abstract Action createExportAction();

  /** @return the List References action, or null */
  protected abstract Action createReferencesAction();

  /** @return the transfer handler of this table */
  protected abstract CellActionFactory createHandler();

  /**
   * @param e the mouse event of the popup trigger
   * @return the popup menu of the selection or the table
   */
  public abstract JPopupMenu buildPopupMenu(MouseEvent e);

  /**
   * A click on the table header (sorts by the column clicked).
   *
   * @param e the mouse event
   */
  protected abstract void handleSortClick(MouseEvent e);

  /**
   * Adds the type of the rows to a type combo box.
   *
   * @param comboBox the combo box
   */
  public abstract void addItemsTo(JComboBox comboBox);

  /** @return true if the last row was selected */
  public abstract boolean selectLast();

  /**
   * Opens a row's node: sends it to the synthesizer's edit buffer.
   *
   * @param node the node
   */
  protected abstract void openEditor(Node node);

  /**
   * @param item a row's node
   * @param warn true to tell the user why not
   * @return true if the node may be sent to or read from the edit buffer
   */
  protected abstract boolean checkSelectable(Object item, boolean warn);

  /**
   * @param flavor a flavor of the transferred object
   * @param row the row under the drag or the selected row
   * @param action the drop action (DnDConstants)
   * @return true if the object may go onto the row
   */
  protected abstract boolean importFlavor(DataFlavor flavor, int row, int action);

  /**
   * Opens the MIDI router on a port.
   *
   * @param target the port
   */
  public abstract void runMidiTransfer(MidiTarget target);

  /** @return the Initialise action, or null */
  protected abstract Action createInitialiseAction();

  /** @return the Export to Motif Edit Buffer action, or null */
  protected abstract Action createEditBufferExportAction();

  /** @return the Export Data to Motif action, or null */
  protected abstract Action createMotifExportAction();

  /** @return the Import from Motif Edit Buffer action, or null */
  protected abstract Action createEditBufferImportAction();

  /** @return the Import Data from Motif action, or null */
  protected abstract Action createImportAction();

  /**
   * @return the number of category columns: 2 for category and sub category, 1 for category only
   */
  protected int getTableKind() {
    switch (model.getTableType()) {
    case VOICE_TABLE:
    case DRUM_VOICE_TABLE:
    case PLUGIN_VOICE_TABLE:
    case PERFORMANCE_TABLE:
    case MIXING_VOICE_TABLE:
      return 2;
    case ARPEGGIO_TABLE:
    case WAVE_TABLE:
      return 1;
    default:
      return 0;
    }
  }

  //   Rows:
  //   -----

  /**
   * @param row a row of the table
   * @return the row of the model
   */
  protected final int convertRow(int row) {
    return convertRowIndexToModel(row);
  }

  /** @return the rows of the model that are selected */
  public final int[] getSelectedModelRows() {
    int[] rows = getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      rows[i] = convertRowIndexToModel(rows[i]);
    }
    return rows;
  }

  /** @param row the row to scroll to */
  protected final void scrollToRow(int row) {
    if (row >= 0 && row < getRowCount()) {
      scrollRectToVisible(getCellRect(row, 0, true));
    }
  }

  /**
   * @param e a mouse event
   * @return true if the mouse is over a row
   */
  protected final boolean isOverRow(MouseEvent e) {
    return rowAtPoint(e.getPoint()) != -1;
  }

  @Override
  public void tableChanged(TableModelEvent e) {
    if (selectionTracker != null) {
      selectionTracker.updating = true;
    }
    super.tableChanged(e);
    if (selectionTracker != null) {
      selectionTracker.updating = false;
    }
  }

  /**
   * Notes the type and row of the item selected last (RowCounter), which the model reads as its current item.
   */
  @Override
  public void valueChanged(ListSelectionEvent e) {
    super.valueChanged(e);
    if (e.getValueIsAdjusting() || selectionTracker == null) {
      return;
    }
    selectionTracker.store();
    int row = getSelectedRow();
    if (row == -1) {
      return;
    }
    JComboBox types = new JComboBox();
    addItemsTo(types);
    if (types.getItemCount() > 0) {
      RowCounter.setCurrent(((ComboEntry) types.getItemAt(0)).getType(), convertRowIndexToModel(row) + 1);
    }
  }

  //   Cut, copy and paste:
  //   --------------------

  /** @return true if the selected rows may be copied */
  public boolean canCopy() {
    return getSelectedRowCount() > 0;
  }

  /** @return true if the selected rows may be cut */
  public boolean canCut() {
    return canCopy() && !owner.isReadOnly();
  }

  /** @return true if the transferred object may be pasted onto the selected row */
  public boolean canPaste() {
    Transferable contents = NodeTransferHandler.getClipboardContents(this);
    if (contents == null || !getTransferHandler().canImport(this, contents.getTransferDataFlavors())) {
      return false;
    }
    NodeTransferHandler.noteContents(contents);
    return canTransfer(null, contents.getTransferDataFlavors(), TransferHandler.COPY);
  }

  //   Transfers (for the transfer handler):
  //   -------------------------------------

  /**
   * @param location the point of the drop, null for a paste onto the selected row
   * @param flavors the flavors of the transferred object
   * @param action the drop action (DnDConstants)
   * @return true if the object may go onto the row there
   */
  public final boolean canTransfer(Point location, DataFlavor[] flavors, int action) {
    if (owner.isReadOnly()) {
      return false;
    }
    int row = location != null ? rowAtPoint(location) : getSelectedRow();
    if (row == -1) {
      return false;
    }
    for (int i = 0; i < flavors.length; i++) {
      if (importFlavor(flavors[i], row, action)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Pastes or drops a transferred object; a drop selects the row it goes onto first.
   *
   * @param t the object
   * @param action the drop action (DnDConstants)
   * @param location the point of the drop, null for a paste onto the selected row
   * @return true if it was taken
   */
  public final boolean transfer(Transferable t, int action, Point location) {
    if (location != null) {
      int row = rowAtPoint(location);
      if (row == -1) {
        return false;
      }
      changeSelection(row, 0, false, false);
    }
    EditUtil.setDropAction(action);
    return importTransferable(t, action);
  }

  //   Dragging over this table:
  //   -------------------------

  public void dragEnter(DropTargetDragEvent e) {
    EditUtil.setDragHeight(getRowHeight());
    EditUtil.setDropAction(e.getDropAction());
  }

  public void dragOver(DropTargetDragEvent e) {
    int row = rowAtPoint(e.getLocation());
    boolean legal = false;
    if (row != -1 && !owner.isReadOnly()) {
      DataFlavor[] flavors = e.getCurrentDataFlavors();
      for (int i = 0; i < flavors.length && !legal; i++) {
        legal = importFlavor(flavors[i], row, e.getDropAction());
      }
    }
    if (row != -1) {
      handleDragOver(e, row, legal);
    }
    if (legal) {
      e.acceptDrag(e.getDropAction());
    } else {
      e.rejectDrag();
    }
  }

  public void dropActionChanged(DropTargetDragEvent e) {
    EditUtil.setDropAction(e.getDropAction());
  }

  public void dragExit(DropTargetEvent e) {
    repaint();
  }

  public void drop(DropTargetDropEvent e) {
    EditUtil.setDropAction(e.getDropAction());
  }

  /**
   * Keeps the nodes of the selected rows selected when the rows change (a table type is
   * shown again, rows are sorted or filtered).
   */
  public final class SelectionTracker {

    private Vector nodes = new Vector();
    boolean updating;

    /** notes the nodes of the selected rows */
    final void store() {
      if (updating) {
        return;
      }
      nodes.clear();
      int[] rows = getSelectedRows();
      for (int i = 0; i < rows.length; i++) {
        nodes.add(getItemAt(rows[i]));
      }
    }

    /**
     * After the rows changed: selects the rows of the noted nodes again and notes them.
     *
     * @param restore true to select them again
     */
    public final void update(boolean restore) {
      if (restore && !nodes.isEmpty()) {
        Vector selected = new Vector(nodes);
        updating = true;
        clearSelection();
        for (int row = 0; row < getRowCount(); row++) {
          Node node = getItemAt(row);
          for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i) == node) {
              addRowSelectionInterval(row, row);
            }
          }
        }
        updating = false;
      }
      store();
    }

    /**
     * Forgets the selection (another table type is shown).
     */
    public final void refresh() {
      nodes.clear();
      clearSelection();
      scrollToRow(0);
    }
  }

  /**
   * Searches the names (then the categories) of the rows for the text of RowCounter.
   */
  private final class FindAction extends AbstractAction {

    private boolean ask;

    FindAction(boolean ask) {
      this.ask = ask;
    }

    public void actionPerformed(ActionEvent e) {
      if (ask) {
        String text = JOptionPane.showInputDialog(owner, "Find:", "motif.Factory", JOptionPane.QUESTION_MESSAGE);
        if (text == null) {
          return;
        }
        RowCounter.setSearch(text);
      }
      int start = getSelectedRow() == -1 ? 0 : convertRowIndexToModel(getSelectedRow()) + 1;
      int row = model.nextMatchingRow(start);
      if (row == -1 && getTableKind() > 0) {
        row = model.nextMatchingCategoryRow(start);
      }
      if (row != -1) {
        row = convertRowIndexToView(row);
        changeSelection(row, 0, false, false);
        scrollToRow(row);
      }
    }
  }

  /**
   * Passes the Cut, Copy and Paste menu items (their action command is the name of the
   * transfer handler's action) on to the transfer handler of this table.
   */
  private final class TransferActionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      Action action;
      if (e.getActionCommand().equals(TransferHandler.getCutAction().getValue(Action.NAME))) {
        action = TransferHandler.getCutAction();
      } else if (e.getActionCommand().equals(TransferHandler.getCopyAction().getValue(Action.NAME))) {
        action = TransferHandler.getCopyAction();
      } else {
        action = TransferHandler.getPasteAction();
      }
      action.actionPerformed(new ActionEvent(BaseTable.this, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
    }
  }

  /**
   * Shows the popup menu; a click outside the selection selects the row first.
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
      int row = rowAtPoint(e.getPoint());
      if (row != -1 && !isRowSelected(row)) {
        changeSelection(row, 0, false, false);
      }
      JPopupMenu popup = buildPopupMenu(e);
      if (popup != null && popup.getComponentCount() > 0) {
        popup.show(BaseTable.this, e.getX(), e.getY());
      }
    }
  }

  /**
   * Lists where the node of the selected row is used (the synth table's "List References ...").
   */
  protected static final class ReferencesAction extends AbstractAction {

    private BaseTable table;

    public ReferencesAction(BaseTable table) {
      this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
      int row = table.getSelectedRow();
      if (row == -1) {
        return;
      }
      Node node = table.getItemAt(row);
      Vector references = table.model.getNodeModel().findReferences(node);
      if (references == null) {
        return;
      }
      JFrame frame = new JFrame("List References");
      frame.getContentPane().add(new JLabel(node.getTypeName() + " " + node.getNumber() + ": \"" + node.getName()
          + "\" is referenced by   "), "North");
      frame.getContentPane().add(new JScrollPane(new JList(references)), "Center");
      frame.setLocation(table.owner.getLocationOnScreen());
      frame.pack();
      frame.setVisible(true);
    }
  }

}
