package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import belroTia.paste.ClipboardOps;
import motif.multi.MultiCommonPlugin;
import app.voice.VoiceElement;

// Puts a multi effect converted from the source voice effect at the target;
// the source slot gets a reset copy of the source.
public final class ReverbSwapCommand extends MoveEdit
{
  public ReverbSwapCommand(Node sourceReverb,
                           Node targetReverb)
  {
    super(sourceReverb, targetReverb);
  }

  @Override
  public final void redo()
  {
    // Only the clone is reset, so the conversion still reads the source's own values.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    final MultiCommonPlugin reverbEffect =
      ClipboardOps.toMultiEffect((VoiceElement)this.nodes[0]);
    this.target.setChild(reverbEffect, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(reverbEffect, reverbEffect);
  }
}
