package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A dialog with "OK" and "Cancel" buttons below the content pane that the subclass sets.
 * "OK" applies the dialog (see applyPreferences) and closes it; "Cancel" and the window's
 * close box close it as cancelled.
 */
public class ManagedDialog extends JDialog {

  /**
   * Starts as cancelled, so closing by the window's close box, which calls no button, counts as
   * cancel.
   */
  private boolean cancelled = true;
  private JPanel buttonPanel;

  public ManagedDialog(JFrame frame, String title) {
    this(frame, title, true);
  }

  public ManagedDialog(JFrame frame, String title, boolean modal) {
    super(frame, title, modal);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cleared before applyPreferences so the subclass's code and anything reading
        // isCancelled() after closing see the OK.
        cancelled = false;
        applyPreferences();
        dispose();
      }
    });
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelled = true;
        dispose();
      }
    });
    // Both buttons get the Cancel button's size so they look alike.
    okButton.setPreferredSize(cancelButton.getPreferredSize());
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    getRootPane().setDefaultButton(okButton);
  }

  /**
   * Sets the content of the dialog, with the "OK" and "Cancel" buttons below it.
   */
  @Override
  public void setContentPane(Container content) {
    // buttonPanel is built in the constructor, so this must be called after it, as subclasses do.
    JPanel pane = new JPanel(new BorderLayout());
    pane.add(content, BorderLayout.CENTER);
    pane.add(buttonPanel, BorderLayout.SOUTH);
    super.setContentPane(pane);
  }

  /**
   * Called when the user closes the dialog with "OK": the subclass applies its values here.
   * Dialogs whose caller reads their values after closing keep this as it is.
   */
  public void applyPreferences() {
    // A subclass that overrides this without calling super skips onClose().
    onClose();
  }

  /**
   * Called by applyPreferences() when the user closes the dialog with "OK" (the other spelling of the hook).
   */
  public void onClose() {
    // nothing to apply here: the values stay in the dialog's fields
  }

  /**
   * @return true if the dialog was closed without "OK"
   */
  public final boolean isCancelled() {
    return cancelled;
  }
}
