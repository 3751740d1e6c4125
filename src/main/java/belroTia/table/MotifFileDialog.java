package belroTia.table;

import common.FileChooser;
import common.DirectoryChooser;

/**
 * Dialog for reading and writing Motif-related files.
 */
public class MotifFileDialog extends DirectoryChooser {

  /**
   * Constructor.
   * @param parent parent
   * @param title title
   * @param name file name
   */
  public MotifFileDialog(
      java.awt.Component parent,
      String title,
      String name) {
    super(parent, title, name);
  }

  /** Create the Motif file chooser. */
  @Override
  protected final FileChooser createFileChooser() {
    // Supplies the Motif chooser, so this dialog uses the Motif filters and the type checks above.
    return new MotifFileChooser();
  }
}
