package common.core.category;

import java.awt.datatransfer.DataFlavor;

import common.tree.Node;

/**
 * The category the library keeps for a file: its category and sub category, which an
 * import applies to the file's entries when they changed.
 */
public class CategoryNode extends Node {

    public static final DataFlavor FLAVOR = new DataFlavor(CategoryNode.class, "Library Category");

    public CategoryNode(Node parent, int index, String name, int category, int subCategory) {
        super(parent, index);
        // Replaces the first data flavor, so transfers identify this node as a category.
        flavors[0] = FLAVOR;
        this.name = name;
        // The length is taken once here, and a null name throws.
        this.nameLength = name.length();
        this.category = category;
        this.subCategory = subCategory;
    }

    /**
     * Sets the category and sub category; the node counts as modified when they differ
     * from what it held
     */
    public final void setCategory(int category, int subCategory) {
        // Setting the same pair again leaves the modified flag as it was.
        if (category != this.category || subCategory != this.subCategory) {
            this.category = category;
            this.subCategory = subCategory;
            this.modified = true;
        }
    }

    @Override
    public String getTypeName() {
        return "Category";
    }
}
