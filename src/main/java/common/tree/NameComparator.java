package common.tree;

import java.util.Comparator;

/**
 * Orders nodes by name, ignoring case (sort mode 0)
 */
public class NameComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        String name1 = ((Node)o1).getName();
        String name2 = ((Node)o2).getName();
        // String.valueOf maps a null name to "null", so the comparison never throws on it.
        return String.valueOf(name1).compareToIgnoreCase(String.valueOf(name2));
    }
}
