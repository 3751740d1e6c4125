/*
 * Sorts nodes by category, then sub category, then name ignoring case, so a node whose category is
 * -1 comes before every node that has one.
 */
package common.tree;

import java.util.Comparator;

/**
 * Orders nodes by category, then sub category, then name (sort mode 1)
 */
public class CategoryComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Node node1 = (Node)o1;
        Node node2 = (Node)o2;
        if (node1.getCategory() != node2.getCategory()) {
            // The difference gives the order: category 2 against 5 yields -3, so the first node
            // sorts earlier.
            return node1.getCategory() - node2.getCategory();
        }
        if (node1.getSubCategory() != node2.getSubCategory()) {
            return node1.getSubCategory() - node2.getSubCategory();
        }
        // String.valueOf turns a null name into "null", so the comparison does not throw.
        return String.valueOf(node1.getName()).compareToIgnoreCase(String.valueOf(node2.getName()));
    }
}
