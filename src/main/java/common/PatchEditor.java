package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The editor of one patch list entry: the file name with a "..." button that picks the file with
 * the application's file chooser.
 */
public abstract class PatchEditor extends JPanel {

  private Component parent;
  private String dialogTitle;
  private PatchSource source;
  private FileChooser chooser;
  private JTextField field = new JTextField();

  protected PatchEditor(Component parent, String title, String defaultName, DialogHelper dlgHelper, PatchSource source) {
    super(new BorderLayout());
    // When a DialogHelper is given, it owns the file chooser instead of the parent component.
    this.parent = dlgHelper != null ? dlgHelper : parent;
    this.dialogTitle = title + " - Select Patch File";
    this.source = source;
    field.setText(defaultName);
    field.setBorder(null);
    JButton browseButton = new JButton("...");
    browseButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
    browseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        browse();
      }
    });
    add(field, BorderLayout.CENTER);
    add(browseButton, BorderLayout.EAST);
  }

  /**
   * @return the file chooser used to pick the patch file
   */
  protected abstract FileChooser createFileChooser();

  /**
   * Lets the user pick the patch file; the chosen file goes into the field and to the patch source.
   */
  public final void browse() {
    // The chooser is made on first use only and kept for later browses.
    if (chooser == null) {
      chooser = createFileChooser();
    }
    // With an empty field the chooser opens with no preselected file or folder; otherwise it
    // starts in the file's folder, with a relative path resolved against the working directory.
    File file = getFileName().length() > 0 ? new File(getFileName()) : null;
    File directory = file != null ? file.getAbsoluteFile().getParentFile() : null;
    if (chooser.chooseOpenFile(parent, dialogTitle, directory, file, source.getFileType(), "MasterPatchList")) {
      setFileName(chooser.getSelectedFile().getAbsolutePath());
      // The source is told only after the field holds the new path, and never when the user
      // cancels the chooser.
      source.patchChosen(getFileName());
    }
  }

  public final void setFileName(String fileName) {
    // Null clears the field, so getFileName() never returns null.
    field.setText(fileName == null ? "" : fileName);
  }

  public final String getFileName() {
    // Blanks around the path are dropped.
    return field.getText().trim();
  }
}
