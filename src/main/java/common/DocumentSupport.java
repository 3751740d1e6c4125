package common;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.event.TableModelEvent;
import javax.swing.undo.UndoableEditSupport;

import common.model.TreePane;
import common.table.BaseTable;
import common.tree.NodeModel;

/**
 * Makes the tree and the table of one pane of a document window and keeps what they share:
 * the window, the model, the help and the undo support.
 */
public abstract class DocumentSupport {

  protected EditContext editContext;
  protected NodeModel model;
  protected HelpSet helpSet;
  protected HelpBroker helpBroker;
  protected UndoableEditSupport undoSupport;
  /** the tree made by createTree(), or null */
  protected TreePane tree;
  /** the table made by createTable(), or null */
  protected BaseTable table;

  public DocumentSupport(EditContext editContext, NodeModel model, HelpSet helpSet, HelpBroker helpBroker,
      UndoableEditSupport undoSupport) {
    this.editContext = editContext;
    this.model = model;
    this.helpSet = helpSet;
    this.helpBroker = helpBroker;
    this.undoSupport = undoSupport;
  }

  /** @return a new tree of the model, also kept in the field tree */
  public abstract TreePane createTree();

  /** @return a new table of the model, also kept in the field table */
  public abstract BaseTable createTable();

  /**
   * Shows the current contents of the model in the tree and the table.
   */
  final void refresh() {
    // Either view may be null, since a support makes only the views its window asks for.
    if (tree != null) {
      tree.treeDidChange();
      tree.repaint();
    }
    if (table != null) {
      // An event naming only the model tells the table that every row may have changed, so it
      // reads all rows again.
      table.tableChanged(new TableModelEvent(table.getModel()));
    }
  }

}
