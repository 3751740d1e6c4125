package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A directory field with a "Browse..." button that picks the directory with the application's file chooser.
 */
public abstract class DirectoryChooser extends JPanel {

  private Component parent;
  private String dialogTitle;
  private JTextField field = new JTextField(30);

  public DirectoryChooser(Component parent, String title, String dialogTitle) {
    super(new BorderLayout(5, 0));
    this.parent = parent;
    // The chooser's title joins both parts, so "Export" and "Folder" give "Export - Folder".
    this.dialogTitle = title + " - " + dialogTitle;
    JButton browseButton = new JButton("Browse...");
    browseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        browse();
      }
    });
    add(field, BorderLayout.CENTER);
    add(browseButton, BorderLayout.EAST);
  }

  /**
   * @return the file chooser used to pick the directory
   */
  protected abstract FileChooser createFileChooser();

  private void browse() {
    // A new chooser is asked for on every browse, so no selection carries over from the last
    // dialog.
    FileChooser chooser = createFileChooser();
    chooser.setDialogTitle(dialogTitle);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // The chooser starts in the typed directory only when the field is not blank; otherwise it
    // opens where it opens by default.
    if (getDirectory().length() > 0) {
      chooser.setCurrentDirectory(new File(getDirectory()));
    }
    if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
      // Cancelling leaves the field as it was.
      setDirectory(chooser.getSelectedFile().getAbsolutePath());
    }
  }

  public final void setDirectory(String directory) {
    // Null clears the field.
    field.setText(directory == null ? "" : directory);
  }

  public final String getDirectory() {
    // Trimmed, so a field of blanks counts as empty.
    return field.getText().trim();
  }

  /**
   * Names the directory field, so that a form can find its value by that name.
   *
   * @param name the name
   */
  public final void setFieldName(String name) {
    field.setName(name);
  }
}
