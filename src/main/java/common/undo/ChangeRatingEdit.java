package common.undo;

import common.data.entry.DatabaseEntry;
import common.model.archive.FolderCollection;
import common.tree.Node;
import common.tree.NodeSelection;

import java.util.Vector;

/**
 * Gives the selected library entries a new rating and writes them to the
 * library; undo gives each its old rating back.
 */
public final class ChangeRatingEdit extends TreeEdit {

  private FolderCollection library;
  private int[] oldRatings;
  private int newRating;


public ChangeRatingEdit(FolderCollection library, NodeSelection selection, int rating) {
	super();
	// Collects the entries for setBatch, so that refreshNodes shows them after each change.
	Vector v = new Vector();

  this.library = library;
  this.parent = selection.getParent();
  nodes = new Node[selection.getChildCount()];
  oldRatings = new int[selection.getChildCount()];
  for(int i = 0; i < nodes.length; i++) {
    nodes[i] = selection.getChild(i);
    // The old ratings are taken now. Every selected node must be a DatabaseEntry, or the cast
    // fails.
    oldRatings[i] = ((DatabaseEntry)nodes[i]).getRating();
    v.add(nodes[i]);
  } // next i
  newRating = rating;

  setBatch(v);
  presentationName = "set Rating";
} // constructor



public void redo() {
  for(int i = 0; i < nodes.length; i++) {
    DatabaseEntry entry = (DatabaseEntry)nodes[i];
    entry.setRating(newRating);
    // Each entry is written to the library right after it changes.
    library.update(entry);
  } // next i

  refreshNodes();
} // redo


public void undo() {
  for(int i = 0; i < nodes.length; i++) {
    DatabaseEntry entry = (DatabaseEntry)nodes[i];
    // Each entry gets back its own rating, kept under the same index.
    entry.setRating(oldRatings[i]);
    library.update(entry);
  } // next i

  refreshNodes();
} // undo

} // ChangeRatingEdit
