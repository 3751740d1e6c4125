/*
 * Chorus unit for a plugin voice's common effect; clone builds one at the same parent and index
 * and runs copyTo into it.
 */
package motif.plugin;

import motif.parts.ChorusUnit;

public final class CommonEffectUnit extends ChorusUnit implements Cloneable {
    public CommonEffectUnit(PluginEffects parent, int position) {
        super(parent, position);
        reset();
    }

    public final Object clone() {
        CommonEffectUnit copy = new CommonEffectUnit((PluginEffects)parent, index);
        super.copyTo(copy);
        return copy;
    }
}
