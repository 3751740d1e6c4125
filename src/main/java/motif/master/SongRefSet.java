/*
 * Holds the user Masters as the children of one list node and reads them back as Master.
 * getMaster, get and getItem all do the same cast of a child. insert puts a master at a slot
 * through setChild. The shown name "User Masters" is also the type name.
 */
package motif.master;

import java.awt.datatransfer.DataFlavor;
import common.tree.ItemList;
import common.tree.Node;

/**
 * Collection of the user Masters of the Motif ES.
 *
 */
public class SongRefSet extends ItemList {

	public static final DataFlavor flavor = new DataFlavor(SongRefSet.class,
			"Motif Master Collection");

	public static final DataFlavor FLAVOR = flavor;

	public SongRefSet(Node parent) {
		super(parent, 0);

		flavors[0] = flavor;

		reset();
	}

	@Override
	public final void reset() {
		super.reset();

		name = "User Masters";
		// Keeps nameLength in step with the name just set.
		nameLength = name.length();
	}

	public final Master getMaster(int i) {
		return (Master) super.getChild(i);
	}

	// the typed item, as callers read it with get(i)
	public final Master get(int i) {
		return (Master) getChild(i);
	}

	@Override
	public final String getTypeName() {
		// Returns the node name, "User Masters" after reset, as the type name.
		return name;
	}

	@Override
	public Object clone() {
		// The new list gets the same parent, and copyTo fills in this list's contents.
		SongRefSet masters = new SongRefSet(parent);
		copyTo(masters);
		return masters;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public String toString() {
		return name;
	}

	// same-as spellings the callers use
	public final Master getItem(int i) {
		return getMaster(i);
	}

	public final void insert(Master master, int i) {
		setChild(master, i);
	}
}
