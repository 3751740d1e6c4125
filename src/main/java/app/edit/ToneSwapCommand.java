package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.drum.DrumVoiceEffectUnit;
import motif.multi.MultiCommon;
import belroTia.paste.ClipboardOps;

// Puts a drum voice effect unit converted from the source multi common at
// the target; the source slot gets a reset copy of the source.
public final class ToneSwapCommand extends MoveEdit
{
  public ToneSwapCommand(Node sourceVoice, Node targetVoice)
  {
    super(sourceVoice, targetVoice);
  }

  @Override
  public final void redo()
  {
    // Only the clone is reset, so the conversion still reads the source's own values.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    final DrumVoiceEffectUnit tone =
      ClipboardOps.toDrumVoiceEffectUnit((MultiCommon)this.nodes[0]);
    this.target.setChild(tone, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(tone, tone);
  }
}
