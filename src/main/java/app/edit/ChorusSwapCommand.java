package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.ReverbUnit;
import belroTia.paste.ClipboardOps;
import app.voice.VoiceElement;

// Puts a reverb unit converted from the source voice effect at the target;
// the source slot gets a reset copy of the source.
public final class ChorusSwapCommand extends MoveEdit
{
  public ChorusSwapCommand(Node sourceNode, Node targetNode)
  {
    super(sourceNode, targetNode);
  }

  @Override
  public final void redo()
  {
    // Only the clone is reset, so the conversion still reads the source's own values.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    final ReverbUnit chorus =
      ClipboardOps.toReverbUnit((VoiceElement)this.nodes[0]);
    this.target.setChild(chorus, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(chorus, chorus);
  }
}
