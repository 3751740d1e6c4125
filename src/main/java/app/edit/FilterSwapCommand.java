package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import motif.performance.MasterEqUnit;
import app.system.SystemMasterEffect;
import belroTia.paste.ClipboardOps;

// Puts a master EQ unit converted from the source system master effect at
// the target; the source slot gets a reset copy of the source.
public final class FilterSwapCommand extends MoveEdit
{
  public FilterSwapCommand(Node sourceNode, Node targetNode)
  {
    super(sourceNode, targetNode);
  }

  @Override
  public final void redo()
  {
    // Only the clone is reset, so the conversion still reads the source's own values.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    final MasterEqUnit filter =
      ClipboardOps.toMasterEqUnit((SystemMasterEffect)this.nodes[0]);
    this.target.setChild(filter, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    // Each root is notified, since source and target can lie under different roots.
    this.parent.getRoot().fireNodeChanged(sourceClone, sourceClone);
    this.target.getRoot().fireNodeChanged(filter, filter);
  }
}
