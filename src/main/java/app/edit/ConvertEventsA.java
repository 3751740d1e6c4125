package app.edit;

import common.tree.Node;
import common.tree.NodeSelection;
import common.undo.TreeEdit;

/**
 * Deletes the selected nodes: the nodes after them move up and as many
 * initialised nodes are added at the end, so that the bank keeps its size.
 * Undo takes the added nodes away and puts the deleted ones back.
 */
public final class ConvertEventsA extends TreeEdit {

  private Node[] addedNodes;
  private int[] indexes;


public ConvertEventsA(NodeSelection selection) {
	super();
  this.parent = selection.getParent();
  nodes = new Node[selection.getChildCount()];
  addedNodes = new Node[selection.getChildCount()];
  indexes = new int[selection.getChildCount()];
  for(int i = 0; i < nodes.length; i++) {
    this.nodes[i] = selection.getChild(i);
    indexes[i] = nodes[i].getIndex();
  } // next i

  // The selection must hold at least one node, and its first node names the edit.
  presentationName = "delete " + nodes[0].getTypeName();
  if(selection.getChildCount() > 1) presentationName = presentationName + "s";
} // constructor



// Invalidates every child from the first deleted node to the end of the parent.
private void clearFrom() {
	int count = parent.getChildCount();
	for(int i = indexes[0]; i < count; i++) {
		parent.getChild(i).invalidate();
	}
} //clearFrom


public void redo() {
  // Going from the last index back keeps the earlier stored indexes valid, as long as they ascend.
  for(int i = nodes.length - 1; i >= 0; i--) {
    parent.removeChild(indexes[i]);
  } // next i

  try { Thread.sleep(100); } catch(Exception e) {}
	parent.getModel().nodesRemoved(nodes);

  for(int i = 0; i < nodes.length; i++) {
    addedNodes[i] = copyNode(nodes[i]);
    // Each deleted node is replaced by a copy appended at the end, so the child count stays the
    // same.
    parent.addChild(addedNodes[i]);
  } // next i

  try { Thread.sleep(100); } catch(Exception e) {}
	clearFrom();

  parent.getModel().nodesInserted(addedNodes);
} // redo


public void undo() {
  for(int i = nodes.length - 1; i >= 0; i--) {
    parent.removeChild(parent.getChildCount() - 1);
  } // next i

  try { Thread.sleep(100); } catch(Exception e) {}
	parent.getModel().nodesRemoved(addedNodes);

  for(int i = 0; i < nodes.length; i++) {
    // Ascending order puts each node back at its old index and pushes the later ones along.
    parent.insertChild(indexes[i], nodes[i]);
  } // next i

	clearFrom();
  try { Thread.sleep(100); } catch(Exception e) {}
	parent.getModel().nodesInserted(nodes);
} // undo

} // ConvertEventsA
