package belroTia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.bin.SampleFile;
import app.bin.VceFileLoader;
import app.frame.base.BankHeader;
import app.frame.base.BankRequest;
import app.frame.base.BankType;
import app.frame.query.QueryFrameC;
import app.voice.BaseVoice;
import app.voice.VoiceElement2;
import app.wave.Wave;
import app.wave.WaveKeybank;
import belroTia.table.MotifSysexDocument;
import belroTia.table.MotifTableModel;
import common.EditContext;
import common.FileType;
import common.table.TableKind;
import common.core.Settings;
import testutil.Dialogs;

/**
 * Jobs 1-5 of jobs.md (files and windows) and the file-format rules they rest on, from the main window
 * (BelroTia) down to the readers and writers in app.bin. Files are made by the program's own writers.
 * Saving is gated by the licence (canSave() = isLicensed()): those tests start behind it, at saveDocument.
 */
class FileJobsTest {

    static BelroTia app;

    @TempDir
    static Path dir;

    @BeforeAll
    static void start() {
        app = new BelroTia();
        Settings.showTipsOnStartup = false;
        Settings.sampleLoadOption = 0;
        Settings.deviceType = 4;
    }

    /** Writes the synth with the program's writer for type (no sample file). */
    static File written(MotifSynth synth, FileType type, String name) throws Exception {
        File file = new File(dir.toFile(), name);
        try (Dialogs d = Dialogs.answer("No")) {
            synth.save(file, type, true);
        }
        return file;
    }

    /** Job 1: File > New with W7V chosen in the dialog gives an untitled window holding an empty voice file. */
    @Test
    void newFileOfTheChosenType() {
        EditContext window;
        try (Dialogs d = Dialogs.answer("New W7V (Motif ES Voice File", "OK")) {
            window = app.createFrame();
        }
        MotifSynth synth = (MotifSynth) window.getSource();
        assertEquals(FileType.W7V, synth.getFileType());
        assertTrue(window.isUntitled());
        assertTrue(window.getTitle().matches("belroTia_\\d+\\.w7v"), window.getTitle());
        assertEquals(256, synth.getVoices().getChildCount());
        assertTrue(synth.hasWaves());
        assertFalse(synth.hasPerformances());
    }

    /** Job 1, rule: a new SYX file is laid out for the configured device (an ES Rack: 3 voice banks, multis). */
    @Test
    void newSyxFileFollowsTheConfiguredDevice() {
        EditContext window;
        Settings.deviceType = 7;
        try (Dialogs d = Dialogs.answer("OK")) {
            window = app.createFrame();
        } finally {
            Settings.deviceType = 4;
        }
        MotifSynth synth = (MotifSynth) window.getSource();
        assertEquals(FileType.MOTIF_ES_RACK_SYX, synth.getFileType());
        assertEquals(384, synth.getVoices().getChildCount());
        assertTrue(synth.hasMultis());
        assertFalse(synth.hasMasters());
    }

    /** Job 2: File > Open detects the type from the header, not the extension, and shows the file read. */
    @Test
    void openDetectsTheTypeFromTheHeader() throws Exception {
        MotifSynth synth = new MotifSynth(null, FileType.W7V);
        synth.getVoices().getChild(5).setName("Hand Made ");
        File file = written(synth, FileType.W7V, "voices.syx");

        EditContext window = app.openFile(file, false, false, false, false);
        app.addFrame(window);
        MotifSynth read = (MotifSynth) window.getSource();
        assertEquals(FileType.W7V, read.getFileType());
        assertEquals("Hand Made ", read.getVoices().getChild(5).getName());
        assertEquals(256, read.getVoices().getChildCount());
        assertFalse(window.isModified());
        assertEquals("voices.syx", window.getTitle());
        assertTrue(window.getLeftTree().getRowCount() > 1);
    }

    /**
     * Job 2: an ES SYX opens on its voices and an ES Rack SYX with its multis and no masters: the window shows
     * the tables of what was read, not those of the empty model made from the header.
     */
    @Test
    void openSyxShowsTheTablesRead() throws Exception {
        FileType[] types = { FileType.MOTIF_ES_SYX, FileType.MOTIF_ES_RACK_SYX };
        for (FileType type : types) {
            MotifSynth synth = new MotifSynth(null, type);
            synth.getVoices().getChild(4).setName("Sysex Read");
            File file = written(synth, type, type + ".syx");

            EditContext window = app.openFile(file, true, false, false, false);
            javax.swing.SwingUtilities.invokeAndWait(() -> app.addFrame(window));
            MotifTableModel table = (MotifTableModel) Dialogs.find(window.getContentPane(),
                    belroTia.table.VoiceTablePane.class, null).getTableModel();
            assertEquals(TableKind.VOICE_TABLE, table.getTableType(), type.toString());
            assertEquals("Sysex Read", table.getValueAt(4, 3), type.toString());
            java.util.List<TableKind> kinds = java.util.Arrays.asList(table.getTableTypes());
            assertEquals(type == FileType.MOTIF_ES_RACK_SYX, kinds.contains(TableKind.MULTI_TABLE));
            assertEquals(type == FileType.MOTIF_ES_SYX, kinds.contains(TableKind.MASTER_TABLE));
        }
    }

    /** Job 2: a rack SYX whose multi bulk holds the multi's plugin common message, as the device sends it, is read. */
    @Test
    void multiPluginCommonOfARackSyxIsRead() throws Exception {
        MotifSynth synth = new MotifSynth(null, FileType.MOTIF_ES_RACK_SYX);
        File file = written(synth, FileType.MOTIF_ES_RACK_SYX, "multi.syx");
        byte[] common = new byte[68];
        common[0] = 5;
        synth.getMulti(1).setPluginCommon(common);
        byte[] bytes = Files.readAllBytes(file.toPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes, 0, bytes.length - 12); // a multi bulk more before the closing 12-byte message
            new BankHeader(BankType.MULTI, 1).writeTo(out);
            new QueryFrameC(synth.getMulti(1)).writeTo(out);
            new BankRequest(BankType.MULTI, 1).writeTo(out);
            out.write(bytes, bytes.length - 12, 12);
        }

        MotifSynth read = (MotifSynth) app.openFile(file, false, false, false, false).getSource();
        ByteArrayOutputStream extra = new ByteArrayOutputStream();
        read.getMulti(1).saveExtraData(extra);
        assertArrayEquals(common, extra.toByteArray());
    }

    /**
     * Job 2, error path: a file whose header is no Motif header is read as SYX; without Motif bulk messages (text,
     * or SysEx that is no Motif message) it is refused with its error messages and leaves no window.
     */
    @Test
    void unknownHeaderFallsBackToSyxAndIsRefused() throws Exception {
        File text = new File(dir.toFile(), "notes.w7v");
        Files.write(text.toPath(), "A0745 NOTHING   Ver 01.00       just text".getBytes());
        File inquiry = new File(dir.toFile(), "inquiry.syx");
        Files.write(inquiry.toPath(), new byte[] { (byte) 0xF0, 0x7E, 0x7F, 0x06, 0x01, (byte) 0xF7 });

        for (File file : new File[] { text, inquiry }) {
            EditContext window;
            try (Dialogs d = Dialogs.answer("OK")) {
                window = app.openFile(file, false, false, false, false);
                javax.swing.SwingUtilities.invokeAndWait(() -> app.addFrame(window));
                assertTrue(d.messages().toString().contains("No Motif Bulk SYSEX data found"), d.messages().toString());
            }
            assertEquals(FileType.SYX, ((MotifSynth) window.getSource()).getFileType());
            assertTrue(window.isClosed(), file.getName());
            assertEquals(null, window.getParent());
        }
    }

    /** Job 3: File > Import (or Open) of a Motif S90 ES voice editor file (.s7e) converts it: the window becomes *.w7e. */
    @Test
    void importS7eBecomesW7e() throws Exception {
        MotifSynth source = new MotifSynth(null, FileType.W7E);
        source.getVoices().getChild(2).setName("From S90  ");
        File file = s7eFile(source, "editor.s7e");
        assertTrue(VceFileLoader.hasSignature(file));

        EditContext window;
        try (Dialogs d = Dialogs.answer("New W7E (Motif ES Voice Editor) File", "OK")) {
            window = app.createFrame();
        }
        window.importFile(app, file);
        MotifSynth read = (MotifSynth) window.getSource();
        assertEquals(FileType.W7E, read.getFileType());
        assertEquals("editor.w7e", read.getFile().getName());
        assertEquals("From S90  ", read.getVoices().getChild(2).getName());

        // the import of a file that is no Motif file is refused and leaves the window's voices as they were
        File junk = new File(dir.toFile(), "junk.w7a");
        Files.write(junk.toPath(), "not a Motif file, just a few words of text.\n".getBytes());
        try (Dialogs d = Dialogs.answer("OK")) {
            window.importFile(app, junk);
        }
        assertEquals(256, read.getVoices().getChildCount());
        assertEquals("From S90  ", read.getVoices().getChild(2).getName());

        // File > Open reads it the same way
        read = (MotifSynth) app.openFile(file, true, false, false, false).getSource();
        assertEquals("editor.w7e", read.getFile().getName());
        assertEquals("From S90  ", read.getVoices().getChild(2).getName());
    }

    /** An S7E file made by hand: its header, a YSFC directory with one DNVC chunk, the voices in S7E order. */
    static File s7eFile(MotifSynth synth, String name) throws Exception {
        ByteArrayOutputStream voices = new ByteArrayOutputStream();
        for (int i = 0; i < synth.getVoices().getChildCount(); i++) {
            BaseVoice v = synth.getVoices().getChild(i);
            v.writeSettings(voices);
            v.writeLfo(voices);
            v.writeCommon(voices);
            v.getEffects().getInsertEffectA().write(voices);
            v.getEffects().getInsertEffectB().write(voices);
            v.getEffects().getReverbEffect().write(voices);
            v.getEffects().getChorusEffect().write(voices);
            v.writeController(voices);
            v.writeControllers(voices);
            for (int j = 0; j < v.getElements().getCount(); j++) {
                VoiceElement2 e = v.getElements().getElement(j);
                e.writePartA(voices);
                voices.write(0);
                e.writePartB(voices);
                voices.write(0);
                e.writePartC(voices);
                e.writePartD(voices);
                e.writePartE(voices);
                e.writePartF(voices);
                e.writePartG(voices);
            }
            voices.write(new byte[4]);
        }
        byte[] file = new byte[512 + 48 + voices.size()];
        java.util.Arrays.fill(file, 32, 128, (byte) 0xFF);
        System.arraycopy(" 8E24 VCE EDITORVer 01.00       ".getBytes(), 0, file, 0, 32);
        System.arraycopy("YSFC".getBytes(), 0, file, 48, 4);
        System.arraycopy("DNVC".getBytes(), 0, file, 128, 4);
        putInt(file, 132, 512);
        System.arraycopy("DNVC".getBytes(), 0, file, 512, 4);
        putInt(file, 516, 48 + voices.size());
        putInt(file, 512 + 40, 48);
        System.arraycopy(voices.toByteArray(), 0, file, 512 + 48, voices.size());
        File f = new File(dir.toFile(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(file);
        }
        return f;
    }

    static void putInt(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (value >>> (24 - 8 * i));
        }
    }

    /**
     * Job 4: Save As from a W7A window to a .w7v file converts the model, writes it with the W7V writer
     * and, when asked, the sample file (.W8V) beside it; Save As on to SYX writes no sample file.
     */
    @Test
    void saveAsConvertsAndWritesTheSampleFile() throws Exception {
        File target = new File(dir.toFile(), "converted.w7v");
        MotifSysexDocument window = new MotifSysexDocument(app, null, FileType.W7A, app.undoManager, null,
                null, null, false, false, false, false);
        ((MotifSynth) window.getSource()).getVoices().getChild(7).setName("Converted ");

        try (Dialogs d = Dialogs.answer("Yes").choosing(target)) {
            assertTrue(window.saveDocument(true));
        }
        MotifSynth saved = (MotifSynth) window.getSource();
        assertEquals(FileType.W7V, saved.getFileType());
        assertEquals("converted.w7v", window.getTitle());
        assertEquals(FileType.W7V, MotifSynth.detectFileType(target));
        assertEquals(FileType.W8X, MotifSynth.detectFileType(new File(dir.toFile(), "converted.W8V")));

        MotifSynth read = new MotifSynth(target, FileType.W7V);
        assertTrue(read.openFile(app, 0, false));
        assertEquals("Converted ", read.getVoices().getChild(7).getName());

        // on to SYX, which has no sample file
        File syx = new File(dir.toFile(), "converted.syx");
        try (Dialogs d = Dialogs.answer("Yes").choosing(syx)) {
            assertTrue(window.saveDocument(true), d.messages().toString());
        }
        assertEquals("converted.syx", window.getTitle());
        assertEquals(FileType.SYX, MotifSynth.detectFileType(syx));
    }

    /** Job 4: Save (no conversion) writes the window's file in place with its own type. */
    @Test
    void saveWritesTheFileInPlace() throws Exception {
        File file = written(new MotifSynth(null, FileType.W7E), FileType.W7E, "inplace.w7e");
        EditContext window = app.openFile(file, false, false, false, false);
        ((MotifSynth) window.getSource()).getVoices().getChild(1).setName("Saved     ");
        try (Dialogs d = Dialogs.answer("No")) {
            assertTrue(window.saveDocument(false));
        }

        MotifSynth read = new MotifSynth(file, FileType.W7E);
        assertTrue(read.openFile(app, 0, false));
        assertEquals("Saved     ", read.getVoices().getChild(1).getName());
    }

    /** Rule (the licence's save gate): unlicensed, closing a modified window and answering Yes saves nothing. */
    @Test
    void closingInTheDemoDoesNotSave() throws Exception {
        File file = written(new MotifSynth(null, FileType.W7V), FileType.W7V, "demo.w7v");
        byte[] before = Files.readAllBytes(file.toPath());
        EditContext window = app.openFile(file, false, false, false, false);
        ((MotifSynth) window.getSource()).getVoices().getChild(1).setName("Not Saved ");
        window.getSource().setModified(true);

        assertFalse(common.LicenseManager.isLicensed());
        try (Dialogs d = Dialogs.answer("Yes")) {
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                app.addFrame(window);
                window.doDefaultCloseAction();
            });
        }
        assertTrue(window.isClosed());
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }

    /**
     * Rule: the sample file beside a file (.W8W beside a .w7w) is written when asked for and read back on open
     * when Settings.sampleLoadOption says always, with the wave's number (three decimal digits); a missing one is
     * reported.
     */
    @Test
    void sampleFileBesideIsWrittenAndRead() throws Exception {
        MotifSynth synth = new MotifSynth(null, FileType.W7W);
        byte[] bank = new byte[300];
        bank[3] = 16;
        for (int i = 0; i < 300; i++) {
            bank[i] = i < 4 ? bank[i] : (byte) i;
        }
        Wave wave = new Wave(synth.getWaveCollection(), 25);
        synth.getWaveCollection().setWave(wave, 25);
        WaveKeybank keybank = new WaveKeybank(wave, 0);
        keybank.readFrom(new ByteArrayInputStream(bank));
        wave.addKeybank(keybank);
        File file = new File(dir.toFile(), "waves.w7w");
        try (Dialogs d = Dialogs.answer("Yes")) {
            synth.save(file, FileType.W7W, true);
        }
        assertTrue(SampleFile.isSampleFile(new File(dir.toFile(), "waves.W8W")));

        MotifSynth read = new MotifSynth(file, FileType.W7W);
        assertTrue(read.openFile(app, 1, false));
        ByteArrayOutputStream before = new ByteArrayOutputStream();
        ByteArrayOutputStream after = new ByteArrayOutputStream();
        keybank.writeTo(before);
        read.getWave(0).getKeybank(0).writeTo(after);
        assertArrayEquals(before.toByteArray(), after.toByteArray());
        assertEquals(25, read.getWave(0).getNumber());

        new File(dir.toFile(), "waves.W8W").delete();
        try (Dialogs d = Dialogs.answer("OK")) {
            assertTrue(new MotifSynth(file, FileType.W7W).openFile(app, 1, false));
            assertTrue(d.messages().toString().contains("does not exist"), d.messages().toString());
        }
    }

    /**
     * Rule: every reader/writer pair round-trips (write, detect from the header, read, write again: the same
     * bytes), SYX included.
     */
    @Test
    void everyFileTypeRoundTrips() throws Exception {
        FileType[] types = { FileType.W7V, FileType.W7E, FileType.W9E, FileType.W7P,
                FileType.W7S, FileType.W7G, FileType.W7W, FileType.MOTIF_ES_SYX, FileType.W7A };
        FileType[] detected = { FileType.W7V, FileType.W7E, FileType.W9E, FileType.W7P,
                FileType.W7S, FileType.W7G, FileType.W7W, FileType.SYX, FileType.W7A };
        for (int i = 0; i < types.length; i++) {
            MotifSynth synth = new MotifSynth(null, types[i]);
            if (synth.hasVoices()) {
                synth.getVoices().getChild(3).setName("Round Trip");
            }
            File first = written(synth, types[i], "first" + i + ".bin");
            assertEquals(detected[i], MotifSynth.detectFileType(first), types[i].toString());

            MotifSynth read = new MotifSynth(first, detected[i]);
            assertTrue(read.openFile(app, 0, false), types[i].toString());
            File second = written(read, read.getFileType(), "second" + i + ".bin");
            assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(second.toPath()),
                    types[i].toString());
            if (synth.hasVoices()) {
                assertEquals("Round Trip", read.getVoices().getChild(3).getName());
            }
        }
        // the W7A's index block (DROT) gives its own length: up to the voice data (DNVC) that follows it
        String all = new String(Files.readAllBytes(new File(dir.toFile(), "first8.bin").toPath()), "ISO-8859-1");
        int drot = all.lastIndexOf("DROT");
        assertEquals(all.lastIndexOf("DNVC") - drot, java.nio.ByteBuffer.wrap(all.getBytes("ISO-8859-1"), drot + 4, 4).getInt());
    }
}
