/*
 * Holds one insertion effect unit of a voice as an InsertEffect whose type and sixteen parameters
 * all reset to zero. The constructor resets it once, and clone builds a fresh reset unit before
 * InsertEffect.copyTo fills it from this one.
 */
package app.voice;

import motif.parts.EffectNames;
import motif.parts.InsertEffect;
import common.tree.Node;

/**
 * An Insertion Effect unit of a Motif voice
 * (VoiceEffects holds two of them).
 */
public class VoiceLfo extends InsertEffect implements Cloneable {

    public VoiceLfo(Node parent, int index) {
        super(parent, index);
        this.reset();
    }

    @Override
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

    @Override
    public final Object clone() {
        VoiceLfo copy = new VoiceLfo(parent, index);
        super.copyTo(copy);
        return copy;
    }

    @Override
    public final String getTypeName() {
        return "Voice Insert Effect Unit";
    }

    @Override
    public final String toString() {
        // The label shows one less than the node index, so a unit at index 1 prints as "Insert
        // Effect 0".
        return "Insert Effect " + Integer.toString(index - 1) + " Type: " + EffectNames.effectName(type);
    }
}
