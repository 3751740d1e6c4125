package common;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A long job that runs on its own thread.
 *
 * execute() runs perform() on a new thread and returns at once; when
 * perform() is over, finish() runs on the event thread. An error in perform()
 * is shown in a message box over the parent window.
 */
public abstract class UndoableAction {

  private Component parent;

  public UndoableAction(Component parent) {
    this.parent = parent;
  }

//----------------------------------------------------------------------------
/**
* The work of the task, run on the task's own thread.
*/
  public abstract void perform();

//----------------------------------------------------------------------------
/**
* Run on the event thread once perform() has returned.
*/
  public abstract void finish();

//----------------------------------------------------------------------------
/**
* Starts the task.
*/
  public final void execute() {
    // Each call starts a new thread, so two execute() calls run perform() at the same time.
    Thread worker = new Thread(new Runnable() {
      public void run() {
        try {
          perform();
        } catch (final RuntimeException e) {
          e.printStackTrace();
          // The message box is shown on the event thread, not the worker.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              JOptionPane.showMessageDialog(parent, "Run Time Error: " + e.getMessage(),
                  "Application Error", JOptionPane.ERROR_MESSAGE);
            }
          });
        } // end try

        // finish() is queued after any error message and runs whether or not perform() failed.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            finish();
          }
        });
      }
    });
    worker.start();
  } // execute

} // UndoableAction
