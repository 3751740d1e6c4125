/*
 * Performance master effect unit. Reset and initialize run on construction, and clone builds a new
 * unit at the same parent and index before copyTo copies the settings across.
 */
package motif.performance;

import motif.parts.MasterEffect;
import common.tree.Node;

public final class MasterEffectUnit extends MasterEffect {

    /**
     * Exposes the inherited masterFlavor under a constant name.
     */
    public static final java.awt.datatransfer.DataFlavor MASTER_EFFECT_FLAVOR = masterFlavor;

    public MasterEffectUnit(Node parent, int index) {
        super(parent, index);
        this.reset();
        initialize();
    }

    @Override
    public final Object clone() {
        MasterEffectUnit copy = new MasterEffectUnit(parent, index);
        copyTo(copy);
        return copy;
    }

    @Override
    public final String getDisplayName() {
        return "Performance Master Effect Unit";
    }
}
