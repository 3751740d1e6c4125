package common.tree;

import javax.swing.tree.TreePath;

import common.data.entry.DatabaseEntry;

/**
 * A group of library entries taken from the library's tree or table. The subclasses
 * name the kind of entry and put their flavor into flavors[0].
 */
public class DatabaseSelection extends NodeSelection {

    public DatabaseSelection(String typeName) {
        super(typeName);
    }

    public DatabaseSelection(Node parent, String typeName) {
        super(parent, typeName);
    }

    public DatabaseSelection(String typeName, TreePath[] paths) {
        super(typeName, paths);
    }

    public DatabaseSelection(String typeName, Node parent, int[] indexes) {
        super(typeName, parent, indexes);
    }

    /**
     * Returns the selected entry with the given library id, or null
     */
    public final DatabaseEntry findById(int id) {
        int i = indexOf(id);
        // Every selected child must be a DatabaseEntry; any other node makes the cast throw.
        return (i < 0) ? null : (DatabaseEntry)getChild(i);
    }

    /**
     * Returns the position in the selection of the entry with the given library id, or -1
     */
    public final int indexOf(int id) {
        // A linear scan in selection order; if two entries share an id, the first one wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (((DatabaseEntry)getChild(i)).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
