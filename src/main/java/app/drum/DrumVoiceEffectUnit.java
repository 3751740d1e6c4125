/*
 * A reverb unit whose reset writes a fixed set of default values. The constructor resets it once
 * base construction is done. clone makes a new unit with the same parent and index, then copies
 * the state across.
 */
package app.drum;

import motif.parts.ReverbUnit;

public final class DrumVoiceEffectUnit extends ReverbUnit implements Cloneable
{
   public DrumVoiceEffectUnit(DrumVoiceEffects _node, int _variant) { super(_node, _variant); this.reset(); }

   @Override
public final void reset()
   {
      // The base reset runs first so that the assignments below override the base defaults.
      super.reset();

      this.type = 0x0100;
      this.time = 14;
      this.preDelay = 10;
      this.density = 23;
      this.diffusion = 14;
      this.earlyLevel = 45;
      this.earlyTime = 0;
      this.lowDecay = 0;
      this.highDecay = 0;
      this.crossover = 0;
      this.lowGain = 0;
      this.highGain = 0;
      this.modRate = 4;
      this.modDepth2 = 65;
      this.outLevel = 9;
      this.outPan = 64;
      this.wetLevel = 0;
      this.dryLevel = 64;
      this.spare = 64;
   }

   @Override
public final Object clone()
   {
      // The new unit is already reset by its constructor, and copyTo then overwrites that state
      // with this unit's values.
      DrumVoiceEffectUnit _clone = new DrumVoiceEffectUnit((DrumVoiceEffects)this.parent, this.index);
      super.copyTo(_clone);
      return _clone;
   }

    /**
    * Same as getParent().
    */
    public final common.tree.Node getNode()
    {
        return getParent();
    }
}
