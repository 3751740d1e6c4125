package motif.parts;

import motif.multi.MotifMultiPatch;

public interface EffectParams {
  int getParam(int index);

  void setParam(int index, int val);
  
  int getBank();

  int getIndex();

  MotifMultiPatch getMulti();

  int getSize();
  int getCount();
}
