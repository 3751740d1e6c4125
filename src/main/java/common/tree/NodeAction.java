package common.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEdit;

import common.model.TreePane;
import common.undo.CompoundEdit2;

/**
 * An action on the nodes selected in a tree (a popup menu item or a key): it takes the
 * selection, lets the subclass work on it and posts the edits the subclass made as one
 * undoable edit.
 */
public abstract class NodeAction extends AbstractAction {

  private TreePane tree;
  private String presentationName;
  /** the selected paths, when the action runs */
  protected TreePath[] paths;
  /** collects the edits of one run of the action */
  protected CompoundEdit2 undoSupport;

  public NodeAction(TreePane tree) {
    this(tree, null);
  }

  /**
   * @param tree the tree
   * @param presentationName the name of the undoable edit (null: the name of the first edit)
   */
  public NodeAction(TreePane tree, String presentationName) {
    super(presentationName);
    this.tree = tree;
    this.presentationName = presentationName;
  }

  public void actionPerformed(ActionEvent e) {
    // Null when nothing is selected; the action then does nothing and posts no edit.
    paths = tree.getSelectionPaths();
    if (paths == null) {
      return;
    }
    // The last component of the first path decides the type name for the whole selection.
    NodeSelection selection = new NodeSelection(((Node) paths[0].getLastPathComponent()).getTypeName(), paths);
    // A new compound edit for each run; paths and this edit stay set after the run.
    undoSupport = new CompoundEdit2(presentationName);
    perform(selection);
    undoSupport.end();
    // Only a significant compound edit is posted, so an empty run leaves the undo history
    // untouched.
    if (undoSupport.isSignificant()) {
      tree.undoSupport.postEdit(undoSupport);
    }
  }

  /**
   * Works on the selection.
   *
   * @param selection the selected nodes
   */
  protected abstract void perform(NodeSelection selection);

  /**
   * Does an edit and adds it to the edits of this run.
   *
   * @param edit the edit
   */
  protected final void applyEdit(UndoableEdit edit) {
    // Applied before it is recorded; an edit whose redo throws is not added to the run.
    edit.redo();
    undoSupport.addEdit(edit);
  }

}
