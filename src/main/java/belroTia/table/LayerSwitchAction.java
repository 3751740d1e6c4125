/*
 * Node action that sets the layer switch of a selected performance part as one undoable edit; any
 * other node is ignored.
 */
package belroTia.table;

import app.edit.PartLayerSwitchCommand;
import common.undo.TreeEdit;
import common.tree.NodeAction;
import common.tree.NodeSelection;
import motif.performance.PerformancePart;

final class LayerSwitchAction extends NodeAction {
  LayerSwitchAction(MotifTree tree) {
    super(tree, "set Layer Switch");
  }

  @Override
  protected final void perform(NodeSelection ns) {
    if (!(ns.getNode() instanceof PerformancePart))
      return;

    PerformancePart part = (PerformancePart)ns.getNode();
    TreeEdit edit = null;

    edit = new PartLayerSwitchCommand(1, part);
    PartLayerSwitchCommand layerEdit = (PartLayerSwitchCommand)edit;

    layerEdit = (PartLayerSwitchCommand)edit;
    // The edit is applied with redo before it is registered, so undo support receives a change
    // that is already in effect.
    edit.redo();
    undoSupport.addEdit(layerEdit);
  }

}
