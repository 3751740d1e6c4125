package common.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Base of every object of the program's trees: a voice, a collection, an effect unit,
 * a whole synthesizer file or the library. A node knows its parent and its index in
 * the parent's children, carries a name, the data flavors under which it is
 * transferred, and finds its way up to the NodeModel (the document) it belongs to.
 */
public abstract class Node implements Transferable, Cloneable {

    /**
     * The parent node, null for the root
     */
    protected Node parent;

    /**
     * Position of this node in its parent's children
     */
    protected int index;

    /**
     * The name shown for this node
     */
    protected String name = "";

    /**
     * Number of characters the name may take
     */
    protected int nameLength;

    /**
     * True once the node was changed after it was loaded or saved
     */
    protected boolean modified;

    /**
     * Category and sub category of the node's data, -1 where it has none
     */
    protected int category = -1;
    /**
     * Sub category defaults to -1 (none), like category.
     */
    protected int subCategory = -1;

    /**
     * The child nodes
     */
    protected Vector children = new Vector();

    /**
     * The flavors this node is transferred under; subclasses put their own into [0]
     */
    protected DataFlavor[] flavors = new DataFlavor[1];

    public Node(Node parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    //------------------------------------------------------------------ tree

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public void setParent(Node parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * Same as getChildCount() (EffectParams.getCount() of the songs and patterns)
     */
    public final int getCount() {
        return getChildCount();
    }

    public Node getChild(int i) {
        return (Node)children.get(i);
    }

    /**
     * Same as getChild(int); a list may return its own item type here
     */
    public Node get(int i) {
        return getChild(i);
    }

    public final Node[] getChildren() {
        Node[] array = new Node[children.size()];
        children.toArray(array);
        return array;
    }

    /**
     * Returns the first count children (all of them where there are fewer)
     */
    public final Node[] getChildren(int count) {
        // count must not be negative: Math.min keeps a negative value and the array allocation
        // throws.
        count = Math.min(count, children.size());
        Node[] array = new Node[count];
        for (int i = 0; i < count; i++) {
            array[i] = getChild(i);
        }
        return array;
    }

    public final Node getFirstChild() {
        // Throws on a node without children; there is no null return.
        return getChild(0);
    }

    public final Node getLastChild() {
        return getChild(getChildCount() - 1);
    }

    /**
     * Returns the node after this one in the parent, null for the last one
     */
    public final Node getNextSibling() {
        // Relies on index matching the slot in the parent, which insertChild, removeChild and
        // sortChildren keep up to date.
        if (parent == null || index + 1 >= parent.children.size()) {
            return null;
        }
        return parent.getChild(index + 1);
    }

    /**
     * Appends a child (null reserves the slot for a later setChild, as TrackGroup does)
     */
    public void addChild(Node child) {
        // A null slot must be filled before any renumbering or clone reaches it, since those touch
        // every child.
        if (child != null)
            child.setParent(this, children.size());
        children.add(child);
    }

    /**
     * Puts child at index, replacing the child there (or appending when index is the
     * end of the list)
     */
    public void setChild(Node child, int index) {
        // The other children are not renumbered, and a replaced child keeps its parent and index.
        // Callers pass index at most getChildCount(); above that, the child lands at the end with
        // an index that does not match its slot.
        child.setParent(this, index);
        if (index < children.size()) {
            children.set(index, child);
        } else {
            children.add(child);
        }
    }

    /**
     * Inserts child at index and renumbers the children after it
     */
    public void insertChild(int index, Node child) {
        // The child is inserted before renumbering, so the children from index + 1 on get their
        // new, shifted indexes.
        children.insertElementAt(child, index);
        child.setParent(this, index);
        renumber(index + 1);
    }

    /**
     * Removes all children (a collection about to be filled again, MotifSynth.openFile)
     */
    public final void removeAllChildren() {
        // The removed children keep their parent and index, and no view is told of the removal.
        children.clear();
    }

    /**
     * Removes the child at index and renumbers the children after it
     */
    public Node removeChild(int index) {
        // The removed child keeps its old parent and index; nodesRemoved depends on that to build
        // its event.
        Node child = (Node)children.remove(index);
        renumber(index);
        return child;
    }

    private void renumber(int from) {
        for (int i = from; i < children.size(); i++) {
            ((Node)children.get(i)).index = i;
        }
    }

    /**
     * Sorts the children from start up to (not including) end with comparator
     */
    public void sortChildren(int start, int end, Comparator comparator) {
        // subList is a view, so the sort reorders children in place. With start 2 and end 5,
        // children 2 to 4 are sorted and renumbered from 2.
        List range = children.subList(start, end);
        Collections.sort(range, comparator);
        renumber(start);
    }

    /**
     * Puts the children back in the order of their indexes (slot order)
     */
    public void sort() {
        // Restores an order only if the indexes were set before the children moved. It neither
        // renumbers nor notifies the views.
        Collections.sort(children, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Node)o1).index - ((Node)o2).index;
            }
        });
    }

    /**
     * Renumbers the children after their order changed and tells the document that
     * the structure below this node changed
     */
    public final void refreshChildren() {
        // Indexes are fixed before the views are told, so the event describes the new order.
        renumber(0);
        NodeModel model = getModel();
        if (model != null) {
            model.nodeStructureChanged(this);
        }
    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    public boolean allowsChildren() {
        // Follows isLeaf, so overriding isLeaf (as ItemList does) also changes this.
        return !isLeaf();
    }

    /**
     * True if a child equal to node is among the children
     */
    public final boolean contains(Node node) {
        for (int i = 0; i < children.size(); i++) {
            // Uses equals (same class and name), so a different node with the same name also
            // counts.
            if (node.equals(children.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first child from index start on that has the given name, or null
     */
    public final Node findNode(String name, int start) {
        for (int i = start; i < children.size(); i++) {
            Node child = (Node)children.get(i);
            // name must not be null; a child whose name is null never matches.
            if (name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns the document this node belongs to: the NodeModel at the top of its tree,
     * or null when the tree has none
     */
    public NodeModel getModel() {
        Node node = this;
        // A subtree not hung under a NodeModel yields null, and callers such as invalidate and
        // refreshChildren then skip notifying.
        while (node.parent != null) {
            node = node.parent;
        }
        return (node instanceof NodeModel) ? (NodeModel)node : null;
    }

    //------------------------------------------------------------------ state

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxNameLength() {
        return nameLength;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * The number of the item: its index in its list
     */
    public int getNumber() {
        return index;
    }

    public void setNumber(int number) {
        this.index = number;
    }

    /**
     * The number as shown beside the name, counted from 1
     */
    public String getNumberLabel() {
        // Index 0 is shown as "1".
        return Integer.toString(index + 1);
    }

    /**
     * The node's own description: its name as stored (getName() may show more)
     */
    public String getDescription() {
        return name;
    }

    /**
     * The kind of object this node is ("Voice", "Performance", ...)
     */
    public String getTypeName() {
        return name;
    }

    /**
     * The text the tree shows for this node
     */
    public String getDisplayName() {
        return toString();
    }

    //------------------------------------------------------------------ what the node allows

    public boolean isEditable() {
        return false;
    }

    public boolean isSelectable() {
        return false;
    }

    public boolean isExportable() {
        return false;
    }

    public boolean isDrum() {
        return false;
    }

    public boolean isPerformance() {
        return false;
    }

    public boolean isMultiMode() {
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean supportsPresets() {
        return false;
    }

    public boolean hasData() {
        return false;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Marks this node and all nodes below it as not modified (after the document was
     * saved)
     */
    public final void clearModified() {
        // Clears the whole subtree, not only this node.
        modified = false;
        for (int i = 0; i < children.size(); i++) {
            ((Node)children.get(i)).clearModified();
        }
    }

    /**
     * Sets the node back to its initial state; subclasses set their own data after
     * calling this
     */
    public void reset() {
        modified = false;
    }

    /**
     * Brings the children, once they were added, to their initial state
     */
    public void initialize() {
        // Resets only the direct children and does not call reset on this node itself.
        for (int i = 0; i < children.size(); i++) {
            ((Node)children.get(i)).reset();
        }
        modified = false;
    }

    /**
     * Tells the document that this node must be drawn anew, once the edit that changed it
     * has told the views of all its changes (the edits invalidate the shifted children
     * before they report the inserted ones)
     */
    public final void invalidate() {
        NodeModel model = getModel();
        if (model != null) {
            model.nodeInvalidated(this);
        }
    }

    @Override
    public String toString() {
        return name;
    }

    //------------------------------------------------------------------ copying

    /**
     * Copies the node with copies of all its children
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies parent and index as they are, so the copy still reaches the
            // original document until it is given a parent of its own.
            Node copy = (Node)super.clone();
            // A separate flavors array, so a copy's subclass that writes flavors[0] leaves the
            // original alone.
            copy.flavors = (DataFlavor[])flavors.clone();
            copy.children = new Vector();
            for (int i = 0; i < children.size(); i++) {
                Node child = (Node)((Node)children.get(i)).clone();
                child.setParent(copy, i);
                copy.children.add(child);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Copies the data this class holds (name and state, not the children) into that
     */
    public void copyBase(Node that) {
        // Category, sub category, index, parent and flavors are not copied.
        that.name = name;
        that.nameLength = nameLength;
        that.modified = modified;
    }

    /**
     * Copies the data this class holds and copies of the children into that
     */
    public void copyTo(Node that) {
        copyBase(that);
        // The children that held before are dropped but keep their parent pointer to that.
        that.children = new Vector();
        for (int i = 0; i < children.size(); i++) {
            Node child = (Node)((Node)children.get(i)).clone();
            child.setParent(that, i);
            that.children.add(child);
        }
    }

    /**
     * Equal when of the same class with the same name; subclasses compare their data
     * after calling this
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Classes are compared exactly, so a node never equals an instance of a subclass or
        // superclass.
        if (object == null || object.getClass() != getClass()) {
            return false;
        }
        Node that = (Node)object;
        return (name == null) ? that.name == null : name.equals(that.name);
    }

    /**
     * The identity of the node, not its data: the tree keeps its rows in tables keyed by
     * the paths, and a bank holds many equal slots ("Init Voice"), each its own row (the
     * model classes override equals alone for that reason)
     */
    @Override
    public int hashCode() {
        // Equal nodes usually have different hash codes, so a hashed lookup finds a node only
        // through the same instance.
        return System.identityHashCode(this);
    }

    //------------------------------------------------------------------ transfer

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < flavors.length; i++) {
            // Null flavor slots are skipped rather than compared.
            if (flavors[i] != null && flavors[i].equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // The node itself is handed over, not a copy.
        return this;
    }

    //------------------------------------------------------------------ same-as members
    // The callers name some members of this class under other spellings; each of these
    // only hands over to the member it stands for.

    public final void placeNode(Node child, int index) {
        // All of these replace or append through setChild. Note that insert() does not shift the
        // following children the way insertChild does.
        setChild(child, index);
    }

    public final void setChildAt(Node child, int index) {
        setChild(child, index);
    }

    public final void attachAt(Node child, int index) {
        setChild(child, index);
    }

    public final void insert(Node child, int index) {
        setChild(child, index);
    }

    public final void replace(Node child, int index) {
        setChild(child, index);
    }

    public final void attach(Node child, int index) {
        setChild(child, index);
    }

    public void add(Node child) {
        addChild(child);
    }

    public final void addItem(Node child) {
        addChild(child);
    }

    public Node getItem(int i) {
        return getChild(i);
    }

    public final Node getItemAt(int i) {
        return getChild(i);
    }

    public final Node getChildAt(int i) {
        return getChild(i);
    }

    public final Node childAt(int i) {
        return getChild(i);
    }

    public final Node nodeAt(int i) {
        return getChild(i);
    }

    public final Node getNodeAt(int i) {
        return getChild(i);
    }

    public Node getNode(int i) {
        return getChild(i);
    }

    public void setOwner(Node parent) {
        setParent(parent);
    }

    public Node getSfAssign(int i) {
        return getChild(i);
    }

    public final Node[] getEntries() {
        return getChildren();
    }

    public final Node[] childNodes() {
        return getChildren();
    }

    public final Node[] getAllChildren() {
        return getChildren();
    }

    public final Node[] getTarget() {
        return getChildren();
    }

    public final Node getNext() {
        return getNextSibling();
    }

    public final Node root() {
        // Returns the direct parent; getRoot() is the one that returns the document at the top.
        return getParent();
    }

    /**
     * Same as getParent() (a library entry returns its data here)
     */
    public Node getContent() {
        return getParent();
    }

    public final NodeModel getRoot() {
        return getModel();
    }

    public final NodeModel getDocument() {
        return getModel();
    }

    public final NodeModel getDevice() {
        return getModel();
    }

    public final int getCategoryIndex() {
        return getCategory();
    }

    public final int getSubCategoryIndex() {
        return getSubCategory();
    }

    public String getLabel() {
        return getTypeName();
    }

    public String getTitle() {
        return getName();
    }

    public String getPatchName() {
        return getDescription();
    }

    public int getPosition() {
        return getIndex();
    }

    public final int getTypeId() {
        return getIndex();
    }

    public final void normalize() {
        reset();
    }

    public final void prepareCopy() {
        reset();
    }

    public final void detach() {
        // Resets the node's state; it stays in its parent.
        reset();
    }

    /**
     * Same as reset(); units that override this are reset through it
     */
    public void resetDefaults() {
        reset();
    }

    public final void init() {
        initialize();
    }

    public final void setup() {
        initialize();
    }

    public final void copyInto(Node that) {
        copyTo(that);
    }

    public final void copyItemsInto(Node that) {
        copyTo(that);
    }

    public final void copyBaseTo(Node that) {
        copyBase(that);
    }
}
