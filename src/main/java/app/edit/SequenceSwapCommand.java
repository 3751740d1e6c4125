package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.voice.VoiceLfo;
import belroTia.paste.ClipboardOps;
import motif.multi.MasterEffectUnit;

// Puts a multi plugin converted from the source voice LFO at the target;
// the source slot gets a reset copy of the source.
public final class SequenceSwapCommand extends MoveEdit
{
  public SequenceSwapCommand(Node sourceVoice,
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
    final MasterEffectUnit stepSequencer =
      ClipboardOps.toMultiPlugin((VoiceLfo)this.nodes[0]);
    this.target.setChild(stepSequencer, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(stepSequencer, stepSequencer);
  }
}
