/*
 * Saves the id table of each pattern's multi patch at construction, then switches each table
 * between its saved and remapped states. Construction, undo and redo reach pattern i by index and
 * use saved row i, so the pattern list must keep its order and count between calls.
 */
package app.edit;

import motif.pattern.Pattern;
import motif.pattern.PatternCollection;
import belroTia.paste.ClipboardOps;

// Applies an id mapping to the id table of every pattern in a collection.
public final class TimbreListCommand extends TrackSnapshotEdit
{
  public TimbreListCommand(PatternCollection patterns,
                           int[] newOrder,
                           String what)
  {
    this(patterns,
         newOrder,
         what,
         ClipboardOps.newBooleanArray(patterns.getChildCount(), true));
  }

  public TimbreListCommand(PatternCollection patterns,
                           int[] newOrder,
                           String what,
                           boolean[] enabled)
  {
    this.parent = patterns;
    this.idMapping = newOrder;
    this.presentationName = what;
    // Reserves six saved ints per pattern.
    this.savedIds = new int[this.parent.getChildCount()][6];
    this.enabled = enabled;
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final Pattern pattern = ((PatternCollection)this.parent).getPattern(index);
      // The table used is the multi patch's, not one held by the pattern itself.
      saveState(pattern.getMultiPatch().getIdTable(), index);
    }
  }
  
  @Override
  public final void undo()
  {
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final Pattern pattern = ((PatternCollection)this.parent).getPattern(index);
      restoreState(pattern.getMultiPatch().getIdTable(), index);
    }
  }

  @Override
  public final void redo()
  {
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final Pattern pattern = ((PatternCollection)this.parent).getPattern(index);
      // Redo hands each table to remapState with the same index that was used when saving.
      remapState(pattern.getMultiPatch().getIdTable(), index);
    }
  }
}
