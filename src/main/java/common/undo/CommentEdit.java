package common.undo;

import common.data.entry.DatabaseEntry;
import common.model.archive.FolderCollection;
import common.tree.Node;
import common.tree.NodeSelection;

import java.util.Vector;

/**
 * Gives the selected library entries a new comment and writes them to the
 * library; undo gives each its old comment back.
 */
public final class CommentEdit extends TreeEdit {

  private FolderCollection library;
  private String[] oldComments;
  private String newComment;


public CommentEdit(FolderCollection library, NodeSelection selection, String comment) {
	super();
	// Collects the entries for setBatch, so that refreshNodes shows them after each change.
	Vector v = new Vector();

  this.library = library;
  this.parent = selection.getParent();
  nodes = new Node[selection.getChildCount()];
  oldComments = new String[selection.getChildCount()];
  for(int i = 0; i < nodes.length; i++) {
    nodes[i] = selection.getChild(i);
    // The old comments are taken now. Every selected node must be a DatabaseEntry, or the cast
    // fails.
    oldComments[i] = ((DatabaseEntry)nodes[i]).getComment();
    v.add(nodes[i]);
  } // next i
  newComment = comment;

  setBatch(v);
  presentationName = "set Comment";
} // constructor



public void redo() {
  for(int i = 0; i < nodes.length; i++) {
    DatabaseEntry entry = (DatabaseEntry)nodes[i];
    entry.setComment(newComment);
    // Each entry is written to the library right after it changes.
    library.update(entry);
  } // next i

  refreshNodes();
} // redo


public void undo() {
  for(int i = 0; i < nodes.length; i++) {
    DatabaseEntry entry = (DatabaseEntry)nodes[i];
    // Each entry gets back its own comment, kept under the same index.
    entry.setComment(oldComments[i]);
    library.update(entry);
  } // next i

  refreshNodes();
} // undo

} // CommentEdit
