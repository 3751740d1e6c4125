/*
 * Builds a modal dialog that shows whether a licence is in force and the application's licence id,
 * with fields for a licence record. OK hands the trimmed name, expiry and key to
 * LicenseManager.install, which checks them and saves them when they are valid. On success the
 * dialog thanks the user and closes. On failure it shows an error and stays open so the entry can
 * be corrected. Cancel closes it with nothing changed.
 */
package common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The licence entry dialog: shows the licence state and the licence id of the application and
 * takes a licence record (name, expiry date and key), which LicenseManager checks.
 */
public class LicenseDialog extends JDialog {

  private JTextField nameField = new JTextField(30);
  private JTextField expiresField = new JTextField(30);
  private JTextField keyField = new JTextField(30);

  public LicenseDialog(DialogHelper frame, String appName) {
    super(frame, appName + " Licence", true);
    // getLicensee returns null both when there is no verified record and when the record has
    // expired, so an expired licence shows as the demo here.
    String licensee = LicenseManager.getLicensee();
    // Five rows of label and value in two columns; the first two rows show state and the last
    // three take input.
    JPanel fields = new JPanel(new GridLayout(5, 2, 5, 5));
    fields.add(new JLabel("Status"));
    fields.add(new JLabel(licensee != null ? "Licensed to " + licensee : "Unlicensed (Demo)"));
    fields.add(new JLabel("Licence Id"));
    fields.add(new JLabel(frame.getLicenseId()));
    fields.add(new JLabel("Licensed To"));
    fields.add(nameField);
    fields.add(new JLabel("Expires (yyyy-mm-dd)"));
    fields.add(expiresField);
    fields.add(new JLabel("Licence Key"));
    fields.add(keyField);
    fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        apply();
      }
    });
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);

    JPanel content = new JPanel(new BorderLayout());
    content.add(fields, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    // Pressing Enter in any of the fields acts as OK.
    getRootPane().setDefaultButton(okButton);
    setResizable(false);
    pack();
    setLocationRelativeTo(frame);
  }

  private void apply() {
    // The record is checked against the licence id shown above, so a key made for another id is
    // rejected.
    if (LicenseManager.install(nameField.getText().trim(), expiresField.getText().trim(), keyField.getText().trim())) {
      JOptionPane.showMessageDialog(this, "Thank you. The licence is installed.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
      dispose();
    } else {
      JOptionPane.showMessageDialog(this, "The licence key is not valid for this licence id.", getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  }

}
