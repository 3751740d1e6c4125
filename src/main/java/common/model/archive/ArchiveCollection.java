package common.model.archive;

import common.data.EntryCollection;
import common.data.entry.DatabaseEntry;
import common.tree.Node;

import java.io.File;

/**
 * The files whose objects were stored in the library
 */
public class ArchiveCollection extends EntryCollection {

	public ArchiveCollection(Node parent) {
		super(parent, 0, "FILES");
		// reset() is final, so calling it here cannot run a subclass override early.
		reset();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Files";
		// nameLength must follow name.
		nameLength = name.length();
	}

	@Override
	public final boolean allowsChildren() {
		return true;
	}

	/**
	 * The record of a file, found by its path
	 * @return The record, or null if the file is not in the library
	 */
	public final ArchiveNode find(File file) {
		for (int i = 0; i < getChildCount(); i++) {
			ArchiveNode an = (ArchiveNode)getChild(i);
			// Paths are compared as exact strings. The same file under another spelling (relative,
			// other case) is not found.
			if (file.getPath().equals(an.getPath())) {
				return an;
			}
		}
		return null;
	}

	@Override
	public final ArchiveNode get(int index) {
		return (ArchiveNode)getChild(index);
	}

	/**
	 * For this table the source column holds the path and the category column holds the file type.
	 */
	@Override
	public final DatabaseEntry createEntry(int id, String name, String path, int fileType, int size,
		int subCategory, int author, int position, String comment, int rating, boolean locked) {
		return new ArchiveNode(id, name, path, fileType, size, subCategory, author, position, comment, rating, locked);
	}
}
