/*
 * Sorts tree nodes case-insensitively by type name, then by node name. String.valueOf turns a null
 * into the text "null", so a null name still compares.
 */
package common.tree;

import java.util.Comparator;

/**
 * Orders nodes by type name, then name (sort mode 2)
 */
public class TypeComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Node node1 = (Node)o1;
        Node node2 = (Node)o2;
        // A nonzero result here settles the order, e.g. "Author" comes before "File" whatever the
        // node names.
        int result = String.valueOf(node1.getTypeName()).compareToIgnoreCase(String.valueOf(node2.getTypeName()));
        if (result != 0) {
            return result;
        }
        return String.valueOf(node1.getName()).compareToIgnoreCase(String.valueOf(node2.getName()));
    }
}
