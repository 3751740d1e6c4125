package common.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import common.EditUtil;
import common.tree.NodeTransferHandler;

/**
 * The transfer handler of a table: it cuts, copies and drags the selected rows (the
 * subclass makes the transferable of them) and hands pasted and dropped objects to the
 * table. After a cut the subclass removes the cut rows.
 */
public abstract class CellActionFactory extends TransferHandler {

  /** the window of the table, for messages */
  protected final Component component;
  protected final BaseTable table;
  private boolean cut;

  public CellActionFactory(Component component, BaseTable table) {
    this.component = component;
    this.table = table;
  }

  /**
   * @param flavor a flavor of a transferred object
   * @return true if the table takes objects of the flavor
   */
  protected abstract boolean isSupportedFlavor(DataFlavor flavor);

  /** @return the selected row's node or a selection of the selected rows, or null */
  protected abstract Transferable createTransferable();

  /**
   * Removes the rows of a cut.
   *
   * @param name the name of the edit
   */
  protected abstract void runCommand(String name);

  @Override
  public int getSourceActions(JComponent c) {
    return COPY_OR_MOVE;
  }

  @Override
  protected Transferable createTransferable(JComponent c) {
    if (table.getSelectedRowCount() == 0) {
      return null;
    }
    Transferable t = createTransferable();
    if (t != null) {
      EditUtil.setContents(t, table.getTableModel().getNodeModel());
    }
    return t;
  }

  @Override
  public void exportToClipboard(JComponent c, Clipboard clipboard, int action) {
    cut = action == MOVE;
    super.exportToClipboard(c, clipboard, action);
  }

  @Override
  protected void exportDone(JComponent source, Transferable data, int action) {
    if (cut && action == MOVE && data != null) {
      runCommand("cut");
    }
    cut = false;
  }

  @Override
  public boolean canImport(JComponent c, DataFlavor[] flavors) {
    for (int i = 0; i < flavors.length; i++) {
      if (isSupportedFlavor(flavors[i])) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean canImport(TransferSupport support) {
    if (!canImport((JComponent) support.getComponent(), support.getDataFlavors())) {
      return false;
    }
    if (!support.isDrop()) {
      NodeTransferHandler.noteContents(support.getTransferable());
    }
    if (support.isDrop()) {
      return table.canTransfer(support.getDropLocation().getDropPoint(), support.getDataFlavors(),
          support.getDropAction());
    }
    return table.canTransfer(null, support.getDataFlavors(), COPY);
  }

  @Override
  public boolean importData(TransferSupport support) {
    if (!canImport(support)) {
      return false;
    }
    Point location = support.isDrop() ? support.getDropLocation().getDropPoint() : null;
    int action = support.isDrop() ? support.getDropAction() : COPY;
    return table.transfer(support.getTransferable(), action, location);
  }

}
