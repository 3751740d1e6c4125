/*
 * Clears the layer switch of a selected performance part as one undoable edit; any other selected
 * node is ignored.
 */
package belroTia.table;

import common.tree.NodeAction;
import common.tree.NodeSelection;
import common.undo.TreeEdit;
import app.edit.PartLayerSwitchCommand;
import motif.performance.PerformancePart;

final class ClearLayerSwitchAction extends NodeAction {
    ClearLayerSwitchAction(MotifTree tree1) {
        super(tree1, "clear Layer Switch");
    }

    @Override
    protected final void perform(NodeSelection selection) {
        if (selection.getNode() instanceof PerformancePart) {
            PerformancePart part = (PerformancePart) selection.getNode();
            TreeEdit edit = new PartLayerSwitchCommand(2, part);
            // The change is applied here first and only then handed to undo support, so undoing
            // reverses a change already made.
            edit.redo();
            this.undoSupport.addEdit((PartLayerSwitchCommand) edit);
        }
    }
}
