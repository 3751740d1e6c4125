package belroTia.table;

import java.io.File;

import common.ExtensionFileFilter;

/** Filter for Motif import files. */
final class MotifAllFilter
    extends ExtensionFileFilter {

  /**
   * Constructor: set extension and description.
   * @param ffc file chooser
   */
  MotifAllFilter(
      MotifFileChooser ffc) {
    super("", "Motif Files");
  }

  /** Override: check if file meets this filter. */
  public final boolean accept(
      File f) {
    // Directories must pass so the user can browse into folders.
    if (f.isDirectory()) {
      return true;
    }
    // The extension is compared case-sensitively. Exw is not in this list, although the chooser
    // has a separate filter for it.
    String extension = getExtension(f);
    if (extension != null) {
      if (extension.equals("syx") ||
          extension.equals("motif-syx") ||
          extension.equals("w9e") ||
          extension.equals("w7e") ||
          extension.equals("s7e") ||
          extension.equals("w7v") ||
          extension.equals("w7a") ||
          extension.equals("w7s") ||
          extension.equals("w7p") ||
          extension.equals("w7g") ||
          extension.equals("w7w") ) {
        return true;
      }
    }
    return false;
  }
}
