/*
 * Runs the librarian application. Construction switches Settings into Motif mode, loads the master
 * patch lists and, when both the startup preference and the license allow it, reads the synth. The
 * methods supply the frames the base class asks for: new, opened, synth and library documents. For
 * an opened file, a series of content checks picks the FileType. A single static MotifSynth and
 * MotifLibrary are shared by all documents and created lazily. Synth updates and replacements run
 * as UndoableAction subclasses that post edits to the shared undo manager, and each export method
 * casts its source to MotifSynth before handing it to an exporter.
 */
package belroTia;

import app.bin.ArpeggioFile;
import app.bin.BulkDump;
import app.bin.EditorFile;
import app.bin.PatternFile;
import app.bin.SongFile;
import app.bin.VceFileLoader;
import app.bin.VoiceFile;
import app.bin.VoiceFile2;
import app.bin.WaveformFile;

import clipboard.MotifLibrary;

import common.DialogHelper;
import common.EditContext;
import common.ErrorDialog;
import common.FileChooser;
import common.FileType;
import common.LicenseManager;
import common.MasterPatchListManager;
import common.TipsDialog;
import common.core.Settings;
import common.sysex.MidiTarget;

import app.midi.MotifTester;

import belroTia.dataImport.BatchImportLauncher;
import belroTia.export.HtmlListingExporter;
import belroTia.export.SonarPatchScriptExporter;
import belroTia.export.SpreadsheetExporter;
import belroTia.export.TextExporter;
import belroTia.export.XmlExporter;

import belroTia.table.MidiRouterDialog;
import belroTia.table.MotifDocument;
import belroTia.table.BelroTiaPlugin;
import belroTia.table.MotifFileChooser;
import belroTia.table.MotifSysexDocument;
import belroTia.table.NewFileDialog;
import belroTia.table.PreferencesDialog;
import belroTia.table.TableActions;

import java.io.File;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import common.tree.NodeModel;
import common.model.archive.FolderCollection;
import belroTia.export.MidnamExporter;

/**
 * The Yamaha Motif ES librarian application.
 */
public class BelroTia extends DialogHelper {

    /**
     * The single synth instance, created on demand.
     */
    static   MotifSynth   synth   = null;
    /**
     * The library of patches, created on demand.
     */
    static MotifLibrary library = null;

    /**
     * Creates an instance of the Motif Librarian application.
     */
    public BelroTia() {
        // The second argument matches getAppId and the key used just below to load the patch
        // lists.
        super("motif.factory - Yamaha Motif ES Series Librarian", "motif.factory");
        // Set before the patch lists are loaded and before any synth exists, so code that runs
        // afterwards sees Motif mode.
        Settings.motifMode = true;
        MasterPatchListManager.loadPatchLists("motif.factory");
        MotifTester.release();
        // Without both the preference and a license, synth stays null until getSynth,
        // getSynthModel or createSynthFrame creates it.
        if (Settings.readMotifDataOnStartup && LicenseManager.isLicensed()) {
            initSynth();
            // The new synth is both source and target: SynthUpdateEdit builds a
            // ReceiveMemoryAction on the shared synth from this same synth's selection.
            updateSynth(synth);
        }
    }

    /**
     * Creates and initializes the synth instance.
     */
    static void initSynth() {
        // initialize must follow construction; this replaces any synth already held in the static
        // field.
        synth = new MotifSynth(null, FileType.MOTIF_SYNTHESIZER);
        synth.initialize();
    }

    /**
     * Creates an empty Motif frame.
     *
     * @return the Motif frame created or null if no file type was chosen
     */
    @Override
    protected final EditContext createFrame() {
        NewFileDialog dialog = new NewFileDialog();
        dialog.show(this);
        // Repaints right after the dialog so the area it covered is redrawn before a document is
        // built.
        paint(getGraphics());
        FileType type = dialog.getFileType();
        // EMPTY means no type was chosen; callers then get null instead of a document.
        if (type!=FileType.EMPTY) {
            return new MotifSysexDocument(this, null, type, undoManager, desktop, defaultMenus, defaultToolbar,
                    Settings.secondaryPane, Settings.defaultLibraryView, Settings.sourceColumnFilter, Settings.viewBackdrop);
        } else {
            return null;
        }
    }

    /**
     * The first check that accepts the file wins, so a file passing several checks gets the
     * earliest type; for example, one accepted by both VoiceFile2 and EditorFile opens as W9E. A
     * file no check accepts falls back to SYX. An IOException from a check or from building the
     * document shows an error dialog and yields null.
     */
    @Override
    public final EditContext openFile(File file, boolean isManaged, boolean readOnly, boolean iconified, boolean maximized) {
        assert file!=null;
        try {
            FileType fileType = null;
            if (VoiceFile2.isVoiceFile(file)) {
                fileType = FileType.W9E;
            }                
            else if (EditorFile.isCompatible(file)) {
                fileType = FileType.W7E;
            }                
            else if (VoiceFile.isCompatible(file)) {
                fileType = FileType.W7V;
            }                
            else if (BulkDump.matchesHeader(file)) {
                fileType = FileType.W7A;
            }                
            else if (PatternFile.isCompatible(file)) {
                fileType = FileType.W7P;
            }                
            else if (SongFile.isCompatible(file)) {
                fileType = FileType.W7S;
            }                
            else if (ArpeggioFile.isCompatible(file)) {
                fileType = FileType.W7G;
            }
            else if (WaveformFile.isWaveformFile(file)) {
                fileType = FileType.W7W;
            }
            else if (VceFileLoader.hasSignature(file)) {
                fileType = FileType.S7E;
            }
            else {
                fileType = FileType.SYX;
            }
            // Unlike createFrame, the managed, read-only, iconified and maximized flags are passed
            // through here, not the Settings view options.
            return new MotifSysexDocument(this, file, fileType, undoManager, desktop, defaultMenus, defaultToolbar, isManaged, readOnly, iconified, maximized);
        }
        catch (IOException exception) {
            ErrorDialog.show("Application Error", exception);
            return null;
        }
    }

    /**
     * Creates a Motif frame as a Synth window.
     *
     * @return the Motif frame created
     */
    @Override
    protected final EditContext createSynthFrame(boolean isManaged, boolean readOnly, boolean iconified, boolean maximized) {
        // With no shared synth, the document builds its own source, and that source is then
        // adopted as the shared synth so later calls reuse it.
        if (synth==null) {
            MotifSysexDocument document =
                new MotifSysexDocument(
                    this, null, FileType.MOTIF_SYNTHESIZER, undoManager, desktop, defaultMenus,
                    defaultToolbar, isManaged, readOnly, iconified, maximized);
            // The cast relies on a MOTIF_SYNTHESIZER document's source being a MotifSynth; any
            // other type throws ClassCastException.
            synth = (MotifSynth)document.getSource();
            return document;
        }
        else {
            // An existing synth is wrapped in a new document; here the open flags are dropped and
            // the view options come from Settings.
            return new MotifSysexDocument(synth, this, undoManager, desktop, defaultMenus,
                defaultToolbar, Settings.secondaryPane, Settings.defaultLibraryView,
                Settings.sourceColumnFilter, Settings.viewBackdrop);
        }
    }

    /**
     * Creates an frame based on the contents of the Library.
     *
     * @return the Motif frame created
     */
    @Override
    protected final EditContext createLibraryFrame(boolean isManaged, boolean readOnly, boolean iconified, boolean maximized) {
        // createLibrary also starts a LibraryLoadTask, so the first library frame triggers
        // connecting and reading.
        if (library==null) {
            createLibrary();
        }
        return new MotifDocument(library, this, undoManager, desktop, defaultMenus, defaultToolbar,
                isManaged, readOnly, iconified, maximized);
    }

    /**
     * Returns the application type.
     *
     * @return the application type
     */
    @Override
    public final FileType getFileType() { return FileType.MOTIF_ALL; }


    @Override
    public final String getAppId() { return "motif.factory"; }


    @Override
    public final String getAboutText() {
        return "motif.factory: the Yamaha Motif Librarian\n" +
               "Build 3.10.01 (C) 2006-2022 Jordan Hale\n";
    }

    /**
     * Get the synth model for the application, creating it if needed.
     *
     * @return   the synth model
     */
    @Override
    public final NodeModel getSynthModel() {
        // Same lazy creation as getSynth; both go through initSynth.
        if (synth==null) {
            initSynth();
        }
        return synth;
    }

    /**
     * Refresh the settings of the synth, if there is one.
     */
    @Override
    public final void refreshSynth() {
        // Refreshes only an existing synth; unlike the getters, this never creates one.
        if (synth!=null) {
            synth.refresh(this, false);
        }
    }

    /**
     * Get the synth for the application, creating it if needed.
     *
     * @return the synth
     */
    public static MotifSynth getSynth() {
        if (synth==null) {
            initSynth();
        }
        return synth;
    }

    /**
     * Update the status.
     *
     * @param window  the window to use
     */
    @Override
    protected final void updateStatus(EditContext window) {
        // A null window clears the status line. Quick menus and the toolbar are updated for any
        // non-null window, even one that is not selected.
        if (window!=null) {
            // Only update the status line if this frame is selected.
            if (desktop.getSelectedFrame()==window) {
                statusLine.setTitle(window.getTitle(true));
                statusLine.setName(window.getSource().getName());
                statusLine.setCount(window.getSource().getCount());
                // Only a MotifSynth source reports performance, multi and master counts; any other
                // source reports its own count with zeros, so a count of 128 gives details (128,
                // 0, 0, 0).
                if (window.getSource() instanceof MotifSynth) {
                    MotifSynth synth = (MotifSynth)window.getSource();
                    statusLine.setDetails(synth.getCount(),
                                          synth.getPerformanceCount(),
                                          synth.getMultiCount(),
                                          synth.getMasterCount());
                }
                else {
                    statusLine.setDetails(
                        window.getSource().getCount(), 0, 0, 0);
                }
                // Untitled windows get a single space rather than an empty field.
                if (!window.isUntitled()) {
                    statusLine.setLeft(window.getSource().getModel().getName().toString());
                }
                else {
                    statusLine.setLeft(" ");
                }
                // The right field shows the model name only for a window that is modified and
                // writable.
                if (window.isModified() && !window.isReadOnly()) {
                    statusLine.setRight(
                        window.getSource().getModel().getName().toString());
                }
                else {
                    statusLine.setRight(" ");
                }
            }
            quickMenus.update();
            toolbar.update();
        }
        else {
            statusLine.clear();
        }
    }

    /**
     * Shows the preferences dialog.
     *
     * @param tab  the tab to select initially
     * @return  true if the dialog was not cancelled
     */
    @Override
    public final boolean openPreferences(int tab) {
        // The old path is captured before the dialog can change it; the comparison below calls
        // equals on it, so it must not be null.
        String oldLibPath = Settings.libraryDirectory;
        PreferencesDialog dialog = new PreferencesDialog(this);
        dialog.selectTab(tab);
        dialog.setVisible(true);
        // A new library path takes effect only after a restart; the notice appears only when the
        // dialog was accepted and the path actually differs.
        if (!dialog.isCancelled() && !oldLibPath.equals(Settings.libraryDirectory)) {
            JOptionPane.showMessageDialog(this,
                    "The Library path has changed. Please restart motif.factory.");
        }
        if (!dialog.isCancelled()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Get the name of the "cut" action
     * @return the name of the action
     */
    @Override
    public final String getCutLabel() {
        // Labels are read from the shared TableActions actions, so they match the menu text; the
        // cast expects NAME to hold a String.
        return ((String)TableActions.getCutAction().getValue(Action.NAME));
    }

    /**
     * Get the name of the "copy" action
     * @return the name of the action
     */
    @Override
    public final String getCopyLabel() {
        return ((String)TableActions.getCopyAction().getValue(Action.NAME));
    }

    /**
     * Get the name of the "paste" action
     * @return the name of the action
     */
    @Override
    public final String getPasteLabel() {
        return ((String)TableActions.getPasteAction().getValue(Action.NAME));
    }


    @Override
    public final String getVersion() { return "Build 3.10.01 (C) 2006-2022 Jordan Hale"; }

    @Override
    public final FileType getSynthFileType() { return FileType.MOTIF_SYNTHESIZER; }

    @Override
    public final String getSynthName() { return "Motif"; }

    @Override
    public final String getSecondarySynthName() { return "** No Secondary Synth"; }

    @Override
    public final String getHelpPath() { return "help/motif.hs"; }

    /**
     * Each export method casts the source to MotifSynth, so passing any other NodeModel throws
     * ClassCastException. The asserts run only when assertions are enabled.
     */
    @Override
    public final void exportXml(JFrame parent, NodeModel source, File dir, File file) {
        assert parent!=null;
        assert source!=null;
        assert dir!=null;
        assert file!=null;
        new XmlExporter().export(parent, (MotifSynth)source, dir, file);
    }

    @Override
    public final void exportHtml(JFrame parent, NodeModel source, File dir, File file) {
        assert parent!=null;
        assert source!=null;
        assert dir!=null;
        assert file!=null;
        new HtmlListingExporter().export(parent, (MotifSynth)source, dir, file);
    }

    @Override
    public final void exportText(JFrame parent, NodeModel source, File dir, File file) {
        assert parent!=null;
        assert source!=null;
        assert dir!=null;
        new TextExporter().export(parent, (MotifSynth)source, dir, file);
    }

    @Override
    public final void showPlugin() {
        BelroTiaPlugin plugin = new BelroTiaPlugin(this);
        plugin.setVisible(true);
    }

    @Override
    public final void exportMidiNames(JFrame parent, NodeModel source, File dir, File file) {
        assert parent!=null;
        assert source!=null;
        assert dir!=null;
        assert file!=null;
        new MidnamExporter().exportMidnam(parent, (MotifSynth)source, dir, file);
    }

    @Override
    public final void exportSonarScript(JFrame parent, NodeModel source, File dir, File file) {
        new SonarPatchScriptExporter().exportSonarScript(parent, (MotifSynth)source, dir, file);
    }

    @Override
    public final void exportSpreadsheet(JFrame parent, NodeModel source, File dir, File file) {
        assert parent!=null;
        assert source!=null;
        assert dir!=null;
        assert file!=null;
        new SpreadsheetExporter().export(parent, (MotifSynth)source, dir, file);
    }

    /**
     * Applies the given synth to the main synth as an undoable edit.
     */
    @Override
    protected final void updateSynth(NodeModel synth) {
        assert synth!=null;
        // The factory is passed twice: once as the application, and once as the parent component
        // the UndoableAction uses.
        SynthUpdateEdit action = new SynthUpdateEdit(this, this, synth);
        action.execute();
    }

    @Override
    protected final void replaceSynth(NodeModel synth) {
        assert synth!=null;
        // Replacement copies the source's selection into the shared synth through an
        // ExportToMemory edit; see SynthReplaceEdit.
        SynthReplaceEdit action = new SynthReplaceEdit(this, this, synth);
        action.execute();
    }

    @Override
    protected final boolean canSave() {
        // Saving is refused when there is no desktop or when the welcome frame is selected;
        // otherwise it depends only on the license.
        if (desktop!=null) {
            EditContext frame = (EditContext)desktop.getSelectedFrame();
            if (frame==welcomeFrame) {
                return false;
            }
            else {
                if (LicenseManager.isLicensed()) {
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    protected final boolean canOpen() {
        // Refuses when there is no desktop or when the start or welcome frame is selected;
        // otherwise the result is LicenseManager.isDemo.
        if (desktop!=null) {
            EditContext window = (EditContext)desktop.getSelectedFrame();
            if (window==null) {
                return LicenseManager.isDemo();
            }
            if (window!=startFrame && window!=welcomeFrame) {
                return LicenseManager.isDemo();
            }
            return false;
        }
        return false;
    }

    @Override
    protected final boolean isRestricted() {
        return LicenseManager.isExpired();
    }

    @Override
    public final void showTips(JFrame startScreen) {
        assert startScreen!=null;
        // The dialog is seeded with the saved startup flag and tip index, and both are written
        // back afterwards so the next showing resumes there.
        TipsDialog dialog = new TipsDialog(this, "motif.factory Tips and Tricks",
                Settings.showTipsOnStartup, Settings.tipIndex);
        dialog.setVisible(true);
        Settings.tipIndex = dialog.getTipIndex();
        Settings.showTipsOnStartup = dialog.isShowOnStartup();
    }

    @Override
    public final void saveOnExit() {
        // Only the master patch lists are saved at exit here.
        MasterPatchListManager.savePatchLists();
    }


    public static void main(String[] args) {
        try {
            // Constructing the application is the whole of startup; any exception that escapes is
            // shown in an error dialog instead of propagating.
            new BelroTia();
        }
        catch (Exception exception) {
            ErrorDialog.show("Unhandled Exception", exception);
        }
    }

    @Override
    public final FileChooser createFileChooser() {
        return new MotifFileChooser();
    }

    @Override
    protected final void createLibrary() {
        // The new library is assigned before the task runs, because LibraryLoadTask reaches the
        // library through the factory.
        library = new MotifLibrary();
        LibraryLoadTask loadTask = new LibraryLoadTask(this, this);
        loadTask.execute();
    }

    /**
     * Returns the library to use, creating it if needed.
     *
     * @return the library to use
     */
    public final MotifLibrary getLibrary() {
        if (library==null) {
            createLibrary();
        }
        return library;
    }

    /**
     * Returns the library access provider.
     *
     * @return the access provider
     */
    @Override
    public final FolderCollection getLibraryAccess() {
        // The library itself serves as the FolderCollection, and getLibrary creates it on first
        // use.
        return getLibrary();
    }

    @Override
    public final String getShortName() {
        return "Motif";
    }

    @Override
    protected final EditContext createEmptyFrame() { return null; }

    @Override
    public final void importBatch() {
        BatchImportLauncher launcher = new BatchImportLauncher();
        launcher.runImportWizard(this);
    }

    public final void openSynth(MotifSynth synth) {
        // Wraps whichever synth is given, which need not be the shared one, and adds its frame to
        // the desktop.
        addFrame(new MotifSysexDocument(synth, this, undoManager, desktop,
            defaultMenus, defaultToolbar, Settings.secondaryPane, Settings.defaultLibraryView,
            Settings.sourceColumnFilter, Settings.viewBackdrop));
    }

    @Override
    public final void showMidiRouter() {
        MidiRouterDialog midiRouterDialog = new MidiRouterDialog();
        midiRouterDialog.show(this, MidiTarget.PRIMARY);
    }

    @Override
    public final String getLicenseId() { return "1398445155155"; }

    @Override
    public final String getPublicKey() { return "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e000455357cb0f94d2b86e27a3d15a14690593b11d5bf6d16270c053c1dc0G0281810087fc9df404cc9a376b60e801e246b4cf0e55bd7cc7a119383b197686948eb4d045dc6d4d624a3d21e5c9f589702940ec32e07bea3c2ee1cb90c56fbd6e9af95ece25079c4e098d97ff0b59e00c9984a876d97a42069c07c23e92ea89410eeb3e03RSA4102413SHA512withRSAf4de5698ae58b4cb3e779fff67524df51355d6d8b9ad30f23a0b940d86be690b0203010001"; }

}
