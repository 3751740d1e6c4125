package common.undo;

import common.ChangeListener2;
import common.EditListener;
import common.tree.Node;
import common.tree.NodeModel;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Base class for the tree edits. It always reports that undo and redo are possible.
 */
public class TreeEdit extends AbstractUndoableEdit
  implements EditListener {

  protected Node parent;
  protected Node[] nodes = null;
  private Node[] batch = null;
  private boolean sameParent = false;

  protected String presentationName = null;
  protected ChangeListener2 listener;

  // the name some edits give parent: fireChanged() takes it over
  protected Node container;

//----------------------------------------------------------------------------
/**
* Walks container and datum in parallel and reports a structure change for
* every container whose child count differs from that of the matching datum.
*/
public final void checkSizes(Node container, Node datum) {
  // A null on either side stops the walk, so a subtree present on only one side is skipped.
  if(container == null) return;
  if(datum == null) return;
  if (container.getChildCount() != datum.getChildCount()) {
    System.out.println("Child Size Changed: " + container.toString());
    container.getModel().nodeStructureChanged(container);
  } // endif

  // Recurses pairwise, comparing children that share the same index.
  for(int i = 0; i < container.getChildCount(); i++) {
    checkSizes(container.getChild(i), datum.getChild(i));
  } // next i
} // checkSizes




public boolean canRedo() { return true; }


public boolean canUndo() { return true; }


public Node copyNode(Node source) {
  // The clone is reset before use. What reset clears is defined by Node.
  Node child = (Node)source.clone();
  child.reset();

  return child;
} // copyNode











//--------------------------------------------------------------------------
/**
* Stores the nodes to be refreshed and notes whether they all share the same
* parent, so that a single batch refresh can be used.
*/
public final void setBatch(Vector v) {
  // An empty vector leaves batch null, so refreshNodes then does nothing.
  if(v.size() == 0) return;
  sameParent = true;
  this.batch = new Node[v.size()];
  // sameParent stays true only if every node shares the first node's parent. That permits one
  // nodesChanged call for the whole batch.
  Node parent = ((Node)v.get(0)).getParent();
  for(int i = 0; i < v.size(); i++) {
    batch[i] = (Node)v.get(i);
    if(parent != batch[i].getParent()) sameParent = false;
  } // next i
} // setBatch








//--------------------------------------------------------------------------
/**
* Convert Vector of node Objects into a Node array.
*/
public static Node[] toArray(Vector v) {
  // Returns null, not an empty array, for an empty vector; the callers check the size first.
  if(v.size() == 0) return null;
  Node[] nodes = new Node[v.size()];
  for(int i = 0; i < v.size(); i++) {
    nodes[i] = (Node)v.get(i);
  } // next i

  return nodes;
} // toArray





//----------------------------------------------------------------------------
/**
* Adds the nodes reported by the model for datum and all its descendants.
*/
public final Vector collectNodes(Vector v, Node datum) {
  // No duplicates are removed, so a node reported for both source and target appears twice.
  v.addAll(datum.getModel().getAffectedNodes(datum));

  for(int i = 0; i < datum.getChildCount(); i++) {
    collectNodes(v, datum.getChild(i));
  } // next i

  return v;
} // collectNodes


//----------------------------------------------------------------------------
/**
* Passes the edited nodes to the model: a single node on its own, otherwise
* the range from the first to the last node.
*/
public final void selectNodes() {
  NodeModel model = parent.getModel();
  // A single node gets nodeChanged; two or more are passed to select as a first-to-last range.
  if(nodes.length == 1) {
    model.nodeChanged(nodes[0]);
  } else {
    model.select(nodes[0], nodes[nodes.length - 1]);
  } // endif
} // selectNodes


//----------------------------------------------------------------------------
/**
* Same as selectNodes(), for the edits that set container instead of parent.
*/
public final void fireChanged() {
  // When container is set it replaces parent for good, not only for this call.
  if(container != null) parent = container;
  selectNodes();
} // fireChanged


//----------------------------------------------------------------------------
/**
* Selects the range consisting of the single given node.
*/
public final void selectNode(Node datum) {
  parent.getModel().select(datum, datum);
} // selectNode

//----------------------------------------------------------------------------
/**
* Selects the range from start to end.
*/
public final void selectRange(Node start, Node end) {
  parent.getModel().select(start, end);
} // selectRange








public String getPresentationName() { return presentationName; }

public Node[] getNodes() { return nodes; }


//----------------------------------------------------------------------------
/**
* Collects into v every node below container whose child count differs from
* that of the matching node below datum.
*/
public final void collectChanged(Node container, Node datum, Vector v) {
  if(container == null) return;
  if(datum == null) return;
  if (container.getChildCount() != datum.getChildCount()) v.add(container);

  for(int i = 0; i < container.getChildCount(); i++) {
    // Keeps the recursion within both child counts, so the walk stops at the shorter list.
    if((i >= container.getChildCount()) || (i >= datum.getChildCount())) continue;
    collectChanged(container.getChild(i), datum.getChild(i), v);
  } // next i
} // collectChanged








  // batches of more than 1000 nodes are not refreshed
  public final void refreshNodes() {
		if(batch == null) return;
		// Batches of more than 1000 nodes are not refreshed at all.
		if(batch.length > 1000) return;
		if(sameParent) {
	    batch[0].getModel().nodesChanged(batch);
		} else {
	    for(int i = 0; i < batch.length; i++) {
	      batch[i].getModel().nodeChanged(batch[i]);
	    } // next i
	  } // endif
	} // refreshNodes

//----------------------------------------------------------------------------
  @Override
  public final void onBeforeChange() {
    if(listener != null) {
      // fails whenever a listener is set
      throw null;
    } // endif
  } // onBeforeChange


//----------------------------------------------------------------------------
  @Override
  public final void onAfterChange() {
    if(listener != null) {
      // fails whenever a listener is set
      throw null;
    } // endif
  } // onAfterChange



  public final boolean hasListener() { return (listener != null); }

} // TreeEdit
