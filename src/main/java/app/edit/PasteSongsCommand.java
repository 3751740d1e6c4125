package app.edit;

import common.tree.Node;
import common.tree.NodeSelection;
import common.undo.TreeEdit;

import java.util.Vector;

import app.song.EmptySong;
import app.song.SongEntry;
import motif.pattern.EmptyPattern;
import motif.pattern.Pattern;

/**
 * Creates a new song or pattern in each selected empty slot ("New" on an
 * empty song or pattern); slots that hold one already are left as they are.
 */
public final class PasteSongsCommand extends TreeEdit {

  private Node[] entries = null;

public PasteSongsCommand(NodeSelection selection) {
  Vector v = new Vector();

  this.parent = selection.getParent();
  nodes = new Node[selection.getChildCount()];
  entries = new Node[selection.getChildCount()];

  for(int r = 0; r < nodes.length; r++) {
    nodes[r] = selection.getChild(r);
    if(nodes[r] instanceof EmptyPattern) {
      // The new entry takes the empty slot's index, so redo can put it in the same place.
      entries[r] = new Pattern(parent, nodes[r].getIndex());
    } else if(nodes[r] instanceof EmptySong) {
      entries[r] = new SongEntry(parent, nodes[r].getIndex());
    } else {
      // A slot that already holds something maps to itself, and redo writes it back unchanged.
      entries[r] = nodes[r];
    } // endif
    collectNodes(v, nodes[r]);
  } // next r

  setBatch(v);
  // The selection must hold at least one node.
  presentationName = "new " + nodes[0].getTypeName();
  if(selection.getChildCount() > 1) presentationName = presentationName + "s";
} // constructor

//----------------------------------------------------------------------------

public void undo() {
  for(int i = 0; i < nodes.length; i++) {
    // Undo puts the original nodes, empty ones included, back at their own indexes.
    parent.setChild(nodes[i], nodes[i].getIndex());
  } // next i

  selectNodes();
  refreshNodes();
} // undo

//----------------------------------------------------------------------------

public void redo() {
  for(int i = 0; i < nodes.length; i++) {
    parent.setChild(entries[i], nodes[i].getIndex());
  } // next i

  selectRange(entries[0], entries[entries.length - 1]);
  refreshNodes();
} // redo

} // PasteSongsCommand
