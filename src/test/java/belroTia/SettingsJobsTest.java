/*
 * Tests the program's preferences, licence, help, tips and About dialogs by working them through
 * the main window's menus. Each test starts a script with script() on a pool thread, which waits
 * for the modal dialog with await(), changes its fields on the event thread and presses its
 * buttons with click(). Meanwhile the test thread makes the blocking call that shows the dialog,
 * then waits up to 5 s on the script's future and checks Settings and MotifTester. The shared app
 * is built once, Settings fields a test changes are put back in finally blocks, and every
 * component lookup rests on the recursive walk in all().
 */
package belroTia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import javax.help.CSH;
import javax.help.HelpSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.frame.base.BankRequest;
import app.frame.base.BankType;
import app.frame.base.DeviceType;
import app.midi.MotifTester;
import belroTia.table.PreferencesDialog;
import common.DirectoryChooser;
import common.LicenseDialog;
import common.LicenseManager;
import common.core.Settings;

/**
 * Jobs 43-45 of jobs.md: preferences, licence entry and help, from the main window's menus. The dialogs are
 * modal: a script beside the test's call fills them in and presses their buttons as the user would.
 */
class SettingsJobsTest {

    /**
     * Built once in start() and shared by every test, which reuse its menu bar, title and dialogs.
     */
    static BelroTia app;

    /**
     * Static, so the whole class shares one directory; the moved library path is made inside it so
     * nothing outside the test is touched.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() {
        // Set before the main window is built; tipsAndAbout opens the tips itself through
        // showTips.
        Settings.showTipsOnStartup = false;
        app = new BelroTia();
    }

    /** Job 43: the preferences' OK writes Settings and the MotifTester setters; the program reads them there. */
    @Test
    void preferencesApplyToSettingsAndMidi() throws Exception {
        // Remembered so the check box can be checked as a flip, whichever value it starts at, and
        // restored in finally.
        boolean copyVoices = Settings.copyUserVoicesWithPerformance;
        // The script has to run beside the test because openPreferences does not return until the
        // modal dialog is closed by OK or Cancel.
        CompletableFuture<Void> script = script(() -> {
            PreferencesDialog d = await(PreferencesDialog.class);
            // invokeAndWait makes these field changes finish on the event thread before OK is
            // pressed.
            SwingUtilities.invokeAndWait(() -> {
                ((JComboBox) labelled(d, "Motif Device Type")).setSelectedItem(DeviceType.MOTIF_ES_RACK.toString());
                ((JSpinner) labelled(d, "SYSEX Device Number")).setValue(5);
                ((JSpinner) labelled(d, "Timeout Delay")).setValue(1234);
                // doClick toggles the check box, so after OK the setting must hold the opposite of
                // copyVoices.
                button(d, "Copy User Voices With Performance").doClick();
            });
            click(d, "OK");
        });
        try {
            // openPreferences gives true after OK; the next test shows it gives false after
            // Cancel.
            assertTrue(app.openPreferences(0));
            // get rethrows a failure of the script and fails the test if the script has not
            // finished in 5 s.
            script.get(5, TimeUnit.SECONDS);
            // The Rack item of the combo box is stored as 7, as the check against MotifTester
            // below shows.
            assertEquals(7, Settings.deviceType);
            assertEquals(DeviceType.MOTIF_ES_RACK, MotifTester.getDeviceType());
            // The synth window's model follows the device type: with the Rack chosen it holds 128
            // multis.
            assertEquals(128, BelroTia.getSynth().getMultis().getChildCount());
            assertEquals(4, Settings.sysexDeviceNumber);
            // The request is encoded to bytes because byte 2 of the SysEx message is where the
            // device number is carried.
            java.io.ByteArrayOutputStream request = new java.io.ByteArrayOutputStream();
            new BankRequest(BankType.USER_VOICE_BANK_1, 0).writeTo(request);
            assertEquals(4, request.toByteArray()[2]);
            assertEquals(1234, MotifTester.getTimeoutDelay());
            assertEquals(!copyVoices, Settings.copyUserVoicesWithPerformance);
        } finally {
            // Settings and MotifTester hold the values apart, so both are put back;
            // rebuildSynthWindow then brings the window back to device type 4 for the tests after
            // this one.
            Settings.deviceType = 4;
            MotifTester.setDeviceType(4);
            Settings.sysexDeviceNumber = 0;
            MotifTester.setSysexDeviceNumber(0);
            Settings.copyUserVoicesWithPerformance = copyVoices;
            BelroTia.getSynth().rebuildSynthWindow();
        }
    }

    /** Rule: Cancel leaves the preferences as they were; a new library directory asks for a restart. */
    @Test
    void preferencesCancelAndLibraryRestart() throws Exception {
        // Saved to show that the 9 typed below is dropped by Cancel.
        int number = Settings.sysexDeviceNumber;
        CompletableFuture<Void> script = script(() -> {
            PreferencesDialog d = await(PreferencesDialog.class);
            SwingUtilities.invokeAndWait(() -> ((JSpinner) labelled(d, "SYSEX Device Number")).setValue(9));
            click(d, "Cancel");
        });
        // false because the dialog was left with Cancel.
        assertFalse(app.openPreferences(0));
        script.get(5, TimeUnit.SECONDS);
        assertEquals(number, Settings.sysexDeviceNumber);

        String library = Settings.libraryDirectory;
        String moved = new File(dir.toFile(), "library").getAbsolutePath();
        // Filled on the script thread and read on the test thread after get has returned.
        Vector<String> messages = new Vector<String>();
        script = script(() -> {
            PreferencesDialog d = await(PreferencesDialog.class);
            // The Library Directory label points at a DirectoryChooser, not a text field.
            SwingUtilities.invokeAndWait(() -> ((DirectoryChooser) labelled(d, "Library Directory")).setDirectory(moved));
            click(d, "OK");
            // After OK a message box appears; answer() presses its first button and returns its
            // text.
            messages.add(answer());
        });
        try {
            assertTrue(app.openPreferences(0));
            script.get(5, TimeUnit.SECONDS);
            assertEquals(moved, Settings.libraryDirectory);
            // Vector.toString wraps the single message in brackets.
            assertEquals("[The Library path has changed. Please restart motif.factory.]", messages.toString());
        } finally {
            Settings.libraryDirectory = library;
        }
    }

    /**
     * Suffix the title carries while the program is not licensed.
     */
    static final String UNLICENSED = "   -- (UNLICENSED: File Save and MIDI Export Disabled)";

    /** Job 44: Help > Licence shows the licence state and id; unlicensed, the title says what is disabled. */
    @Test
    void licenceDialogShowsTheDemoState() throws Exception {
        assertTrue(app.getTitle().endsWith(UNLICENSED), app.getTitle());
        Vector<String> labels = new Vector<String>();
        CompletableFuture<Void> script = script(() -> {
            LicenseDialog d = await(LicenseDialog.class);
            // Every label of the dialog is collected, so the test can look for the state and the
            // id among them.
            for (JLabel l : all(d, JLabel.class)) {
                labels.add(l.getText());
            }
            click(d, "Cancel");
        });
        // doClick runs on the test thread and returns only once the script has closed the modal
        // dialog.
        menu("Licence...").doClick();
        script.get(5, TimeUnit.SECONDS);
        assertTrue(labels.contains("Unlicensed (Demo)"), labels.toString());
        assertTrue(labels.contains("1398445155155"));
        assertEquals("motif.factory - Yamaha Motif ES Series Librarian" + UNLICENSED, app.getTitle());
    }

    /**
     * Rule: LicenseManager refuses a record signed with another key (and a key that is no signature): the
     * dialog says so, no licence file is written, the program stays the demo.
     */
    @Test
    void licenceSignedWithAnotherKeyIsRefused() throws Exception {
        // A fresh RSA pair that LicenseManager cannot know signs the licence id and a user name,
        // each ended by a newline.
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        java.security.Signature signer = java.security.Signature.getInstance("SHA512withRSA");
        signer.initSign(generator.generateKeyPair().getPrivate());
        signer.update((app.getLicenseId() + "\nSome User\n").getBytes("UTF-8"));
        StringBuilder key = new StringBuilder();
        // Two hex digits per byte; a signature byte of -1 becomes "ff".
        for (byte b : signer.sign()) {
            key.append(String.format("%02x", b));
        }
        // The second entry is not hex at all; both entries must be refused with the same message.
        for (String entered : new String[] { key.toString(), "not a key" }) {
            Vector<String> messages = new Vector<String>();
            CompletableFuture<Void> script = script(() -> {
                LicenseDialog d = await(LicenseDialog.class);
                SwingUtilities.invokeAndWait(() -> {
                    // Fields are taken by position in the walk: the first gets the user name, the
                    // third the key.
                    Vector<JTextField> fields = all(d, JTextField.class);
                    fields.get(0).setText("Some User");
                    fields.get(2).setText(entered);
                });
                click(d, "OK");
                messages.add(answer());
                // The licence dialog is still open after the error box, so Cancel must close it or
                // the menu call would never return.
                click(d, "Cancel");
            });
            menu("Licence...").doClick();
            script.get(5, TimeUnit.SECONDS);
            assertEquals("[The licence key is not valid for this licence id.]", messages.toString());
        }
        // After both refusals none of the licence checks may report a licence, export or library
        // access.
        assertFalse(LicenseManager.isLicensed());
        assertTrue(LicenseManager.isDemo());
        assertFalse(LicenseManager.isExportEnabled() || LicenseManager.isLibraryEnabled() || LicenseManager.isValid());
        assertFalse(new File(System.getProperty("user.home"),
                "xfactory.librarians/motif.factory/configuration/motif.factory.lic").exists());
        assertTrue(app.getTitle().endsWith(UNLICENSED));
    }

    /**
     * Job 45: Help > Help Contents opens the JavaHelp set help/motif.hs at its home page; every help id the
     * preferences and the master patch list dialogs give their parts (F1) is a page of that help set.
     */
    @Test
    void helpSetAndContextIds() throws Exception {
        // Help Contents opens a window with this title; await finds it by title and it is disposed
        // at once.
        menu("Help Contents").doClick();
        Window help = await(Window.class, "motif.factory Help");
        help.dispose();

        ClassLoader loader = BelroTia.class.getClassLoader();
        // The help set is loaded from the same class loader and path the program uses, so the ids
        // are checked against what it ships.
        HelpSet set = new HelpSet(loader, HelpSet.findHelpSet(loader, app.getHelpPath()));
        java.util.Set<String> ids = new java.util.TreeSet<String>();
        CompletableFuture<Void> script = script(() -> {
            PreferencesDialog d = await(PreferencesDialog.class);
            // Only components given a help id through CSH are counted.
            for (Component c : all(d, Component.class)) {
                if (CSH.getHelpIDString(c) != null) {
                    ids.add(CSH.getHelpIDString(c));
                }
            }
            click(d, "Cancel");
        });
        // The result is not needed here: the script leaves the dialog with Cancel.
        app.openPreferences(0);
        script.get(5, TimeUnit.SECONDS);
        // After showPlugin any showing master patch list dialog is taken from all windows for its
        // help id.
        app.showPlugin();
        for (Window w : Window.getWindows()) {
            if (w instanceof common.MasterPatchListDialog && w.isShowing()) {
                ids.add(CSH.getHelpIDString(w));
                w.dispose();
            }
        }
        // The listed ids must all be found; more may be.
        assertTrue(ids.containsAll(java.util.Arrays.asList("Options", "DeviceOptions", "VoiceOptions",
                "PerformanceOptions", "MultiOptions", "MasterOptions", "SongChainOptions", "SystemOptions",
                "MidiOptions", "DefaultViewOptions", "MiscOptions", "MasterPatchList")), ids.toString());
        for (String id : ids) {
            // Each id must be mapped in the set and its page must open as a stream.
            assertTrue(set.getCombinedMap().isValidID(id, set), id);
            set.getCombinedMap().getURLFromID(javax.help.Map.ID.create(id, set)).openStream().close();
        }
    }

    /** Job 45: Help > Manual (PDF) hands the desktop's viewer the manual, which the start lays down where it looks. */
    @Test
    void manualIsThereAfterStart() throws Exception {
        // Deleted first so that only the new start below can have laid the manual down.
        File manual = new File(common.DialogHelper.docDirectory, app.getAppName() + ".pdf");
        manual.delete();
        new BelroTia().dispose();
        // A PDF file begins with the five bytes "%PDF-".
        assertEquals("%PDF-", new String(java.nio.file.Files.readAllBytes(manual.toPath()), 0, 5));
    }

    /** Job 45: the tips show one tip at a time, "Next Tip" goes on, the next start begins after it; About. */
    @Test
    void tipsAndAbout() throws Exception {
        // Starts the tips at the first one.
        Settings.tipIndex = 0;
        Vector<String> shown = new Vector<String>();
        CompletableFuture<Void> script = script(() -> {
            common.TipsDialog d = await(common.TipsDialog.class);
            // With null text find takes the first text area in walk order.
            javax.swing.JTextArea text = find(d, javax.swing.JTextArea.class, null);
            shown.add(text.getText());
            // The same text area is read again after Next Tip, since the tip is shown in it in
            // place.
            SwingUtilities.invokeAndWait(() -> button(d, "Next Tip").doClick());
            shown.add(text.getText());
            click(d, "Close");
        });
        app.showTips(app);
        script.get(5, TimeUnit.SECONDS);
        assertTrue(shown.get(0).startsWith("Tip 1 of 11\n\nThe type of a file is read from its header"), shown.get(0));
        assertTrue(shown.get(1).startsWith("Tip 2 of 11\n\nDrag voices"), shown.get(1));
        // Two tips shown leave the index at 2, so the next start begins with the third tip.
        assertEquals(2, Settings.tipIndex);

        Vector<String> messages = new Vector<String>();
        // About shows a plain message box, answered by the script.
        script = script(() -> messages.add(answer()));
        menu("About...").doClick();
        script.get(5, TimeUnit.SECONDS);
        assertTrue(messages.get(0).startsWith("motif.factory: the Yamaha Motif Librarian\nBuild 3.10.01"), messages.get(0));
        assertTrue(messages.get(0).endsWith("Unlicensed (Demo)"));
    }

    /** @return the menu item of this text in the main window's menus */
    static AbstractButton menu(String text) {
        // The walk descends into menus through their popup items, so items of any menu are found.
        return button(app.getJMenuBar(), text);
    }

    // --- the script: dialogs found on screen, buttons pressed on the event thread

    interface Step {
        /**
         * Unlike Runnable, a step may throw checked exceptions such as InterruptedException.
         */
        void run() throws Exception;
    }

    /** Runs the step beside the test; if it fails, the dialogs left open are closed so that the test goes on. */
    static CompletableFuture<Void> script(Step step) {
        // runAsync runs the step on the common pool, apart from the test thread that blocks on the
        // modal dialog.
        return CompletableFuture.runAsync(() -> {
            try {
                step.run();
            } catch (Throwable e) {
                // On failure the showing dialogs are closed on the event thread so the blocked
                // call in the test returns instead of hanging.
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        SwingUtilities.invokeLater(() -> w.dispose());
                    }
                }
                // Wrapped so that get in the test fails with the script's cause.
                throw new RuntimeException(e);
            }
        });
    }

    /** @return the showing window of the type, waited for up to 5 s */
    static <T extends Window> T await(Class<T> type) throws InterruptedException {
        return await(type, null);
    }

    /** @return the showing window of the type (and title, unless null), waited for up to 5 s */
    static <T extends Window> T await(Class<T> type, String title) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s limit.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // A title is only compared for frames and dialogs; other windows never match a
                // given title.
                if (type.isInstance(w) && w.isShowing() && (title == null
                        || w instanceof java.awt.Frame && title.equals(((java.awt.Frame) w).getTitle())
                        || w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle()))) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits for a message box, presses its first button; @return its message */
    static String answer() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // A message box is a JDialog holding a JOptionPane.
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class, null) : null;
                if (pane != null) {
                    // The first button in walk order is pressed later on the event thread, so
                    // reading the message below is not held up.
                    SwingUtilities.invokeLater(() -> find(pane, AbstractButton.class, null).doClick());
                    // String.valueOf turns a message that is not a String into text.
                    return String.valueOf(pane.getMessage());
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }

    static void click(Container c, String text) {
        AbstractButton b = button(c, text);
        // invokeLater keeps the script thread from waiting while the pressed button closes or
        // opens a modal dialog.
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    static AbstractButton button(Container c, String text) {
        AbstractButton b = find(c, AbstractButton.class, text);
        // Fails with the button's text as the message when no button has it.
        assertNotNull(b, text);
        return b;
    }

    /** @return the component a label of this text is for */
    static Component labelled(Container c, String label) {
        for (JLabel l : all(c, JLabel.class)) {
            // Only labels tied to a component with labelFor count; the first in walk order wins.
            if (label.equals(l.getText()) && l.getLabelFor() != null) {
                return l.getLabelFor();
            }
        }
        throw new AssertionError("no field " + label);
    }

    static <T> T find(Component c, Class<T> type, String text) {
        for (T t : all(c, type)) {
            // A text may only be given for button types, since it is compared through
            // AbstractButton.getText.
            if (text == null || text.equals(((AbstractButton) t).getText())) {
                return t;
            }
        }
        // null when nothing matches; button() turns that into a failed assertion.
        return null;
    }

    static <T> Vector<T> all(Component c, Class<T> type) {
        Vector<T> found = new Vector<T>();
        // The component itself is added before its children, so results come in depth-first order.
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        // A JMenu keeps its items in its popup rather than among its components, so they are
        // fetched through getMenuComponents; a plain component has no children.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            found.addAll(all(child, type));
        }
        return found;
    }
}
