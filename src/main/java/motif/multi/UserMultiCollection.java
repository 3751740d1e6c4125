/*
 * Lists user multi patches as an editable collection. Its name and display name depend on the
 * model's isAvailable flag: "User Multis" when it is set, "User Mixing Templates" otherwise. The
 * typed getters cast the child at an index, and insert stores a patch at an index.
 */
package motif.multi;

import java.awt.datatransfer.DataFlavor;
import common.tree.ItemList;
import common.tree.Node;
import belroTia.MotifSynth;

public class UserMultiCollection extends ItemList {

	public static final DataFlavor flavor;

	static {
		flavor = new DataFlavor(UserMultiCollection.class,
				"Motif Multi Collection");
	}

	public static final DataFlavor FLAVOR = flavor;

	public UserMultiCollection(Node parent) {
		super(parent, 0);

		flavors[0] = flavor;

		reset();
	}

	@Override
	public final void reset() {
		super.reset();

		// reset already runs inside the constructor, so a model must be reachable at that point
		// and must be a MotifSynth for the cast.
		if (((MotifSynth) getModel()).isAvailable()) {
			name = "User Multis";
		} else {
			name = "User Mixing Templates";
		}

		// The length is recomputed because the chosen name can be either of two strings.
		nameLength = name.length();
	}

	public final MotifMultiPatch getPart(int i) {
		return (MotifMultiPatch) super.getChild(i);
	}

	// the typed item, as callers read it with get(i)
	public final MotifMultiPatch get(int i) {
		return (MotifMultiPatch) getChild(i);
	}

	@Override
	public final String getDisplayName() {
		// This reads the parent's model, whereas reset reads this node's model.
		if (((MotifSynth) parent.getModel()).isAvailable()) {
			return "User Multis";
		} else {
			return "User Mixing Templates";
		}
	}

	@Override
	public Object clone() {
		// The constructor adds no items, so copyInto supplies all of them.
		UserMultiCollection collection = new UserMultiCollection(parent);
		copyInto(collection);
		return collection;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}

	// same-as spellings the callers use
	public final void insert(MotifMultiPatch multi, int i) {
		setChild(multi, i);
	}

	public final MotifMultiPatch getMulti(int i) {
		return getPart(i);
	}

	public final MotifMultiPatch getItem(int i) {
		return getPart(i);
	}
}
