package common.node;

import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

import common.tree.Node;
import common.tree.NodeModel;

/**
 * The tree model of a document: its root is the document's node model, which tells the
 * listeners of the tree about the changes of its nodes.
 */
public abstract class NodeTreeModelBase implements TreeModel {

  private NodeModel model;
  private Vector listeners = new Vector();

  public NodeTreeModelBase(NodeModel model) {
    this.model = model;
  }

  /** @return the root of the tree: the node model */
  public final Node getRootNode() {
    return model;
  }

  /** @return the node model shown */
  public final NodeModel getModel() {
    return model;
  }

  /**
   * Shows another node model (the document was loaded again or converted).
   *
   * @param newModel the node model
   */
  public final void setModel(NodeModel newModel) {
    for (int i = 0; i < listeners.size(); i++) {
      model.removeTreeModelListener((TreeModelListener) listeners.get(i));
      newModel.addTreeModelListener((TreeModelListener) listeners.get(i));
    }
    model = newModel;
    model.refreshView();
  }

  public final void addTreeModelListener(TreeModelListener listener) {
    listeners.add(listener);
    model.addTreeModelListener(listener);
  }

  public final void removeTreeModelListener(TreeModelListener listener) {
    listeners.remove(listener);
    model.removeTreeModelListener(listener);
  }

}
