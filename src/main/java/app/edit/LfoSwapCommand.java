package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.voice.VoiceLfo;
import belroTia.paste.ClipboardOps;
import motif.parts.InsertEffect;
import app.system.SystemMasterEffect;

// Puts a voice LFO converted from the source system LFO at the target;
// the source slot gets a reset copy of the source.
public final class LfoSwapCommand extends MoveEdit
{
  public LfoSwapCommand(Node sourceNode,
                        Node targetNode)
  {
    super(sourceNode, targetNode);
  }

  @Override
  public final void redo()
  {
    // Only the clone is reset, so the conversion still reads the source's own values.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    // Both casts must succeed: the source has to be a SystemMasterEffect and also an InsertEffect.
    final VoiceLfo lfo =
      ClipboardOps.toVoiceLfo((InsertEffect)(SystemMasterEffect)this.nodes[0]);
    this.target.setChild(lfo, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(lfo, lfo);
  }
}
