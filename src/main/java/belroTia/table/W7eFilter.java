package belroTia.table;

import common.ExtensionFileFilter;
import common.FileType;

/** Filter for W7E files. */
final class W7eFilter
    extends ExtensionFileFilter {

  /**
   * Constructor: set extension and description.
   * @param ffc file chooser
   */
  W7eFilter(
      MotifFileChooser ffc) {
    // Must agree with the W7E cases in MotifFileChooser.selectFilter and isOfType.
    super(
      "w7e",
      "Motif ES Voice Editor Files (W7E)",
      FileType.W7E);
  }
}
