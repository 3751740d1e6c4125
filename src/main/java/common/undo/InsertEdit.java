package common.undo;

import common.tree.Node;
import common.tree.NodeSelection;

/**
 * Undoable insertion of the selected children of one parent. Each redo inserts fresh copies of the
 * stored nodes.
 */
public class InsertEdit extends TreeEdit {

  private Node[] removedNodes;
  private Node[] insertedNodes;
  private int[] indexes;
	// when set, redo first removes as many trailing children as are inserted, and undo restores them
	private boolean useDelay = true;


/**
 * Stores the selection's children and their indexes. An empty selection fails when nodes[0] is
 * read.
 */
public InsertEdit(NodeSelection selection) {
	super();
  this.parent = selection.getParent();
  nodes = new Node[selection.getChildCount()];
  removedNodes = new Node[selection.getChildCount()];
  indexes = new int[selection.getChildCount()];
  insertedNodes = new Node[selection.getChildCount()];
  for(int i = 0; i < nodes.length; i++) {
    this.nodes[i] = selection.getChild(i);
    indexes[i] = nodes[i].getIndex();
  } // next i

  presentationName = "insert " + nodes[0].getTypeName();
  if(selection.getChildCount() > 1) presentationName = presentationName + "s";
} // constructor










// Invalidates every child from the first edited node to the end of the parent.
private void clearFrom() {
	int start = nodes[0].getIndex();
	int count = parent.getChildCount();
	for(int i = start; i < count; i++) {
		parent.getChild(i).invalidate();
	}
} //clearFrom


public void undo() {
  // Removes from the last stored index back, so when the indexes ascend the earlier ones still
  // point at the right children.
  for(int i = nodes.length - 1; i >= 0; i--) {
    parent.removeChild(indexes[i]);
  } // next i

  try { Thread.sleep(100); } catch(Exception e) {}
	parent.getModel().nodesRemoved(insertedNodes);

  if(useDelay) {
	  for(int i = 0; i < nodes.length; i++) {
	    parent.addChild(removedNodes[i]);
	  } // next i

		clearFrom();
  	try { Thread.sleep(100); } catch(Exception e) {}
		parent.getModel().nodesInserted(removedNodes);
	}

} // undo






public void redo() {


  if(useDelay) {
	  // Takes children off the end, filling the last slot first, so removedNodes keeps their order
	  // and undo can append them back as they were.
	  for(int i = nodes.length - 1; i >= 0; i--) {
	    removedNodes[i] = parent.removeChild(parent.getChildCount() - 1);
  	} // next i
  	try { Thread.sleep(100); } catch(Exception e) {}
	  parent.getModel().nodesRemoved(removedNodes);
	}

  for(int i = 0; i < nodes.length; i++) {
    // Each redo makes new copies, so insertedNodes always holds the latest ones, which undo then
    // removes.
    insertedNodes[i] = copyNode(nodes[i]);
    parent.insertChild(indexes[i], insertedNodes[i]);
  } // next i

  try { Thread.sleep(100); } catch(Exception e) {}
	clearFrom();

  parent.getModel().nodesInserted(insertedNodes);
} // redo


} // InsertEdit
