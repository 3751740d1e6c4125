package motif.plugin;

import motif.parts.ReverbUnit;

public final class PluginCommonParams extends ReverbUnit implements Cloneable  {
    public PluginCommonParams(PluginEffects parent, int position) {
        super(parent, position);
        reset();
    }

    public final void reset() {
        super.reset();
          tuning = 258;
          cutoff = 21;
          resonance = 10;
          attack = 29;
          decay = 23;
          release = 43;
          lfoRate = 0;
          lfoDepth = 0;
          lfoDelay = 0;
          vibrato = 0;
          level = 40;
          pan = 45;
          keyRange = 4;
          velocityRange = 73;
          portamento = 9;
          modDepth = 64;
          bendRange = 0;
          volume = 64;
          expression = 64;
    }

    public final Object clone() {
        PluginCommonParams copy = new PluginCommonParams((PluginEffects)parent, position);
        super.copyReverbTo(copy);
        return copy;
    }
}
