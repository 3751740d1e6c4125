/*
 * Replaces each selected node with a fresh copy (a clone that is then reset) on redo, and puts the
 * originals back on undo. The constructor records the selection's parent and nodes and batches the
 * model's affected nodes. After each swap, checkSizes reports a structure change wherever child
 * counts differ, and then the nodes are selected and the batch is refreshed.
 */
package common.undo;

import common.tree.Node;
import common.tree.NodeSelection;

import java.util.Vector;

public class ReplaceEdit extends TreeEdit {

  private Node[] copies = null;

//----------------------------------------------------------------------------
/**
* The constructor is used to store information to allow the edit to be undone once only.
*/
public ReplaceEdit(NodeSelection selection) {
	super();
	Vector v = new Vector();

  this.parent = selection.getParent();
  nodes = new Node[selection.getChildCount()];
  copies = new Node[selection.getChildCount()];

  for(int r = 0; r < nodes.length; r++) {
    this.nodes[r] = selection.getChild(r);
    collectNodes(v, nodes[r]);
  } // next r

  setBatch(v);
  presentationName = "initialise " + nodes[0].getTypeName();
  if(selection.getChildCount() > 1) presentationName = presentationName + "s";
} // constructor





//----------------------------------------------------------------------------

public void undo() {
	for(int i = 0; i < nodes.length; i++) {
  	parent.setChild(nodes[i], nodes[i].getIndex());
  	checkSizes(nodes[i], copies[i]);
  } // next i

  selectNodes();
  refreshNodes();
} // undo

//----------------------------------------------------------------------------

public void redo() {
  for(int i = 0; i < nodes.length; i++) {
    // A new copy is made on every redo; copies keeps the latest one so that undo can compare the
    // originals against it.
    copies[i] = copyNode(nodes[i]);
    parent.setChild(copies[i], nodes[i].getIndex());
    checkSizes(copies[i], nodes[i]);
  } // next i

  selectNodes();
  refreshNodes();
} // redo









} //ReplaceEdit
