package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.FileType;

/** Choose W9E file type. */
final class SelectW9eListener implements ActionListener {

  /** Owner file type panel. */
  private FileTypePanel owner;

  /**
   * Constructor.
   * @param owner owner FileTypePanel
   */
  SelectW9eListener(FileTypePanel owner) {
    this.owner = owner;
  }

  /**
   * Handle action.
   * @param evt action event
   */
  public final void actionPerformed(ActionEvent evt) {
    // Only records the choice; the dialog copies it when ApplyListener runs, and CancelListener
    // discards it.
    owner.fileType = FileType.W9E;
  }
}
