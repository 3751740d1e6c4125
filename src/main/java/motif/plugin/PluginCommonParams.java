/*
 * Reverb unit for a plugin voice's common parameters, whose reset loads a fixed set of starting
 * values; clone builds a new unit at the same parent and index and runs copyTo into it.
 */
package motif.plugin;

import motif.parts.ReverbUnit;

public final class PluginCommonParams extends ReverbUnit implements Cloneable  {
    public PluginCommonParams(PluginEffects parent, int position) {
        super(parent, position);
        reset();
    }

    public final void reset() {
        // The base reset must run first so these values are not overwritten by it.
        super.reset();
          type = 258;
          time = 21;
          preDelay = 10;
          density = 29;
          diffusion = 23;
          earlyLevel = 43;
          earlyTime = 0;
          lowDecay = 0;
          highDecay = 0;
          crossover = 0;
          lowGain = 40;
          highGain = 45;
          modRate = 4;
          modDepth2 = 73;
          outLevel = 9;
          outPan = 64;
          wetLevel = 0;
          dryLevel = 64;
          spare = 64;
    }

    public final Object clone() {
        PluginCommonParams copy = new PluginCommonParams((PluginEffects)parent, index);
        super.copyTo(copy);
        return copy;
    }
}
