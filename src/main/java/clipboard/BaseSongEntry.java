/*
 * Base class for song database entries; its constructor passes every argument on to DatabaseEntry
 * and always sets the size argument to zero.
 */
package clipboard;

import common.data.entry.DatabaseEntry;


public abstract class BaseSongEntry extends DatabaseEntry {

   public BaseSongEntry(int dbID, String name1, String comment, int number, int libraryID, 
      int patchSource, int position, String description, int bankID, boolean favorite) {
      super(dbID, name1, comment, number, 0, libraryID, patchSource, position, description, bankID, favorite);
   }
}
