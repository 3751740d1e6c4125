package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.undo.AbstractUndoableEdit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belroTia.BelroTia;
import belroTia.MotifSynth;
import common.core.Settings;
import testutil.Dialogs;

/**
 * Jobs 6 and 7 of jobs.md: the workspace (the open windows kept in an .exw file) and the window layout
 * commands of the main window's Window and Tools menus, run through their menu listeners.
 */
class WindowJobsTest {

    static BelroTia app;

    /**
     * The directory is shared by all tests of the class, so each test opens files of its own
     * names.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() {
        app = new BelroTia();
        Settings.showTipsOnStartup = false;
        Settings.sampleLoadOption = 0;
    }

    @BeforeEach
    void closeAll() {
        // Each test starts from an empty desktop with nothing selected, so window counts, tiling
        // and the "selected window" only see its own frames.
        app.desktop.removeAll();
        app.desktop.setSelectedFrame(null);
    }

    /** Opens a W7E file written by the program in a window of the desktop. */
    static EditContext open(String name) throws Exception {
        File file = new File(dir.toFile(), name);
        try (Dialogs d = Dialogs.answer("No")) {
            // An empty W7E written by the program gives openFile a file it can read.
            new MotifSynth(null, FileType.W7E).save(file, FileType.W7E, true);
        }
        EditContext window = app.openFile(file, false, false, false, false);
        app.addFrame(window);
        return window;
    }

    /** Job 6: Save Workspace keeps the windows; Open Workspace closes all, clears undo and reopens them in place. */
    @Test
    void workspaceSavesAndReopensTheWindows() throws Exception {
        // Distinct bounds per window let the reopened windows be matched to their files.
        open("one.w7e").setBounds(10, 20, 300, 200);
        open("two.w7e").setBounds(320, 30, 310, 210);
        File workspace = new File(dir.toFile(), "desk.exw");
        try (Dialogs d = Dialogs.answer().choosing(workspace)) {
            new SaveWorkspaceListener(app).actionPerformed(null);
        }
        assertTrue(workspace.length() > 0);

        // The posted edit makes canUndo true, unless Open Workspace clears the undo history.
        app.undoManager.postEdit(new AbstractUndoableEdit());
        try (Dialogs d = Dialogs.answer().choosing(workspace)) {
            new OpenWorkspaceListener(app).actionPerformed(null);
        }
        Map<String, Rectangle> windows = new HashMap<String, Rectangle>();
        for (JInternalFrame frame : app.desktop.getAllFrames()) {
            // Windows are keyed by file name, so the check does not depend on reopening order.
            windows.put(((EditContext) frame).getSource().getFile().getName(), frame.getBounds());
        }
        assertEquals(2, windows.size());
        assertEquals(new Rectangle(10, 20, 300, 200), windows.get("one.w7e"));
        assertEquals(new Rectangle(320, 30, 310, 210), windows.get("two.w7e"));
        assertFalse(app.undoManager.canUndo());
    }

    /** Job 7: Tile Side by Side and Tile Stacked share the desktop between the windows. */
    @Test
    void tileSideBySideAndStacked() throws Exception {
        EditContext one = open("left.w7e");
        EditContext two = open("right.w7e");
        // validate lays the desktop out so it has a size before tiling.
        app.validate();
        int width = app.desktop.getWidth();
        int height = app.desktop.getHeight();
        assertTrue(width > 0 && height > 0);

        new TileSideBySideListener(app).actionPerformed(null);
        // Integer halves: a desktop 1001 wide gives each window 500, and the windows start 500
        // apart.
        assertEquals(width / 2, one.getWidth());
        assertEquals(height, two.getHeight());
        assertEquals(width / 2, Math.abs(one.getX() - two.getX()));

        new TileStackedListener(app).actionPerformed(null);
        assertEquals(width, one.getWidth());
        assertEquals(height / 2, two.getHeight());
        assertEquals(height / 2, Math.abs(one.getY() - two.getY()));
    }

    /** Job 7: Default Layout gives the selected window the preset layout (dual pane); Recalculate renames it. */
    @Test
    void defaultLayoutAndRecalculate() throws Exception {
        EditContext window = open("single.w7e");
        assertFalse(window.isDualPane());
        new ApplyPresetListener(app).actionPerformed(null);
        // The preset follows Settings.DEFAULT_MODE, so the result is compared with it rather than
        // with true.
        assertEquals(Settings.DEFAULT_MODE, window.isDualPane());

        // Recalculate must take the title from the file the model now has.
        window.getSource().setFile(new File(dir.toFile(), "renamed.w7e"));
        new ApplyToFrameListener(app).actionPerformed(null);
        assertEquals("renamed.w7e", window.getTitle());
    }
}
