/*
 * Editable list of user performances with no fixed size. The constructor runs reset, which
 * restores the name "User Performances" and its length after the base reset. get, getPerformance
 * and getItem all cast the child at a position to Performance, and insert places one with
 * setChild.
 */
package motif.performance;

import java.awt.datatransfer.DataFlavor;
import common.tree.ItemList;
import common.tree.Node;

public class PerformanceCollection extends ItemList {

	public static final DataFlavor performanceCollectionFlavor = new DataFlavor(PerformanceCollection.class, "Motif Performance Collection");

	public static final DataFlavor FLAVOR = performanceCollectionFlavor;

	public PerformanceCollection(Node parent) {
		super(parent, 0);
		flavors[0] = performanceCollectionFlavor;
		this.reset();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "User Performances";
		// nameLength is kept equal to name.length() whenever name is set.
		nameLength = name.length();
	}

	public final Performance getPerformance(int i) {
		return (Performance) super.get(i);
	}

	// the typed item, as callers read it with get(i)
	public final Performance get(int i) {
		return (Performance) getChild(i);
	}

	@Override
	public final String getDisplayName() {
		return name;
	}

	@Override
	public Object clone() {
		// The copy is built under the same parent, which also runs reset, and then copyInto fills
		// it.
		PerformanceCollection copy = new PerformanceCollection(parent);
		this.copyInto(copy);
		return copy;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	// same-as spellings the callers use
	public final void insert(Performance performance, int i) {
		setChild(performance, i);
	}

	public final Performance getItem(int i) {
		return getPerformance(i);
	}

	// the performance with this name, or null
	public final Node findByName(String name) {
		// Passes 0 as findNode's second argument. The result is typed as Node, so callers cast it
		// themselves.
		return findNode(name, 0);
	}
}
