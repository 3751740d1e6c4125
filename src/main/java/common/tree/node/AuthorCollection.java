/*
 * Holds the library's authors as its children and remembers which one is active. Author.setActive
 * reaches the package-private setter here, so the active author changes only through code in this
 * package.
 */
package common.tree.node;

import common.data.EntryCollection;
import common.data.entry.DatabaseEntry;
import common.tree.Node;

/**
 * The authors known to the library
 */
public class AuthorCollection extends EntryCollection {

	private Author active = null;

	/**
	 * The name passed up is replaced at once by reset, which sets the shown name "Authors".
	 */
	public AuthorCollection(Node parent) {
		super(parent, 0, "AUTHORS");
		reset();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Authors";
		// Keeps nameLength in step with the name just set.
		nameLength = name.length();
	}

	@Override
	public final boolean allowsChildren() {
		return true;
	}

	/**
	 * The author given to the entries added now, null if none
	 */
	public final Author getActive() {
		return active;
	}

	final void setActive(Author author) {
		active = author;
	}

	/**
	 * The names of all authors
	 */
	public final String[] getAuthorNames() {
		// One name per child, in child order; with no authors the array is empty.
		String[] names = new String[getChildCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = getChild(i).getName();
		}
		return names;
	}

	@Override
	public final Author get(int index) {
		return (Author)getChild(index);
	}

	@Override
	public final DatabaseEntry createEntry(int id, String name, String source, int category, int size,
		int subCategory, int author, int position, String comment, int rating, boolean locked) {
		// Builds an Author from the given field values, so entries this collection creates are
		// Authors and the cast in get holds for them.
		return new Author(id, name, source, category, size, subCategory, author, position, comment, rating, locked);
	}
}
