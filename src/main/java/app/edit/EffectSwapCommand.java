package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.drum.DrumChorus;
import motif.performance.ReverbUnit;
import belroTia.paste.ClipboardOps;

// Puts a drum chorus converted from the source reverb unit at the target;
// the source slot gets a reset copy of the source.
public final class EffectSwapCommand extends MoveEdit
{
  public EffectSwapCommand(Node sourceVoice,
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
    final DrumChorus chorusEffect =
      ClipboardOps.reverbToDrumChorus((ReverbUnit)this.nodes[0]);
    this.target.setChild(chorusEffect, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(chorusEffect, chorusEffect);
  }
}
