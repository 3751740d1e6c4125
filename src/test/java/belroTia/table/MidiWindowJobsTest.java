package belroTia.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Vector;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.edit.ReceiveMemoryAction;
import app.frame.base.BankHeader;
import app.frame.base.BankRequest;
import app.frame.base.BankType;
import app.midi.MotifTester;
import app.voice.BaseVoice;
import belroTia.BelroTia;
import belroTia.MotifSynth;
import common.FileType;
import common.core.Settings;
import common.tree.Node;
import testutil.Dialogs;
import testutil.Workers;

/**
 * Jobs 21, 22, 24, 25 from a file window's tree, job 23 from the synth window and job 26 (the MIDI router) from
 * the main window, against the Motif ES stand-in (stubs/motif-es, ports "MOTIF ES").
 */
class MidiWindowJobsTest {

    static BelroTia app;

    @BeforeAll
    static void start() throws Exception {
        app = new BelroTia();
        MotifTester.setMotifInputPort("MOTIF ES");
        MotifTester.setMotifOutputPort("MOTIF ES");
        // Short reply timeout and no pauses between transmitted buffers or objects keep each job
        // fast.
        MotifTester.setTimeoutDelay(1000);
        MotifTester.setTransmitBufferDelay(0);
        MotifTester.setTransmitObjectDelay(0);
    }

    /** The synth window's model took what was read or written: leave it unmodified for the tests after these. */
    @AfterAll
    static void leaveSynthUnmodified() {
        BelroTia.getSynth().clearModified();
    }

    /**
     * Each call makes a fresh W7V window that shares nothing with the others. It is added with
     * invokeAndWait so the frame is on the desktop before the test touches its tree.
     */
    static MotifSysexDocument window() throws Exception {
        MotifSysexDocument window = new MotifSysexDocument(app, null, FileType.W7V, app.undoManager, null, null, null,
                false, false, false, false);
        SwingUtilities.invokeAndWait(() -> app.addFrame(window));
        return window;
    }

    /**
     * Job 22 "Export Data to Motif" (the tree's CopySelectionAction, behind the isExportEnabled() check of the popup),
     * then job 21 "Import Data from Motif" from the popup of another window (BackgroundCopyAction, CopySelectionTask).
     */
    @Test
    void exportedVoiceImportsIntoAnotherWindow() throws Exception {
        MotifSysexDocument from = window();
        Node voice = ((MotifSynth) from.getSource()).getVoices().getChild(40);
        voice.setName("Tree Voice");
        MotifTree tree = (MotifTree) from.getLeftTree();
        // The selection and the action run on the event thread, as the popup would run them. The
        // export is done when invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> {
            tree.setSelectionPath(EditJobsTest.path(voice));
            new CopySelectionAction(tree).actionPerformed(null);
        });

        MotifSysexDocument to = window();
        MotifSynth synth = (MotifSynth) to.getSource();
        MotifTree toTree = (MotifTree) to.getLeftTree();
        // A one-element array lets the lambda hand the menu item out to the test thread.
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            toTree.setSelectionPath(EditJobsTest.path(synth.getVoices().getChild(40)));
            item[0] = EditJobsTest.item(toTree.createPopupMenu().getSubElements(), "Import Data from Motif");
        });
        assertNotNull(item[0]);
        // This import runs on a worker thread of its own. Workers.finished waits for it, or the
        // assertion below would race it.
        Workers.finished(() -> item[0].doClick());
        assertEquals("Tree Voice", synth.getVoices().getChild(40).getName());
    }

    /**
     * Job 25 "Export to Motif Edit Buffer" (the tree's SelectPartAction, behind the isExportEnabled() check of the
     * popup), then job 24 "Import from Motif Edit Buffer" from the popup of another window (ImportEditBufferAction).
     */
    @Test
    void voiceSentToEditBufferImportsIntoAnotherWindow() throws Exception {
        MotifSysexDocument from = window();
        Node voice = ((MotifSynth) from.getSource()).getVoices().getChild(7);
        voice.setName("Audition 1");
        MotifTree tree = (MotifTree) from.getLeftTree();
        SwingUtilities.invokeAndWait(() -> {
            tree.setSelectionPath(EditJobsTest.path(voice));
            new SelectPartAction(tree).actionPerformed(null);
        });

        MotifSysexDocument to = window();
        MotifSynth synth = (MotifSynth) to.getSource();
        MotifTree toTree = (MotifTree) to.getLeftTree();
        // The assertion right after relies on this import being over when doClick returns, unlike
        // the background import above.
        SwingUtilities.invokeAndWait(() -> {
            // The voice is imported into a different slot (3) from the one it was sent from (7).
            // It must land on the selected node.
            toTree.setSelectionPath(EditJobsTest.path(synth.getVoices().getChild(3)));
            EditJobsTest.item(toTree.createPopupMenu().getSubElements(), "Import from Motif Edit Buffer").doClick();
        });
        assertEquals("Audition 1", synth.getVoices().getChild(3).getName());
    }

    /**
     * Job 23 (auto-send after an edit; the sending starts behind sendChanged's isValid check): a rename in the
     * synth window marks only that voice edited, and sending what sendChanged collects puts it in the Motif.
     */
    @Test
    void renameInTheSynthWindowIsSent() throws Exception {
        MotifSynth synth = BelroTia.getSynth();
        // Clearing first makes the rename the only modification the loop below can find.
        synth.clearModified();
        MotifSysexDocument window = new MotifSysexDocument(synth, app, app.undoManager, null, null, null, false,
                false, false, false);
        SwingUtilities.invokeAndWait(() -> app.addFrame(window));
        BaseVoice voice = synth.getVoices().getVoice(20);
        // The dialog answerer types the new name into the rename dialog and presses OK.
        try (Dialogs d = Dialogs.answer("OK").typing("Auto Sent")) {
            EditJobsTest.popup(window, "Rename", voice);
        }
        Vector<Object> edited = new Vector<Object>();
        for (int i = 0; i < synth.getVoices().getChildCount(); i++) {
            if (synth.getVoices().getVoice(i).isModified()) {
                edited.add(synth.getVoices().getVoice(i));
            }
        }
        assertEquals(java.util.List.of(voice), edited);

        // After sending, the voice must no longer count as modified.
        synth.sendNodes(null, edited.toArray());
        assertFalse(voice.isModified());
        // A fresh model reads slot 20 back from the device, so the check sees what the Motif
        // holds, not the model that was sent.
        MotifSynth motif = new MotifSynth(null, FileType.MOTIF_SYNTHESIZER);
        motif.initialize();
        new ReceiveMemoryAction(null, motif, new Node[] { motif.getVoices().getVoice(20) }).redo();
        // Names are kept padded with spaces ("Routed    " below is 10 characters), so the shorter
        // typed name is compared trimmed.
        assertEquals("Auto Sent", motif.getVoices().getVoice(20).getName().trim());
        assertFalse(motif.getVoices().getVoice(20).isModified());
    }

    /**
     * Job 26: the MIDI router (BelroTia.showMidiRouter) passes what the keyboard's port sends through to the Motif
     * until "Close Channel": here a voice bulk dump played into the router's input ends up in the Motif's memory.
     */
    @Test
    void routerPassesKeyboardDataToTheMotif() throws Exception {
        // The router reads the keyboard port and writes the Motif port. Both name the same device,
        // so the dump ends up where ReceiveMemoryAction reads.
        Settings.keyboardInputPort = "MOTIF ES";
        Settings.motifOutputPort = "MOTIF ES";
        // invokeLater, not invokeAndWait: the router's modal dialog would block the test thread
        // until "Close Channel".
        SwingUtilities.invokeLater(app::showMidiRouter);
        MidiDevice keyboard = MidiRouterDialog.findMidiDevice("MOTIF ES");
        Receiver router = null;
        // Polls up to 100 × 50 ms = 5 s until the router's receiver is attached to a transmitter
        // of the keyboard device.
        for (int i = 0; i < 100 && router == null; i++) {
            Thread.sleep(50);
            for (Transmitter t : keyboard.getTransmitters()) {
                if (t.getReceiver() instanceof MidiRouteReceiver) {
                    router = t.getReceiver();
                }
            }
        }
        assertNotNull(router, "the router listens to the keyboard port");

        MotifSynth file = new MotifSynth(null, FileType.W7V);
        file.initialize();
        BaseVoice voice = file.getVoices().getVoice(99);
        voice.setName("Routed    ");
        Vector<MidiMessage> dump = new Vector<MidiMessage>();
        // The dump is the voice's own messages between a header and a request for user bank 1,
        // slot 99, in that order.
        dump.add(new BankHeader(BankType.USER_VOICE_BANK_1, 99));
        voice.readValues(dump);
        dump.add(new BankRequest(BankType.USER_VOICE_BANK_1, 99));
        for (MidiMessage m : dump) {
            // A timestamp of -1 means the message carries no time stamp.
            router.send(m, -1);
        }
        try (Dialogs d = Dialogs.answer("Close Channel")) {
            // The router closes its transmitters on "Close Channel". This waits up to 5 s for that
            // before reading the Motif.
            for (int i = 0; i < 100 && keyboard.getTransmitters().size() > 0; i++) {
                Thread.sleep(50);
            }
        }

        MotifSynth synth = new MotifSynth(null, FileType.MOTIF_SYNTHESIZER);
        synth.initialize();
        new ReceiveMemoryAction(null, synth, new Node[] { synth.getVoices().getVoice(99) }).redo();
        assertEquals("Routed    ", synth.getVoices().getVoice(99).getName());
    }
}
