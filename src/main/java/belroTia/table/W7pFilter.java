package belroTia.table;

import common.ExtensionFileFilter;
import common.FileType;

/** Filter for W7P files. */
final class W7pFilter
    extends ExtensionFileFilter {

  /**
   * Constructor: set extension and description.
   * @param ffc file chooser
   */
  W7pFilter(
      MotifFileChooser ffc) {
    // Must agree with the W7P cases in MotifFileChooser.selectFilter and isOfType.
    super(
      "w7p",
      "Motif ES Pattern Files (W7P)",
      FileType.W7P);
  }
}
