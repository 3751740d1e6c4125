package common;

import java.awt.GraphicsEnvironment;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Reports errors to the user and writes the log lines of the application.
 */
public final class ErrorDialog {

  private ErrorDialog() {
  }

  /**
   * Writes a line to the log, with the time it was written.
   *
   * @param text the text of the line
   */
  public static void log(String text) {
    // A new format each call, since SimpleDateFormat instances are not shared across threads here.
    String time = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
    System.out.println(time + " " + text);
  }

  /**
   * Logs an error with its stack trace and shows it to the user in an error dialog.
   *
   * @param title the title of the dialog
   * @param error the error to report
   */
  public static void show(final String title, Throwable error) {
    log(title + ": " + error);
    error.printStackTrace();
    // With no display a dialog cannot be shown; the error is already in the log and on the error
    // stream.
    if (GraphicsEnvironment.isHeadless()) {
      return;
    }
    String message = error.getMessage();
    // Some errors carry no message; the class name then tells the user at least what went wrong.
    if (message == null) {
      message = error.getClass().getName();
    }
    final String text = "Error: " + message;
    // Swing dialogs must be shown on the event dispatch thread, so calls from other threads are
    // queued there.
    if (SwingUtilities.isEventDispatchThread()) {
      JOptionPane.showMessageDialog(null, text, title, JOptionPane.ERROR_MESSAGE);
    } else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          JOptionPane.showMessageDialog(null, text, title, JOptionPane.ERROR_MESSAGE);
        }
      });
    }
  }
}
