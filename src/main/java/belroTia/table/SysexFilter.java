package belroTia.table;

import java.io.File;

import common.ExtensionFileFilter;
import common.FileType;

/** Filter for SYSEX import files. */
final class SysexFilter
    extends ExtensionFileFilter {

  /**
   * Constructor: set extension and description.
   * @param ffc file chooser
   */
  SysexFilter(
      MotifFileChooser ffc) {
    super(
      "",
      "SYSEX Files (SYX, MOTIF-SYX)",
      FileType.SYX);
  }

  /** Override: check if file meets this filter. */
  public final boolean accept(
      File f) {
    if (f.isDirectory()) {
      return true;
    }
    // Only the syx and motif-syx extensions match, and they are compared case-sensitively.
    String extension = getExtension(f);
    if (extension != null) {
      if (extension.equals("syx") ||
          extension.equals("motif-syx")) {
        return true;
      }
    }
    return false;
  }
}
