/*
 * Node action that sets the insert effect switch of a selected part through an undoable edit; a
 * node that is not a MotifPart is ignored.
 */
package belroTia.table;

import app.edit.PartInsertSwitchCommand;
import common.undo.TreeEdit;
import common.tree.NodeAction;
import common.tree.NodeSelection;
import motif.multi.MotifMultiPatch;
import motif.performance.Performance;
import motif.performance.PerformancePart;
import app.edit.MotifPartInsertSwitchEdit;
import motif.parts.MotifPart;

final class InsertEffectSwitchAction extends NodeAction {
  InsertEffectSwitchAction(MotifTree tree) {
    super(tree, "set Insert Effect Switch");
  }

  @Override
  protected final void perform(NodeSelection ns) {
    if (!(ns.getNode() instanceof MotifPart))
      return;

    MotifPart ie = (MotifPart)ns.getNode();
    TreeEdit edit = null;

    // The owning performance or multi sits two levels above the part
    if (ie instanceof PerformancePart) {
      Performance performance = (Performance)ie.getParent().getParent();
      // Performance parts get the performance command; any other part is cast as belonging to a
      // multi patch, so its grandparent must be a MotifMultiPatch.
      edit = new PartInsertSwitchCommand(1, performance, ie);
    }
    else {
      MotifMultiPatch multiPatch = (MotifMultiPatch)ie.getParent().getParent();
      edit = new MotifPartInsertSwitchEdit(1, multiPatch, ie);
    }

    // redo applies the change at once, so undo support receives an edit that is already in effect.
    edit.redo();
    undoSupport.addEdit(edit);
  }

}
