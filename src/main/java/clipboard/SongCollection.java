/*
 * Tree node that groups song entries under a parent node and hands them out typed as SongEntry.
 * The constructor installs this collection's data flavor and then resets the name to "Songs".
 * createEntry builds each child with no song data attached, so that data has to be loaded later.
 */
package clipboard;

import common.data.EntryCollection;
import java.awt.datatransfer.DataFlavor;
import common.tree.Node;
import common.data.entry.DatabaseEntry;

public class SongCollection extends EntryCollection {

   private static DataFlavor COLLECTION_FLAVOR = new DataFlavor(SongCollection.class, "Motif Song Database Entry Collection");


   public SongCollection(Node parent) {
      super(parent, 0, "SONGS");
      // Overwrites slot 0 of the inherited flavor array, so transfers of this node offer the
      // collection flavor.
      flavors[0] = COLLECTION_FLAVOR;
      this.reset();
   }

   @Override
   public Object clone() {
      // The copy starts as a freshly reset collection under the same parent, and the superclass
      // then copies the contents into it.
      SongCollection copy = new SongCollection(this.parent);
      super.copyTo(copy);
      return copy;
   }

   @Override
   public final String getTypeName() {
      return this.name;
   }

   public final SongEntry getSong(int index) {
      return (SongEntry)super.getChild(index);
   }

   @Override
   public final void reset() {
      super.reset();
      this.name = "Songs";
      this.nameLength = this.name.length();
   }

   @Override
   public final boolean allowsChildren() {
      return true;
   }

   public final SongEntry getSongAt(int index) {
      return (SongEntry)this.getChild(index);
   }

   @Override
   public final SongEntry get(int index) {
      return (SongEntry)this.getChild(index);
   }

   @Override
   public final DatabaseEntry createEntry(int dbID, String name1, String comment, int number, int size, int libraryID, int patchSource, int position, String description, int bankID, boolean favorite) {
      return new SongEntry(dbID, name1, comment, number, size, libraryID, (app.song.SongEntry)null, patchSource, position, description, bankID, favorite);
   }
}
