package common.tree;

/**
 * A node that holds a list of like items (the voices of a file, the parts of a
 * performance ...). It is shown as a folder even while it is empty.
 */
public abstract class ItemList extends Node {

    public ItemList(Node parent, int index) {
        super(parent, index);
    }

    @Override
    public boolean isLeaf() {
        // Always false, so an empty list still shows as a folder and allowsChildren() stays true.
        return false;
    }
}
