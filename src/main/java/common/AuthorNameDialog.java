package common;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import common.ui.ContentPane;

/**
 * Asks for an author: one of the known authors or a new name.
 */
public class AuthorNameDialog extends ManagedDialog {

  private JComboBox authorBox;

  public AuthorNameDialog(JFrame frame, String[] authorNames) {
    super(frame, "Assign Author");
    authorBox = new JComboBox(authorNames);
    // Editable, so a name that is not in the list can be typed.
    authorBox.setEditable(true);
    ContentPane content = new ContentPane();
    content.setLayout(new BorderLayout(10, 10));
    content.add(new JLabel("Author"), BorderLayout.WEST);
    content.add(authorBox, BorderLayout.CENTER);
    setContentPane(content);
    setResizable(false);
    pack();
    setLocationRelativeTo(frame);
  }

  /**
   * @return the author name chosen or typed
   */
  public final String getAuthorName() {
    // Reads the editor rather than the selected item, so typed text counts even if not committed.
    // Null gives "", and surrounding blanks are trimmed.
    Object name = authorBox.getEditor().getItem();
    return name == null ? "" : name.toString().trim();
  }

}
