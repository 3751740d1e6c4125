/*
 * Modal dialog with one name field capped at 50 characters, plus the OK and Cancel buttons of
 * ManagedDialog. The caller checks isCancelled and then reads getEnteredName.
 */
package common;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

import common.ui.ContentPane;

/**
 * Asks for a name.
 */
public class NameDialog extends ManagedDialog {

  private NameField nameField = new NameField(50);

  public NameDialog(JFrame frame) {
    super(frame, "Enter Name");
    ContentPane content = new ContentPane();
    content.setLayout(new BorderLayout(10, 10));
    content.add(new JLabel("Name"), BorderLayout.WEST);
    content.add(nameField, BorderLayout.CENTER);
    setContentPane(content);
    setResizable(false);
    pack();
    setLocationRelativeTo(frame);
  }

  /**
   * @return the name entered
   */
  public final String getEnteredName() {
    // Surrounding spaces are dropped, and the result may be empty.
    return nameField.getText().trim();
  }

}
