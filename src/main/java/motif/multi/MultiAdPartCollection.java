/*
 * Holds the five AD parts of a multi patch. They are built in order at indices 0 to 4 and then
 * reset. Clone builds a fresh five-part collection and copies this one's contents into it, and the
 * typed getters cast the child at an index.
 */
package motif.multi;

import java.awt.datatransfer.DataFlavor;
import common.tree.ItemList;

public class MultiAdPartCollection extends ItemList {

	private static DataFlavor flavor;

	static {
		flavor = new DataFlavor(MultiAdPartCollection.class,
				"Motif Multi AD Part Collection");
	}

	public MultiAdPartCollection(MotifMultiPatch parent) {
		super(parent, 0);
		
		name = "AD Parts";
		nameLength = name.length();

		flavors[0] = flavor;

		// The count has to match reset, which visits the same five indices.
		for (int i = 0; i < 5; i++) {
			addChild(new MultiAdPart(this, i));
		}

		reset();
	}

	@Override
	public final void reset() {
		for (int i = 0; i < 5; i++) {
			getChild(i).reset();
		}
	}

	@Override
	public Object clone() {
		// The parent is cast to MotifMultiPatch because the constructor only accepts one.
		MultiAdPartCollection collection = new MultiAdPartCollection(
				(MotifMultiPatch) parent);
		copyInto(collection);
		return collection;
	}

	public final MultiAdPart getPart(int i) {
		return (MultiAdPart) getChild(i);
	}

	// the typed item, as callers read it with get(i)
	public final MultiAdPart get(int i) {
		return (MultiAdPart) getChild(i);
	}

	@Override
	public final String getDisplayName() {
		return "AD Parts";
	}

	@Override
	public String toString() {
		return "AD Parts";
	}

	public final void setPart(MultiAdPart part, int i) {
		setChild(part, i);
	}

	/**
	 * Returns the same part as getPart and get.
	 */
	public final MultiAdPart getAddPart(int i) {
		return getPart(i);
	}
}
