package common.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * A group of nodes taken from a tree or table (copied, dragged, deleted ...). The
 * subclasses name the kind of node and put their flavor into flavors[0].
 */
public class NodeSelection implements Transferable {

    /**
     * The flavors this selection is transferred under
     */
    protected DataFlavor[] flavors = new DataFlavor[1];

    /**
     * The kind of the selected nodes ("Voice", "Wave" ...)
     */
    protected String typeName;

    /**
     * The node the selected nodes are children of
     */
    protected Node parent;

    /**
     * The selected nodes
     */
    protected Vector nodes = new Vector();

    public NodeSelection() {
        this("Item");
    }

    /**
     * An empty selection of nodes of the given kind
     */
    public NodeSelection(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Selects all children of parent
     */
    public NodeSelection(Node parent, String typeName) {
        this(typeName);
        this.parent = parent;
        for (int i = 0; i < parent.getChildCount(); i++) {
            nodes.add(parent.getChild(i));
        }
    }

    /**
     * Selects the last nodes of the paths
     */
    public NodeSelection(String typeName, TreePath[] paths) {
        this(typeName);
        for (int i = 0; i < paths.length; i++) {
            add((Node)paths[i].getLastPathComponent());
        }
    }

    /**
     * Selects the children of parent at the given indexes
     */
    public NodeSelection(String typeName, Node parent, int[] indexes) {
        this(typeName);
        this.parent = parent;
        for (int i = 0; i < indexes.length; i++) {
            nodes.add(parent.getChild(indexes[i]));
        }
    }

    public final void add(Node node) {
        if (nodes.isEmpty()) {
            parent = node.getParent();
        }
        nodes.add(node);
    }

    /**
     * Makes node the only selected node
     */
    public final void setNode(Node node) {
        clear();
        add(node);
    }

    public final void clear() {
        nodes.clear();
        parent = null;
    }

    public final int size() {
        return nodes.size();
    }

    public final Node getChild(int i) {
        return (Node)nodes.get(i);
    }

    /**
     * Returns the first selected node, null when none is selected
     */
    public final Node getNode() {
        return nodes.isEmpty() ? null : (Node)nodes.get(0);
    }

    public final Node[] toArray() {
        Node[] array = new Node[nodes.size()];
        nodes.toArray(array);
        return array;
    }

    /**
     * Same as toArray()
     */
    public final Node[] getNodes() {
        return toArray();
    }

    public final Node getParentNode() {
        return parent;
    }

    /**
     * Sets the node the selected nodes belong to
     */
    public final void setOwner(Node parent) {
        this.parent = parent;
    }

    /**
     * Returns the document the selected nodes belong to
     */
    public final NodeModel getModel() {
        if (parent != null) {
            return parent.getModel();
        }
        return nodes.isEmpty() ? null : getNode().getModel();
    }

    /**
     * Returns the selected node with the given name, or null
     */
    public final Node findByName(String name) {
        int i = indexOf(name);
        return (i < 0) ? null : getChild(i);
    }

    /**
     * Returns the position in the selection of the node with the given name, or -1
     */
    public final int indexOf(String name) {
        for (int i = 0; i < nodes.size(); i++) {
            if (name.equals(getChild(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    public final String getTypeName() {
        return typeName;
    }

    /**
     * Index of the first selected node in its parent
     */
    public final int getStart() {
        return getNode().getIndex();
    }

    /**
     * Index of the last selected node in its parent
     */
    public final int getEnd() {
        return getChild(nodes.size() - 1).getIndex();
    }

    //------------------------------------------------------------------ transfer

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < flavors.length; i++) {
            if (flavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }
}
