/*
 * Supplies a ReverbUnit used as the core unit of VoiceEffects, with its own fixed defaults; clone
 * builds a new unit under the same parent and index and copies state into it.
 */
package app.voice;

import motif.parts.ReverbUnit;

/**
 * Motif Voice Parameters
 *
 */
public final class VoiceParameters extends ReverbUnit implements Cloneable {
    public VoiceParameters(VoiceEffects pParent, int pIndex) {
        super(pParent, pIndex);

        reset();
    }

    public final void reset() {
        super.reset();

	    // Runs after super.reset so these fixed values override the inherited defaults.
	    type= 0x0102;
	    time= 0x15;
	    preDelay= 0x0A;
	    density= 0x1D;
	    diffusion= 0x17;
	    earlyLevel= 0x2B;
	    earlyTime= 0x00;
	    lowDecay= 0x00;
	    highDecay= 0x00;
	    crossover= 0x00;
	    lowGain= 0x28;
	    highGain= 0x2D;
	    modRate= 0x04;
	    modDepth2= 0x49;
	    outLevel= 0x09;
	    outPan= 0x40;
	    wetLevel= 0x00;
	    dryLevel= 0x40;
	    spare= 0x40;
    }

    public final Object clone() {
        VoiceParameters clone= new VoiceParameters((VoiceEffects)parent, index);

        super.copyTo(clone);

        return clone;
    }
}
