/*
 * Replaces the selected node by passing a ReplaceEdit to the inherited applyEdit; both
 * constructors only pass the tree and optional name up.
 */
package belroTia.table;

import common.tree.NodeAction;
import common.tree.NodeSelection;
import common.undo.ReplaceEdit;

final class PasteSwitchAction extends NodeAction {
    PasteSwitchAction(MotifTree tree1) {
        super(tree1);
    }

    PasteSwitchAction(MotifTree tree1, String name) {
        super(tree1, name);
    }

    @Override
    protected final void perform(NodeSelection selection) {
        this.applyEdit(new ReplaceEdit(selection));
    }
}
