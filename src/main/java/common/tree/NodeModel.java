package common.tree;

import common.FileType;
import common.model.LoadException;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * The root of a document: a synthesizer file (MotifSynth) or the library. It holds
 * the file the document was read from and its type, and tells the tree models that
 * listen to it about every change below it.
 */
public abstract class NodeModel extends Node {

    /**
     * The kind of document (FileType.MOTIF_SYNTHESIZER, ...)
     */
    protected FileType nodeType;

    /**
     * The file the document was read from, null when it has none
     */
    protected File file;

    /**
     * The type of that file
     */
    protected FileType fileType;

    /**
     * The nodes last selected by an edit
     */
    protected Node[] selection = new Node[0];

    /**
     * The trees and tables to tell of changes; fire walks them on the event thread.
     */
    private Vector listeners = new Vector();

    public NodeModel(Node parent, int index, FileType nodeType, File file, FileType fileType) {
        super(parent, index);
        this.nodeType = nodeType;
        this.file = file;
        this.fileType = fileType;
    }

    public final File getFile() {
        return file;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final FileType getFileType() {
        return fileType;
    }

    //------------------------------------------------------------------ document

    /**
     * Returns the item the user works on in this document
     */
    public abstract Node getCurrentItem();

    /**
     * Reads the document from its file
     */
    public abstract boolean openFile(Component parent, boolean autoDrumLoad) throws LoadException, IOException;

    /**
     * Writes the document to its file
     */
    public abstract void save() throws IOException;

    /**
     * Sends what changed in the document to the synthesizer
     */
    public abstract void sendChanged(Component parent, boolean force);

    /**
     * Returns a copy of the document for a file of another type
     */
    public abstract NodeModel copyFor(FileType newFileType);

    /**
     * Returns the nodes of the document that refer to object
     */
    public abstract Vector findReferences(Object object);

    //------------------------------------------------------------------ selection

    /**
     * Selects the children of one parent from first to last
     */
    public void select(Node first, Node last) {
        // Endpoints under different parents (or the root as first) select only first. With indexes
        // 5 and 2, the selection is children 2 to 5 of the parent, four nodes.
        Node parent = first.getParent();
        if (parent == null || parent != last.getParent()) {
            selection = new Node[] { first };
        } else {
            int start = Math.min(first.getIndex(), last.getIndex());
            int end = Math.max(first.getIndex(), last.getIndex());
            selection = new Node[end - start + 1];
            for (int i = start; i <= end; i++) {
                selection[i - start] = parent.getChild(i);
            }
        }
        // This goes through nodesChanged, so selecting also marks the selected nodes and their
        // ancestors modified.
        nodesChanged(selection);
    }

    public Node[] getSelection() {
        return selection;
    }

    //------------------------------------------------------------------ change notification

    public final void addTreeModelListener(TreeModelListener listener) {
        listeners.add(listener);
    }

    public final void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the path from the root down to node
     */
    private static TreePath pathOf(Node node) {
        // Built bottom-up by inserting at the front, so the path runs from the root down to node.
        Vector path = new Vector();
        for (Node n = node; n != null; n = n.getParent()) {
            path.insertElementAt(n, 0);
        }
        return new TreePath(path.toArray());
    }

    private TreeModelEvent childEvent(Node[] nodes) {
        // All nodes must share nodes[0]'s parent. For removed nodes this relies on removeChild
        // leaving each child's parent and index unchanged.
        Node parent = nodes[0].getParent();
        int[] indexes = new int[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            // Indexes follow the order of nodes; Swing's tree listeners expect them ascending.
            indexes[i] = nodes[i].getIndex();
        }
        return new TreeModelEvent(this, pathOf(parent), indexes, nodes);
    }

    public void nodeChanged(Node node) {
        nodesChanged(new Node[] { node });
    }

    /**
     * The nodes (children of one parent) changed: an edit changed them, so they and the nodes
     * above them are marked modified (until they are saved or sent)
     */
    public void nodesChanged(Object[] nodes) {
        // An empty array is a no-op: nothing is marked modified and no event fires.
        if (nodes.length == 0) {
            return;
        }
        Node[] changed = new Node[nodes.length];
        // Every element must be a Node; any other object makes the arraycopy throw
        // ArrayStoreException.
        System.arraycopy(nodes, 0, changed, 0, nodes.length);
        for (int i = 0; i < changed.length; i++) {
            // Marks each node and every ancestor up to the root modified.
            for (Node n = changed[i]; n != null; n = n.getParent()) {
                n.setModified(true);
            }
        }
        for (int i = 1; i < changed.length; i++) {
            if (changed[i].getParent() != changed[0].getParent()) {
                // children of several parents: one event for each
                for (int j = 0; j < changed.length; j++) {
                    // Each call takes the single-parent path below with a one-node array; marking
                    // modified again does no harm.
                    nodeChanged(changed[j]);
                }
                return;
            }
        }
        if (changed[0].getParent() == null) {
            // the root itself: its children stay as they are shown
            fire(0, new TreeModelEvent(this, pathOf(changed[0])));
            return;
        }
        TreeModelEvent event = childEvent(changed);
        fire(0, event);
    }

    /**
     * The siblings from first to last changed
     */
    public void fireNodeChanged(Node first, Node last) {
        Node parent = first.getParent();
        // A single node, a root, or endpoints under different parents is reported one node at a
        // time.
        if (parent == null || first == last || parent != last.getParent()) {
            nodeChanged(first);
            if (last != first) {
                nodeChanged(last);
            }
            return;
        }
        int start = Math.min(first.getIndex(), last.getIndex());
        int end = Math.max(first.getIndex(), last.getIndex());
        Node[] nodes = new Node[end - start + 1];
        for (int i = start; i <= end; i++) {
            nodes[i - start] = parent.getChild(i);
        }
        nodesChanged(nodes);
    }

    /**
     * Everything below node changed
     */
    public void nodeStructureChanged(Node node) {
        TreeModelEvent event = new TreeModelEvent(this, pathOf(node));
        fire(1, event);
    }

    public void nodesStructureChanged(Node[] nodes) {
        for (int i = 0; i < nodes.length; i++) {
            nodeStructureChanged(nodes[i]);
        }
    }

    /** the nodes to draw anew once the views know of the changes made so far */
    private final Vector invalidated = new Vector();

    /**
     * Notes that a node must be drawn anew. Its change is told after the next change the
     * edit reports (or, on the event thread, once the edit is done): an edit invalidates the
     * children it shifted before it reports the ones it inserted
     *
     * @param node the node
     */
    public void nodeInvalidated(Node node) {
        // Duplicates are found by identity, not equals, because equal nodes are separate rows.
        synchronized (invalidated) {
            for (int i = 0; i < invalidated.size(); i++) {
                if (invalidated.get(i) == node) {
                    return;
                }
            }
            invalidated.add(node);
        }
        // Off the event thread nothing is scheduled; the node waits for the next fire, which runs
        // on the event thread and flushes.
        if (javax.swing.SwingUtilities.isEventDispatchThread()) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    flushInvalidated();
                }
            });
        }
    }

    // tells the listeners of the nodes invalidated so far that are still in their places
    private void flushInvalidated() {
        Object[] nodes;
        synchronized (invalidated) {
            // Taken and cleared under the lock before notifying. nodeChanged calls fire, which
            // calls this method again, and then finds the list empty instead of looping.
            nodes = invalidated.toArray();
            invalidated.clear();
        }
        for (int i = 0; i < nodes.length; i++) {
            Node node = (Node)nodes[i];
            Node parent = node.getParent();
            // Skips nodes that were removed or moved since they were invalidated: no parent, an
            // index past the end, or another node in their slot.
            if (parent != null && node.getIndex() < parent.getChildCount() && parent.getChild(node.getIndex()) == node) {
                nodeChanged(node);
            }
        }
    }

    /**
     * Tells the listeners (the trees and tables) of a change, then of the nodes invalidated
     * before it
     *
     * @param kind 0 changed, 1 structure changed, 2 inserted, 3 removed
     * @param event the event
     */
    private void fire(final int kind, final TreeModelEvent event) {
        if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
            // an edit on a thread of its own (a paste, a redo): the views hear of it on the event thread
            try {
                // The caller blocks until every listener has handled the event; failures and
                // interruption come back wrapped in a RuntimeException.
                javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        fire(kind, event);
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            TreeModelListener l = (TreeModelListener)listeners.get(i);
            switch (kind) {
            case 0: l.treeNodesChanged(event); break;
            case 1: l.treeStructureChanged(event); break;
            case 2: l.treeNodesInserted(event); break;
            // Any kind other than 0, 1 or 2 is treated as a removal.
            default: l.treeNodesRemoved(event); break;
            }
        }
        // Runs after the listeners, so shifted children are redrawn only once the views know of
        // the insertion or removal.
        flushInvalidated();
    }

    /**
     * The nodes (children of one parent) were inserted
     */
    public void nodesInserted(Node[] nodes) {
        if (nodes.length == 0) {
            return;
        }
        TreeModelEvent event = childEvent(nodes);
        fire(2, event);
    }

    /**
     * The nodes (children of one parent) were removed
     */
    public void nodesRemoved(Node[] nodes) {
        if (nodes.length == 0) {
            return;
        }
        TreeModelEvent event = childEvent(nodes);
        fire(3, event);
    }

    /**
     * Returns the nodes to refresh when node changes: the node and its parents up to
     * the root
     */
    public Vector getAffectedNodes(Node node) {
        // The node comes first and the root last.
        Vector nodes = new Vector();
        for (Node n = node; n != null; n = n.getParent()) {
            nodes.add(n);
        }
        return nodes;
    }

    /**
     * Redraws the whole document
     */
    public final void refreshView() {
        // A structure change at the document's own root makes the views reload everything.
        nodeStructureChanged(this);
    }

    public void refresh() {
        refreshView();
    }

    //------------------------------------------------------------------ same-as members

    public final void applySelection(Object[] nodes) {
        nodesChanged(nodes);
    }

    public final void applyMasters(Object[] nodes) {
        nodesChanged(nodes);
    }

    public final void fireNodesChanged(Object[] nodes) {
        nodesChanged(nodes);
    }

    public final void fireMultiPartsChanged(Object[] nodes) {
        nodesChanged(nodes);
    }

    public final void setBatch(Object[] nodes) {
        nodesChanged(nodes);
    }

    public final boolean load(Component parent, boolean autoDrumLoad) throws LoadException, IOException {
        return openFile(parent, autoDrumLoad);
    }

    public final NodeModel convert(FileType newFileType) {
        return copyFor(newFileType);
    }

    public final void rebuild() {
        refresh();
    }

    /**
     * Unlike refresh(), this sends changes to the synthesizer rather than redrawing.
     */
    public final void refresh(Component parent, boolean force) {
        sendChanged(parent, force);
    }

    public final void removeNodes(Node[] nodes) {
        nodesRemoved(nodes);
    }

    public final void addNodes(Node[] nodes) {
        nodesInserted(nodes);
    }

    public final void notifyChanged(Node node) {
        nodeChanged(node);
    }

    public final void nodeChanged(Node first, Node last) {
        fireNodeChanged(first, last);
    }

    public final void relink(Node first, Node last) {
        fireNodeChanged(first, last);
    }
}
