/*
 * Holds a multi's sixteen parts at indices 0 to 15, built and reset in order, with typed getters
 * that cast the children. toString reports the parent multi's flag count out of 8. createUnits
 * turns the first four parts into performance parts inside a new PerformancePartCollection.
 */
package motif.multi;

import java.awt.datatransfer.DataFlavor;
import common.tree.ItemList;
import common.tree.Node;
import motif.performance.PerformancePartCollection;
import motif.performance.Performance;

public class MultiPartCollection extends ItemList {

	public static final DataFlavor flavor;

	static {
		flavor = new DataFlavor(MultiPartCollection.class,
				"Motif Multi Part Collection");
	}

	public static final DataFlavor FLAVOR = flavor;

	public MultiPartCollection(Node parent) {
		super(parent, 0);
		
		name = "Parts";
		nameLength = name.length();

		flavors[0] = flavor;

		for (int i = 0; i < 16; i++) {
			addChild(new MultiPart(this, i));
		}

		reset();
	}

	@Override
	public final void reset() {
		for (int i = 0; i < 16; i++) {
			getChild(i).reset();
		}
	}

	@Override
	public Object clone() {
		// The parent is cast to MotifMultiPatch because toString also relies on the parent being a
		// multi.
		MultiPartCollection collection = new MultiPartCollection(
				(MotifMultiPatch) parent);
		copyInto(collection);
		return collection;
	}

	public final MultiPart getPart(int i) {
		return (MultiPart) super.getChild(i);
	}

	// the typed item, as callers read it with get(i)
	public final MultiPart get(int i) {
		return (MultiPart) getChild(i);
	}

	@Override
	public final String getDisplayName() {
		return "Parts";
	}

	@Override
	public String toString() {
		MotifMultiPatch multi;
		multi = (MotifMultiPatch) getParent();
		// When countFlags returns 3, for example, the label reads "Parts (INS=3/8)".
		return "Parts" + " (INS="
				+ Integer.toString(multi.countFlags()) + "/8)";
	}

	public final PerformancePartCollection createUnits(Performance parent) {
		PerformancePartCollection collection;

		collection = new PerformancePartCollection(parent);

		// Only parts 0 to 3 are converted, and each one is placed at the same index in the new
		// collection.
		for (int i = 0; i < 4; i++) {
			collection.setChild(getPart(i).createUnit(collection), i);
		}
		return collection;
	}
}
