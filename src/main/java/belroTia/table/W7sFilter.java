package belroTia.table;

import common.ExtensionFileFilter;
import common.FileType;

/** Filter for W7S files. */
final class W7sFilter
    extends ExtensionFileFilter {

  /**
   * Constructor: set extension and description.
   * @param ffc file chooser
   */
  W7sFilter(
      MotifFileChooser ffc) {
    // Must agree with the W7S cases in MotifFileChooser.selectFilter and isOfType.
    super(
      "w7s",
      "Motif ES Song Files (W7S)",
      FileType.W7S);
  }
}
