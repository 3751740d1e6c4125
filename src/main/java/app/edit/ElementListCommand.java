/*
 * Saves per-voice state at construction, then moves each voice's arpeggio between the saved state
 * and the remapped one. Construction, undo and redo all walk the collection by index and pair
 * voice i with saved row i, so the voices must keep their order and count between calls.
 */
package app.edit;

import app.voice.VoiceCollection;
import app.voice.BaseVoice;
import belroTia.paste.ClipboardOps;

// Applies an id mapping to the id table of every voice in a collection.
public final class ElementListCommand extends TrackSnapshotEdit
{
  public ElementListCommand(VoiceCollection newParent,
                            int[] newOrder,
                            String what)
  {
    this(newParent,
         newOrder,
         what,
         ClipboardOps.newBooleanArray(newParent.getChildCount(), true));
  }

  public ElementListCommand(VoiceCollection voices,
                            int[] newOrder,
                            String what,
                            boolean[] enabled)
  {
    this.parent = voices;
    this.idMapping = newOrder;
    this.presentationName = what;
    // Reserves six saved ints per voice, one row per voice index.
    this.savedIds = new int[this.parent.getChildCount()][6];
    this.enabled = enabled;
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final BaseVoice element = ((VoiceCollection)this.parent).getVoice(index);
      // Capture happens here, so the command must be built before the mapping is applied.
      saveState(element.getArpeggio(), index);
    }
  }
  
  @Override
  public final void undo()
  {
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final BaseVoice element = ((VoiceCollection)this.parent).getVoice(index);
      restoreState(element.getArpeggio(), index);
    }
  }

  @Override
  public final void redo()
  {
    for (int index = 0; index < this.parent.getChildCount(); ++index)
    {
      final BaseVoice element = ((VoiceCollection)this.parent).getVoice(index);
      remapState(element.getArpeggio(), index);
    }
  }
}
