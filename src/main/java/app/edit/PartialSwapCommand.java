package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.CommonUnit;
import motif.multi.MultiCommon;
import belroTia.paste.ClipboardOps;

// Puts a performance common unit converted from the source multi common at
// the target; the source slot gets a reset copy of the source.
public final class PartialSwapCommand extends MoveEdit
{
  public PartialSwapCommand(Node sourceVoice, Node targetVoice)
  {
    super(sourceVoice, targetVoice);
  }

  @Override
  public final void redo()
  {
    // Only the clone is reset, so the conversion still reads the source's own values.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    final CommonUnit partial =
      ClipboardOps.toCommonUnit((MultiCommon)this.nodes[0]);
    this.target.setChild(partial, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(partial, partial);
  }
}
