/*
 * Sorts the parent's children between start and end by name (mode 0), category (mode 1) or type
 * (mode 2), and undo restores the earlier order. The constructor snapshots every child, in its
 * pre-sort order, into nodes. Undo writes that snapshot back for the sorted range only. Both
 * directions invalidate the stored nodes, ask the parent to refresh its children and select from
 * the first child to the last.
 */
package common.undo;

import common.tree.CategoryComparator;
import common.tree.Node;
import common.tree.NameComparator;
import common.tree.TypeComparator;

public final class SortEdit extends TreeEdit {

  private int mode;
  private int start;
  private int end;


public SortEdit(Node parent, int mode) {
  // end equals the child count, so the range covers every child; undo treats end as exclusive.
  this(parent, 0, parent.getChildCount(), mode);
} // constructor


public SortEdit(Node parent, int start, int end, int mode) {
	super();

  this.parent = parent;
  this.mode = mode;
  this.start = start;
  this.end = end;
  nodes = new Node[this.parent.getChildCount()];
  for(int i = 0; i < nodes.length; i++) nodes[i] = this.parent.getChild(i);

  presentationName = "sort " + this.parent.getTypeName();
  switch(this.mode) {
    case 0: presentationName = presentationName + " by Name"; break;
    case 1: presentationName = presentationName + " by Category"; break;
    case 2: presentationName = presentationName + " by Type"; break;
    // Any other mode still builds the edit, but redo then matches no case and sorts nothing.
    default: presentationName = "** Internal Error 0001 - Please report if you see this";
  } // endswitch

} // constructor


public final Node[]getNodes() { return nodes; }




private void refreshOrder() {
  // invalidate every stored node
  for(Node child : nodes) child.invalidate();

  // let the parent refresh its children
  nodes[0].getParent().refreshChildren();
} // refreshOrder













  public final void redo() {

    switch(mode) {
      case 0: parent.sortChildren(start, end, new NameComparator()); break;
      case 1: parent.sortChildren(start, end, new CategoryComparator()); break;
      case 2: parent.sortChildren(start, end, new TypeComparator()); break;
    } // endswitch
    refreshOrder();

    try { Thread.sleep(100); } catch(Exception e) {}
    super.selectRange(this.parent.getFirstChild(), this.parent.getLastChild());

  } // redo


  public final void undo() {

			// Positions outside the start to end range were never moved by the sort, so only that
			// range is written back from the snapshot.
			for(int i = start; i < end; i++) {
				parent.setChild(nodes[i], i);
			} // next i
    refreshOrder();
    super.selectRange(parent.getFirstChild(), parent.getLastChild());

  } // undo







} // SortEdit
