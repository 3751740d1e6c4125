/*
 * Song entry titled "Empty Song", which SongCollection.getNonEmptySongs skips; clone copies state
 * into a new one at the same parent and index.
 */
package app.song;

import common.tree.Node;

public final class EmptySong extends SongEntry {
  public EmptySong(Node pParent, int pIndex) {
    super(pParent, pIndex);
  }

  public final String getTitle() {
    return "Empty Song";
  }

  public final String toString() {
    return getName() + ": " + getTitle();
  }

  public final Object clone() {
    EmptySong clone= new EmptySong(parent, index);

    copyTo(clone);

    return clone;
  }
}
