package belroTia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.edit.ReceiveBufferAction;
import app.midi.MotifTester;
import clipboard.MotifLibrary;
import clipboard.VoiceEntry;
import common.FileType;
import common.core.Settings;

/** Job 25 from the library: a stored voice sent to the Motif ES stand-in's edit buffer. */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class LibraryMidiJobTest {

    @TempDir
    File dir;

    MotifLibrary library;

    @AfterEach
    void closeLibrary() throws Exception {
        LibraryJobsTest.waitForTasks(); // a load task still running reads BelroTia.library
        // The library is disconnected and the static cleared so the next test builds its own.
        library.disconnect();
        BelroTia.library = null;
    }

    /**
     * The library's "Export to Motif Edit Buffer" (ObjectTable/ObjectTree, behind isLicensed()): sendVoiceBuffer of
     * a stored entry; "Import from Motif Edit Buffer" (ReceiveBufferAction) reads the same voice back.
     */
    @Test
    void storedVoiceSentToEditBufferReadsBack() throws Exception {
        Settings.libraryDirectory = dir.getPath();
        BelroTia.library = null;
        // The library directory is set, and the static library cleared, before this BelroTia is
        // built and disposed.
        new BelroTia().dispose();
        MotifTester.setMotifInputPort("MOTIF ES");
        MotifTester.setMotifOutputPort("MOTIF ES");
        // One second before a dump request counts as unanswered, and no pause between transmitted
        // buffers or objects.
        MotifTester.setTimeoutDelay(1000);
        MotifTester.setTransmitBufferDelay(0);
        MotifTester.setTransmitObjectDelay(0);
        MotifLibrary stored = new MotifLibrary();
        stored.connect();
        // The voice is stored through one library and read through the one reopen returns, so the
        // entry sent is the stored copy.
        stored.storeVoice(null, LibraryJobsTest.synthWithVoice("Lib Audit1").getVoices().getVoice(0), false, 0, 0);
        library = LibraryJobsTest.reopen(stored);
        VoiceEntry entry = (VoiceEntry) library.getVoices().getChild(0);

        library.sendVoiceBuffer(entry.getVoice());

        MotifSynth synth = new MotifSynth(null, FileType.MOTIF_SYNTHESIZER);
        synth.initialize();
        // A fresh synth receives the edit buffer into voice 3, the slot the two asserts below
        // read.
        new ReceiveBufferAction(null, synth.getVoices().getVoice(3)).redo();
        assertEquals(entry.getVoice(), synth.getVoices().getVoice(3));
        assertEquals("Lib Audit1", synth.getVoices().getVoice(3).getName());
    }
}
