package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.system.SystemMasterEq;
import motif.multi.MasterEqUnit;
import belroTia.paste.ClipboardOps;

// Puts a multi master EQ converted from the source system master EQ at the target;
// the source slot gets a reset copy of the source.
public final class DeleteAction extends MoveEdit
{
  public DeleteAction(Node source,
                      Node target)
  {
    super(source, target);
  }

  @Override
  public final void redo()
  {
    // The source slot gets a reset copy, and the source node itself is what gets converted below.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    // nodes[0] must be a SystemMasterEq, or the cast throws ClassCastException.
    final MasterEqUnit converted =
      ClipboardOps.multiMasterEqFromEq((SystemMasterEq)this.nodes[0]);
    this.target.setChild(converted, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    this.parent.getModel().fireNodeChanged(sourceClone, sourceClone);
    this.target.getModel().fireNodeChanged(converted, converted);
  }
}
