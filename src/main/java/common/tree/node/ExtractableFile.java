package common.tree.node;

import common.FileType;
import common.data.entry.DatabaseEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A file kept in the library: its contents, its path and its type. The
 * contents are read from the database when the file is extracted.
 */
public class ExtractableFile extends DatabaseEntry {

	private byte[] contents;

	public ExtractableFile(int id, String name, String path, int fileType, int size, int subCategory,
		int author, int position, String comment, int rating, boolean locked) {
		super(id, name, path, fileType, size, subCategory, author, position, comment, rating, locked);
	}

	/**
	 * Take a file from the disk
	 */
	public ExtractableFile(File file, FileType type) throws IOException {
		// The type is stored as its ordinal in the category. Reordering FileType changes the code
		// of every stored file. The size is left at 0.
		this(-1, file.getName(), file.getPath(), type.ordinal(), 0, -1, -1, -1, "", 0, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the file, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The file is closed even when a read fails.
			in.close();
		}
		// Contents read from disk are never null, so ensureLoaded does not go to the database for
		// such a file.
		contents = out.toByteArray();
	}

	/**
	 * Read the contents from the library if they were not yet
	 */
	public final void ensureLoaded() {
		// null means not loaded yet, which is the state of every entry made from database values.
		if (contents == null) {
			loadFromDatabase();
		}
	}

	/**
	 * The code of the file's type (FileType.fromCode)
	 */
	public final int getFileType() {
		return category;
	}

	public final String getPath() {
		return source;
	}

	/**
	 * The contents of the file
	 */
	@Override
	public final InputStream serialize() {
		ensureLoaded();
		// The contents are loaded on first use, so a file read from the database only touches its
		// bytes when it is serialized.
		return new ByteArrayInputStream(contents);
	}

	@Override
	public final void load(ResultSet rs) throws SQLException {
		super.load(rs);
		// Column 12 holds the contents. For SQL NULL, getBytes gives null, so ensureLoaded will
		// try again later.
		contents = rs.getBytes(12);
	}

	@Override
	public final boolean isSongEntry() {
		return true;
	}

	@Override
	public final String getTypeName() {
		return "File";
	}
}
