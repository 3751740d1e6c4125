package common.tree.node;

import common.data.entry.DatabaseEntry;

/**
 * An author of library entries and files
 */
public class Author extends DatabaseEntry {

	public Author(int id, String name, String source, int category, int size, int subCategory,
		int author, int position, String comment, int rating, boolean locked) {
		super(id, name, source, category, size, subCategory, author, position, comment, rating, locked);
	}

	public Author(String name) {
		// A new author with -1 for its id and references, empty source and comment, rating 0,
		// unlocked.
		this(-1, name, "", -1, 0, -1, -1, -1, "", 0, false);
	}

	/**
	 * Make this author the one given to the entries added from now on, or
	 * stop it being that
	 */
	public final void setActive(boolean active) {
		// The parent must be an AuthorCollection, or this cast fails.
		AuthorCollection authors = (AuthorCollection)parent;
		if (active) {
			authors.setActive(this);
		} else if (authors.getActive() == this) {
			authors.setActive(null);
		}
	}

	@Override
	public final String getTypeName() {
		return "Author";
	}
}
