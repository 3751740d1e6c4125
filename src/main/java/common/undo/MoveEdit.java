/*
 * Moves one node, or a selection of sibling nodes, onto the positions of target nodes, and undo
 * reverses the move. The constructors record the source parent and the target's parent. They also
 * record each moved node with its original index, the target node it lands on and that target's
 * index, and gather the model's affected nodes into the refresh batch. Between different parents,
 * redo leaves fresh copies of the moved nodes in their old slots, puts the originals in place of
 * the targets, and undo puts everything back. Within one parent, redo and undo remove and reinsert
 * children, then tell the model of the removal and the insertion.
 */
package common.undo;

import common.ChangeListener2;
import common.tree.Node;
import common.tree.NodeModel;
import common.tree.NodeSelection;

import java.util.Vector;

public class MoveEdit extends TreeEdit {

  /**
   * Holds the parent of the target node, not the target itself; the target nodes are kept in
   * targets.
   */
  protected Node target;
  protected Node[] targets = null;
  /**
   * The clones that a cross-parent redo leaves at the source positions; undo compares the
   * originals against them to find child-count changes.
   */
  private Node[] copies = null;
  protected int[] sourceIndexes = null;
  protected int[] targetIndexes = null;

  private boolean pending = false;

  // the names the swap edits use for parent, target, sourceIndexes and
  // targetIndexes; they point to the same objects (container is TreeEdit's)
  protected Node targetContainer;
  protected int[] containerIndices;
  protected int[] targetIndices;

  public MoveEdit(Node source, Node target) {
    this(source, target, null);
  } // constructor 1


  private MoveEdit(Node source, Node target, ChangeListener2 l) {

    this.listener = l;
    Vector v = new Vector();

    this.parent = source.getParent();
    // From here on the field target means the destination parent, while the node passed in is kept
    // in targets[0].
    this.target = target.getParent();
    nodes = new Node[1];
    copies = new Node[1];
    targets = new Node[1];
    sourceIndexes = new int[1];
    targetIndexes = new int[1];
  
    nodes[0] = source;
    targets[0] = target;
    sourceIndexes[0] = source.getIndex();
    targetIndexes[0] = target.getIndex();

		// Both subtrees go into the refresh batch, because both the source position and the target
		// position change.
		collectNodes(v, source);
		collectNodes(v, target);

    setBatch(v);
    presentationName = "move " + source.getTypeName();
    setContainers();
  } // constructor 1


  public MoveEdit(NodeSelection selection, Node target) {
    this(selection, target, null);
  } // constructor 2


  private MoveEdit(NodeSelection selection, Node target, ChangeListener2 l) {

    this.listener = l;
    Vector v = new Vector();

    this.parent = selection.getParent();
    this.target = target.getParent();
    nodes = new Node[selection.getChildCount()];
    copies = new Node[selection.getChildCount()];
    targets = new Node[selection.getChildCount()];
    sourceIndexes = new int[selection.getChildCount()];
    targetIndexes = new int[selection.getChildCount()];
  
    // Across parents each selected node is paired with the next sibling along from the given
    // target, so three nodes onto a target at index 4 pair with the targets at 4, 5 and 6. Within
    // one parent the cursor never moves, so every node is paired with the same target.
    Node cursor = target;
    for(int i = 0; i < selection.getChildCount(); i++) {
      nodes[i] = selection.getChild(i);
      sourceIndexes[i] = nodes[i].getIndex();
      targets[i] = cursor;
      targetIndexes[i] = targets[i].getIndex();
      collectNodes(v, nodes[i]);
      collectNodes(v, targets[i]);
      if(parent != this.target) cursor = cursor.getNextSibling();
    } // next i
    setBatch(v);
    presentationName = "move " + selection.getTypeName();
    setContainers();
  } // constructor 2


  /**
   * Points the alternative field names at the same parent, target and index arrays, so that
   * fireChanged() in TreeEdit works on this edit's source parent.
   */
  private void setContainers() {
    container = parent;
    targetContainer = target;
    containerIndices = sourceIndexes;
    targetIndices = targetIndexes;
  } // setContainers


//----------------------------------------------------------------------------
/**
* The following is needed to force the renderer to re-paint the moved section.
* This stage needs to know which indexes are changing
*/
  private void touchRange() {
    int start;
    int end;

    // Covers every row between the moved block and the target. With sources {2,3} and targets
    // {6,6} the rows run from 2 to 6; with sources {5,6} and targets {1,1} they run from 1 to 6.
    if(sourceIndexes[0] < targetIndexes[0]) {
      start = sourceIndexes[0];
      end = targetIndexes[targetIndexes.length - 1];
    } else {
      start = targetIndexes[0];
      end = sourceIndexes[sourceIndexes.length - 1];
    } // endif

    for(int row = start; row <= end; row++) {
      parent.getChild(row).invalidate();
    } // next row
  } // touchRange








  public void redo() {

    // MOVING BETWEEN PARENTS
    if(parent != target) {

      Vector v = new Vector();   // vector of copied nodes
      Vector targetList = new Vector();


      if(listener != null) {
        String s = nodes.length > 1 ? "s" : "";
        throw null;
      } // endif

      // Each original is swapped for a copy at its source slot and then replaces its target in the
      // destination parent. collectChanged gathers the places where the new occupant's child
      // counts differ from the node it displaced.
      for(int i = 0; i < nodes.length; i++) {
        copies[i] = copyNode(nodes[i]);
        parent.setChild(copies[i], sourceIndexes[i]);
        target.setChild(nodes[i], targets[i].getIndex());
        collectChanged(nodes[i], targets[i], targetList);
        collectChanged(copies[i], nodes[i], v);
      } // next i

      // toArray returns null for an empty vector, so the model is only told when something
      // changed.
      if(v.size() != 0) {
        parent.getModel().nodesStructureChanged(toArray(v));
      }

      // The source model selects the copies and the destination model selects the moved originals.
      NodeModel model = parent.getModel();
      model.select(copies[0], copies[copies.length - 1]);

      if(targetList.size() != 0) {
        target.getModel().nodesStructureChanged(toArray(targetList));
      } // endif


      NodeModel tModel = target.getModel();
      tModel.select(nodes[0], nodes[nodes.length - 1]);

      refreshNodes();

    // MOVING WITHIN THE SAME PARENT
    } else {
      // numbering of multiples needs to be from the end
      // backwards

      for(int i = nodes.length - 1; i >= 0; i--) {
        // Removes from the highest index down so that the lower recorded indexes stay valid. With
        // sources {2,3}, removing 2 first would shift the node at 3 down to 2.
        parent.removeChild(sourceIndexes[i]);
      } // next i

      parent.getModel().nodesRemoved(nodes);

      try { Thread.sleep(200); } catch(Exception e) {}

      // The target's index is read after the removal. When moving down, the block goes just after
      // the target: nodes at 1 and 2 with a target at 5 leave the target at 3, so the cursor
      // becomes 4.
      int cursor = targets[0].getIndex();
      if(sourceIndexes[0] < targetIndexes[0]) cursor++;
      // Inserting in reverse at the same index keeps the original order, so nodes[0] ends up at 4
      // and nodes[1] at 5.
      for(int i = nodes.length - 1; i >= 0; i--) {
        parent.insertChild(cursor, nodes[i]);
      } // next i

      touchRange();
      parent.getModel().nodesInserted(nodes);

    } // endif

  } // redo





  // undo is a reverse move

  public void undo() {

    // MOVING BETWEEN PARENTS
    if(parent != target) {

      Vector v = new Vector();   // vector of copied nodes
      Vector targetList = new Vector();

      if(listener != null) {
        String s = nodes.length > 1 ? "s" : "";
        throw null;
      } // endif

      // Each target goes back into the destination parent, and each original replaces its copy at
      // the recorded source index.
      for(int i = 0; i < nodes.length; i++) {
        target.setChild(targets[i], targets[i].getIndex());
        parent.setChild(nodes[i], sourceIndexes[i]);
        collectChanged(targets[i], nodes[i], targetList);
        collectChanged(nodes[i], copies[i], v);
      } // next i

      if(v.size() != 0) {
        parent.getModel().nodesStructureChanged(toArray(v));
      }

      NodeModel model = parent.getModel();
      model.select(nodes[0], nodes[nodes.length - 1]);

      if(targetList.size() != 0) {
        target.getModel().nodesStructureChanged(toArray(targetList));
      } // endif

      NodeModel tModel = target.getModel();
      tModel.select(targets[0], targets[targets.length - 1]);
      refreshNodes();

    // MOVING WITHIN THE SAME PARENT
    } else {

      // Removes from the end using each node's current index, so earlier removals do not shift
      // later ones.
      for(int i = nodes.length - 1; i >= 0; i--) {
        parent.removeChild(nodes[i].getIndex());
      } // next i

      parent.getModel().nodesRemoved(nodes);

      try { Thread.sleep(200); } catch(Exception e) {}

      // Reinserts in ascending order at the recorded source indexes. With {2,3}, inserting at 2
      // first means the insert at 3 lands after it, restoring the original slots.
      for(int i = 0; i < nodes.length; i++) {
        parent.insertChild(sourceIndexes[i], nodes[i]);
      } // next i

      touchRange();
      parent.getModel().nodesInserted(nodes);

    } // endif

  } // undo






} // MoveEdit
