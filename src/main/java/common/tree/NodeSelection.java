package common.tree;

import javax.swing.tree.TreePath;

/**
 * A group of nodes taken from a tree or table (copied, dragged, deleted ...). It is a
 * node itself, so the paste code takes a single node or a selection alike: its children
 * are the selected nodes (which keep their own parent) and its parent is the node they
 * were selected in. The subclasses name the kind of node and put their flavor into
 * flavors[0].
 */
public class NodeSelection extends Node {

    /**
     * A selection of plain items, for callers that name no kind of node.
     */
    public NodeSelection() {
        this("Item");
    }

    /**
     * An empty selection of nodes of the given kind
     */
    public NodeSelection(String typeName) {
        // A selection is not placed in any tree. Its parent is set later to the node the selected
        // nodes were taken from.
        super(null, 0);
        this.name = typeName;
        // typeName must not be null, since its length is taken here.
        this.nameLength = typeName.length();
    }

    /**
     * An empty selection of children of parent: the callers add() the nodes they pick
     * (e.g. the voices a paste still has to copy, PasteEdits)
     */
    public NodeSelection(Node parent, String typeName) {
        this(typeName);
        this.parent = parent;
    }

    /**
     * Selects the last nodes of the paths
     */
    public NodeSelection(String typeName, TreePath[] paths) {
        this(typeName);
        for (int i = 0; i < paths.length; i++) {
            // add() takes the parent from the first path only. Paths ending under other parents do
            // not change it.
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
            // The nodes are added straight to the list, so each keeps its own parent. Every index
            // must be valid in parent.
            children.add(parent.getChild(indexes[i]));
        }
    }

    /**
     * Adds node to the selection; the node keeps its own parent
     */
    public final void add(Node node) {
        // Only the first node added fixes the parent. Nodes added later from other parents leave
        // it as it is.
        if (parent == null) {
            parent = node.getParent();
        }
        children.add(node);
    }

    /**
     * Makes node the only selected node
     */
    public final void setNode(Node node) {
        clear();
        add(node);
    }

    public final void clear() {
        children.clear();
        // The parent is cleared too, so the next add() takes the parent of the new node.
        parent = null;
    }

    /**
     * Sets the node the selected nodes belong to (for the library's selections: the
     * library)
     */
    @Override
    public final void setOwner(Node owner) {
        this.parent = owner;
    }

    /**
     * Returns the first selected node, null when none is selected
     */
    public final Node getNode() {
        return children.isEmpty() ? null : getChild(0);
    }

    public final Node[] toArray() {
        return getChildren();
    }

    /**
     * The document of the node the selection was taken from
     */
    @Override
    public NodeModel getModel() {
        if (parent != null) {
            return parent.getModel();
        }
        // With no parent, the model of the first selected node is used. With no parent and no
        // nodes, this is null.
        return children.isEmpty() ? null : getNode().getModel();
    }

    /**
     * Index of the first selected node in its parent
     */
    public final int getStart() {
        // The selection must not be empty: getNode() is then null.
        return getNode().getIndex();
    }

    /**
     * Index of the last selected node in its parent
     */
    public final int getEnd() {
        // Start and end follow the order the nodes were added in, not their order in the parent.
        // Both need at least one node.
        return getChild(children.size() - 1).getIndex();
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
        for (int i = 0; i < children.size(); i++) {
            // name must not be null. When names repeat, the first match wins.
            if (name.equals(getChild(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The kind of the selected nodes ("Voice", "Wave" ...)
     */
    @Override
    public String getTypeName() {
        return name;
    }

    /**
     * Two selections are the same only when they are one object
     */
    @Override
    public boolean equals(Object object) {
        // Two selections of the same nodes are still different objects. hashCode agrees with this.
        return object == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
