/*
 * Builds a list of per-part parameter changes at construction and replays them in either
 * direction. Each entry pairs a part's effect params with the part, its current value and the
 * table lookup of that value. Redo writes the looked-up values and undo writes the saved ones;
 * both then notify the tree root once for every part touched. Old values are read when the command
 * is built, so it must be constructed before the parameters change.
 */
package app.edit;

import java.util.Vector;
import common.undo.TreeEdit;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.pattern.PatternCollection;
import app.song.SongCollection;
import belroTia.MotifSynth;
import belroTia.selection.MultiPartSelection;
import belroTia.paste.ClipboardOps;

// Remaps a parameter value of a group of multi parts through a value table
// (new value = table[old value]).
public final class BulkChangeCommand extends TreeEdit
{
  /**
   * Holds one ChangeEntry per included part, in the order the parts were visited.
   */
  private Vector entries;
  /**
   * Lookup table indexed by a part's current value; an entry of -1 marks a value whose part is
   * left alone.
   */
  private int[] baseValues;

  public BulkChangeCommand(MultiPart partList,
                           int[] baseValues,
                           String presentationName)
  {
    this.entries = new Vector();
    this.parent = partList.getRoot();
    this.presentationName = presentationName;
    this.baseValues = baseValues;
    // In this single-part form the list holds at most this one part.
    addEntry(partList);
  }

  public BulkChangeCommand(SongCollection songList,
                           int[] baseValues,
                           String presentationName)
  {
    // The flag array is built with the song count, so the private constructor checks one flag per
    // song.
    this(songList,
         baseValues,
         presentationName,
         ClipboardOps.newBooleanArray(songList.getChildCount(), true));
  }

  private BulkChangeCommand(SongCollection collection,
                            int[] baseValues,
                            String presentationName,
                            boolean[] enabled)
  {
    this.entries = new Vector();
    this.parent = collection.getRoot();
    this.presentationName = presentationName;
    this.baseValues = baseValues;
    // Songs whose flag is false add nothing; for the others, every part of the song's multi patch
    // is considered.
    for (int index = 0; index < collection.getChildCount(); ++index)
      if (enabled[index])
        addEntries(collection.getSong(index).getMultiPatch());
  }
  
  public BulkChangeCommand(PatternCollection patternList,
                           int[] baseValues,
                           String presentationName)
  {
    this(patternList,
         baseValues,
         presentationName,
         ClipboardOps.newBooleanArray(patternList.getChildCount(), true));
  }

  private BulkChangeCommand(PatternCollection collection,
                            int[] baseValues,
                            String presentationName,
                            boolean[] flags)
  {
    this.entries = new Vector();
    this.parent = collection.getRoot();
    this.presentationName = presentationName;
    this.baseValues = baseValues;
    for (int index = 0; index < collection.getChildCount(); ++index)
      if (flags[index])                      
        addEntries(collection.getPattern(index).getMultiPatch());
  }
  
  private void addEntries(MotifMultiPatch multiPatch)
  {
    for (int index = 0; index < multiPatch.getPartList().getChildCount(); ++index)
      addEntry(multiPatch.getPartList().getPart(index));                            
  }

  private void addEntry(MultiPart multiPart)
  {
    // Disabled or non-editable parts get no entry, so undo and redo never touch them.
    if (!multiPart.isEnabled() || !multiPart.isEditable())
      return;
    final ChangeEntry entry = new ChangeEntry();
    entry.owner = multiPart.getEffectParams();
    entry.item = multiPart;
    // The current value doubles as the table index, so it must lie within baseValues or the lookup
    // throws; for example, value 3 with table {0, 0, 7, 9} stores a new value of 9.
    entry.oldIndex = (short)entry.owner.getParam(multiPart.getParamId());
    entry.newIndex = (short)baseValues[entry.oldIndex];
    this.entries.add(entry);
  }

  @Override
  public final void undo()
  {
    final MultiPartSelection selectedItems = new MultiPartSelection();
    for (int index = 0; index < this.entries.size(); ++index)
    {
      final ChangeEntry entry = (ChangeEntry)this.entries.get(index);
      // A table entry of -1 skips the part in both undo and redo, keeping its value and leaving it
      // out of the notification.
      if (entry.newIndex == -1)
        continue;
      entry.owner.setParam(entry.item.getParamId(), entry.oldIndex);
      selectedItems.add(entry.item);
    }
    // No event is fired when every entry was skipped or the list is empty.
    if (selectedItems.getChildCount() != 0)
      ((MotifSynth)this.parent).fireMultiPartsChanged(selectedItems.toArray());
  }
  
  @Override
  public final void redo()
  {
    final MultiPartSelection selectedItems = new MultiPartSelection();
    for (int index = 0; index < this.entries.size(); ++index)
    {
      final ChangeEntry entry = (ChangeEntry)this.entries.get(index);
      if (entry.newIndex == -1)
        continue;
      entry.owner.setParam(entry.item.getParamId(), entry.newIndex);
      selectedItems.add(entry.item);
    }
    if (selectedItems.getChildCount() != 0)
      ((MotifSynth)this.parent).fireMultiPartsChanged(selectedItems.toArray());
  }
}
