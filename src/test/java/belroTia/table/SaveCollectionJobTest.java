package belroTia.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.song.SongEntry;
import belroTia.BelroTia;
import belroTia.MotifSynth;
import common.EditContext;
import common.FileType;
import common.core.Settings;
import testutil.Dialogs;

/**
 * Job 5 of jobs.md: a collection of a W7A window saved as its own file from the tree's popup menu
 * ("Save W7V File..." on the voices, "Save W7S File..." on the songs), built in a new MotifSynth by transferItem and
 * written by MotifTree.saveFile.
 */
class SaveCollectionJobTest {

    @TempDir
    Path dir;

    @Test
    void voicesOfAnAllFileSavedAsVoiceFile() throws Exception {
        BelroTia app = new BelroTia();
        // Settings are static, so they are fixed here before any file is opened.
        Settings.showTipsOnStartup = false;
        Settings.sampleLoadOption = 0;
        MotifSynth all = new MotifSynth(null, FileType.W7A);
        all.getVoices().getChild(9).setName("Collected ");
        File allFile = new File(dir.toFile(), "everything.w7a");
        // The save is answered "No" to any question it asks.
        try (Dialogs d = Dialogs.answer("No")) {
            all.save(allFile, FileType.W7A, true);
        }
        // The window is opened from disk, so its model is what was written, not the object above.
        EditContext window = app.openFile(allFile, false, false, false, false);
        app.addFrame(window);

        File target = new File(dir.toFile(), "voices.w7v");
        // The file chooser approves the target file; any other dialog is answered "No".
        try (Dialogs d = Dialogs.answer("No").choosing(target)) {
            new VoiceEditAction((MotifTree) window.getLeftTree()).actionPerformed(null);
        }
        assertEquals(FileType.W7V, MotifSynth.detectFileType(target));
        MotifSynth read = new MotifSynth(target, FileType.W7V);
        assertTrue(read.openFile(app, 0, false));
        assertEquals("Collected ", read.getVoices().getChild(9).getName());
        // The voice file must also carry all the drum voices of the source.
        assertEquals(all.getDrumVoices().getChildCount(), read.getDrumVoices().getChildCount());
    }

    /** The songs go into a song file, which has no voices: the song collection is pasted whole, not recursively. */
    @Test
    void songsOfAnAllFileSavedAsSongFile() throws Exception {
        BelroTia app = new BelroTia();
        Settings.showTipsOnStartup = false;
        MotifSysexDocument window = new MotifSysexDocument(app, null, FileType.W7A, app.undoManager, null, null, null,
                false, false, false, false);
        MotifSynth all = (MotifSynth) window.getSource();
        SongEntry song = new SongEntry(all.getSongs(), 4);
        song.setName("Collected Song  ");
        all.getSongs().setSong(song, 4);

        File target = new File(dir.toFile(), "songs.w7s");
        // Only the song collection is pasted into the new song file, which has no voices.
        try (Dialogs d = Dialogs.answer("No").choosing(target)) {
            new SongEditAction((MotifTree) window.getLeftTree()).actionPerformed(null);
        }
        MotifSynth read = new MotifSynth(target, FileType.W7S);
        assertTrue(read.openFile(app, 0, false));
        assertEquals("Collected Song  ", read.getSongs().getChild(4).getName());
    }
}
