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
* The work of the task, run on the task's own thread (a subclass overrides it
* under one of its names: perform, doAction, doPaste, performImport, redo, run).
*/
  public void perform() {
    doAction();
  }

/** same as perform() */
  public void doAction() {
    doPaste();
  }

/** same as perform() */
  public void doPaste() {
    performImport();
  }

/** same as perform() */
  public void performImport() {
    redo();
  }

/** same as perform() */
  public void redo() {
    run();
  }

/** same as perform() */
  public void run() {
    throw new UnsupportedOperationException(getClass().getName() + " has no work");
  }

//----------------------------------------------------------------------------
/**
* Run on the event thread once perform() has returned (a subclass overrides it
* under one of its names: finish, undoAction, release, undo, done, abort, cleanup).
*/
  public void finish() {
    undoAction();
  }

/** same as finish() */
  public void undoAction() {
    release();
  }

/** same as finish() */
  public void release() {
    undo();
  }

/** same as finish() */
  public void undo() {
    done();
  }

/** same as finish() */
  public void done() {
    abort();
  }

/** same as finish() */
  public void abort() {
    cleanup();
  }

/** same as finish() */
  public void cleanup() {
    throw new UnsupportedOperationException(getClass().getName() + " has no end");
  }

//----------------------------------------------------------------------------
/**
* Starts the task.
*/
  public final void execute() {
    Thread worker = new Thread(new Runnable() {
      public void run() {
        try {
          perform();
        } catch (final RuntimeException e) {
          e.printStackTrace();
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              JOptionPane.showMessageDialog(parent, "Run Time Error: " + e.getMessage(),
                  "Application Error", JOptionPane.ERROR_MESSAGE);
            }
          });
        } // end try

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
