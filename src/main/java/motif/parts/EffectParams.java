/*
 * Declares indexed get and set for an effect's parameters, with accessors for its type, size,
 * count, bank, index, current program, per-program wave number and owning MotifMultiPatch.
 */
package motif.parts;

import motif.multi.MotifMultiPatch;

public interface EffectParams {
  int getParam(int index);

  void setParam(int index, int val);
  
  int getType();

  MotifMultiPatch getEditor();

  int getSize();
  int getCount();

  // same-as spellings the callers use
  MotifMultiPatch getMulti();

  MotifMultiPatch getPatch();

  int getBank();

  int getIndex();

  int getCurrentProgram();

  MotifMultiPatch getBase();

  int getWaveNumber(int program);
}
