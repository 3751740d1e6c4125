/*
 * An insert effect whose defaults depend on its index. Index 2 gets one type and parameter set,
 * and every other index gets another. The constructor runs reset before initialize, so initialize
 * always sees these defaults. clone keeps the index, so the copy picks the same branch before
 * copyTo overwrites its values.
 */
package app.drum;

import motif.parts.InsertEffect;
import common.tree.Node;

public final class DrumVoiceInsertUnit extends InsertEffect
{
   @Override
public final void reset()
   {
      super.reset();

      // Only index 2 takes this branch, while indexes 0 or 1, for example, fall through to the
      // else block.
      if (this.index == 2)
      {
         this.type = 0x0F00;

         this.param1 = 64;
         this.param2 = 34;
         this.param3 = 64;
         this.param4 = 10;
         this.param5 = 64;
         this.param6 = 28;
         this.param7 = 46;
         this.param8 = 0;
         this.param9 = 0;
         this.param10 = 0;
         this.param11 = 0;
         this.param12 = 0;
         this.param13 = 0;
         this.param14 = 0;
         this.param15 = 1;
         this.param16 = 0;
      }
      else
      {
         this.type = 0x0110;

         this.param1 = 1;
         this.param2 = 10;
         this.param3 = 1;
         this.param4 = 34;
         this.param5 = 45;
         this.param6 = 28;
         this.param7 = 64;
         this.param8 = 46;
         this.param9 = 64;
         this.param10 = 30;
         this.param11 = 2;
         this.param12 = 3;
         this.param13 = 56;
         this.param14 = 5;
         this.param15 = 64;
         this.param16 = 0;
      }
   }

   /**
    * Running reset first means initialize works on values that are already set.
    */
   public DrumVoiceInsertUnit(Node _node, int _variant) { super(_node, _variant); this.reset(); this.initialize(); }

   @Override
public final Object clone()
   {
      // Passing the same parent and index makes the constructor choose the same default branch.
      // copyTo then replaces those defaults.
      DrumVoiceInsertUnit _clone = new DrumVoiceInsertUnit(this.parent, this.index);
      super.copyTo(_clone);
      return _clone;
   }

   @Override
public final String getTypeName()
   {
      return "Drum Voice Insert Effect Unit";
   }

    /**
    * Same as getParent().
    */
    public final Node getNode()
    {
        return getParent();
    }
}
