package common;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import common.ui.ContentPane;

/**
 * A small window that shows what a long task is doing while it runs; it shows itself when it is made.
 */
public class ProgressDialog extends JDialog {

  /**
   * A single space keeps the label's text height before the first message arrives.
   */
  private JLabel messageLabel = new JLabel(" ");

  public ProgressDialog(JFrame frame, String title) {
    // Not modal, so the constructor returns and the caller's task can go on while the window
    // shows.
    super(frame, title, false);
    // The close box does nothing; the owner must dispose of the window when the task is over.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    JProgressBar bar = new JProgressBar();
    bar.setIndeterminate(true);
    ContentPane content = new ContentPane();
    content.setLayout(new BorderLayout(10, 10));
    content.add(messageLabel, BorderLayout.NORTH);
    content.add(bar, BorderLayout.CENTER);
    setContentPane(content);
    setSize(300, 100);
    setResizable(false);
    setLocationRelativeTo(frame);
    setVisible(true);
  }

  /**
   * Shows what the task is doing now.
   *
   * @param message the message
   */
  public final void setMessage(String message) {
    messageLabel.setText(message);
  }

}
