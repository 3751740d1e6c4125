package belroTia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import clipboard.MotifLibrary;
import common.FileType;
import common.core.Settings;
import testutil.Dialogs;

/**
 * Job 30 of jobs.md: File > Batch Import of a directory into the library through the import wizard (the Wizard
 * library's stand-in shows its pages in a modal dialog; the test fills them in as the user does). The library is
 * in a temporary directory, the Motif files are written by the program's own writers.
 */
class BatchImportJobTest {

    @TempDir
    File dir;

    BelroTia app;

    @AfterEach
    void closeLibrary() throws Exception {
        // Waits for the load task before closing dialogs and disconnecting, so the task never runs
        // against a disconnected library.
        LibraryJobsTest.waitForTasks(); // the load task the import started (BelroTia.getLibrary)
        // a file that is no Motif file is reported by SysexFileLoader.isMotifFile in a message box of its own
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                // Disposed on the event thread, where Swing windows must be changed.
                SwingUtilities.invokeLater(() -> w.dispose());
            }
        }
        // The library is static; clearing it lets the next test start without it.
        if (BelroTia.library != null) {
            BelroTia.library.disconnect();
            BelroTia.library = null;
        }
        app.dispose();
    }

    /** A W7V file of one named voice with its sample file (.W8V) beside it, as Save writes them. */
    static void write(String voiceName, File file) throws Exception {
        MotifSynth synth = new MotifSynth(null, FileType.W7V);
        synth.getVoices().getChild(0).setName(voiceName);
        // Within this try, the question the save asks is answered "Yes".
        try (Dialogs d = Dialogs.answer("Yes")) {
            synth.save(file, FileType.W7V, true);
        }
    }

    /**
     * Job 30: the wizard's first page takes the directory (subdirectories scanned), Finish imports every Motif
     * file in it (not the sample files, not other files) into the library, writes "Log File.txt" there and ends
     * on the summary page. It runs before the library was read: each voice is held once, whether the import or
     * the load task it starts reads the library first.
     */
    @Test
    void batchImportOfADirectory() throws Exception {
        // The library goes in the temporary directory, and tips are off so no startup dialog waits
        // for the user.
        Settings.libraryDirectory = new File(dir, "library").getPath();
        BelroTia.library = null;
        Settings.showTipsOnStartup = false;
        app = new BelroTia();
        File source = new File(dir, "source");
        new File(source, "deeper").mkdirs();
        // Names are padded to 10 characters; the trailing space is kept in the expected names.
        write("Batch One ", new File(source, "one.w7v"));
        write("Batch Deep", new File(source, "deeper/deep.w7v"));
        // Counted by the scan but not imported; the total after "out of" is left unchecked because
        // sample and other files count in it too.
        Files.write(new File(source, "readme.txt").toPath(), "no Motif file".getBytes());

        String summary = importDirectory(source);

        assertTrue(summary.contains("Scan Subdirectories: Yes"), summary);
        assertTrue(summary.contains("Files Imported: 2 out of "), summary);
        // Sorted, so the order the import reads files in does not matter.
        assertEquals("[Batch Deep, Batch One ]", voiceNames());
        String log = new String(Files.readAllBytes(new File(source, "Log File.txt").toPath()));
        assertTrue(log.contains("one.w7v\n -- is a Motif"), log);
        assertTrue(log.contains("readme.txt\n ** is not a Motif File"), log);
    }

    /** Rule: a file the library already holds is not imported again (the log says so). */
    @Test
    void fileAlreadyImportedIsSkipped() throws Exception {
        Settings.libraryDirectory = new File(dir, "library").getPath();
        BelroTia.library = null;
        Settings.showTipsOnStartup = false;
        app = new BelroTia();
        File source = new File(dir, "again");
        source.mkdirs();
        write("Only Once ", new File(source, "once.w7v"));
        // The second run finds the file already held: the library keeps one voice and the log says
        // so.
        importDirectory(source);
        importDirectory(source);
        assertEquals("[Only Once ]", voiceNames());
        String log = new String(Files.readAllBytes(new File(source, "Log File.txt").toPath()));
        assertTrue(log.contains("once.w7v\n -- is a Motif W7V file\n  -- File already imported"), log);
    }

    /** The names of the voices the library holds, sorted, once the load task the import started is over. */
    String voiceNames() throws Exception {
        LibraryJobsTest.waitForTasks();
        MotifLibrary library = app.getLibrary();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < library.getVoices().getChildCount(); i++) {
            names.add(library.getVoices().getChild(i).getName());
        }
        Collections.sort(names);
        return names.toString();
    }

    /**
     * File > Batch Import: on the wizard's first page the directory is typed, Next, Finish; the summary page's
     * text is returned after Close.
     */
    String importDirectory(File source) throws Exception {
        StringBuilder summary = new StringBuilder();
        // Runs on another thread because importBatch shows the wizard in a modal dialog and
        // returns only after it closes.
        CompletableFuture<Void> script = CompletableFuture.runAsync(() -> {
            try {
                JDialog wizard = SettingsJobsTest.await(JDialog.class, "Batch Import Motif Files to Library");
                for (JTextComponent field : SettingsJobsTest.all(wizard, JTextComponent.class)) {
                    if ("sourceDirectory".equals(field.getName())) {
                        // Text fields are set on the event thread.
                        SwingUtilities.invokeAndWait(() -> field.setText(source.getPath()));
                    }
                }
                SwingUtilities.invokeAndWait(() -> SettingsJobsTest.button(wizard, "Next >").doClick());
                SwingUtilities.invokeAndWait(() -> SettingsJobsTest.button(wizard, "Finish").doClick());
                // The Finish button turns into Close when the import ends; polling stops after 200
                // × 50 ms, 10 seconds.
                AbstractButton close = SettingsJobsTest.button(wizard, "Finish");
                for (int i = 0; i < 200 && !"Close".equals(close.getText()); i++) {
                    Thread.sleep(50);
                }
                // The summary is read before Close disposes the wizard.
                summary.append(SettingsJobsTest.find(wizard, JTextArea.class, null).getText());
                SwingUtilities.invokeLater(() -> close.doClick());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        app.importBatch();
        // Fails after 10 seconds; an exception in the script comes out here wrapped in an
        // ExecutionException.
        script.get(10, TimeUnit.SECONDS);
        return summary.toString();
    }
}
