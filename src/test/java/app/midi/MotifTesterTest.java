package app.midi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The MIDI link to the Motif ES stand-in (stubs/motif-es, port "MOTIF ES", answering as a Motif ES 7).
 */
class MotifTesterTest {

    /** Job 27, "Test Motif MIDI Settings": the identity reply names the configured Motif ES 7 (code 5). */
    @Test
    void testConnectionIdentifiesTheMotifEs() {
        // The closer must already be running when testConnection shows its dialog, or the call
        // would stay waiting on it.
        closeNextDialog();
        assertTrue(MotifTester.testConnection(null, "MOTIF ES", "MOTIF ES", 0, 5, 2000, true));
    }

    /** Closes the message dialog testConnection shows when it appears. */
    private static void closeNextDialog() {
        // Polls every 20 ms and disposes the first showing JDialog on the event thread, then
        // stops; an interrupt also stops it.
        Thread closer = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        SwingUtilities.invokeLater(window::dispose);
                        return;
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // Daemon, so a closer that never finds a dialog does not keep the JVM alive.
        closer.setDaemon(true);
        closer.start();
    }
}
