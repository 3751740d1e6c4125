package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.drum.DrumVoiceInsertUnit;
import app.system.SystemMasterEffect;
import belroTia.paste.ClipboardOps;

// Puts a system master effect converted from the source drum insertion at the target;
// the source slot gets a reset copy of the source.
public final class ReplaceMotifCommand extends MoveEdit
{
  public ReplaceMotifCommand(Node source,
                             Node target)
  {
    super(source, target);
  }

  @Override
  public final void redo()
  {
    // The reset copy replaces the source node in its slot, and the source node itself feeds the
    // conversion.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    // A node other than a DrumVoiceInsertUnit makes the cast throw ClassCastException.
    final SystemMasterEffect converted =
      ClipboardOps.systemMasterEffectFromInsert((DrumVoiceInsertUnit)this.nodes[0]);
    this.target.setChild(converted, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    this.parent.getModel().fireNodeChanged(sourceClone, sourceClone);
    this.target.getModel().fireNodeChanged(converted, converted);
  }
}
