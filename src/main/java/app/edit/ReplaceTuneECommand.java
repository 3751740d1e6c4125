package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.system.SystemMasterEffect;
import motif.plugin.PluginInsertEffect;
import belroTia.paste.ClipboardOps;

// Puts a plugin insertion converted from the source system master effect at the target;
// the source slot gets a reset copy of the source.
public final class ReplaceTuneECommand extends MoveEdit
{
  public ReplaceTuneECommand(Node source,
                             Node target)
  {
    super(source, target);
  }

  @Override
  public final void redo()
  {
    // The source node is converted as it is, and a reset copy of it refills the source slot.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    // The cast needs nodes[0] to be a SystemMasterEffect, else it throws ClassCastException.
    final PluginInsertEffect converted =
      ClipboardOps.insertEffectUnitFromInsert((SystemMasterEffect)this.nodes[0]);
    this.target.setChild(converted, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    this.parent.getModel().fireNodeChanged(sourceClone, sourceClone);
    this.target.getModel().fireNodeChanged(converted, converted);
  }
}
