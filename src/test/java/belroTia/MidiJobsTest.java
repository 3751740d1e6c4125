package belroTia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.SysexMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.edit.ExportToMemory;
import app.edit.ReceiveMemoryAction;
import app.frame.base.BankHeader;
import app.frame.base.BankRequest;
import app.frame.base.BankType;
import app.midi.MotifTester;
import app.voice.BaseVoice;
import common.FileType;
import common.core.Settings;
import common.sysex.SysexReceiver;
import common.tree.Node;
import motif.performance.Performance;
import testutil.Dialogs;
import testutil.Workers;

/**
 * Jobs 20-22 of jobs.md from the main window and the rules of jobs 20-27 (time-out, checksum, device number,
 * model check), against the Motif ES stand-in (stubs/motif-es, ports "MOTIF ES"). Jobs 21, 22, 24-26 from the
 * windows: belroTia.table.MidiWindowJobsTest; job 27: app.midi.MotifTesterTest.
 */
class MidiJobsTest {

    /**
     * One main window serves every test in this class, so each test leaves the Settings and
     * MotifTester values it changes as it found them.
     */
    static BelroTia app;

    @BeforeAll
    static void connect() throws Exception {
        app = new BelroTia();
        MotifTester.setMotifInputPort("MOTIF ES");
        MotifTester.setMotifOutputPort("MOTIF ES");
        MotifTester.setTimeoutDelay(1000);
        MotifTester.setTransmitBufferDelay(0);
        MotifTester.setTransmitObjectDelay(0);
    }

    /** The synth window's model took what was read or written: leave it unmodified for the tests after these. */
    @AfterAll
    static void leaveSynthUnmodified() {
        // Reads and writes below mark the shared synth window's model modified.
        BelroTia.getSynth().clearModified();
    }

    /** Only the drum voices take part in a bulk transfer (Settings "Include X in Bulk Transfer"). */
    static void onlyDrumVoicesInBulk() {
        // A bulk transfer then moves only the drum voices.
        Settings.includeVoicesInBulk = false;
        Settings.includeDrumVoicesInBulk = true;
        Settings.includePluginVoicesInBulk = false;
        Settings.includePerformancesInBulk = false;
        Settings.includeMultisInBulk = false;
        Settings.includeMastersInBulk = false;
        Settings.includeReplySource = false;
    }

    @AfterEach
    void allInBulk() {
        Settings.includeVoicesInBulk = true;
        Settings.includePluginVoicesInBulk = true;
        Settings.includePerformancesInBulk = true;
        Settings.includeMultisInBulk = true;
        Settings.includeMastersInBulk = true;
    }

    /**
     * Jobs 22 and 20: "Write Window to Motif" (replaceSynth) pushes a voice file into user memory; at start-up the
     * new synth window reads the whole synth back (behind the isLicensed() check of the BelroTia constructor).
     */
    @Test
    void windowWrittenToMotifIsReadAtStartUp() throws Exception {
        onlyDrumVoicesInBulk();
        MotifSynth file = new MotifSynth(null, FileType.W7V);
        file.initialize();
        int last = file.getDrumVoices().getChildCount() - 1;
        // Both names are ten characters, padded with spaces, so the keys read back compare equal
        // as given.
        file.getDrumVoices().getVoice(0).setName("First Kit ");
        file.getDrumVoices().getVoice(last).setName("Last Kit  ");
        // The write runs on a worker; Workers.finished waits for it before the read-back starts.
        Workers.finished(() -> app.replaceSynth(file));

        // A new synth window is built and filled from the Motif, as at start-up.
        BelroTia.initSynth();
        Workers.finished(() -> app.updateSynth(BelroTia.synth));
        assertEquals("First Kit ", BelroTia.synth.getDrumVoices().getVoice(0).getKey());
        assertEquals("Last Kit  ", BelroTia.synth.getDrumVoices().getVoice(last).getKey());
    }

    /** Job 22, rule: with an ES Rack set as the device, a two-bank voice file still gives each of its voices. */
    @Test
    void windowOfTwoBanksForTheRack() {
        // Device type 7 is the ES Rack; the finally block restores the type from Settings.
        MotifTester.setDeviceType(7);
        try {
            MotifSynth file = new MotifSynth(null, FileType.W7V);
            Node[] nodes = file.getSelection();
            // The selection lists the 256 normal voices first, so index 256 is the first drum
            // voice.
            assertSame(file.getVoices().getVoice(255), nodes[255]);
            assertSame(file.getDrumVoices().getVoice(0), nodes[256]);
        } finally {
            MotifTester.setDeviceType(Settings.deviceType);
        }
    }

    /** Jobs 22 and 21: a voice written to user memory reads back into a fresh synth; the read is undone. */
    @Test
    void readFromMemoryIsUndone() throws Exception {
        MotifSynth file = new MotifSynth(null, FileType.W7V);
        file.initialize();
        BaseVoice voice = file.getVoices().getVoice(130);
        voice.setName("Round Trip");
        new ExportToMemory(null, null, new Node[] { voice }).redo();

        MotifSynth synth = new MotifSynth(null, FileType.MOTIF_SYNTHESIZER);
        synth.initialize();
        ReceiveMemoryAction read = new ReceiveMemoryAction(null, synth, new Node[] { synth.getVoices().getVoice(130) });
        read.redo();
        assertEquals("Round Trip", synth.getVoices().getVoice(130).getName());
        // Undo puts back the name the fresh synth had before the read.
        read.undo();
        assertEquals("Init Voice", synth.getVoices().getVoice(130).getName());
    }

    /** Rule of jobs 20-24: when the Motif does not answer a dump request the user is told of the time-out. */
    @Test
    void unansweredDumpRequestTimesOut() throws Exception {
        MotifSynth synth = new MotifSynth(null, FileType.MOTIF_SYNTHESIZER);
        synth.initialize();
        Performance before = synth.getPerformances().getPerformance(127);
        try (Dialogs d = Dialogs.answer("OK")) {
            new ReceiveMemoryAction(null, synth, new Node[] { before }).redo();
            assertTrue(d.messages().toString().contains("MIDI Interface time out"), d.messages().toString());
        }
        // After the time-out the node in the synth is still the same object: nothing was replaced.
        assertSame(before, synth.getPerformances().getPerformance(127));
    }

    /** Rule of jobs 20-24: a received block whose checksum is wrong is found out before its data is used. */
    @Test
    void checksumErrorInReceivedBlock() throws Exception {
        // voice common audition block F0 43 00 7F 00 00 04 40 07 00 d d d d cs F7, with a wrong checksum
        byte[] bytes = { (byte) 0xF0, 0x43, 0x00, 0x7F, 0x00, 0x00, 0x04, 0x40, 0x07, 0x00, 1, 2, 3, 4, 0, (byte) 0xF7 };
        SysexReceiver buffer = new SysexReceiver(1000);
        buffer.send(new SysexMessage(bytes, bytes.length), -1);
        buffer.waitFor(1);
        assertFalse(buffer.allMessagesMatch(5));
        // The checksum makes the low seven bits of the data sum zero: 4+64+7+1+2+3+4 = 85, -85 &
        // 0x7F = 43, and 85+43 = 128.
        bytes[14] = (byte) (-(0x04 + 0x40 + 0x07 + 1 + 2 + 3 + 4) & 0x7F);
        buffer = new SysexReceiver(1000);
        buffer.send(new SysexMessage(bytes, bytes.length), -1);
        buffer.waitFor(1);
        assertTrue(buffer.allMessagesMatch(5));
    }

    /** Rule of jobs 22 and 25: every bulk message sent carries the SysEx device number set in the Preferences. */
    @Test
    void bulkMessagesCarryTheDeviceNumber() throws Exception {
        // The finally block puts the device number back to 0 for the tests after this one.
        MotifTester.setSysexDeviceNumber(5);
        try {
            MotifSynth file = new MotifSynth(null, FileType.W7V);
            file.initialize();
            Vector<MidiMessage> dump = new Vector<MidiMessage>();
            dump.add(new BankHeader(BankType.USER_VOICE_BANK_1, 0));
            file.getVoices().getVoice(0).readValues(dump);
            dump.add(new BankRequest(BankType.USER_VOICE_BANK_1, 0));
            // One header, one request and 37 messages from readValues make 39.
            assertEquals(39, dump.size());
            for (MidiMessage m : dump) {
                // Byte 2, after F0 and 43, carries the device number in every message, header and
                // request included.
                assertEquals(0x05, m.getMessage()[2]);
            }
        } finally {
            MotifTester.setSysexDeviceNumber(0);
        }
    }

    /** Rule of job 27: when the Motif names another model than the one set (an ES Rack), the user is told so. */
    @Test
    void connectionTestReportsAnotherModel() {
        try (Dialogs d = Dialogs.answer("OK")) {
            assertFalse(MotifTester.testConnection(null, "MOTIF ES", "MOTIF ES", 0, 7, 2000, true));
            assertTrue(d.messages().toString().contains("indicated that it is a Motif ES 7"), d.messages().toString());
        }
    }
}
