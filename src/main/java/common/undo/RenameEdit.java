package common.undo;

import common.tree.Node;

/**
 * Undoable rename that can also set the node's number or clear its modified flag.
 */
public final class RenameEdit extends TreeEdit
{

//---------------------------------------------------------------------
//  F I E L D S
//---------------------------------------------------------------------
private Node node;
/**
 * The setsIndex and setsFlag switches decide whether the number and flag fields are used at all.
 */
private String oldName;
private String newName;
private int oldIndex;
private int newIndex;
private boolean oldFlag;
private boolean newFlag;

private boolean setsIndex = false;
private boolean dirty = false;
private boolean setsFlag = false;



//---------------------------------------------------------------------
//  C O N S T R U C T O R S
//
//---------------------------------------------------------------------

//----------------------------------------------------------------------------
/**
* Three node constructors to deal with various cases.
* generic constructor charts node and old name and sets new name
*/
public RenameEdit(Node node, String newName) {
	super();

  this.node = node;
  this.newName = newName;
  // The old name is read here, so the edit has to be built before the node is renamed.
  this.oldName = this.node.getName();
  presentationName = "rename " + node.getTypeName();
} // constructor 1

//----------------------------------------------------------------------------
/**
* Node constructor which sets index also
*/
public RenameEdit(Node node, String newName, int newIndex) {
	this(node, newName);

  this.newIndex = newIndex;
  // getNumber() is the node's number, not its position among its siblings.
  this.oldIndex = node.getNumber();
  setsIndex = true;
} // constructor 2


//----------------------------------------------------------------------------
/**
* Name and flag constructor: redo clears the flag, undo restores oldFlag
*/
public RenameEdit(Node node, String newName, boolean oldFlag) {
	this(node, newName);

  // The old flag comes from the caller and is not read from the node. Redo always sets the flag to
  // false.
  this.oldFlag = oldFlag;
  this.newFlag = false;
  setsFlag = true;
} // constructor 3




//---------------------------------------------------------------------
//  R E D O
//
//---------------------------------------------------------------------
/**
* In the most simple case this just replaces the displayed string with the new
* string.
* Optionally the index is set to the new index and the flag is cleared.
*/
public final void redo() {
  // Every field is set before the single nodeChanged call, so the model sees all of them together.
  node.setName(newName);
  if(setsIndex) node.setNumber(newIndex);
  if(setsFlag) node.setModified(false);
  node.getModel().nodeChanged(node);
} // redo


//---------------------------------------------------------------------
//  U N D O
//
//---------------------------------------------------------------------
/**
* Just set the name to the old name and bring the Node up to date.
* Optionally the old index and the old flag are restored as well.
*/
public final void undo() {
  node.setName(oldName);
  if(setsIndex) node.setNumber(oldIndex);
  if(setsFlag) node.setModified(oldFlag);
  node.getModel().nodeChanged(node);
} // undo



} // RenameEdit
