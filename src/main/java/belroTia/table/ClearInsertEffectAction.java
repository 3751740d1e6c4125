/*
 * Turns off the insert effect switch of a selected part as one undoable edit. The edit class
 * depends on whether the part sits in a performance or in a multi patch, and nodes that are not
 * MotifParts are ignored.
 */
package belroTia.table;

import common.tree.NodeAction;
import common.tree.NodeSelection;
import common.undo.TreeEdit;
import app.edit.PartInsertSwitchCommand;
import motif.multi.MotifMultiPatch;
import motif.parts.MotifPart;
import motif.performance.Performance;
import motif.performance.PerformancePart;
import app.edit.MotifPartInsertSwitchEdit;

final class ClearInsertEffectAction extends NodeAction {
    ClearInsertEffectAction(MotifTree tree1) {
        super(tree1, "clear Insert Effect Switch");
    }

    @Override
    protected final void perform(NodeSelection selection) {
        if (selection.getNode() instanceof MotifPart) {
            MotifPart part;
            TreeEdit edit;
            if ((part = (MotifPart) selection.getNode()) instanceof PerformancePart) {
                // A PerformancePart's grandparent is cast to Performance. Any other MotifPart's
                // grandparent must be a MotifMultiPatch, or the cast throws.
                edit = new PartInsertSwitchCommand(2, (Performance) part.getParent().getParent(), part);
            } else {
                edit = new MotifPartInsertSwitchEdit(2, (MotifMultiPatch) part.getParent().getParent(), part);
            }

            // redo applies the change before the edit is registered, so the undo history holds a
            // change that has already been made.
            edit.redo();
            this.undoSupport.addEdit(edit);
        }
    }
}
