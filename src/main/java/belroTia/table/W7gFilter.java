package belroTia.table;

import common.ExtensionFileFilter;
import common.FileType;

/** Filter for W7G files. */
final class W7gFilter
    extends ExtensionFileFilter {

  /**
   * Constructor: set extension and description.
   * @param ffc file chooser
   */
  W7gFilter(
      MotifFileChooser ffc) {
    // Must agree with the W7G cases in MotifFileChooser.selectFilter and isOfType.
    super(
      "w7g",
      "Motif ES Arpeggio Files (W7G)",
      FileType.W7G);
  }
}
