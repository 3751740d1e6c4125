package common.undo;

import common.tree.Node;
import common.tree.NodeModel;
import common.tree.NodeSelection;

import java.util.Vector;

/**
 * Copies nodes onto target slots: each target is replaced by a copy of its
 * source, the sources stay where they are. Undo puts the targets back.
 */
public class CopyEdit extends TreeEdit {

  protected Node target;
  protected Node[] targets = null;
  private Node[] copies = null;
  protected int[] targetIndexes = null;

  public CopyEdit(Node source, Node target) {
    Vector v = new Vector();

    this.parent = source.getParent();
    // Holds the parent of the target, not the target itself. Every copy is put into this node.
    this.target = target.getParent();
    nodes = new Node[1];
    copies = new Node[1];
    targets = new Node[1];
    targetIndexes = new int[1];

    nodes[0] = source;
    targets[0] = target;
    // The index is kept because the target node is replaced and no longer shows its place.
    targetIndexes[0] = target.getIndex();

    // The nodes of the old target are refreshed when the edit is first done.
    collectNodes(v, target);

    setBatch(v);
    presentationName = "copy " + source.getTypeName();
  } // constructor 1


//----------------------------------------------------------------------------
/**
* The selected nodes go onto the target and the slots following it.
*/
  public CopyEdit(NodeSelection selection, Node target) {
    Vector v = new Vector();

    this.parent = selection.getParent();
    this.target = target.getParent();
    nodes = new Node[selection.getChildCount()];
    copies = new Node[selection.getChildCount()];
    targets = new Node[selection.getChildCount()];
    targetIndexes = new int[selection.getChildCount()];

    // The copies fill the target and the siblings after it. There must be one sibling for each
    // selected node after the first, or the cursor runs out.
    Node cursor = target;
    for(int i = 0; i < selection.getChildCount(); i++) {
      nodes[i] = selection.getChild(i);
      targets[i] = cursor;
      targetIndexes[i] = targets[i].getIndex();
      collectNodes(v, targets[i]);
      cursor = cursor.getNextSibling();
    } // next i
    setBatch(v);
    presentationName = "copy " + selection.getTypeName();
  } // constructor 2




  public void redo() {
    Vector v = new Vector();
    Vector shown = new Vector();

    // all copies are taken before any target is replaced, since the
    // targets may overlap the sources
    for(int i = 0; i < nodes.length; i++) {
      copies[i] = (Node)nodes[i].clone();
    } // next i

    for(int i = 0; i < nodes.length; i++) {
      // Each copy goes into the stored slot, replacing the node that was there.
      target.setChild(copies[i], targetIndexes[i]);
      collectChanged(copies[i], targets[i], v);
      collectNodes(shown, copies[i]);
    } // next i
    setBatch(shown); // the nodes now in the targets' places are refreshed

    NodeModel model = target.getModel();
    // The model is told only when nodes were changed. All of them go in one call.
    if(v.size() != 0) model.nodesStructureChanged(toArray(v));
    // The copies are selected as a range, from the first to the last.
    model.select(copies[0], copies[copies.length - 1]);

    refreshNodes();
  } // redo



  public void undo() {
    Vector v = new Vector();
    Vector shown = new Vector();

    // Goes backwards, undoing the replacements in the reverse order of redo.
    for(int i = nodes.length - 1; i >= 0; i--) {
      // The original node goes back into its slot. The copies made by the last redo are dropped,
      // and the next redo clones again.
      target.setChild(targets[i], targetIndexes[i]);
      collectChanged(targets[i], copies[i], v);
      collectNodes(shown, targets[i]);
    } // next i
    setBatch(shown);

    NodeModel model = target.getModel();
    if(v.size() != 0) model.nodesStructureChanged(toArray(v));
    // The restored nodes are selected as a range, from the first to the last.
    model.select(targets[0], targets[targets.length - 1]);

    refreshNodes();
  } // undo

} // CopyEdit
