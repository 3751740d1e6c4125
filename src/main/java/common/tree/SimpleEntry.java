package common.tree;

import java.awt.datatransfer.DataFlavor;

/**
 * A plain named item of the library's tree that is neither a database entry, a file
 * nor an author: it has no references and no file usage to list.
 */
public class SimpleEntry extends Node {

    /**
     * The flavor a transfer handler tests to accept library items.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(SimpleEntry.class, "Library Item");

    public SimpleEntry(Node parent, int index, String name) {
        super(parent, index);
        // flavors[0] holds the flavor of this node. name must not be null.
        flavors[0] = FLAVOR;
        this.name = name;
        this.nameLength = name.length();
    }

    @Override
    public String getTypeName() {
        return "Item";
    }
}
