/*
 * Uses the shared chorus unit as a multi's plugin common effect. It resets when it is built, and
 * clone copies its values into a new unit under the same MultiEffects parent.
 */
package motif.multi;

import motif.parts.ChorusUnit;

public final class MultiCommonPlugin extends ChorusUnit implements Cloneable {

	public MultiCommonPlugin(MultiEffects parent, int index) {
		super(parent, index);

		reset();
	}

	@Override
	public final Object clone() {
		MultiCommonPlugin unit = new MultiCommonPlugin((MultiEffects) parent,
				index);
		copyTo(unit);
		return unit;
	}

	/**
	 * Re-exports the inherited FLAVOR under the lowercase name.
	 */
	public static final java.awt.datatransfer.DataFlavor flavor = FLAVOR;
}
