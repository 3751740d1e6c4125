/*
 * Snapshots six ints from the common part of each drum voice when the command is built; redo
 * remaps and undo restores each voice by its position. The three-argument constructor passes a
 * flag array sized to the voice count and built with true.
 */
package app.edit;

import app.drum.DrumVoiceCollection;
import app.drum.DrumVoice;
import belroTia.paste.ClipboardOps;

// Applies an id mapping to the arpeggio of every drum voice in a collection.
public final class ChangeEnvelopeCommand extends TrackSnapshotEdit
{
  public ChangeEnvelopeCommand(DrumVoiceCollection newParent,
                               int[] newOrder,
                               String what)
  {
    this(newParent,
         newOrder,
         what,
         ClipboardOps.newBooleanArray(newParent.getChildCount(), true));
  }

  public ChangeEnvelopeCommand(DrumVoiceCollection voices,
                               int[] newOrder,
                               String what,
                               boolean[] enabled)
  {
    this.parent = voices;
    this.idMapping = newOrder;
    this.presentationName = what;
    // Six ints per voice, allocated before the loop so saveState has a row at every index. Undo
    // and redo address rows by position, so the collection must keep the child count it has here.
    this.savedIds = new int[this.parent.getChildCount()][6];
    this.enabled = enabled;
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final DrumVoice element = ((DrumVoiceCollection)this.parent).getVoice(index);
      saveState(element.getCommon(), index);
    }
  }
  
  @Override
  public final void undo()
  {
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final DrumVoice element = ((DrumVoiceCollection)this.parent).getVoice(index);
      // Restores from the rows the constructor filled, not from the state just before the last
      // redo.
      restoreState(element.getCommon(), index);
    }
  }

  @Override
  public final void redo()
  {
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final DrumVoice element = ((DrumVoiceCollection)this.parent).getVoice(index);
      remapState(element.getCommon(), index);
    }
  }
}
