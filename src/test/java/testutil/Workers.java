package testutil;

import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Waits for the jobs that run on a worker thread of their own (common.UndoableAction.execute): tests only.
 */
public final class Workers {

    private Workers() {
    }

    /** Runs the job on the event thread, as a menu item does, then waits until the threads it started are over. */
    public static void finished(Runnable job) throws Exception {
        // This snapshot of the threads that exist before the job tells apart the ones the job
        // starts.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        SwingUtilities.invokeAndWait(job);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Daemon and AWT threads never end on their own, so they are not joined. Each other
            // new thread gets up to 60 s.
            if (!before.contains(t) && !t.isDaemon() && !t.getName().startsWith("AWT")) {
                t.join(60000);
            }
        }
        // The empty call waits until what the workers posted to the event thread has run.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
