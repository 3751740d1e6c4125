package belroTia.table;

import common.ExtensionFileFilter;
import common.FileType;

/** Filter for W7A files. */
final class W7aFilter
    extends ExtensionFileFilter {

  /**
   * Constructor: set extension and description.
   * @param ffc file chooser
   */
  W7aFilter(
      MotifFileChooser ffc) {
    // Must agree with the W7A cases in MotifFileChooser.selectFilter and isOfType.
    super(
      "w7a",
      "Motif ES All Files (W7A)",
      FileType.W7A);
  }
}
