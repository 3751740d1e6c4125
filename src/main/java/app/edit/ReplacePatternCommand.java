package app.edit;

import common.tree.Node;
import common.undo.MoveEdit;
import app.drum.DrumChorus;
import motif.plugin.CommonEffectUnit;
import belroTia.paste.ClipboardOps;

// Puts a plugin chorus converted from the source drum chorus at the target;
// the source slot gets a reset copy of the source.
public final class ReplacePatternCommand extends MoveEdit
{
  public ReplacePatternCommand(Node source,
                               Node target)
  {
    super(source, target);
  }

  @Override
  public final void redo()
  {
    // The copy, reset to defaults, takes the source slot, and the converted unit is built from the
    // original.
    final Node sourceClone = (Node)this.nodes[0].clone();
    sourceClone.reset();
    // This throws ClassCastException when nodes[0] is not a DrumChorus.
    final CommonEffectUnit converted =
      ClipboardOps.commonEffectUnitFromChorus((DrumChorus)this.nodes[0]);
    this.target.setChild(converted, this.targetIndexes[0]);
    this.parent.setChild(sourceClone, this.sourceIndexes[0]);
    this.parent.getModel().fireNodeChanged(sourceClone, sourceClone);
    this.target.getModel().fireNodeChanged(converted, converted);
  }
}
