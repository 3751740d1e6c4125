/*
 * Unit held in the common slot of an EffectsGroup. It resets on construction, and clone rebuilds
 * it under the same group and index before copying the settings across.
 */
package motif.performance;

public final class CommonUnit extends motif.parts.ReverbUnit implements Cloneable {

	public CommonUnit(EffectsGroup effectsGroup, int index) {
		super(effectsGroup, index);
		this.reset();
	}

	@Override
	public final Object clone() {
		CommonUnit copy = new CommonUnit((EffectsGroup) this.parent, this.index);
		super.copyTo(copy);
		return copy;
	}

	/**
	 * Re-exports the inherited FLAVOR under a lowercase name.
	 */
	public static final java.awt.datatransfer.DataFlavor flavor = FLAVOR;
}
