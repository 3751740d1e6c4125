package common.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

import common.table.BaseTable;
import common.undo.CompoundEdit2;

/**
 * An action on the rows selected in a table (a popup menu item or a key): it takes the
 * selected rows as a selection of the collection the table shows, lets the subclass work
 * on it and posts the edits the subclass made as one undoable edit.
 */
public abstract class BaseTableAction extends AbstractAction {

  private BaseTable table;
  private String presentationName;
  /** collects the edits of one run of the action (under the names the subclasses use) */
  protected CompoundEdit2 edit;
  /**
   * Points to the same compound edit as edit for every run, so subclasses may use either name.
   */
  protected CompoundEdit2 compoundEdit;

  public BaseTableAction(BaseTable table) {
    this(table, null);
  }

  /**
   * @param table the table
   * @param presentationName the name of the undoable edit (null: the name of the first edit)
   */
  public BaseTableAction(BaseTable table, String presentationName) {
    super(presentationName);
    this.table = table;
    this.presentationName = presentationName;
  }

  /** @return the collection the table shows (the subclasses override it under one of its two names) */
  protected abstract Node getCurrentItem();

  public void actionPerformed(ActionEvent e) {
    // These are used directly as child indexes of the collection below.
    int[] rows = table.getSelectedModelRows();
    Node collection = getCurrentItem();
    // With no current collection the action does nothing and posts no edit.
    if (collection == null) {
      return;
    }
    // no row selected: an empty selection of the collection ("New Author..." needs none)
    String typeName = rows.length > 0 ? collection.getChild(rows[0]).getTypeName() : collection.getTypeName();
    NodeSelection selection = new NodeSelection(typeName, collection, rows);
    // A new compound edit for each run, so everything one run does is undone in one step.
    edit = new CompoundEdit2(presentationName);
    compoundEdit = edit;
    execute(selection);
    // The edit is ended before it is posted; a run whose compound edit is not significant leaves
    // the undo history untouched.
    edit.end();
    if (edit.isSignificant()) {
      table.undoSupport.postEdit(edit);
    }
  }

  /**
   * Works on the selection.
   *
   * @param selection the nodes of the selected rows
   */
  protected abstract void execute(NodeSelection selection);

  /**
   * Does an edit and adds it to the edits of this run.
   *
   * @param undoableEdit the edit
   */
  protected final void addEdit(UndoableEdit undoableEdit) {
    // The edit is applied before it is recorded, so an edit whose redo throws is never added to
    // the run.
    undoableEdit.redo();
    edit.addEdit(undoableEdit);
  }

}
