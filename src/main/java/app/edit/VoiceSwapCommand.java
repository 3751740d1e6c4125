package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.voice.VoiceLfo;
import belroTia.paste.ClipboardOps;
import motif.performance.MasterEffectUnit;

// Puts a performance EQ unit converted from the source voice LFO at the
// target; the source slot gets a reset copy of the source.
public final class VoiceSwapCommand extends MoveEdit
{
  public VoiceSwapCommand(Node sourceNode, Node targetNode)
  {
    super(sourceNode, targetNode);
  }

  @Override
  public final void redo()
  {
    // Only the clone is reset, so the conversion still reads the source's own values.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    final MasterEffectUnit eq =
      ClipboardOps.toEqUnit((VoiceLfo)this.nodes[0]);
    this.target.setChild(eq, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(eq, eq);
  }
}
