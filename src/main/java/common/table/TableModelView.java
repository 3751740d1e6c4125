package common.table;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import common.tree.Node;
import common.model.archive.FolderCollection;
import common.tree.NodeModel;
import common.tree.NodeSelection;
import common.tree.node.Author;
import common.undo.AssignAuthorEdit;
import common.undo.ChangeRatingEdit;
import common.undo.CommentEdit;
import common.undo.CategoryEdit;
import common.undo.RenameEdit;

/**
 * The model of a document's table: it shows one collection of the document's node model
 * (the table type) one node a row, and follows the changes of the nodes.
 */
public abstract class TableModelView extends AbstractTableModel implements TreeModelListener {

  protected NodeModel nodeModel;
  /** the node model, which tells the trees about the nodes changed here */
  protected NodeModel listener;
  protected final UndoableEditSupport undoSupport;

  public TableModelView(NodeModel nodeModel, UndoableEditSupport undoSupport) {
    this.nodeModel = nodeModel;
    this.listener = nodeModel;
    this.undoSupport = undoSupport;
    nodeModel.addTreeModelListener(this);
  }

  /** @return the node model shown */
  public final NodeModel getNodeModel() {
    return nodeModel;
  }

  /**
   * Shows another node model (after the document was converted).
   *
   * @param model the node model
   */
  public final void setNodeModel(NodeModel model) {
    nodeModel.removeTreeModelListener(this);
    nodeModel = model;
    listener = model;
    nodeModel.addTreeModelListener(this);
    fireTableStructureChanged();
  }

  //   The table type (the subclasses name it in two ways):
  //   ----------------------------------------------------

  /** @return the type of the table shown */
  public abstract TableKind getTableType();

  /**
   * Shows another table.
   *
   * @param kind the table type
   */
  public abstract void setTableType(TableKind kind);

  //   The rows:
  //   ---------

  /**
   * @param row a row of the model
   * @return the node of the row
   */
  public abstract Node getNode(int row);

  /**
   * @param row the row to start at
   * @return the first row from there whose name matches the search text (RowCounter), -1 if none
   */
  public abstract int nextMatchingRow(int row);

  /**
   * @param row the row to start at
   * @return the first row from there whose category matches the search text (RowCounter), -1 if none
   */
  public abstract int nextMatchingCategoryRow(int row);

  /** @return the column of the names, -1 if none */
  public int getNameColumn() {
    return findColumn("Name");
  }

  /** @return the column of the ratings, -1 if none */
  public int getRatingColumn() {
    return findColumn("Rating");
  }

  /** @return the column of the comments, -1 if none */
  public int getCommentColumn() {
    return findColumn("Comment");
  }

  /** @return the column of the authors, -1 if none */
  public int getAuthorColumn() {
    return findColumn("Author");
  }

  /** @return the column of the sources, -1 if none */
  public int getSourceColumn() {
    return findColumn("Source");
  }

  //   Edits of the cells (undoable):
  //   -------------------------------

  /**
   * Renames the node of a row.
   *
   * @param row the row
   * @param name the new name
   */
  public final void setName(int row, String name) {
    post(new RenameEdit(getNode(row), name), getNode(row));
  }

  /**
   * Sets the category of the node of a row; its sub category stays.
   *
   * @param row the row
   * @param category the category index
   */
  public final void setCategoryIndex(int row, int category) {
    Node node = getNode(row);
    post(new CategoryEdit(node, category, node.getSubCategory()), node);
  }

  /**
   * Sets the sub category of the node of a row.
   *
   * @param row the row
   * @param subCategory the sub category index
   */
  public final void setSubCategoryIndex(int row, int subCategory) {
    Node node = getNode(row);
    post(new CategoryEdit(node, node.getCategory(), subCategory), node);
  }

  /**
   * Sets the rating of the library entry of a row.
   *
   * @param row the row
   * @param rating the rating (0 to 5)
   */
  public final void setRating(int row, int rating) {
    post(new ChangeRatingEdit((FolderCollection) nodeModel, rowSelection(row), rating), getNode(row));
  }

  /**
   * Sets the comment of the library entry of a row.
   *
   * @param row the row
   * @param comment the comment
   */
  public final void setComment(int row, String comment) {
    post(new CommentEdit((FolderCollection) nodeModel, rowSelection(row), comment), getNode(row));
  }

  /**
   * Sets the author of the library entry of a row.
   *
   * @param row the row
   * @param authorId the id of the author
   */
  public final void setAuthor(int row, int authorId) {
    post(new AssignAuthorEdit((FolderCollection) nodeModel, rowSelection(row), authorId), getNode(row));
  }

  /**
   * Makes an author the one given to the entries added from now on (or stops it being that).
   *
   * @param author the author
   * @param active true to make it the one
   */
  public final void useAuthor(Author author, boolean active) {
    author.setActive(active);
    author.invalidate();
  }

  /**
   * @param row a row
   * @return a selection of the node of the row
   */
  private NodeSelection rowSelection(int row) {
    Node node = getNode(row);
    return new NodeSelection(node.getTypeName(), node.getParent(), new int[] { node.getIndex() });
  }

  private void post(UndoableEdit edit, Node node) {
    edit.redo();
    undoSupport.postEdit(edit);
    listener.nodeChanged(node);
  }

  //   Changes of the nodes:
  //   ---------------------

  /**
   * Nodes of the table changed.
   *
   * @param nodes the nodes (children of one parent)
   */
  public void nodesChanged(Node[] nodes) {
    fireTableRowsUpdated(nodes[0].getIndex(), nodes[nodes.length - 1].getIndex());
  }

  /** @param node a node of the table that changed */
  public void nodeChanged(Node node) {
    fireTableRowsUpdated(node.getIndex(), node.getIndex());
  }

  /**
   * The nodes from first to last changed.
   *
   * @param first the first node
   * @param last the last node
   */
  public void rangeChanged(Node first, Node last) {
    fireTableRowsUpdated(first.getIndex(), last.getIndex());
  }

  /**
   * @param parent a node
   * @return true if the table shows the children of the node
   */
  private boolean isShown(Object parent) {
    return getRowCount() > 0 && getNode(0) != null && getNode(0).getParent() == parent;
  }

  public void treeNodesChanged(TreeModelEvent e) {
    Object[] children = e.getChildren();
    if (children == null || children.length == 0 || !isShown(e.getTreePath().getLastPathComponent())) {
      // a node below the rows or elsewhere: the rows stay, their values may change
      if (getRowCount() > 0) {
        fireTableRowsUpdated(0, getRowCount() - 1);
      }
      return;
    }
    Node[] nodes = new Node[children.length];
    System.arraycopy(children, 0, nodes, 0, children.length);
    nodesChanged(nodes);
  }

  public void treeNodesInserted(TreeModelEvent e) {
    fireTableDataChanged();
  }

  public void treeNodesRemoved(TreeModelEvent e) {
    fireTableDataChanged();
  }

  public void treeStructureChanged(TreeModelEvent e) {
    fireTableDataChanged();
  }

}
