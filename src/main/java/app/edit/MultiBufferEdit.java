/*
 * Moves a drum voice effect unit into a multi's common slot. redo converts the first node with
 * ClipboardOps.toMultiCommon and places the result at the target index, while a reset clone takes
 * the source slot, and then both devices fire change events.
 */
package app.edit;

import common.undo.MoveEdit;

import app.drum.DrumVoiceEffectUnit;
import motif.multi.MultiCommon;
import belroTia.paste.ClipboardOps;
import common.tree.Node;

public final class MultiBufferEdit extends MoveEdit
{
    public MultiBufferEdit(Node source, Node target)
    {
        super(source, target);
    }

    @Override
    public final void redo()
    {
        // put a reset copy at the source and the converted data at the target
        Node desti = (Node)this.nodes[0].clone();
        desti.reset();
        // Throws ClassCastException unless the first node is a DrumVoiceEffectUnit.
        MultiCommon common = ClipboardOps.toMultiCommon((DrumVoiceEffectUnit)this.nodes[0]);
        this.target.setChild(common, this.targetIndexes[0]);
        this.parent.setChild(desti, this.sourceIndexes[0]);
        this.parent.getDevice().fireNodeChanged(desti, desti);
        this.target.getDevice().fireNodeChanged(common, common);
    }
}
