package common.undo;

import common.data.entry.DatabaseEntry;
import common.model.archive.FolderCollection;
import common.tree.Node;
import common.tree.NodeSelection;

import java.util.Vector;

/**
 * Assigns the selected library entries to an author (by the author's id)
 * and writes them to the library; undo gives each its old author back.
 */
public final class AssignAuthorEdit extends TreeEdit {

  private FolderCollection library;
  private int[] oldAuthors;
  private int newAuthor;


public AssignAuthorEdit(FolderCollection library, NodeSelection selection, int authorId) {
	super();
	// Collects the entries for setBatch, so that refreshNodes shows them after each change.
	Vector v = new Vector();

  this.library = library;
  this.parent = selection.getParent();
  nodes = new Node[selection.getChildCount()];
  oldAuthors = new int[selection.getChildCount()];
  for(int i = 0; i < nodes.length; i++) {
    nodes[i] = selection.getChild(i);
    // The old author ids are taken now. Every selected node must be a DatabaseEntry, or the cast
    // fails.
    oldAuthors[i] = ((DatabaseEntry)nodes[i]).getAuthorId();
    v.add(nodes[i]);
  } // next i
  newAuthor = authorId;

  setBatch(v);
  presentationName = "set Author";
} // constructor



public void redo() {
  for(int i = 0; i < nodes.length; i++) {
    DatabaseEntry entry = (DatabaseEntry)nodes[i];
    entry.setAuthor(newAuthor);
    // Each entry is written to the library right after it changes.
    library.update(entry);
  } // next i

  refreshNodes();
} // redo


public void undo() {
  for(int i = 0; i < nodes.length; i++) {
    DatabaseEntry entry = (DatabaseEntry)nodes[i];
    // Each entry gets back its own author id, kept under the same index.
    entry.setAuthor(oldAuthors[i]);
    library.update(entry);
  } // next i

  refreshNodes();
} // undo

} // AssignAuthorEdit
