package belroTia.table;

import common.ExtensionFileFilter;
import common.FileType;

/** Filter for S7E voice editor files. */
final class S7eFilter
    extends ExtensionFileFilter {

  /**
   * Constructor: set extension and description.
   * @param ffc file chooser
   */
  S7eFilter(
      MotifFileChooser ffc) {
    // Unlike the other extension filters, this one carries FileType.EMPTY rather than a type of
    // its own.
    super(
      "s7e",
      "Motif S90 Voice Editor Files (S7E)",
      FileType.EMPTY);
  }
}
