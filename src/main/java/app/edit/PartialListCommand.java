/*
 * Saves the id table state of each performance at construction, then switches each table between
 * its saved and remapped states. All three loops pair performance i with saved row i by index, so
 * the collection must keep its order and count between calls. The three-argument form passes a
 * flag array built with the performance count.
 */
package app.edit;

import motif.performance.PerformanceCollection;
import motif.performance.Performance;
import belroTia.paste.ClipboardOps;

// Applies an id mapping to the id table of every performance in a
// collection.
public final class PartialListCommand extends TrackSnapshotEdit
{
  public PartialListCommand(PerformanceCollection patches,
                            int[] newOrder,
                            String what)
  {
    this(patches,
         newOrder,
         what,
         ClipboardOps.newBooleanArray(patches.getChildCount(), true));
  }

  public PartialListCommand(PerformanceCollection patches,
                            int[] newOrder,
                            String what,
                            boolean[] enabled)
  {
    this.parent = patches;
    this.idMapping = newOrder;
    this.presentationName = what;
    // Reserves one row of six saved ints per performance.
    this.savedIds = new int[this.parent.getChildCount()][6];
    this.enabled = enabled;
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final Performance patch = ((PerformanceCollection)this.parent).getPerformance(index);
      // Capture happens at construction, so the command must exist before the tables are remapped.
      saveState(patch.getIdTable(), index);
    }
  }
  
  @Override
  public final void undo()
  {
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final Performance patch = ((PerformanceCollection)this.parent).getPerformance(index);
      restoreState(patch.getIdTable(), index);
    }
  }

  @Override
  public final void redo()
  {
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final Performance patch = ((PerformanceCollection)this.parent).getPerformance(index);
      remapState(patch.getIdTable(), index);
    }
  }
}
