package belroTia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.undo.UndoableEdit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.voice.BaseVoice;
import belroTia.selection.MotifVoiceSelection;
import belroTia.table.MotifSysexDocument;
import belroTia.table.MotifTableModel2;
import belroTia.table.ObjectTable;
import clipboard.MotifLibrary;
import clipboard.VoiceEntry;
import common.EditContext;
import common.FileType;
import common.EditUtil;
import common.ManagedDialog;
import common.ProgressDialog;
import common.UndoableAction;
import common.table.TableKind;
import common.data.entry.DatabaseEntry;
import common.tree.Node;
import common.tree.node.Author;
import common.undo.AddCategoryEdit;
import common.undo.AssignAuthorEdit;
import common.undo.ChangeRatingEdit;
import common.undo.CommentEdit;
import motif.performance.Performance;
import motif.performance.PerformancePart;
import common.core.Settings;
import common.tree.NodeSelection;
import testutil.Dialogs;

/**
 * The library jobs (28-35 of jobs.md), on a library in a temporary directory.
 */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class LibraryJobsTest {

    @TempDir
    File dir;

    BelroTia app;
    int sampleLoadOption = Settings.sampleLoadOption;
    int alreadyInLibraryAction = Settings.alreadyInLibraryAction;
    int sameNameInLibraryAction = Settings.sameNameInLibraryAction;

    @BeforeEach
    void openApplication() {
        Settings.libraryDirectory = dir.getPath();
        BelroTia.library = null;
        app = new BelroTia();
    }

    @AfterEach
    void closeLibrary() throws Exception {
        Settings.alreadyInLibraryAction = alreadyInLibraryAction;
        Settings.sameNameInLibraryAction = sameNameInLibraryAction;
        Settings.sampleLoadOption = sampleLoadOption;
        waitForTasks(); // a load task still running reads BelroTia.library
        if (BelroTia.library != null) {
            BelroTia.library.disconnect();
            BelroTia.library = null;
        }
        app.dispose();
    }

    /** A synth made by the program whose first voice is named. */
    static MotifSynth synthWithVoice(String name) {
        MotifSynth synth = new MotifSynth(null, FileType.W7V);
        synth.getVoices().getVoice(0).setName(name);
        return synth;
    }

    /** Job 28: "Open Library Window" reads the library's tables into the new library window. */
    @Test
    void openLibraryWindowReadsStoredEntries() throws Exception {
        MotifLibrary stored = new MotifLibrary();
        stored.connect();
        stored.storeVoice(null, synthWithVoice("Stored Pad").getVoices().getVoice(0), false, 0, 0);
        stored.disconnect();

        List<Window> dialogs = loadDialogs();
        EditContext window = app.createLibraryFrame(false, false, false, false);
        assertEquals("Motif Library", window.getDisplayName(false));
        MotifLibrary library = app.getLibrary();
        waitForLoadTask(dialogs);
        assertEquals(1, library.getVoices().getChildCount());
        VoiceEntry entry = (VoiceEntry) library.getVoices().getChild(0);
        assertEquals("Stored Pad", entry.getName());
        assertEquals("Stored Pad", entry.getVoice().getName());
    }

    /**
     * Job 29, "Add to Library" of a file window's voices (behind the isLibraryEnabled check): the named voice is
     * stored, the init voices are not; reopened, the entry holds its header and reads its voice on first use.
     */
    @Test
    void addToLibraryStoresTheSelectedVoices() throws Exception {
        MotifSynth synth = synthWithVoice("Warm Pad 1");
        MotifLibrary library = library();
        library.sendSelection(app, collection(synth.getVoices()));

        MotifLibrary reopened = reopen(library);
        assertEquals(1, reopened.getVoices().getChildCount());
        assertEquals(synth.getVoices().getVoice(0), ((VoiceEntry) reopened.getVoices().getChild(0)).getVoice());
    }

    /** The duplicate policy (same object) and the same-name policy: add, do not add, overwrite, ask. */
    @Test
    void duplicatesFollowThePolicies() throws Exception {
        MotifSynth synth = synthWithVoice("Bright Pno");
        NodeSelection voice = new NodeSelection("Voice");
        voice.add(synth.getVoices().getVoice(0));
        MotifLibrary library = library();
        Settings.alreadyInLibraryAction = 0;
        Settings.sameNameInLibraryAction = 0;
        library.sendSelection(app, voice);

        Settings.alreadyInLibraryAction = 1;            // do not add
        library.sendSelection(app, voice);
        assertEquals(1, library.getVoices().getChildCount());
        Settings.alreadyInLibraryAction = 0;            // add
        library.sendSelection(app, voice);
        assertEquals(2, library.getVoices().getChildCount());

        synth.getVoices().getVoice(0).setCategory(5);   // same name, other data
        Settings.sameNameInLibraryAction = 2;           // overwrite
        library.sendSelection(app, voice);
        assertEquals(2, library.getVoices().getChildCount());
        Settings.sameNameInLibraryAction = 3;           // ask: "Do not add"
        synth.getVoices().getVoice(0).setCategory(6);
        try (Dialogs dialogs = Dialogs.answer("Do not add to Library")) {
            library.sendSelection(app, voice);
            assertTrue(dialogs.messages().get(0).contains("Bright Pno"));
        }
        MotifLibrary reopened = reopen(library);
        assertEquals(2, reopened.getVoices().getChildCount());
        assertEquals(5, ((VoiceEntry) reopened.getVoices().getChild(0)).getVoice().getCategory());
    }

    /** The selection "Add to Library" makes of a file window's collection (ApplySelectedPartsAction). */
    static NodeSelection collection(Node collection) {
        NodeSelection selection = new NodeSelection("Item");
        selection.add(collection);
        return selection;
    }

    /** The window's table, showing the given table of the library (the "Show <table>" view menu). */
    ObjectTable libraryTable(TableKind kind) throws Exception {
        library();
        EditContext window = app.createLibraryFrame(true, false, false, false);
        app.addFrame(window);
        final ObjectTable table = Dialogs.find(window, ObjectTable.class, null);
        final TableKind shown = kind;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((MotifTableModel2) table.getModel()).setTableType(shown);
            }
        });
        return table;
    }

    /** Clicks the item of the given text in the popup menu of the table's row. */
    static void clickPopup(ObjectTable table, int row, String item) throws Exception {
        clickPopup(table, row, row, item);
    }

    /** Clicks the item of the given text in the popup menu of the table's rows first to last (-1: none, below the rows). */
    static void clickPopup(final ObjectTable table, final int first, final int last, final String item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Rectangle cell = new Rectangle(0, table.getRowCount() * table.getRowHeight() + 5, 1, 1);
                if (first != -1) {
                    table.setRowSelectionInterval(first, last);
                    cell = table.getCellRect(first, 0, true);
                }
                MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0L, 0, cell.x + 2, cell.y + 2, 1, true);
                JPopupMenu menu = table.buildPopupMenu(e);
                for (Component c : menu.getComponents()) {
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                        ((JMenuItem) c).doClick();
                        return;
                    }
                }
                throw new AssertionError("no popup item " + item);
            }
        });
    }

    /** Answers the next dialog the job opens: types the text into its field and presses "OK". */
    static void typeInNextDialog(final String text) {
        Thread answerer = new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < 100; i++) {
                    for (final Window w : Window.getWindows()) {
                        if (w instanceof ManagedDialog && w.isShowing()) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    Dialogs.find(w, JTextField.class, null).setText(text);
                                    ((ManagedDialog) w).getRootPane().getDefaultButton().doClick();
                                }
                            });
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        answerer.setDaemon(true);
        answerer.start();
    }

    /** The lines of the showing list window of the given title, waited for. */
    static List<Object> listWindow(String title) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    JList list = Dialogs.find(w, JList.class, null);
                    List<Object> lines = new ArrayList<Object>();
                    for (int j = 0; j < list.getModel().getSize(); j++) {
                        lines.add(list.getModel().getElementAt(j));
                    }
                    w.dispose();
                    return lines;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    /** A W7A synth whose first performance plays the first user voice in part 1. */
    static MotifSynth synthWithPerformance() {
        MotifSynth synth = new MotifSynth(null, FileType.W7A);
        synth.getVoices().getVoice(0).setName("Perf Voice");
        Performance performance = synth.getPerformances().getPerformance(0);
        performance.setName("Split Perf");
        PerformancePart part = performance.getParts().getPart(0);
        part.activate();
        part.setVoiceGroup((byte) 8);
        part.setVoiceNumber((byte) 0);
        return synth;
    }

    /** Waits until the collection holds the given number of entries (tasks of the window run on a thread). */
    static void waitForCount(Node collection, int count) throws Exception {
        for (int i = 0; i < 50 && collection.getChildCount() != count; i++) {
            Thread.sleep(100);
        }
        assertEquals(count, collection.getChildCount());
    }

    /** The progress dialogs of library load tasks made so far. */
    static List<Window> loadDialogs() {
        List<Window> dialogs = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            if (w instanceof ProgressDialog) {
                dialogs.add(w);
            }
        }
        return dialogs;
    }

    /** Waits until a LibraryLoadTask started after the given dialogs were made has read the library and ended. */
    static void waitForLoadTask(List<Window> before) throws Exception {
        for (int i = 0; i < 50 && (before.containsAll(loadDialogs()) || !dialogShowing()); i++) {
            Thread.sleep(50);                                       // the task shows its dialog ...
        }
        waitForTasks();                                             // ... reads the library and runs finish()
    }

    /** Waits until the UndoableAction threads have ended and their finish() has run on the event thread. */
    static void waitForTasks() throws Exception {
        for (int i = 0; i < 100 && taskRunning(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** True while the thread of an UndoableAction (UndoableAction.execute) runs. */
    static boolean taskRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(UndoableAction.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean dialogShowing() {
        for (Window w : Window.getWindows()) {
            if (w instanceof ProgressDialog && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The library of the application, once its LibraryLoadTask has run. */
    MotifLibrary library() throws Exception {
        if (BelroTia.library == null) {
            List<Window> dialogs = loadDialogs();
            app.getLibrary();
            waitForLoadTask(dialogs);
        }
        return BelroTia.library;
    }

    /** Closes the library and opens it again the way the library window does. */
    static MotifLibrary reopen(MotifLibrary library) {
        library.disconnect();
        MotifLibrary reopened = new MotifLibrary();
        reopened.openFile(null, false);
        BelroTia.library = reopened;
        return reopened;
    }

    /** Job 31 from the library table's popup: "New Author...", "Edit Comment..." on two voices, then Undo. */
    @Test
    void newAuthorAndCommentFromTheTable() throws Exception {
        MotifSynth synth = synthWithVoice("Comment V1");
        synth.getVoices().getVoice(1).setName("Comment V2");
        MotifLibrary library = library();
        library.sendSelection(app, new NodeSelection("Voice", synth.getVoices(), new int[] { 0, 1 }));
        String before = ((DatabaseEntry) library.getVoices().getChild(1)).getComment();

        typeInNextDialog("J. Doe");
        clickPopup(libraryTable(TableKind.AUTHOR_TABLE), -1, -1, "New Author...");
        typeInNextDialog("layered");
        clickPopup(libraryTable(TableKind.VOICE_TABLE), 0, 1, "Edit Comment...");
        assertEquals("layered", ((DatabaseEntry) library.getVoices().getChild(1)).getComment());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                app.undoManager.undo();                             // Edit > Undo
            }
        });

        MotifLibrary reopened = reopen(library);
        assertEquals(before, ((DatabaseEntry) reopened.getVoices().getChild(1)).getComment());
        assertEquals("J. Doe", reopened.getAuthors().getChild(0).getName());
    }

    /** Library metadata edits (the edits the "Edit ..." dialogs post) are written to the database; an undone one is not. */
    @Test
    void metadataEditsAreStoredAndUndone() throws Exception {
        MotifLibrary library = library();
        library.sendSelection(app, collection(synthWithVoice("Edit Voice").getVoices()));
        NodeSelection entries = new NodeSelection("Voice", library.getVoices(), new int[] { 0 });

        new AddCategoryEdit(library, entries, 5).redo();
        UndoableEdit rating = new ChangeRatingEdit(library, entries, 4);
        rating.redo();
        new CommentEdit(library, entries, "warm and wide").redo();
        Author author = new Author("J. Doe");                       // "New Author"
        library.addEntry(library.getAuthors(), author);
        new AssignAuthorEdit(library, entries, author.getId()).redo();
        rating.undo();

        DatabaseEntry entry = (DatabaseEntry) reopen(library).getVoices().getChild(0);
        assertEquals(5, entry.getCategory());
        assertEquals(0, entry.getRating());
        assertEquals("warm and wide", entry.getComment());
        assertEquals("J. Doe", entry.getAuthor());
    }

    /** Job 32, "Delete" in the library table: a referenced voice is kept when the question is answered No, deleted on Yes. */
    @Test
    void deleteOfReferencedEntryAsksFirst() throws Exception {
        MotifSynth synth = synthWithPerformance();
        MotifLibrary library = library();
        library.sendSelection(app, collection(synth.getPerformances()));
        assertEquals(1, library.getVoices().getChildCount());
        ObjectTable table = libraryTable(TableKind.VOICE_TABLE);

        try (Dialogs dialogs = Dialogs.answer("No")) {
            clickPopup(table, 0, "Delete");
            assertTrue(dialogs.messages().toString().contains("\"Perf Voice\" is referenced"));
        }
        assertEquals(1, library.getVoices().getChildCount());
        try (Dialogs dialogs = Dialogs.answer("Yes")) {
            clickPopup(table, 0, "Delete");
        }
        assertEquals(0, reopen(library).getVoices().getChildCount());
    }

    /** Job 34, "List References ..." and "List File Usage ..." of a voice a stored performance plays. */
    @Test
    void listReferencesAndFileUsage() throws Exception {
        MotifSynth synth = synthWithPerformance();
        File file = new File(dir, "perf.w7a");
        try (Dialogs dialogs = Dialogs.answer("No")) {                // no sample file
            synth.save(file, FileType.W7A, true);
        }
        synth.setFile(file);
        MotifLibrary library = library();
        library.sendSelection(app, collection(synth.getPerformances()));
        ObjectTable table = libraryTable(TableKind.VOICE_TABLE);

        clickPopup(table, 0, "List References ...");
        assertEquals("Performance: \"Split Perf\", Part: 1", String.valueOf(listWindow("List References").get(0)));
        clickPopup(table, 0, "List File Usage ...");
        assertEquals("perf.w7a", String.valueOf(listWindow("List File Usage").get(0)));
    }

    /** Job 33, "Extract File": the file a voice came from opens as a new window holding the voice. */
    @Test
    void extractFileOpensStoredFile() throws Exception {
        Settings.sampleLoadOption = 0;                                 // no .W8V sample file beside it
        MotifSynth synth = synthWithVoice("Filed Vce1");
        File file = new File(dir, "filed.w7v");
        try (Dialogs dialogs = Dialogs.answer("No")) {                // no sample file
            synth.save(file, FileType.W7V, true);
        }
        EditContext source = app.openFile(file, false, false, false, false);
        MotifLibrary library = library();
        library.sendSelection(app, collection(((MotifSynth) source.getSource()).getVoices()));
        file.delete();
        ObjectTable table = libraryTable(TableKind.FILE_TABLE);

        clickPopup(table, 0, "Extract File");
        MotifSysexDocument extracted = Dialogs.find(app, MotifSysexDocument.class, null);
        assertEquals("Filed Vce1", ((MotifSynth) extracted.getSource()).getVoices().getVoice(0).getName());
        assertFalse(extracted.isModified());
    }

    /** Job 35, copy in the library table: several plugin or drum voices are taken from their own table. */
    @Test
    void copyOfSeveralPluginAndDrumVoices() throws Exception {
        MotifSynth synth = new MotifSynth(null, FileType.MOTIF_ES_SYX);
        MotifLibrary stored = new MotifLibrary();
        stored.connect();
        for (int i = 0; i < 2; i++) {
            synth.getPluginVoice(i).setName("Plugin " + i);
            stored.storePluginVoice(null, synth.getPluginVoice(i), false, 0, i);
            synth.getDrumVoice(i).setName("Drums " + i);
            stored.storeDrumVoice(null, synth.getDrumVoice(i), false, 0, i);
        }
        stored.disconnect();

        final ObjectTable table = libraryTable(TableKind.PLUGIN_VOICE_TABLE);
        for (final TableKind kind : new TableKind[] { TableKind.PLUGIN_VOICE_TABLE, TableKind.DRUM_VOICE_TABLE }) {
            final Clipboard clipboard = new Clipboard("test");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ((MotifTableModel2) table.getModel()).setTableType(kind);
                    table.setRowSelectionInterval(0, 1);
                    table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
                }
            });
            NodeSelection copied = (NodeSelection) clipboard.getContents(null);
            MotifLibrary library = BelroTia.library;
            Node entries = kind == TableKind.PLUGIN_VOICE_TABLE ? library.getPluginVoices() : library.getDrumVoices();
            assertSame(entries.getChild(0), copied.getChild(0));
            assertSame(entries.getChild(1), copied.getChild(1));
        }
    }

    /** Job 35, paste into the library table: voices copied in a file window are added. */
    @Test
    void pasteAddsClipboardVoices() throws Exception {
        MotifSynth synth = synthWithVoice("First Vce1");
        synth.getVoices().getVoice(1).setName("Pasted Vce");
        MotifLibrary library = library();
        library.sendSelection(app, new NodeSelection("Voice", synth.getVoices(), new int[] { 0 }));
        ObjectTable table = libraryTable(TableKind.VOICE_TABLE);
        table.setRowSelectionInterval(0, 0);

        MotifVoiceSelection copied = new MotifVoiceSelection(synth, new int[] { 1 });
        EditUtil.setContents(copied, synth);
        table.transfer(copied, TransferHandler.COPY, null);
        waitForCount(library.getVoices(), 2);
        waitForTasks();
        assertEquals("Pasted Vce", reopen(library).getVoices().getChild(1).getName());
    }
}
