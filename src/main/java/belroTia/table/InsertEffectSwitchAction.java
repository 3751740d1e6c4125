package belroTia.table;

import command.MultiInsertSwitchCommand;
import app.edit.PartInsertSwitchCommand;
import common.undo.TreeEdit;
import common.tree.NodeAction;
import common.tree.NodeSelection;
import model.common.InsertSwitchPart;
import motif.multi.MotifMultiPatch;
import motif.performance.Performance;
import motif.performance.PerformancePart;

final class InsertEffectSwitchAction extends NodeAction {
  InsertEffectSwitchAction(MotifTree tree) {
    super(tree, "set Insert Effect Switch");
  }

  @Override
  protected final void performEdit(NodeSelection ns) {
    if (!(ns.getNode() instanceof InsertSwitchPart))
      return;

    InsertSwitchPart ie = (InsertSwitchPart)ns.getNode();
    TreeEdit edit = null;

    // The owning performance or multi sits two levels above the part
    if (ie instanceof PerformancePart) {
      Performance performance = (Performance)ie.getParentNode().getParentNode();
      edit = new PartInsertSwitchCommand(1, performance, ie);
    }
    else {
      MotifMultiPatch multiPatch = (MotifMultiPatch)ie.getParentNode().getParentNode();
      edit = new MultiInsertSwitchCommand(1, multiPatch, ie);
    }

    edit.redo();
    undoSupport.addEdit(edit);
  }

}
