package common.model.archive;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The links of a library entry: maps a reference key (a part, track or
 * element number plus the offset of its kind) to the id of the library
 * entry it refers to. Unset keys answer -1.
 * 
 * The table is kept in the second binary column of the entry's row.
 */
public class ReferenceTable {

	/**
	 * Integer keys to Integer values. An id of -1 is never stored, because put() removes the key
	 * instead.
	 */
	private Hashtable table = new Hashtable();

	public ReferenceTable() {
	}

	/**
	 * Obtain the entry id stored under a key
	 * @param key The reference key
	 * @return The id, or -1 when the key is unset
	 */
	public final int getReference(int key) {
		Integer value = (Integer)table.get(new Integer(key));
		if (value == null) {
			return -1;
		}
		return value.intValue();
	}

	/**
	 * Store an entry id under a key; -1 clears the key
	 * @param key The reference key
	 * @param value The entry id
	 */
	public final void put(int key, int value) {
		if (value == -1) {
			table.remove(new Integer(key));
		} else {
			table.put(new Integer(key), new Integer(value));
		}
	}

	/**
	 * Make that table hold the same links as this one
	 */
	public final void copyTo(ReferenceTable that) {
		// The previous links of that are replaced. A shallow clone suffices because Integer values
		// cannot change.
		that.table = (Hashtable)table.clone();
	}

	/**
	 * Replace the links with the ones written by write()
	 */
	public final void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Cleared first, so the result holds only what was read. Pairs with -1 are dropped by
		// put().
		table.clear();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			int key = in.readInt();
			put(key, in.readInt());
		}
	}

	public final void write(ObjectOutputStream out) throws IOException {
		// The layout is the count, then key and value int pairs. Two links are written as 2, k1,
		// v1, k2, v2, in the table's enumeration order rather than key order.
		out.writeInt(table.size());
		for (Enumeration e = table.keys(); e.hasMoreElements(); ) {
			Integer key = (Integer)e.nextElement();
			out.writeInt(key.intValue());
			out.writeInt(((Integer)table.get(key)).intValue());
		}
		out.flush();
	}

	/**
	 * True when some key of [base, base + range) holds the given id
	 */
	public final boolean contains(int base, int range, int value) {
		for (Enumeration e = table.keys(); e.hasMoreElements(); ) {
			Integer key = (Integer)e.nextElement();
			// The range is half-open: contains(2560, 512, id) checks keys 2560 to 3071.
			if (key.intValue() >= base && key.intValue() < base + range
					&& ((Integer)table.get(key)).intValue() == value) {
				return true;
			}
		}
		return false;
	}
}
