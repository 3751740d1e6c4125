package common.data;

import common.data.entry.DatabaseEntry;
import common.model.archive.FolderCollection;
import common.tree.ItemList;
import common.tree.Node;

/**
 * The entries of one table of the library database. The subclasses make the
 * entry that fits their table from the 11 header columns of a row.
 */
public abstract class EntryCollection extends ItemList {

	private String tableName;

	public EntryCollection(Node parent, int index, String tableName) {
		super(parent, index);
		this.tableName = tableName;
	}

	/**
	 * Make an entry from the header columns of a row of this table
	 */
	public abstract DatabaseEntry createEntry(int id, String name, String source, int category, int size,
		int subCategory, int author, int position, String comment, int rating, boolean locked);

	/**
	 * The name of the database table holding these entries
	 */
	public final String getTableName() {
		return tableName;
	}

	/**
	 * The library this collection belongs to
	 */
	public final FolderCollection getLibrary() {
		// Only valid while the model of this tree is a FolderCollection; the cast fails otherwise.
		return (FolderCollection)getModel();
	}

	/**
	 * Same as getChild(int)
	 */
	public final Node getNode(int index) {
		return getChild(index);
	}

	/**
	 * Find the entry with the given database id
	 * @return The entry, or null if none has this id
	 */
	public final DatabaseEntry find(int id) {
		// A linear scan in which the first entry with the id wins. Every child must be a
		// DatabaseEntry or the cast fails.
		for (int i = 0; i < getChildCount(); i++) {
			DatabaseEntry entry = (DatabaseEntry)getChild(i);
			if (entry.getId() == id) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Find the first entry with the given name
	 * @return The entry, or null if none has this name
	 */
	public final DatabaseEntry find(String name) {
		return (DatabaseEntry)findNode(name, 0);
	}

	/**
	 * Find the entry holding the same object as the one given: same name and
	 * equal data
	 * @return The entry, or null if the library does not hold the object
	 */
	public final DatabaseEntry find(Node model) {
		for (int i = 0; i < getChildCount(); i++) {
			DatabaseEntry entry = (DatabaseEntry)getChild(i);
			// Names are compared first, so getData(), which may read from the database on first
			// use, runs only for entries with the same name. model.getName() must not be null.
			if (model.getName().equals(entry.getName())) {
				Node data = entry.getData();
				// Entries that hold no object answer null here and never match.
				if (data != null && data.equals(model)) {
					return entry;
				}
			}
		}
		return null;
	}

	/**
	 * Same as find(Node): the entry holding the same object as the one given
	 */
	public final DatabaseEntry get(Node model) {
		return find(model);
	}
}
