package common.data.entry;

import common.data.EntryCollection;
import common.model.archive.FolderCollection;
import common.model.archive.ReferenceTable;
import common.tree.Node;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A row of the library database. Columns 1 to 11 are the header read here:
 * id, name, source, category, size, sub category, author, position, comment,
 * rating and locked. Column 12 holds the object's data (serialize()), column 13
 * the links to the other entries it refers to (getLinks()).
 * 
 * Entries are read with their header only; the data is read on first use
 * (loadFromDatabase()).
 */
public abstract class DatabaseEntry extends Node {

	protected int id;
	protected String source;
	protected int size;
	protected int author;
	protected int position;
	protected String comment;
	protected int rating;
	protected boolean locked;
	protected ReferenceTable metadata = new ReferenceTable();

	public DatabaseEntry(int id, String name, String source, int category, int size, int subCategory,
		int author, int position, String comment, int rating, boolean locked) {
		// The entry starts with no parent. Until it is added to an EntryCollection,
		// loadFromDatabase() and getAuthor() do nothing.
		super(null, -1);
		this.id = id;
		this.name = name;
		this.source = source;
		this.category = category;
		this.size = size;
		this.subCategory = subCategory;
		this.author = author;
		this.position = position;
		this.comment = comment;
		this.rating = rating;
		this.locked = locked;
	}

	/**
	 * The object's data as written to column 12; null for entries without data
	 */
	public InputStream serialize() {
		return null;
	}

	/**
	 * The object held by this entry, read from the database on first use; null
	 * for entries that hold no object (authors, files)
	 */
	public Node getData() {
		return null;
	}

	/**
	 * True when the data is read on first use rather than with the header
	 */
	public boolean isSongEntry() {
		return false;
	}

	/**
	 * Read the header (columns 1 to 11) and the links (column 13); subclasses
	 * read their data from column 12 after calling this
	 */
	public void load(ResultSet rs) throws SQLException {
		// Column numbers follow the fixed row layout described above. Column 12 is left for
		// subclasses, which read it after this call.
		id = rs.getInt(1);
		name = rs.getString(2);
		source = rs.getString(3);
		category = rs.getInt(4);
		size = rs.getInt(5);
		subCategory = rs.getInt(6);
		author = rs.getInt(7);
		position = rs.getInt(8);
		comment = rs.getString(9);
		rating = rs.getInt(10);
		locked = rs.getBoolean(11);
		// A null column leaves the links as they were: read() is skipped, so nothing is cleared.
		InputStream links = rs.getBinaryStream(13);
		if (links != null) {
			try {
				metadata.read(new ObjectInputStream(links));
			} catch (Exception e) {
				// Any failure reading the links becomes an SQLException. The cause is kept only as
				// text in the message.
				throw new SQLException("Links of " + name + " unreadable: " + e);
			}
		}
	}

	/**
	 * Read the data of this entry from the library
	 */
	protected final void loadFromDatabase() {
		// An id of -1 marks an entry that is not stored yet, so there is nothing to read. A
		// library must also be reachable through the parent collection.
		if (id != -1 && parent instanceof EntryCollection) {
			FolderCollection library = ((EntryCollection)parent).getLibrary();
			if (library != null) {
				library.loadEntry(this);
			}
		}
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * The links of this entry to the entries it uses
	 */
	public final ReferenceTable getLinks() {
		return metadata;
	}

	/**
	 * The size column of the row
	 */
	public final int getSize() {
		return size;
	}

	public final String getSource() {
		return source;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	/**
	 * The id of the author of this entry, -1 if it has none
	 */
	public final int getAuthorId() {
		return author;
	}

	public final void setAuthor(int author) {
		this.author = author;
	}

	/**
	 * The name of the author of this entry, "" if it has none
	 */
	public final String getAuthor() {
		// -1 means no author. The name is looked up in the library's authors, and "" is also
		// returned when the id is not found there.
		if (author != -1 && parent != null && parent.getModel() instanceof FolderCollection) {
			Node a = ((FolderCollection)parent.getModel()).getAuthors().find(author);
			if (a != null) {
				return a.getName();
			}
		}
		return "";
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final String getComment() {
		return comment;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final int getRating() {
		return rating;
	}

	public final void setRating(int rating) {
		this.rating = rating;
	}

	public final boolean isLocked() {
		return locked;
	}

	@Override
	public void copyBase(Node that) {
		super.copyBase(that);
		// that must be a DatabaseEntry. Its id is not copied, so the target keeps its own row.
		DatabaseEntry entry = (DatabaseEntry)that;
		entry.source = source;
		entry.category = category;
		entry.size = size;
		entry.subCategory = subCategory;
		entry.author = author;
		entry.position = position;
		entry.comment = comment;
		entry.rating = rating;
		entry.locked = locked;
		// The target gets its own copy of the table, so later put() calls on either side do not
		// reach the other.
		metadata.copyTo(entry.metadata);
	}

	public final ReferenceTable getSlots() {
		return getLinks();
	}

	public final ReferenceTable getIndexMap() {
		return getLinks();
	}

	/**
	 * setPending, setLoaded and isLoaded all share the modified flag. isLoaded() is therefore also
	 * true after setModified(true).
	 */
	public final void setPending(boolean modified) {
		setModified(modified);
	}

	public final void setLoaded(boolean modified) {
		setModified(modified);
	}

	public final boolean isLoaded() {
		return isModified();
	}
}
