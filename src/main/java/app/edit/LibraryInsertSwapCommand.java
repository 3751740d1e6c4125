package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.system.SystemMasterEffect;
import app.drum.DrumVoiceInsertUnit;
import belroTia.paste.ClipboardOps;

// Puts a drum insertion converted from the source system master effect at the target;
// the source slot gets a reset copy of the source.
public final class LibraryInsertSwapCommand extends MoveEdit
{
  public LibraryInsertSwapCommand(Node source,
                                  Node target)
  {
    super(source, target);
  }

  @Override
  public final void redo()
  {
    // A reset copy refills the source slot, while the converted unit comes from the untouched
    // original.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    // nodes[0] must be a SystemMasterEffect. Any other node type throws ClassCastException here.
    final DrumVoiceInsertUnit converted =
      ClipboardOps.drumVoiceInsertUnitFromInsert((SystemMasterEffect)this.nodes[0]);
    this.target.setChild(converted, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    this.parent.getModel().fireNodeChanged(sourceClone, sourceClone);
    this.target.getModel().fireNodeChanged(converted, converted);
  }
}
