package common.undo;

import common.data.entry.DatabaseEntry;
import common.model.archive.FolderCollection;
import common.tree.Node;
import common.tree.NodeSelection;

import java.util.Vector;

/**
 * Gives the selected library entries a new category and writes them to the
 * library; undo gives each its old category back.
 */
public final class AddCategoryEdit extends TreeEdit {

  private FolderCollection library;
  private int[] oldCategories;
  private int newCategory;


public AddCategoryEdit(FolderCollection library, NodeSelection selection, int category) {
	super();
	// Collects the entries for setBatch, so that refreshNodes shows them after each change.
	Vector v = new Vector();

  this.library = library;
  this.parent = selection.getParent();
  nodes = new Node[selection.getChildCount()];
  oldCategories = new int[selection.getChildCount()];
  for(int i = 0; i < nodes.length; i++) {
    nodes[i] = selection.getChild(i);
    // The old categories are taken now. Every selected node must be a DatabaseEntry, or the cast
    // fails.
    oldCategories[i] = ((DatabaseEntry)nodes[i]).getCategory();
    v.add(nodes[i]);
  } // next i
  newCategory = category;

  setBatch(v);
  presentationName = "set Category";
} // constructor



public void redo() {
  for(int i = 0; i < nodes.length; i++) {
    DatabaseEntry entry = (DatabaseEntry)nodes[i];
    entry.setCategory(newCategory);
    // Each entry is written to the library right after it changes.
    library.update(entry);
  } // next i

  refreshNodes();
} // redo


public void undo() {
  for(int i = 0; i < nodes.length; i++) {
    DatabaseEntry entry = (DatabaseEntry)nodes[i];
    // Each entry gets back its own category, kept under the same index.
    entry.setCategory(oldCategories[i]);
    library.update(entry);
  } // next i

  refreshNodes();
} // undo

} // AddCategoryEdit
