/*
 * Insertion effect unit whose reset clears the inherited effect type and all sixteen parameters to
 * 0 after the superclass reset. clone builds a new unit with the same parent and index, which runs
 * that reset, then copies this unit's state into it through the inherited copyTo. toString shows
 * the unit's name and the name of its effect type.
 */
package motif.plugin;

import motif.parts.InsertEffect;
import common.tree.Node;

/**
 * An Insertion Effect unit of a Motif plugin voice
 * (PluginEffects holds two of them).
 */
public class PluginInsertEffect extends InsertEffect implements Cloneable {

    public PluginInsertEffect(Node parent, int position) {
        super(parent, position);
        reset();
    }

    public final void reset() {
        super.reset();
        type = 0;
        param1 = 0;
        param2 = 0;
        param3 = 0;
        param4 = 0;
        param5 = 0;
        param6 = 0;
        param7 = 0;
        param8 = 0;
        param9 = 0;
        param10 = 0;
        param11 = 0;
        param12 = 0;
        param13 = 0;
        param14 = 0;
        param15 = 0;
        param16 = 0;
    }

    public final Object clone() {
        PluginInsertEffect copy = new PluginInsertEffect(parent, index);
        // The constructor has already zeroed the copy, so the inherited copyTo is what gives it
        // this unit's values.
        super.copyTo(copy);
        return copy;
    }

    public final String getTypeName() {
        return "Plugin Voice Insert Effect Unit";
    }

    public String toString() {
        return name + " Type: " + motif.parts.EffectNames.effectName(type);
    }
}
