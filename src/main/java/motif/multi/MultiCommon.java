/*
 * Uses the shared reverb unit as a multi's common effect. It resets when it is built, and clone
 * copies its values into a new unit under the same MultiEffects parent.
 */
package motif.multi;

import motif.parts.ReverbUnit;

public final class MultiCommon extends ReverbUnit implements Cloneable {

	public MultiCommon(MultiEffects parent, int index) {
		super(parent, index);

		reset();
	}

	@Override
	public final Object clone() {
		MultiCommon unit = new MultiCommon((MultiEffects) parent,
				index);
		
		copyTo(unit);
		return unit;
	}

	/**
	 * Re-exports the inherited FLAVOR under the lowercase name.
	 */
	public static final java.awt.datatransfer.DataFlavor flavor = FLAVOR;
}
