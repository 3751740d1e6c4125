/*
 * Unit held in the reverb slot of an EffectsGroup. It resets on construction, and clone rebuilds
 * it under the same group and index before copying the settings across.
 */
package motif.performance;

public final class ReverbUnit extends motif.parts.ChorusUnit implements Cloneable {

    public ReverbUnit(EffectsGroup effectsGroup, int index) {
        super(effectsGroup, index);
        this.reset();
    }

    @Override
    public final Object clone() {
        // The cast requires the unit to still sit under an EffectsGroup.
        ReverbUnit copy = new ReverbUnit((EffectsGroup) this.parent, this.index);
        super.copyTo(copy);
        return copy;
    }

    /**
     * Re-exports the inherited FLAVOR under a lowercase name.
     */
    public static final java.awt.datatransfer.DataFlavor flavor = FLAVOR;
}
