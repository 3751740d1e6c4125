package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.InsertEffectUnit;
import app.voice.VoiceLfo;
import belroTia.paste.ClipboardOps;

// Puts an insert effect unit converted from the source voice LFO at the
// target; the source slot gets a reset copy of the source.
public final class ArpeggioSwapCommand extends MoveEdit
{
  public ArpeggioSwapCommand(Node sourceVoice,
                             Node targetVoice)
  {
    super(sourceVoice, targetVoice);
  }

  @Override
  public final void redo()
  {
    // Only the clone is reset, so the conversion still reads the source's own values.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    final InsertEffectUnit synth =
      ClipboardOps.toInsertEffectUnit((VoiceLfo)this.nodes[0]);
    this.target.setChild(synth, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(synth, synth);
  }
}
