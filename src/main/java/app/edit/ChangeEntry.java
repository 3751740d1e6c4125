package app.edit;

import motif.parts.EffectParams;
import motif.multi.MultiPart;

// One multi part's parameter change recorded by BulkChangeCommand.
final class ChangeEntry
{
  /**
   * owner holds the value and item supplies its id; newIndex -1 means skip.
   */
  EffectParams owner;
  MultiPart item;
  int oldIndex;
  int newIndex;
}
