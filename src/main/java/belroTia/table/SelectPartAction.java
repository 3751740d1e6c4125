/*
 * Sends the selected node to the tree's edit buffer.
 */
package belroTia.table;

import common.tree.Node;
import common.tree.NodeAction;
import common.tree.NodeSelection;
import common.sysex.MidiTarget;

final class SelectPartAction extends NodeAction {
    private MotifTree tree;

    SelectPartAction(MotifTree tree1) {
        super(tree1);
        tree = tree1;
    }

    @Override
    protected final void perform(NodeSelection selection) {
        Node node = selection.getNode();
        MotifTree currentTree = this.tree;
        MidiTarget target = MidiTarget.PRIMARY;
        // Only the node and the tree are used; no edit is added to undo support.
        currentTree.exportToEditBuffer(node);
    }
}
