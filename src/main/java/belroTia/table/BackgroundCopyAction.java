/*
 * Repaints the tree at once, then starts a CopySelectionTask that reads the selection, device and
 * undo support through this action's tree field.
 */
package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BackgroundCopyAction extends AbstractAction {
    final MotifTree tree;

    BackgroundCopyAction(MotifTree tree1) {
        tree = tree1;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        tree.paintAll(tree.getGraphics());
        CopySelectionTask task = new CopySelectionTask(this, tree.owner.getApplication());
        task.execute();
    }
}
