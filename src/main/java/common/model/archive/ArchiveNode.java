package common.model.archive;

import common.FileType;
import common.data.entry.DatabaseEntry;
import common.tree.node.ExtractableFile;

import java.io.File;
import java.io.IOException;

/**
 * A file whose objects were stored in the library. It records, for each slot
 * of the file (the base of the object's kind plus its index), the id of the
 * library entry the object went to: 0 voices, 1024 drum voices, 1536 plugin
 * voices, 2048 mixing voices, 2560 performances, 3072 multis, 3584 arpeggios,
 * 4096 patterns, 4608 songs, 5120 song chains, 5632 masters, 6144 waves.
 */
public class ArchiveNode extends ExtractableFile {

	public ArchiveNode(int id, String name, String path, int fileType, int size, int subCategory,
		int author, int position, String comment, int rating, boolean locked) {
		super(id, name, path, fileType, size, subCategory, author, position, comment, rating, locked);
	}

	public ArchiveNode(File file, FileType type) throws IOException {
		super(file, type);
	}

	/**
	 * Record that the object of a slot went to a library entry
	 * @param slot Base of the object's kind plus its index in the file
	 * @param id Id of the library entry
	 */
	public final void mapSlot(int slot, int id) {
		// slot is the kind's base plus the index, e.g. the pattern at index 5 is 4096 + 5 = 4101.
		// An id of -1 clears the slot.
		getLinks().put(slot, id);
		// The node is marked modified whether the slot was set or cleared.
		setModified(true);
	}

	/**
	 * True when a slot of [base, base + range) went to the given entry
	 */
	public final boolean matches(DatabaseEntry e, int base, int range) {
		// For example, matches(e, 2560, 512) is true when any performance slot (2560 to 3071) went
		// to e.
		return getLinks().contains(base, range, e.getId());
	}
}
