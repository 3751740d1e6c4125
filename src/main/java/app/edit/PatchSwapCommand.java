package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import belroTia.paste.ClipboardOps;
import motif.plugin.CommonEffectUnit;
import app.voice.VoiceElement;

// Puts a plugin common unit converted from the source voice effect at the
// target; the source slot gets a reset copy of the source.
public final class PatchSwapCommand extends MoveEdit
{
  public PatchSwapCommand(Node sourceVoice, Node targetVoice)
  {
    super(sourceVoice, targetVoice);
  }

  @Override
  public final void redo()
  {
    // Only the clone is reset, so the conversion still reads the source's own values.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    final CommonEffectUnit patch =
      ClipboardOps.toPluginCommonUnit((VoiceElement)this.nodes[0]);
    this.target.setChild(patch, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(patch, patch);
  }
}
