/*
 * Holds four effect units of a voice both as children and in fields: core (a ReverbUnit), filter
 * (a ChorusUnit), and lfo1 and lfo2 (InsertEffects). They are added to the child list in the order
 * core, filter, lfo1, lfo2. The getFirst to getFourth getters return lfo1, lfo2, core, filter, and
 * the many getter pairs are alternate names for these same four fields. setChild and clone keep
 * the fields pointing at what the child list holds.
 */
package app.voice;

import common.tree.Node;

import motif.parts.ChorusUnit;
import motif.parts.InsertEffect;
import motif.parts.ReverbUnit;

import java.awt.datatransfer.DataFlavor;

/**
 * Effects units of a Motif voice.
 *
 */
public class VoiceEffects extends Node {
	public static final DataFlavor voiceEffectsFlavor= new DataFlavor(VoiceEffects.class, "Motif Voice Effects");

    private VoiceParameters core;

    private VoiceElement filter;

    private VoiceLfo lfo1;

    private VoiceLfo lfo2;

    /**
     * Customize Structure, initializes core, filter
     * and both LFOs.
     */
    public VoiceEffects(Node pParent, int pIndex) {
        super(pParent, pIndex);

        nameLength= 0;

        flavors[0]= voiceEffectsFlavor;

        core = new VoiceParameters(this, 1);
        filter = new VoiceElement(this, 2);
        lfo1= new VoiceLfo(this, 3);
        lfo2= new VoiceLfo(this, 4);

        super.addChild(core);
        super.addChild(filter);
        super.addChild(lfo1);
        super.addChild(lfo2);

        reset();
    }

    public final void reset() {
        super.reset();

        // Resets each unit after the base reset, so the units' own defaults are in place.
        core.reset();
        filter.reset();
        lfo1.reset();
        lfo2.reset();
    }

    public Object clone() {
        VoiceEffects clone= new VoiceEffects(parent, index);

        copyTo(clone);

        // The fields are re-read from child positions 0 to 3 after copyTo so they name the clone's
        // current children; this relies on the order core, filter, lfo1, lfo2.
        clone.core= (VoiceParameters)clone.children.get(0);
        clone.filter= (VoiceElement)clone.children.get(1);
        clone.lfo1= (VoiceLfo)clone.children.get(2);
        clone.lfo2= (VoiceLfo)clone.children.get(3);

        return clone;
    }

	public final InsertEffect getLfo1() {
	    return lfo1;
	}

	public final InsertEffect getLfo2() {
        return lfo2;
    }

    public final ReverbUnit getCore() {
        return core;
    }

    public final ChorusUnit getFilter() {
        return filter;
    }

    public final String getTypeName() {
        return toString();
    }

    public String toString() {
        return "Effects Units";
    }

    public final void setChild(Node pChild, int pIndex) {
        super.setChild(pChild, pIndex);

        // The type decides which field follows a replacement. The two VoiceLfo units are told
        // apart by getIndex: 2 updates lfo1 and 3 updates lfo2, and any other index updates
        // neither field.
        if (pChild instanceof VoiceParameters) {
            core = (VoiceParameters)pChild;
        } else if (pChild instanceof VoiceElement) {
            filter = (VoiceElement)pChild;
        } else if ((pChild instanceof VoiceLfo) && (pChild.getIndex() == 2)) {
            lfo1= (VoiceLfo)pChild;
        } else if ((pChild instanceof VoiceLfo) && (pChild.getIndex() == 3)) {
            lfo2= (VoiceLfo)pChild;
        }
    }

    // The spellings the file readers and writers (app.bin) use for the units:
    // a voice in a Motif file holds Insertion A, Insertion B, Reverb, Chorus in this order.

    public final InsertEffect getInsertionA() {
        return lfo1;
    }

    public final InsertEffect getInsertionB() {
        return lfo2;
    }

    public final ReverbUnit getReverb() {
        return core;
    }

    public final ChorusUnit getChorus() {
        return filter;
    }

    public final InsertEffect getFirst() {
        return lfo1;
    }

    public final InsertEffect getSecond() {
        return lfo2;
    }

    public final ReverbUnit getThird() {
        return core;
    }

    public final ChorusUnit getFourth() {
        return filter;
    }

    public final InsertEffect getInsertEffectA() {
        return lfo1;
    }

    public final InsertEffect getInsertEffectB() {
        return lfo2;
    }

    public final ReverbUnit getReverbEffect() {
        return core;
    }

    public final ChorusUnit getChorusEffect() {
        return filter;
    }
}
