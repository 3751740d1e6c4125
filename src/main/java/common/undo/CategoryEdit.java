package common.undo;

import common.tree.Node;

/**
 * Sets the category and sub category of a node; undo sets the old ones back.
 */
public final class CategoryEdit extends TreeEdit {

  private int oldCategory;
  private int oldSubCategory;
  private int newCategory;
  private int newSubCategory;


public CategoryEdit(Node node, int category, int subCategory) {
	super();

  this.parent = node.getParent();
  nodes = new Node[1];
  nodes[0] = node;
  // The old values are taken now. Undo restores them even if the node changed in between.
  oldCategory = node.getCategory();
  oldSubCategory = node.getSubCategory();
  newCategory = category;
  newSubCategory = subCategory;
  presentationName = "set Category";
} // constructor



public void redo() {
  nodes[0].setCategory(newCategory);
  nodes[0].setSubCategory(newSubCategory);
  // Only the node changes: nothing is written to a library here, unlike the edits of a selection.
  selectNodes();
} // redo


public void undo() {
  nodes[0].setCategory(oldCategory);
  nodes[0].setSubCategory(oldSubCategory);
  selectNodes();
} // undo

} // CategoryEdit
