package belroTia.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drum.DrumKey;
import app.edit.ReceiveBufferAction;
import app.midi.MotifTester;
import app.song.EmptySong;
import app.song.SongChainEntry;
import app.song.SongEntry;
import belroTia.BelroTia;
import belroTia.MotifSynth;
import common.FileType;
import common.core.Settings;
import common.tree.Node;
import mixing.voice.MixingVoice;
import motif.master.Master;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;
import testutil.Dialogs;

/**
 * Jobs 8-19 of jobs.md (editing inside a file window, all undoable) and the rules they rest on, through the
 * file window's own code: a MotifSysexDocument with its MotifTree, the tree's popup actions, the paste code
 * and the undo history of the main window.
 */
class EditJobsTest {

    static BelroTia app;

    @BeforeAll
    static void start() {
        app = new BelroTia();
        app.undoManager.addUndoableEditListener(e -> posted.incrementAndGet());
        Settings.showTipsOnStartup = false;
        Settings.deviceType = 4;
        Settings.defaultPrimaryPaneTree = true;
    }

    /** A new file window of the type, as File > New makes it. */
    static MotifSysexDocument window(FileType type) {
        MotifSysexDocument window = new MotifSysexDocument(app, null, type, app.undoManager, null, null, null, false,
                false, false, false);
        onEdt(() -> app.addFrame(window));
        return window;
    }

    static MotifTree tree(MotifSysexDocument window) {
        return (MotifTree) window.getLeftTree();
    }

    static MotifSynth synth(MotifSysexDocument window) {
        return (MotifSynth) window.getSource();
    }

    /** Runs the work on the event thread, as a menu item does, and waits until the views have caught up. */
    static void onEdt(Runnable work) {
        try {
            SwingUtilities.invokeAndWait(work);
            SwingUtilities.invokeAndWait(() -> { });
        } catch (Exception e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    static TreePath path(Node node) {
        return node.getParent() == null ? new TreePath(node) : path(node.getParent()).pathByAddingChild(node);
    }

    /** Performance 0's part 0 plays user voice (bank 1) number n. */
    static PerformancePart partPlaying(MotifSynth synth, int n) {
        PerformancePart part = synth.getPerformances().get(0).getParts().get(0);
        part.setType(8);
        part.setNumber((byte) n);
        return part;
    }

    /** Job 9: Insert on a voice: an empty voice takes the slot, the voices below shift down, references follow. */
    @Test
    void insertShiftsDownAndFixesReferences() {
        MotifSysexDocument window = window(FileType.W7A);
        MotifSynth synth = synth(window);
        Node voice3 = synth.getVoices().getChild(3);
        voice3.setName("Third     ");
        synth.getVoices().getChild(5).setName("Fifth     ");
        PerformancePart part = partPlaying(synth, 5);

        popup(window, "Insert", voice3);

        assertSame(voice3, synth.getVoices().getChild(4));
        assertEquals("Fifth     ", synth.getVoices().getChild(6).getName());
        assertTrue(synth.getVoices().getChild(3) != voice3);
        assertEquals(6, part.getProgram());
    }

    /** Job 10: Delete of a voice: the voices below shift up, references follow. */
    @Test
    void deleteShiftsUpAndFixesReferences() {
        MotifSysexDocument window = window(FileType.W7A);
        MotifSynth synth = synth(window);
        Node voice3 = synth.getVoices().getChild(3);
        synth.getVoices().getChild(5).setName("Fifth     ");
        PerformancePart part = partPlaying(synth, 5);

        popup(window, "Delete", voice3);

        assertEquals("Fifth     ", synth.getVoices().getChild(4).getName());
        assertEquals(256, synth.getVoices().getChildCount());
        assertEquals(4, part.getProgram());
    }

    /** Counts the edits posted to the undo history, so that a test can wait for a paste's worker thread. */
    static final java.util.concurrent.atomic.AtomicInteger posted = new java.util.concurrent.atomic.AtomicInteger();

    /** Runs the paste or drop (it works on a thread of its own) and waits until it posted its edit. */
    static void andWait(Runnable transfer, String... answers) {
        int before = posted.get();
        try (Dialogs d = Dialogs.answer(answers.length > 0 ? answers : new String[] { "OK" })) {
            onEdt(transfer);
            long end = System.currentTimeMillis() + 8000;
            while (posted.get() == before && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(posted.get() > before, "no edit posted; messages " + d.messages());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        onEdt(() -> { });
    }

    /** Selects the node in the window's tree. */
    static void select(MotifSysexDocument window, Node node) {
        onEdt(() -> tree(window).setSelectionPath(path(node)));
    }

    /**
     * Job 8: Copy and Paste of a voice onto two other slots of the same window (Edit menu on the tree), then
     * Job 18: Undo and Redo of the second paste. The tree stays open where it was, the pasted voice selected.
     */
    @Test
    void copyAndPasteAVoiceInTheWindow() throws Exception {
        MotifSysexDocument window = window(FileType.W7A);
        MotifSynth synth = synth(window);
        Node source = synth.getVoices().getChild(2);
        source.setName("Source    ");

        select(window, source);
        onEdt(window::copy);
        select(window, synth.getVoices().getChild(7));
        andWait(window::paste, "Yes");
        openAndSelected(window, synth.getVoices().getChild(7));
        select(window, synth.getVoices().getChild(9));
        andWait(window::paste, "Yes");

        assertEquals("Source    ", synth.getVoices().getChild(7).getName());
        assertEquals("Source    ", synth.getVoices().getChild(9).getName());
        assertEquals("Source    ", synth.getVoices().getChild(2).getName());
        assertTrue(synth.getVoices().getChild(7) != source);

        editMenu(0);
        assertTrue(!"Source    ".equals(synth.getVoices().getChild(9).getName()));
        openAndSelected(window, synth.getVoices().getChild(9));
        editMenu(1); // the redo runs on a thread of its own (RedoCommand); the focus coming back asks the tool bar
        for (long end = System.currentTimeMillis() + 5000; editItem(1).isEnabled()
                && System.currentTimeMillis() < end;) {
            java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
            SwingUtilities.invokeLater(() -> {
                app.updateUndoActions();
                asked.countDown();
            });
            assertTrue(asked.await(3, java.util.concurrent.TimeUnit.SECONDS), "the event thread hangs under the redo");
        }
        onEdt(() -> { });
        assertEquals("Source    ", synth.getVoices().getChild(9).getName());
        openAndSelected(window, synth.getVoices().getChild(9));
    }

    /** Job 8 with a selection: three masters copied from one window go onto the target master and the two after it. */
    @Test
    void pastedMastersGoOntoTheSlotsFromTheTarget() {
        MotifSysexDocument from = window(FileType.W7A);
        MotifSysexDocument to = window(FileType.W7A);
        Node[] masters = new Node[3];
        for (int i = 0; i < 3; i++) {
            masters[i] = synth(from).getMasters().getChild(i);
            masters[i].setName("Master " + i + "  ");
        }
        onEdt(() -> tree(from).setSelectionPaths(new TreePath[] { path(masters[0]), path(masters[1]), path(masters[2]) }));
        onEdt(from::copy);
        select(to, synth(to).getMasters().getChild(5));
        andWait(to::paste, "Yes");

        for (int i = 0; i < 3; i++) {
            assertTrue(synth(to).getMasters().getChild(5 + i) instanceof Master);
            assertEquals("Master " + i + "  ", synth(to).getMasters().getChild(5 + i).getName());
        }
    }

    /** Job 8 with a mixing voice pasted into another window, past the first slots. */
    @Test
    void pastedMixingVoiceGoesIntoAnotherWindow() {
        MotifSysexDocument from = window(FileType.W7A);
        MotifSysexDocument to = window(FileType.W7A);
        MixingVoice voice = new MixingVoice(synth(from).getMixingVoices(), 0);
        voice.setName("Mixing    ");
        synth(from).getMixingVoices().setChild(voice, 0);
        select(from, voice);
        onEdt(from::copy);
        select(to, synth(to).getMixingVoices().getChild(20));
        andWait(to::paste, "Yes");

        assertEquals("Mixing    ", synth(to).getMixingVoices().getChild(20).getName());
    }

    /** The window's tree shows the voices open (the voice has a row), this voice (the one in its slot now) selected. */
    static void openAndSelected(MotifSysexDocument window, Node voice) {
        assertTrue(tree(window).getRowForPath(path(voice)) > 0);
        assertSame(voice, tree(window).getSelectedNode());
    }

    /** A window whose performance 0 plays user voice 5, named "Lead Voice". */
    static MotifSysexDocument withPerformancePlayingVoice5() {
        MotifSysexDocument window = window(FileType.W7A);
        MotifSynth synth = synth(window);
        synth.getVoices().getChild(5).setName("Lead Voice");
        synth.getPerformances().get(0).setName("Lead Perf ");
        partPlaying(synth, 5);
        return window;
    }

    /** The slot of the voice of that name, or -1. */
    static int voiceNamed(MotifSynth synth, String name) {
        for (int i = 0; i < synth.getVoices().getChildCount(); i++) {
            if (name.equals(synth.getVoices().getChild(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Job 8 between windows, rule "Copy User Voices With Performance" on: pasting a performance into another
     * window copies the user voice it plays there too, and the pasted part plays the copy.
     */
    @Test
    void pastedPerformanceBringsItsVoice() {
        MotifSysexDocument from = withPerformancePlayingVoice5();
        MotifSysexDocument to = window(FileType.W7A);
        Node target = synth(to).getPerformances().get(3);

        select(from, synth(from).getPerformances().get(0));
        onEdt(from::copy);
        select(to, target);
        andWait(to::paste);

        assertEquals("Lead Perf ", synth(to).getPerformances().get(3).getName());
        int copied = voiceNamed(synth(to), "Lead Voice");
        assertTrue(copied >= 0, "voice not copied");
        PerformancePart part = synth(to).getPerformances().get(3).getParts().get(0);
        assertEquals(copied, (part.getType() - 8) * 128 + part.getProgram());
    }

    /** The same with the rule off: the performance comes alone and its part keeps its voice number. */
    @Test
    void pastedPerformanceWithoutItsVoiceWhenTheRuleIsOff() {
        MotifSysexDocument from = withPerformancePlayingVoice5();
        MotifSysexDocument to = window(FileType.W7A);
        Settings.copyUserVoicesWithPerformance = false;
        try {
            select(from, synth(from).getPerformances().get(0));
            onEdt(from::copy);
            select(to, synth(to).getPerformances().get(3));
            andWait(to::paste);
        } finally {
            Settings.copyUserVoicesWithPerformance = true;
        }
        assertEquals("Lead Perf ", synth(to).getPerformances().get(3).getName());
        assertEquals(-1, voiceNamed(synth(to), "Lead Voice"));
        assertEquals(5, synth(to).getPerformances().get(3).getParts().get(0).getProgram());
    }

    /**
     * Job 8, drag and drop within the window (a move): the voice dropped on another slot goes there, and the
     * performance part that played it follows it.
     */
    @Test
    void dragAVoiceOntoAnotherSlotMovesItsReferences() {
        MotifSysexDocument window = withPerformancePlayingVoice5();
        MotifSynth synth = synth(window);
        MotifTree tree = tree(window);
        Node moved = synth.getVoices().getChild(5);
        PerformancePart part = synth.getPerformances().get(0).getParts().get(0);

        select(window, moved);
        onEdt(() -> tree.expandPath(path(synth.getVoices())));
        java.awt.Rectangle r = tree.getPathBounds(path(synth.getVoices().getChild(9)));
        java.awt.Point at = new java.awt.Point(r.x + 2, r.y + r.height / 2);
        java.awt.datatransfer.Transferable dragged = (java.awt.datatransfer.Transferable) moved;
        // the drag's start notes what it takes (createTransferable), its last drag-over notes the point
        common.EditUtil.setContents(dragged, synth);
        common.EditUtil.showDropTarget(at, tree, tree.getRowForLocation(at.x, at.y), true, false, true);
        assertTrue(tree.canTransfer(at, dragged.getTransferDataFlavors(), java.awt.dnd.DnDConstants.ACTION_MOVE));
        andWait(() -> tree.transfer(dragged, java.awt.dnd.DnDConstants.ACTION_MOVE, at), "Yes");

        assertEquals("Lead Voice", synth.getVoices().getChild(9).getName());
        assertEquals(9, part.getProgram());
    }

    /** Selects the nodes and clicks the item of that label in the tree's popup menu, as the user does. */
    static JMenuItem popup(MotifSysexDocument window, String label, Node... nodes) {
        JMenuItem[] found = new JMenuItem[1];
        onEdt(() -> {
            TreePath[] paths = new TreePath[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                paths[i] = path(nodes[i]);
            }
            tree(window).setSelectionPaths(paths);
            found[0] = item(tree(window).createPopupMenu().getSubElements(), label);
        });
        assertNotNull(found[0], label);
        if (found[0].isEnabled()) {
            onEdt(found[0]::doClick);
        }
        return found[0];
    }

    static JMenuItem item(MenuElement[] elements, String label) {
        for (MenuElement e : elements) {
            if (e instanceof JMenuItem && label.equals(((JMenuItem) e).getText())) {
                return (JMenuItem) e;
            }
            JMenuItem inner = item(e.getSubElements(), label);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Job 11: Initialise sets the voice back to its defaults. */
    @Test
    void initialiseResetsTheVoice() {
        MotifSysexDocument window = window(FileType.W7V);
        MotifSynth synth = synth(window);
        synth.getVoices().getChild(4).setName("Edited    ");

        popup(window, "Initialise", synth.getVoices().getChild(4));

        assertEquals("Init Voice", synth.getVoices().getChild(4).getName());
    }

    /**
     * Job 12: New on an empty song slot puts a new song there. The song file's tree is drawn while a voice row of
     * another window's table is the item selected last (a kind this file does not hold).
     */
    @Test
    void newMakesASongInAnEmptySlot() {
        common.RowCounter.setCurrent(0, 4);
        MotifSysexDocument window = window(FileType.W7S);
        MotifSynth synth = synth(window);
        assertTrue(synth.getSongs().getChild(2) instanceof EmptySong);

        popup(window, "New", synth.getSongs().getChild(2));

        assertTrue(synth.getSongs().getChild(2) instanceof SongEntry);
        assertTrue(synth.getSongs().getChild(3) instanceof EmptySong);
    }

    /** Job 13: Rename through the rename dialog, which also chooses the category and sub category. */
    @Test
    void renameThroughTheDialog() {
        MotifSysexDocument window = window(FileType.W7V);
        MotifSynth synth = synth(window);
        try (Dialogs d = Dialogs.answer("OK").typing("Renamed").selecting(1, 2)) {
            popup(window, "Rename", synth.getVoices().getChild(1));
        }
        assertEquals("Renamed", synth.getVoices().getChild(1).getName().trim());
        assertEquals(1, synth.getVoices().getChild(1).getCategory());
        assertEquals(2, synth.getVoices().getChild(1).getSubCategory());
    }

    /** Job 13 in the table, rule: a new category keeps the sub category where it has one of that number, else 0. */
    @Test
    void categoryChosenInTheTableKeepsAValidSubCategory() {
        Settings.defaultPrimaryPaneTree = false; // the window shows its table
        MotifSysexDocument window = window(FileType.W7V);
        Settings.defaultPrimaryPaneTree = true;
        MotifSynth synth = synth(window);
        MotifTableModel table = (MotifTableModel) Dialogs.find(window.getContentPane(), VoiceTablePane.class, null)
                .getTableModel();
        Node reset = synth.getVoices().getChild(0);
        Node kept = synth.getVoices().getChild(1);
        reset.setCategory(1);
        reset.setSubCategory(3);
        kept.setCategory(1);
        kept.setSubCategory(2);

        onEdt(() -> {
            table.setValueAt("Se", 0, 1); // Se has 3 sub categories
            table.setValueAt("Kb", 1, 1); // Kb has 4
        });

        assertEquals(14, reset.getCategory());
        assertEquals(0, reset.getSubCategory());
        assertEquals(2, kept.getCategory());
        assertEquals(2, kept.getSubCategory());
    }

    /** Job 14: Sort by Name orders the bank, and the performance part follows its voice. */
    @Test
    void sortByNameKeepsReferences() {
        MotifSysexDocument window = window(FileType.W7A);
        MotifSynth synth = synth(window);
        synth.getVoices().getChild(0).setName("Zebra     ");
        synth.getVoices().getChild(1).setName("Alpha     ");
        PerformancePart part = partPlaying(synth, 0);

        popup(window, "Sort by Name", synth.getVoices());

        assertEquals("Alpha     ", synth.getVoices().getChild(0).getName());
        int zebra = voiceNamed(synth, "Zebra     ");
        assertTrue(zebra > 1);
        assertEquals(zebra, (part.getType() - 8) * 128 + part.getProgram());
    }

    /** Job 15: List References shows the performances that use the voice. */
    @Test
    void listReferencesShowsThePerformance() {
        MotifSysexDocument window = withPerformancePlayingVoice5();
        MotifSynth synth = synth(window);

        popup(window, "List References ...", synth.getVoices().getChild(5));

        JFrame list = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "List References".equals(f.getTitle())) {
                list = (JFrame) f;
            }
        }
        assertNotNull(list);
        JList<?> shown = Dialogs.find(list.getContentPane(), JList.class, null);
        assertEquals(1, shown.getModel().getSize());
        assertSame(synth.getPerformances().get(0).getParts().get(0), shown.getModel().getElementAt(0));
        list.dispose();
    }

    /** Job 16: Set and Clear Layer Switch of a performance part (the edit puts a changed copy in its place). */
    @Test
    void layerSwitchOfAPerformancePart() {
        MotifSysexDocument window = window(FileType.W7A);
        PerformancePartCollection parts = synth(window).getPerformances().get(0).getParts();

        popup(window, "Set Layer Switch", parts.get(1));
        assertTrue(parts.get(1).isLayerSwitchSet());
        popup(window, "Clear Layer Switch", parts.get(1));
        assertFalse(parts.get(1).isLayerSwitchSet());
    }

    /** Job 16, rule: at most 8 parts of a multi have their insert switch on; the menu offers no ninth. */
    @Test
    void insertSwitchesOfAMultiStopAtEight() {
        Settings.deviceType = 7;
        MotifSysexDocument window;
        try {
            window = window(FileType.MOTIF_ES_RACK_SYX);
        } finally {
            Settings.deviceType = 4;
        }
        MotifSynth synth = synth(window);
        for (int i = 0; i < 9; i++) {
            MotifMultiPatch multi = (MotifMultiPatch) synth.getMultis().getChild(0);
            MultiPart part = multi.getParts().get(i);
            if (!multi.isInsertSwitchOn(part)) {
                popup(window, "Set Insert Switch", part);
            }
        }
        MotifMultiPatch multi = (MotifMultiPatch) synth.getMultis().getChild(0);
        assertEquals(8, multi.getInsertSwitchCount());
        MultiPart ninth = multi.getParts().get(8);
        assertFalse(multi.isInsertSwitchOn(ninth));
        assertFalse(popup(window, "Set Insert Switch", ninth).isEnabled());
    }

    /** Job 17: Skip, Stop and End of a song-chain step write 0x7D, 0x7F and 0x7E. */
    @Test
    void songChainStepCommands() {
        MotifSysexDocument window = window(FileType.W7A);
        SongChainEntry step = (SongChainEntry) synth(window).getSongChain().getChild(3);
        String[] labels = { "Skip", "Stop", "End" };
        int[] codes = { 0x7D, 0x7F, 0x7E };
        for (int i = 0; i < 3; i++) {
            popup(window, labels[i], step);
            assertEquals(codes[i], step.getValue() & 0xFF, labels[i]);
        }
    }

    @TempDir
    static Path dir;

    /** The bytes of the synth as its W7A writer saves it. */
    static byte[] saved(MotifSynth synth, String name) throws Exception {
        File file = new File(dir.toFile(), name);
        try (Dialogs d = Dialogs.answer("No")) {
            synth.save(file, FileType.W7A, true);
        }
        return Files.readAllBytes(file.toPath());
    }

    /** Clicks Edit > Undo (item 0) or Edit > Redo (item 1) of the main window. */
    static void editMenu(int item) {
        onEdt(() -> editItem(item).doClick());
    }

    /** Edit > Undo (item 0) or Edit > Redo (item 1) of the main window. */
    static JMenuItem editItem(int item) {
        JMenuBar bar = app.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if ("Edit".equals(bar.getMenu(i).getText())) {
                return bar.getMenu(i).getItem(item);
            }
        }
        return null;
    }

    /**
     * Job 18: Edit > Undo of a Delete gives back exactly the file as it was (the voices and the fixed references),
     * Edit > Redo does the delete again.
     */
    @Test
    void undoRestoresTheExactStateAndRedoRepeats() throws Exception {
        MotifSysexDocument window = withPerformancePlayingVoice5();
        MotifSynth synth = synth(window);
        Node voice3 = synth.getVoices().getChild(3);
        byte[] before = saved(synth, "before.w7a");

        popup(window, "Delete", voice3);
        assertEquals("Lead Voice", synth.getVoices().getChild(4).getName());
        editMenu(0);
        assertSame(voice3, synth.getVoices().getChild(3));
        assertArrayEquals(before, saved(synth, "undone.w7a"));

        editMenu(1); // the redo runs on a thread of its own (RedoCommand)
        long end = System.currentTimeMillis() + 5000;
        while (app.undoManager.canRedo() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        onEdt(() -> { });
        assertEquals("Lead Voice", synth.getVoices().getChild(4).getName());
        assertEquals(4, synth.getPerformances().get(0).getParts().get(0).getProgram());
    }

    /**
     * Job 19: the table's editor action (ActivateSelectionAction, "Export Data to Motif Edit Buffer"; gated by
     * canExport() in the menu, so the test starts behind the check) sends the voice to the Motif's edit buffer:
     * the stand-in gives it back from there.
     */
    @Test
    void openEditorSendsTheVoiceToTheEditBuffer() throws Exception {
        MotifSysexDocument window = new MotifSysexDocument(app, null, FileType.W7V, app.undoManager, null, null,
                null, true, false, false, false);
        onEdt(() -> app.addFrame(window));
        MotifSynth synth = synth(window);
        synth.getVoices().getChild(3).setName("Audition  ");
        VoiceTablePane table = Dialogs.find(window.getContentPane(), VoiceTablePane.class, null);
        MotifTester.setMotifInputPort("MOTIF ES");
        MotifTester.setMotifOutputPort("MOTIF ES");

        onEdt(() -> {
            table.setRowSelectionInterval(3, 3);
            new ActivateSelectionAction(table).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
        });

        MotifSynth motif = new MotifSynth(null, FileType.MOTIF_SYNTHESIZER);
        motif.initialize();
        new ReceiveBufferAction(null, motif.getVoices().getVoice(0)).redo();
        assertEquals("Audition  ", motif.getVoices().getVoice(0).getName());
    }

    /** Job 8: Edit > Cut of a voice takes it out of its bank (the voices below move up); Paste puts it in another window. */
    @Test
    void cutInOneWindowPasteInAnother() {
        MotifSysexDocument from = window(FileType.W7V);
        MotifSysexDocument to = window(FileType.W7V);
        synth(from).getVoices().getChild(2).setName("Cut Voice ");
        synth(from).getVoices().getChild(3).setName("Next Voice");

        select(from, synth(from).getVoices().getChild(2));
        onEdt(from::cut);
        select(to, synth(to).getVoices().getChild(0));
        andWait(to::paste);

        assertEquals("Next Voice", synth(from).getVoices().getChild(2).getName());
        assertEquals("Cut Voice ", synth(to).getVoices().getChild(0).getName());
    }

    /** Rule: undo of a paste that copied the performance's voice along takes both away: the file is as before. */
    @Test
    void undoOfAPasteTakesTheCopiedVoiceAwayToo() throws Exception {
        MotifSysexDocument from = withPerformancePlayingVoice5();
        MotifSysexDocument to = window(FileType.W7A);
        byte[] before = saved(synth(to), "target.w7a");

        select(from, synth(from).getPerformances().get(0));
        onEdt(from::copy);
        select(to, synth(to).getPerformances().get(3));
        andWait(to::paste);
        assertTrue(voiceNamed(synth(to), "Lead Voice") >= 0);
        editMenu(0);

        assertEquals(-1, voiceNamed(synth(to), "Lead Voice"));
        assertArrayEquals(before, saved(synth(to), "target-undone.w7a"));
    }

    /**
     * Rules of job 10: a drum key playing a user voice follows it always; a performance part follows it only while
     * "Update Performances After Voice Move" is on.
     */
    @Test
    void deleteFollowsTheRulesForReferences() {
        MotifSysexDocument window = withPerformancePlayingVoice5();
        MotifSynth synth = synth(window);
        DrumKey key = synth.getDrumVoices().getVoice(0).getKeys().getKey(10);
        key.setMode((byte) 1);
        key.setBank((byte) 63);
        key.setProgram((byte) 8);
        key.setVoice((byte) 5);
        assertTrue(key.isEnabled());

        Settings.updatePerformancesAfterVoiceMove = false;
        try {
            popup(window, "Delete", synth.getVoices().getChild(3));
        } finally {
            Settings.updatePerformancesAfterVoiceMove = true;
        }
        assertEquals(4, key.getVoice());
        assertEquals(5, synth.getPerformances().get(0).getParts().get(0).getProgram());
    }

    /** Job 9 from the table pane: its popup's Insert (TableSelectionAction) shifts the voices and fixes references. */
    @Test
    void insertFromTheTable() {
        MotifSysexDocument window = new MotifSysexDocument(app, null, FileType.W7A, app.undoManager, null, null,
                null, true, false, false, false);
        onEdt(() -> app.addFrame(window));
        MotifSynth synth = synth(window);
        synth.getVoices().getChild(5).setName("Lead Voice");
        PerformancePart part = partPlaying(synth, 5);
        VoiceTablePane table = Dialogs.find(window.getContentPane(), VoiceTablePane.class, null);

        onEdt(() -> {
            table.setRowSelectionInterval(3, 3);
            java.awt.Rectangle r = table.getCellRect(3, 0, true);
            java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(table,
                    java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true);
            item(table.buildPopupMenu(click).getSubElements(), "Insert").doClick();
        });

        assertEquals("Lead Voice", synth.getVoices().getChild(6).getName());
        assertEquals(6, part.getProgram());
    }
}
