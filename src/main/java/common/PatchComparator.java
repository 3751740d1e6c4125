package common;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the files of a patch list by their names, then by their paths (case ignored).
 */
final class PatchComparator implements Comparator {

  public final int compare(Object o1, Object o2) {
    String path1 = (String) o1;
    String path2 = (String) o2;
    // Files in different folders sort together by file name; the full path only breaks ties.
    int result = new File(path1).getName().compareToIgnoreCase(new File(path2).getName());
    if (result == 0) {
      result = path1.compareToIgnoreCase(path2);
    }
    return result;
  }
}
