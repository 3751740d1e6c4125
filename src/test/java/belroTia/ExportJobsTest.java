package belroTia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belroTia.table.BelroTiaPlugin;
import common.EditContext;
import common.FileType;
import common.MasterPatchListManager;
import common.core.Settings;
import testutil.Dialogs;

/**
 * Jobs 36-42 of jobs.md: the exports of a file window's synth. A W7A file written by the program is opened
 * in a window and exported with the File > Export items; their export dialog is answered with OK, the file
 * chooser with the output file. Job 42: the master patch list dialog and its Cubase patch script.
 */
class ExportJobsTest {

    /**
     * The tests share one application, and the other tests export the "all" window built in
     * start().
     */
    static BelroTia app;
    static EditContext all;

    /**
     * Static, so every test writes into one directory. Each export uses its own file name so that
     * one test's output never answers another's assertion.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        Settings.showTipsOnStartup = false;
        Settings.sampleLoadOption = 0;
        app = new BelroTia();
        MotifSynth synth = new MotifSynth(null, FileType.W7A);
        synth.getVoices().getChild(0).setName("Html Voice");
        synth.getPerformances().getChild(2).setName("Perf Three");
        // Voice 0 and performance 2 get names so each export format can be checked for their
        // entries, at index and bank position.
        all = open(synth, FileType.W7A, "all.w7a");
    }

    /** Writes the synth with the program's writer and opens the file in a selected window. */
    static EditContext open(MotifSynth synth, FileType type, String name) throws Exception {
        File file = new File(dir.toFile(), name);
        // "No" answers the sample-file question, so only the file itself is written.
        try (Dialogs d = Dialogs.answer("No")) {
            synth.save(file, type, true);
        }
        EditContext window = app.openFile(file, false, false, false, false);
        // Adds the window to the application so the File menu acts on it.
        app.addFrame(window);
        return window;
    }

    /** Clicks File > Export > item with the window selected, answering the dialogs; returns the file's text. */
    static String export(EditContext window, String item, String name, String... buttons) throws Exception {
        // Each export acts on the selected window. Other tests open more windows, so the target
        // must be selected every time.
        window.setSelected(true);
        File out = new File(dir.toFile(), name);
        JMenu export = (JMenu) find(app.getJMenuBar(), "Export");
        // The answers and the chosen file hold only for this block; a dialog with no answer left
        // would block the click.
        try (Dialogs d = Dialogs.answer(buttons).choosing(out)) {
            ((JMenuItem) find(export.getPopupMenu(), item)).doClick();
        }
        // ISO-8859-1 maps each byte to one char, so no byte sequence fails to decode. The result
        // is null when nothing was written, e.g. after Cancel.
        return out.exists() ? new String(Files.readAllBytes(out.toPath()), "ISO-8859-1") : null;
    }

    /**
     * Depth-first search for the first button or menu item with exactly this text. A JMenu's items
     * live in its popup, so getComponents() would not reach them; getMenuComponents() does.
     */
    static Component find(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return c;
        }
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            Component found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Job 36: HTML listing with an index and a section per object. */
    @Test
    void htmlListing() throws Exception {
        String html = export(all, "HTML...", "listing.html", "OK");
        // The message shows the first 2000 chars, so the HTML must be at least that long for a
        // failure to report.
        assertTrue(html.contains("<A HREF=\"#VOICE1\"> Html Voice </A>"), html.substring(0, 2000));
        assertTrue(html.contains("<A NAME=\"VOICE1\"> Voice 0 0:Html Voice</A>"));
        assertTrue(html.contains("<A HREF=\"#PERFORMANCE3\"> Perf Three </A>"));
        assertTrue(html.contains("This is a Motif ES All File (.w7a)."));
    }

    /** Job 37: XML dump, one element per object (all 256 user arpeggios). */
    @Test
    void xmlDump() throws Exception {
        String xml = export(all, "XML...", "dump.xml", "OK");
        assertTrue(xml.startsWith("<?xml version=\"1.0\" ?>"));
        assertTrue(xml.contains("<name>Html Voice</name>"));
        assertTrue(xml.contains("<name>Perf Three</name>"));
        // A split on N occurrences gives N + 1 parts, so 256 elements give 257. The text ends with
        // the closing tag, not the delimiter, so no trailing empty part is dropped.
        assertEquals(256, xml.split("<arpeggio number=").length - 1);
        assertTrue(xml.trim().endsWith("</motifSynthFile>"));
    }

    /** Job 38: SpreadsheetML workbook, a sheet per bank and an "ALT" sheet (banks side by side) beside each. */
    @Test
    void spreadsheet() throws Exception {
        String xml = export(all, "Spreadsheet...", "book.xml", "OK");
        assertTrue(xml.contains("<?mso-application progid=\"Excel.Sheet\"?>"));
        assertTrue(xml.contains("Worksheet ss:Name=\"Voices U1\""));
        assertTrue(xml.contains("Worksheet ss:Name=\"Voices U1 (ALT)\""));
        assertTrue(xml.contains("Worksheet ss:Name=\"Performances (ALT)\""));
        assertTrue(xml.contains("<Data ss:Type=\"String\">Html Voice</Data>"));
        assertTrue(xml.contains("<Data ss:Type=\"String\">Perf Three</Data>"));
        // An ES All file has no multis, so no multi sheet may appear.
        assertFalse(xml.contains("Worksheet ss:Name=\"Multis"));
    }

    /** Job 39: Pro Tools patch names (.midnam): a patch bank per user bank with its bank select. */
    @Test
    void proToolsPatchNames() throws Exception {
        // No button answers: this export opens no export dialog.
        String midnam = export(all, "Pro Tools Patch Names...", "names.midnam");
        assertTrue(midnam.contains("<Model>Motif ES</Model>"));
        assertTrue(midnam.contains("<Patch Number=\"U1-001\" Name=\"--:Html Voice\" ProgramChange=\"0\" />"));
        assertTrue(midnam.contains("Name=\"--:Perf Three\" ProgramChange=\"2\" />"));
    }

    /** Job 40: Cakewalk Sonar instrument file (.ins): patch names per bank, program = name. */
    @Test
    void sonarInstrumentFile() throws Exception {
        String ins = export(all, "Sonar Instrument File...", "sonar.ins");
        assertTrue(ins.contains("[all Voices U1 >8072]\n0=1 --:Html Voice"));
        assertTrue(ins.contains("2=3 --:Perf Three"));
    }

    /** Job 41: text listing. */
    @Test
    void textListing() throws Exception {
        String txt = export(all, "Text...", "listing.txt", "OK");
        assertTrue(txt.contains("This is a Motif ES All File (.w7a)."));
        assertTrue(txt.matches("(?s).*U1-001 \\(A01\\) +-- +Html Voice.*"));
        assertTrue(txt.matches("(?s).*003 \\(A03\\) +-- +Perf Three.*"));
    }

    /** Rule: the sections unticked in the export dialog are left out; Cancel there writes no file. */
    @Test
    void exportDialogChoosesTheSections() throws Exception {
        // "Performances" unticks that section before "OK".
        String html = export(all, "HTML...", "some.html", "Performances", "OK");
        assertTrue(html.contains("<LI><A HREF=\"#VOICES\">Voices </A>"));
        assertFalse(html.contains("#PERFORMANCES"));
        assertFalse(html.contains("Perf Three"));
        // Cancel in the export dialog yields null, so no file exists.
        assertEquals(null, export(all, "XML...", "none.xml", "Cancel"));
    }

    /**
     * Rule: an export skips the sections the file does not have (a W7V holds voices and waves only), and
     * multis are exported from a multi-capable synth (ES Rack) only: an ES keeps mixing templates there.
     */
    @Test
    void exportSkipsSectionsTheFileLacks() throws Exception {
        MotifSynth voices = new MotifSynth(null, FileType.W7V);
        voices.getVoices().getChild(1).setName("Only Voice");
        // The W7V is written and opened in a new window, which export() then selects.
        String html = export(open(voices, FileType.W7V, "voices.w7v"), "HTML...", "voices.html", "OK");
        assertTrue(html.contains("Only Voice"));
        assertTrue(html.contains("#WAVES"));
        assertFalse(html.contains("#PERFORMANCES"));
        assertFalse(html.contains("#SONGS"));

        MotifSynth rack = new MotifSynth(null, FileType.MOTIF_ES_RACK_SYX);
        rack.getMultis().getChild(4).setName("Rack Multi");
        EditContext window = open(rack, FileType.MOTIF_ES_RACK_SYX, "rack.syx");
        assertTrue(export(window, "Spreadsheet...", "rack.xml", "OK").contains("Worksheet ss:Name=\"Multis (ALT)\""));
        String midnam = export(window, "Pro Tools Patch Names...", "rack.midnam");
        assertTrue(midnam.contains("Name=\"Rack Multi\" ProgramChange=\"4\""));
        // Exports "all" again after the rack window, so selecting the window decides which synth
        // is exported.
        assertFalse(export(all, "Pro Tools Patch Names...", "es.midnam").contains("<PatchBank Name=\"Multis\""));
    }

    /**
     * Job 42: in the master patch list dialog "New" picks a .syx file with the file chooser; "Cubase" writes the
     * patch script of the listed files (and the presets) into Settings.cubasePatchScriptDirectory; the list is
     * saved on exit and read at start.
     */
    @Test
    void masterPatchListAndCubaseScript() throws Exception {
        MotifSynth synth = new MotifSynth(null, FileType.MOTIF_ES_SYX);
        synth.getVoices().getChild(0).setName("Cubase One");
        File syx = new File(dir.toFile(), "bank.syx");
        try (Dialogs d = Dialogs.answer("No")) {
            synth.save(syx, FileType.MOTIF_ES_SYX, true);
        }
        Settings.cubasePatchScriptDirectory = dir.toString();
        // This Vector is the manager's own list; after "New" its row 0 is checked directly. It is
        // cleared so the new file is row 0.
        Vector list = MasterPatchListManager.getPatchLists();
        list.clear();
        BelroTiaPlugin dialog = plugin();
        try (Dialogs d = Dialogs.answer().choosing(syx)) {
            ((JButton) find(dialog, "New")).doClick();
        }
        // The path is kept absolute.
        assertEquals(syx.getAbsolutePath(), list.get(0));
        try (Dialogs d = Dialogs.answer("OK")) {
            ((JButton) find(dialog, "Cubase")).doClick();
            // The message is read inside the block; the answers are recorded only while it is
            // open.
            assertTrue(d.messages().get(0).startsWith("Wrote 1 file(s) to the Cubase Patch Script"), d.messages().toString());
        }
        String script = new String(Files.readAllBytes(dir.resolve("motif.factory.txt")));
        assertTrue(script.contains("[mode] bank\n[g1] Voices U1\n[p2, 0, 63, 8] 1 --:Cubase One\n"));
        assertTrue(script.contains("[mode] Presets\n[g1] Preset 1\n[p2, 0, 63, 0] P1-001 (A01) Ap:Full Grand\n"));

        // Writes the list on exit; loading it back must give equal contents, which shows it
        // round-trips.
        app.saveOnExit();
        MasterPatchListManager.loadPatchLists("motif.factory");
        assertEquals(list, MasterPatchListManager.getPatchLists());
        dialog.dispose();
    }

    /**
     * Rule: the patch list keeps only .syx files (isNameAvailable refuses the chosen .w7v with a message, the
     * row stays empty), and "Cubase" asks for the script directory when none is set.
     */
    @Test
    void patchListKeepsOnlySyxFiles() throws Exception {
        // A zero-length .w7v is enough: the refusal depends on the name, not the contents.
        File w7v = new File(dir.toFile(), "voices.w7v");
        Files.write(w7v.toPath(), new byte[0]);
        Vector list = MasterPatchListManager.getPatchLists();
        list.clear();
        BelroTiaPlugin dialog = plugin();
        try (Dialogs d = Dialogs.answer("OK").choosing(w7v)) {
            ((JButton) find(dialog, "New")).doClick();
            assertEquals("[Only SYX files can be exported to the Cubase Patch list]", d.messages().toString());
        }
        // The refused choice leaves the new row in place with an empty value.
        assertEquals("", list.get(0));
        // The row's cell is still being edited after the refusal (getCellEditor() is non-null
        // here). Cancelling it keeps the empty value out of the next step.
        table(dialog).getCellEditor().cancelCellEditing();
        // Settings are static, and masterPatchListAndCubaseScript set a directory; an empty one
        // makes "Cubase" ask for it.
        Settings.cubasePatchScriptDirectory = "";
        try (Dialogs d = Dialogs.answer("OK")) {
            ((JButton) find(dialog, "Cubase")).doClick();
            assertEquals("[Please set the Cubase Patch Script Directory in the Misc Preferences]", d.messages().toString());
        }
        // Empties the shared list so no blank row reaches a later saveOnExit.
        list.clear();
        dialog.dispose();
    }

    /**
     * Finds the first JTable below c, depth-first; null if there is none.
     */
    static JTable table(Component c) {
        if (c instanceof JTable) {
            return (JTable) c;
        }
        for (Component child : ((java.awt.Container) c).getComponents()) {
            JTable found = child instanceof java.awt.Container ? table(child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the master patch list dialog and returns it. Window.getWindows() also lists dialogs
     * disposed by earlier tests, so only a showing one is taken.
     */
    static BelroTiaPlugin plugin() {
        app.showPlugin();
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof BelroTiaPlugin && w.isShowing()) {
                return (BelroTiaPlugin) w;
            }
        }
        throw new AssertionError("no master patch list dialog");
    }
}
