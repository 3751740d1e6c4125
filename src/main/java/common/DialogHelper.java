package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Properties;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

import common.core.Settings;
import common.model.archive.FolderCollection;
import common.tree.NodeModel;

/**
 * The main window of a librarian: the desktop of document windows with the menus, the tool bar,
 * the status line and the undo history. The subclass supplies the documents, the synth, the
 * library, the exports and the application's names through the abstract hooks.
 *
 * The preferences (common.core.Settings) are kept across runs in the application's configuration
 * directory, <base>/xfactory.librarians/<application>/configuration.
 */
public abstract class DialogHelper extends JFrame {

  /** the directory of the application's documents (the PDF manual) */
  public static String docDirectory;

  /**
   * Static and set by each constructed instance, so the last window made supplies the title and
   * the help broker used by setHelpTopic.
   */
  private static String applicationTitle;
  private static HelpBroker broker;

  /** the desktop holding the document windows */
  protected JDesktopPane desktop;
  /** the undo history of all document windows */
  public UndoHistory undoManager;
  /** the title of the window without the licence note */
  protected String baseTitle;
  /** the directory the file choosers start in */
  protected File workingDirectory;
  /** the help set passed to the document windows */
  protected HelpSet defaultMenus;
  /** the help broker passed to the document windows */
  protected HelpBroker defaultToolbar;
  protected StatusLine statusLine;
  protected QuickMenus quickMenus;
  protected ToolBar toolbar;
  /** the welcome window shown at startup, if the application has one (see createEmptyFrame) */
  protected EditContext welcomeFrame;
  /** the window of the last file, opened at startup when the preferences say so */
  protected EditContext startFrame;

  private String appName;
  private File configDirectory;
  private File lastFile;
  private FileChooser fileChooser;

  private Command newCommand, openCommand, synthCommand, libraryCommand, closeCommand, saveCommand, saveAsCommand,
      importCommand, openWorkspaceCommand, saveWorkspaceCommand, batchImportCommand, undoCommand, redoCommand,
      cutCommand, copyCommand, pasteCommand, recalculateCommand, readSynthCommand, writeSynthCommand,
      tileSideBySideCommand, tileStackedCommand, presetCommand;
  private JMenu exportMenu;

  /**
   * This runs the abstract hooks (getAppId, getLicenseId, createEmptyFrame, the menu labels)
   * before the subclass's own fields are initialised. Their implementations must not depend on
   * those fields.
   */
  protected DialogHelper(String title, String appName) {
    super(title);
    this.baseTitle = title;
    this.appName = appName;
    applicationTitle = appName;
    String separator = System.getProperty("file.separator");
    // Example: with user.home /home/u and appName Lib, the configuration lives in
    // /home/u/xfactory.librarians/Lib/configuration.
    String appDirectory = getBaseDirectory() + separator + "xfactory.librarians" + separator + appName;
    configDirectory = new File(appDirectory + separator + "configuration");
    configDirectory.mkdirs();
    docDirectory = appDirectory + separator + "documentation";
    // Settings are loaded before Settings.workDirectory is read below.
    loadSettings();
    // The empty list is written only when none exists, so a saved list is never overwritten, and
    // loadPatchLists always finds a file.
    if (!new File(configDirectory, appName + "_Master_Patch_List.cfg").exists()) {
      writeEmptyPatchList(new File(configDirectory, appName + "_Master_Patch_List.cfg"));
    }
    MasterPatchListManager.loadPatchLists(appName);
    // The manual is copied from the resources only once; an existing file is kept.
    if (!new File(docDirectory, appName + ".pdf").exists()) {
      writeManual(new File(docDirectory, appName + ".pdf"));
    }
    workingDirectory = new File(Settings.workDirectory);
    LicenseManager.load(getLicenseId(), getPublicKey(), new File(configDirectory, getAppId() + ".lic"));

    // Help comes before the menus, since the Help menu checks the broker.
    createHelp();
    undoManager = new UndoHistory(this);
    // The controls are updated on the event thread, later, whichever thread posted the edit.
    undoManager.addUndoableEditListener(new UndoableEditListener() {
      public void undoableEditHappened(UndoableEditEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            updateUndoActions();
            refreshSynth();
          }
        });
      }
    });
    desktop = new JDesktopPane();
    statusLine = new StatusLine();
    quickMenus = new QuickMenus();
    // The tool bar adds the commands that QuickMenus creates, so it must be built after it.
    toolbar = new ToolBar();
    setJMenuBar(quickMenus);
    JPanel content = new JPanel(new BorderLayout());
    content.add(toolbar, BorderLayout.NORTH);
    content.add(desktop, BorderLayout.CENTER);
    content.add(statusLine.panel, BorderLayout.SOUTH);
    setContentPane(content);
    setHelpTopic(getRootPane(), "top");

    if (!LicenseManager.isLicensed()) {
      // Only the window title carries the note; baseTitle keeps the plain title.
      setTitle(baseTitle + "   -- (UNLICENSED: File Save and MIDI Export Disabled)");
    }
    // The close box goes through exit(), which can refuse while a window will not close.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
    setSize(1024, 768);
    setLocationRelativeTo(null);

    // createEmptyFrame may return null, and addFrame ignores null.
    welcomeFrame = createEmptyFrame();
    addFrame(welcomeFrame);
    setVisible(true);
    updateControls();
    statusLine.setLeft(getVersion());

    // once the application is made: the last file and the tips
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (Settings.loadLastFileOnStartup && lastFile != null && lastFile.exists()) {
          startFrame = openFile(lastFile, Settings.secondaryPane, false, false, false);
          addFrame(startFrame);
        }
        if (Settings.showTipsOnStartup) {
          showTips(DialogHelper.this);
        }
      }
    });
  }

  //   Static helpers:
  //   ---------------

  /**
   * @return the name of the application, for message titles
   */
  public static String appTitle() {
    return applicationTitle;
  }

  /**
   * @return the directory under which the application keeps its configuration and documents
   */
  public static String getBaseDirectory() {
    return System.getProperty("user.home");
  }

  /**
   * Gives a component a help topic, shown by the help key (F1) in it.
   *
   * @param component the component, usually a dialog's root pane
   * @param helpId the help id of the topic
   */
  public static void setHelpTopic(Component component, String helpId) {
    // The help id is always recorded, but F1 only works when a help set was found.
    CSH.setHelpIDString(component, helpId);
    if (broker != null) {
      try {
        broker.enableHelpKey(component, helpId, null);
      } catch (Exception e) {
        ErrorDialog.show("Help Error", e);
      }
    }
  }

  //   The hooks of the application:
  //   -----------------------------

  /** @return a new document window of a type the user chooses, or null */
  protected abstract EditContext createFrame();

  /** @return a new document window for the file, or null */
  public abstract EditContext openFile(File file, boolean dualPane, boolean readOnly, boolean iconified, boolean maximized);

  /** @return a new window of the synth */
  protected abstract EditContext createSynthFrame(boolean dualPane, boolean readOnly, boolean iconified, boolean maximized);

  /** @return a new window of the library */
  protected abstract EditContext createLibraryFrame(boolean dualPane, boolean readOnly, boolean iconified, boolean maximized);

  /** @return the welcome window shown at startup, or null */
  protected abstract EditContext createEmptyFrame();

  /** Shows the state of the window in the status line; null clears it. */
  protected abstract void updateStatus(EditContext window);

  /** @return the file type covering all the application's files */
  public abstract FileType getFileType();

  /** @return the id of the application, the name of its configuration files */
  public abstract String getAppId();

  public abstract String getAboutText();

  public abstract String getVersion();

  public abstract String getShortName();

  /** @return the file type of the synth's model */
  public abstract FileType getSynthFileType();

  public abstract String getSynthName();

  public abstract String getSecondarySynthName();

  /** @return the resource path of the help set */
  public abstract String getHelpPath();

  /** @return the synth's model */
  public abstract NodeModel getSynthModel();

  /** Refreshes the synth's settings. */
  public abstract void refreshSynth();

  /** Reads the synth's memory into the model, undoably. */
  protected abstract void updateSynth(NodeModel synth);

  /** Writes the model to the synth's memory, undoably. */
  protected abstract void replaceSynth(NodeModel synth);

  protected abstract void createLibrary();

  public abstract FolderCollection getLibraryAccess();

  /**
   * Shows the preferences.
   *
   * @param tab the tab to show first
   * @return true if they were not cancelled
   */
  public abstract boolean openPreferences(int tab);

  public abstract String getCutLabel();

  public abstract String getCopyLabel();

  public abstract String getPasteLabel();

  /** Shows the master patch list. */
  public abstract void showPlugin();

  public abstract void showTips(JFrame startScreen);

  public abstract void showMidiRouter();

  /** Saves what the application keeps besides the preferences. */
  public abstract void saveOnExit();

  public abstract FileChooser createFileChooser();

  public abstract void importBatch();

  public abstract void exportXml(JFrame parent, NodeModel source, File file, File dir);

  public abstract void exportHtml(JFrame parent, NodeModel source, File file, File dir);

  public abstract void exportText(JFrame parent, NodeModel source, File file, File dir);

  public abstract void exportMidiNames(JFrame parent, NodeModel source, File file, File dir);

  public abstract void exportSonarScript(JFrame parent, NodeModel source, File file, File dir);

  public abstract void exportSpreadsheet(JFrame parent, NodeModel source, File file, File dir);

  /** @return true if the selected window may be saved */
  protected abstract boolean canSave();

  /** @return true if files may be opened */
  protected abstract boolean canOpen();

  /** @return true if the licence has expired: the exports are closed */
  protected abstract boolean isRestricted();

  public abstract String getLicenseId();

  public abstract String getPublicKey();

  //   The windows:
  //   ------------

  public final String getAppName() {
    return appName;
  }

  /**
   * @return the application's file chooser, made once
   */
  public final FileChooser getFileChooser() {
    // Created on first use and then reused.
    if (fileChooser == null) {
      fileChooser = createFileChooser();
    }
    return fileChooser;
  }

  /**
   * Puts a document window on the desktop and selects it.
   *
   * @param frame the window, or null
   */
  public final void addFrame(EditContext frame) {
    if (frame == null || frame.isClosed()) {
      return;
    }
    // Cascades windows 20 px apart, wrapping after ten. The count is taken before the add, so with
    // 12 windows open the offset is 20 * (12 % 10) = 40.
    int offset = 20 * (desktop.getAllFrames().length % 10);
    desktop.add(frame);
    frame.setLocation(offset, offset);
    frame.setVisible(true);
    frame.restoreState();
    try {
      // The selection can be vetoed; the veto is reported, not rethrown.
      frame.setSelected(true);
    } catch (PropertyVetoException e) {
      ErrorDialog.show("Application Error", e);
    }
    updateControls();
  }

  /**
   * Shows the state of a window that became the selected one.
   *
   * @param frame the window, or null
   */
  public final void activateFrame(EditContext frame) {
    updateStatus(frame);
    updateUndoActions();
    quickMenus.update();
    toolbar.update();
  }

  /**
   * Brings the menus, the tool bar and the status line up to date with the selected window.
   */
  public final void updateControls() {
    // The selected frame may be null; activateFrame passes it on to updateStatus, which clears the
    // status then. Every internal frame is cast to EditContext.
    activateFrame((EditContext) desktop.getSelectedFrame());
  }

  /**
   * Names and enables the undo and redo commands after the undo history.
   */
  public final void updateUndoActions() {
    undoCommand.setEnabled(undoManager.canUndo());
    // The menu name is the edit's presentation name, or plain Undo/Redo when there is nothing to
    // undo or redo.
    undoCommand.putValue(Action.NAME, undoManager.canUndo() ? undoManager.getUndoPresentationName() : "Undo");
    redoCommand.setEnabled(undoManager.canRedo());
    redoCommand.putValue(Action.NAME, undoManager.canRedo() ? undoManager.getRedoPresentationName() : "Redo");
  }

  /**
   * Brings the synth up to date after an edit was undone or redone.
   */
  public final void refreshAfterEdit() {
    refreshSynth();
  }

  /**
   * Forgets the windows of the workspace after they were closed.
   */
  public final void clearWorkspace() {
    welcomeFrame = null;
    startFrame = null;
    desktop.repaint();
    updateStatus(null);
  }

  /**
   * Sets the layout and state of a window.
   *
   * @param frame the window, or null for the selected window
   * @param dualPane true to show the secondary pane
   * @param readOnly true if the document may not be saved
   * @param iconified true to iconify the window
   * @param maximized true to maximize the window
   */
  public final void applyPreset(EditContext frame, boolean dualPane, boolean readOnly, boolean iconified, boolean maximized) {
    if (frame == null) {
      // A null frame means the selected window; with none selected nothing changes.
      frame = (EditContext) desktop.getSelectedFrame();
    }
    if (frame != null) {
      frame.applyPreset(dualPane, readOnly, iconified, maximized);
      updateControls();
    }
  }

  /**
   * @return the model of the selected window, or null
   */
  public final NodeModel getActiveModel() {
    EditContext frame = getSelectedContext();
    return frame != null ? frame.getSource() : null;
  }

  private EditContext getSelectedContext() {
    return (EditContext) desktop.getSelectedFrame();
  }

  //   The commands:
  //   -------------

  private void newFile() {
    addFrame(createFrame());
  }

  private void openFile() {
    FileChooser chooser = getFileChooser();
    if (chooser.chooseOpenFile(this, appName + " - Select the file to open", workingDirectory, null, getFileType(), "FileOpen")) {
      File file = chooser.getSelectedFile();
      // The file chooser's start directory follows the last opened file.
      workingDirectory = file.getParentFile();
      EditContext frame = openFile(file, Settings.secondaryPane, false, false, false);
      // openFile may return null or an already closed window. Then the file is neither remembered
      // nor added.
      if (frame != null && !frame.isClosed()) {
        lastFile = file;
        addFrame(frame);
      }
    }
  }

  private void closeFrame() {
    EditContext frame = getSelectedContext();
    // canClose decides; a refusal leaves the window open.
    if (frame != null && frame.canClose()) {
      frame.dispose();
      updateControls();
    }
  }

  private void saveFrame(boolean saveAs) {
    EditContext frame = getSelectedContext();
    if (frame != null && frame.saveDocument(saveAs)) {
      // The document may still have no file after a save, and then lastFile and workingDirectory
      // stay unchanged.
      if (frame.getSource().getFile() != null) {
        lastFile = frame.getSource().getFile();
        workingDirectory = lastFile.getParentFile();
      }
    }
    // Controls are updated even when nothing was saved.
    updateControls();
  }

  private void importFile() {
    EditContext frame = getSelectedContext();
    FileChooser chooser = getFileChooser();
    if (frame != null && chooser.chooseOpenFile(this, appName + " - Select the file to import", workingDirectory, null, getFileType(), "FileImport")) {
      workingDirectory = chooser.getSelectedFile().getParentFile();
      frame.importFile(this, chooser.getSelectedFile());
      updateControls();
    }
  }

  private void undo() {
    if (undoManager.canUndo()) {
      // The history is shared by all windows, so after an undo the synth and every window's panel
      // are refreshed.
      undoManager.undo();
      refreshAfterEdit();
      JInternalFrame[] frames = desktop.getAllFrames();
      for (int i = 0; i < frames.length; i++) {
        ((EditContext) frames[i]).getPanel().refresh();
      }
      updateControls();
    }
  }

  private void export(int kind) {
    EditContext frame = getSelectedContext();
    if (frame == null) {
      return;
    }
    NodeModel source = frame.getSource();
    // A document with no file gets a default named after the synth, in the working directory.
    File file = source.getFile() != null ? source.getFile() : new File(workingDirectory, getSynthName());
    // Kinds follow the Export menu: 0 XML, 1 HTML, 2 text, 3 patch names, 4 instrument file, 5
    // spreadsheet. Any other number also gives the spreadsheet.
    switch (kind) {
      case 0:
        exportXml(this, source, file, workingDirectory);
        break;
      case 1:
        exportHtml(this, source, file, workingDirectory);
        break;
      case 2:
        exportText(this, source, file, workingDirectory);
        break;
      case 3:
        exportMidiNames(this, source, file, workingDirectory);
        break;
      case 4:
        exportSonarScript(this, source, file, workingDirectory);
        break;
      default:
        exportSpreadsheet(this, source, file, workingDirectory);
        break;
    }
  }

  private void showAbout() {
    String licence = LicenseManager.isLicensed() ? "Licensed to " + LicenseManager.getLicensee() : "Unlicensed (Demo)";
    JOptionPane.showMessageDialog(this, getAboutText() + "\nSynth: " + getSynthName() + "\nSecondary Synth: "
        + getSecondarySynthName() + "\n" + licence, "About " + getShortName(), JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Writes an empty master patch list, so that the first start finds one to load.
   */
  private static void writeEmptyPatchList(File file) {
    try {
      java.beans.XMLEncoder e = new java.beans.XMLEncoder(new java.io.BufferedOutputStream(new java.io.FileOutputStream(file)));
      // The file holds an empty Vector, written with XMLEncoder.
      e.writeObject(new java.util.Vector());
      e.close();
    } catch (java.io.IOException ex) {
      ErrorDialog.show("Application Error", ex);
    }
  }

  /**
   * Lays down the manual that Help > Manual opens: the one kept with the program's resources.
   */
  private static void writeManual(File file) {
    try {
      file.getParentFile().mkdirs();
      java.io.InputStream in = DialogHelper.class.getResourceAsStream("/documentation/" + file.getName());
      // Files.copy throws if the target exists, so this is called only when the manual is absent.
      java.nio.file.Files.copy(in, file.toPath());
      in.close();
    } catch (java.io.IOException ex) {
      ErrorDialog.show("Application Error", ex);
    }
  }

  private void exit() {
    JInternalFrame[] frames = desktop.getAllFrames();
    // One window refusing to close cancels the exit before anything is saved.
    for (int i = 0; i < frames.length; i++) {
      if (!((EditContext) frames[i]).canClose()) {
        return;
      }
    }
    saveOnExit();
    MasterPatchListManager.savePatchLists();
    // Copied into Settings before saveSettings, so the next run starts in the same directory.
    Settings.workDirectory = workingDirectory.getAbsolutePath();
    saveSettings();
    dispose();
    System.exit(0);
  }

  //   Help and preferences:
  //   ---------------------

  private void createHelp() {
    try {
      ClassLoader loader = getClass().getClassLoader();
      // findHelpSet returns null when there is no help set. The broker then stays null and Help
      // Contents is disabled.
      URL url = HelpSet.findHelpSet(loader, getHelpPath());
      if (url != null) {
        defaultMenus = new HelpSet(loader, url);
        defaultToolbar = defaultMenus.createHelpBroker();
        broker = defaultToolbar;
      }
    } catch (Exception e) {
      ErrorDialog.show("Help Error", e);
    }
  }

  private File getSettingsFile() {
    // Example: app id Lib gives Lib_Preferences.cfg in the configuration directory.
    return new File(configDirectory, getAppId() + "_Preferences.cfg");
  }

  /**
   * Reads the preferences kept by the last run: every public static field of Settings that
   * is not final, and the last file.
   */
  private void loadSettings() {
    File file = getSettingsFile();
    // On the first run there is no file, and every setting keeps its default.
    if (!file.exists()) {
      return;
    }
    try {
      Properties properties = new Properties();
      BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
      properties.load(in);
      in.close();
      // getFields lists only public fields. Non-static and final ones are skipped, and types other
      // than boolean, int and String are ignored.
      Field[] fields = Settings.class.getFields();
      for (int i = 0; i < fields.length; i++) {
        Field field = fields[i];
        String value = properties.getProperty(field.getName());
        // A field with no stored value keeps its default.
        if (value == null || !Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
          continue;
        }
        if (field.getType() == boolean.class) {
          // Boolean.valueOf is true only for "true", ignoring case; any other text gives false.
          field.setBoolean(null, Boolean.valueOf(value).booleanValue());
        } else if (field.getType() == int.class) {
          // Text that is not an integer throws here, which ends the reading at this field. Fields
          // after it and the last file keep their defaults.
          field.setInt(null, Integer.parseInt(value));
        } else if (field.getType() == String.class) {
          field.set(null, value);
        }
      }
      String last = properties.getProperty("lastFile");
      // An empty stored path leaves no last file.
      if (last != null && last.length() > 0) {
        lastFile = new File(last);
      }
    } catch (Exception e) {
      ErrorDialog.show("Application Error", e);
    }
  }

  /**
   * Keeps the preferences for the next run.
   */
  private void saveSettings() {
    try {
      Properties properties = new Properties();
      Field[] fields = Settings.class.getFields();
      for (int i = 0; i < fields.length; i++) {
        Field field = fields[i];
        Class type = field.getType();
        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
            && (type == boolean.class || type == int.class || type == String.class) && field.get(null) != null) {
          properties.setProperty(field.getName(), String.valueOf(field.get(null)));
        }
      }
      if (lastFile != null) {
        properties.setProperty("lastFile", lastFile.getAbsolutePath());
      }
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(getSettingsFile()));
      // The text is stored as the comment line at the head of the file.
      properties.store(out, appName + " preferences");
      out.close();
    } catch (Exception e) {
      ErrorDialog.show("Application Error", e);
    }
  }

  //   The parts of the window:
  //   ------------------------

  /**
   * The undo history: the edits posted to it can be undone and redone.
   */
  public static final class UndoHistory extends UndoableEditSupport {

    private UndoManager manager = new UndoManager();

    UndoHistory(Object source) {
      super(source);
      // The manager listens to this support, so every postEdit lands in its history.
      addUndoableEditListener(manager);
    }

    public final boolean canUndo() {
      return manager.canUndo();
    }

    public final boolean canRedo() {
      return manager.canRedo();
    }

    public final void undo() {
      manager.undo();
    }

    /** Redoes on the event thread, as undo runs there: the edit tells the views there while it holds the lock. */
    public final void redo() {
      // Redo always runs on the event thread. invokeAndWait blocks the calling thread until it is
      // done.
      if (SwingUtilities.isEventDispatchThread()) {
        manager.redo();
        return;
      }
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            manager.redo();
          }
        });
      } catch (InvocationTargetException e) {
        // A RuntimeException from the redo is rethrown as it is; any other cause is wrapped.
        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }

    public final String getUndoPresentationName() {
      return manager.getUndoPresentationName();
    }

    public final String getRedoPresentationName() {
      return manager.getRedoPresentationName();
    }

    public final void discardAllEdits() {
      manager.discardAllEdits();
    }
  }

  /**
   * A command of the menus and the tool bar.
   */
  private static final class Command extends AbstractAction {

    private ActionListener listener;

    /**
     * Just a label and a delegate listener.
     */
    Command(String name, ActionListener listener) {
      super(name);
      this.listener = listener;
    }

    public void actionPerformed(ActionEvent e) {
      listener.actionPerformed(e);
    }
  }

  private Command command(String name, ActionListener listener) {
    return new Command(name, listener);
  }

  private static JMenuItem item(Action action, int key) {
    JMenuItem item = new JMenuItem(action);
    // Key 0 means no accelerator. The modifier is the platform's menu shortcut key.
    if (key != 0) {
      item.setAccelerator(KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    }
    return item;
  }

  /**
   * The menu bar; update() enables its commands after the selected window.
   */
  protected final class QuickMenus extends JMenuBar {

    QuickMenus() {
      // The commands made here are fields also used by ToolBar, update and updateUndoActions. They
      // exist only after this constructor has run.
      final DialogHelper frame = DialogHelper.this;
      newCommand = command("New...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          newFile();
        }
      });
      openCommand = command("Open...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          openFile();
        }
      });
      // The label is fixed from getSynthName when the menu is built.
      synthCommand = command("Open " + getSynthName() + " Synth Window", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          addFrame(createSynthFrame(Settings.secondaryPane, false, false, false));
        }
      });
      libraryCommand = command("Open " + getShortName() + " Library Window", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          addFrame(createLibraryFrame(Settings.secondaryPane, false, false, false));
        }
      });
      closeCommand = command("Close", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          closeFrame();
        }
      });
      saveCommand = command("Save", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          saveFrame(false);
        }
      });
      saveAsCommand = command("Save As...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          saveFrame(true);
        }
      });
      importCommand = command("Import...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          importFile();
        }
      });
      openWorkspaceCommand = command("Open Workspace...", new OpenWorkspaceListener(frame));
      saveWorkspaceCommand = command("Save Workspace...", new SaveWorkspaceListener(frame));
      batchImportCommand = command("Batch Import to Library...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          importBatch();
        }
      });
      undoCommand = command("Undo", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          undo();
        }
      });
      // Redo goes through ActionOwner as a background command; Undo runs directly on this thread.
      redoCommand = command("Redo", new ActionOwner(frame));
      cutCommand = command(getCutLabel(), new SelectedFrameActionListener(frame));
      copyCommand = command(getCopyLabel(), new SelectedFrameCopyListener(frame));
      pasteCommand = command(getPasteLabel(), new SelectedFramePasteListener(frame));
      recalculateCommand = command("Recalculate", new ApplyToFrameListener(frame));
      readSynthCommand = command("Read All from " + getSynthName(), new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          updateSynth(getSynthModel());
        }
      });
      writeSynthCommand = command("Write Window to " + getSynthName(), new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          EditContext selected = getSelectedContext();
          if (selected != null) {
            replaceSynth(selected.getSource());
          }
        }
      });
      tileSideBySideCommand = command("Tile Side by Side", new TileSideBySideListener(frame));
      tileStackedCommand = command("Tile Stacked", new TileStackedListener(frame));
      presetCommand = command("Default Layout", new ApplyPresetListener(frame));

      JMenu fileMenu = new JMenu("File");
      fileMenu.setMnemonic(KeyEvent.VK_F);
      fileMenu.add(item(newCommand, KeyEvent.VK_N));
      fileMenu.add(item(openCommand, KeyEvent.VK_O));
      fileMenu.add(item(synthCommand, 0));
      fileMenu.add(item(libraryCommand, 0));
      fileMenu.add(item(closeCommand, KeyEvent.VK_W));
      fileMenu.addSeparator();
      fileMenu.add(item(saveCommand, KeyEvent.VK_S));
      fileMenu.add(item(saveAsCommand, 0));
      fileMenu.add(item(importCommand, 0));
      exportMenu = new JMenu("Export");
      // The kinds passed here are the cases of export().
      exportMenu.add(exportItem("XML...", 0));
      exportMenu.add(exportItem("HTML...", 1));
      exportMenu.add(exportItem("Text...", 2));
      exportMenu.add(exportItem("Pro Tools Patch Names...", 3));
      exportMenu.add(exportItem("Sonar Instrument File...", 4));
      exportMenu.add(exportItem("Spreadsheet...", 5));
      fileMenu.add(exportMenu);
      fileMenu.addSeparator();
      fileMenu.add(item(openWorkspaceCommand, 0));
      fileMenu.add(item(saveWorkspaceCommand, 0));
      fileMenu.addSeparator();
      fileMenu.add(item(batchImportCommand, 0));
      fileMenu.addSeparator();
      fileMenu.add(item(command("Exit", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          exit();
        }
      }), KeyEvent.VK_Q));
      add(fileMenu);

      JMenu editMenu = new JMenu("Edit");
      editMenu.setMnemonic(KeyEvent.VK_E);
      editMenu.add(item(undoCommand, KeyEvent.VK_Z));
      editMenu.add(item(redoCommand, KeyEvent.VK_Y));
      editMenu.addSeparator();
      editMenu.add(item(cutCommand, KeyEvent.VK_X));
      editMenu.add(item(copyCommand, KeyEvent.VK_C));
      editMenu.add(item(pasteCommand, KeyEvent.VK_V));
      editMenu.addSeparator();
      editMenu.add(item(command("Preferences...", new FrameOperations(frame)), 0));
      add(editMenu);

      JMenu toolsMenu = new JMenu("Tools");
      toolsMenu.setMnemonic(KeyEvent.VK_T);
      toolsMenu.add(item(readSynthCommand, 0));
      toolsMenu.add(item(writeSynthCommand, 0));
      toolsMenu.add(item(command("MIDI Router...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          showMidiRouter();
        }
      }), 0));
      toolsMenu.add(item(command("Master Patch List...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          showPlugin();
        }
      }), 0));
      toolsMenu.addSeparator();
      toolsMenu.add(item(recalculateCommand, 0));
      add(toolsMenu);

      JMenu windowMenu = new JMenu("Window");
      windowMenu.setMnemonic(KeyEvent.VK_W);
      windowMenu.add(item(tileSideBySideCommand, 0));
      windowMenu.add(item(tileStackedCommand, 0));
      windowMenu.add(item(presetCommand, 0));
      add(windowMenu);

      JMenu helpMenu = new JMenu("Help");
      helpMenu.setMnemonic(KeyEvent.VK_H);
      JMenuItem contentsItem = new JMenuItem("Help Contents");
      // Without a help set the item stays disabled.
      if (broker != null) {
        contentsItem.addActionListener(new CSH.DisplayHelpFromSource(broker));
      } else {
        contentsItem.setEnabled(false);
      }
      helpMenu.add(contentsItem);
      helpMenu.add(item(command("Manual (PDF)", new OpenPdfListener(frame)), 0));
      helpMenu.add(item(command("Tips and Tricks...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          showTips(DialogHelper.this);
        }
      }), 0));
      helpMenu.addSeparator();
      helpMenu.add(item(command("Licence...", new LicenseDialogListener(frame)), 0));
      helpMenu.add(item(command("About...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          showAbout();
        }
      }), 0));
      add(helpMenu);
    }

    /**
     * kind is final so the listener can capture it.
     */
    private JMenuItem exportItem(String name, final int kind) {
      return item(command(name, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          export(kind);
        }
      }), 0);
    }

    /**
     * Enables the commands after the selected window and the licence.
     */
    public final void update() {
      EditContext frame = getSelectedContext();
      boolean selected = frame != null;
      // A library window counts as selected but not as a file window, so it cannot be saved,
      // exported or written to the synth.
      boolean fileWindow = selected && !frame.isLibraryDocument();
      openCommand.setEnabled(canOpen());
      closeCommand.setEnabled(selected);
      saveCommand.setEnabled(fileWindow && !frame.isReadOnly() && canSave());
      saveAsCommand.setEnabled(fileWindow && !frame.isReadOnly() && canSave());
      importCommand.setEnabled(selected && !frame.isReadOnly());
      // These need at least one window on the desktop, selected or not.
      saveWorkspaceCommand.setEnabled(desktop.getAllFrames().length > 0);
      // Exports need a file window and an unrestricted licence.
      exportMenu.setEnabled(fileWindow && !isRestricted());
      cutCommand.setEnabled(selected && !frame.isReadOnly());
      copyCommand.setEnabled(selected);
      pasteCommand.setEnabled(selected && !frame.isReadOnly());
      recalculateCommand.setEnabled(selected);
      // Writing to the synth needs a file window and a licence with export enabled.
      writeSynthCommand.setEnabled(fileWindow && LicenseManager.isExportEnabled());
      tileSideBySideCommand.setEnabled(desktop.getAllFrames().length > 0);
      tileStackedCommand.setEnabled(desktop.getAllFrames().length > 0);
      presetCommand.setEnabled(selected);
    }
  }

  /**
   * The tool bar; update() shows or hides it and the status line as the preferences say.
   */
  protected final class ToolBar extends JToolBar {

    ToolBar() {
      setFloatable(false);
      add(newCommand);
      add(openCommand);
      add(saveCommand);
      addSeparator();
      add(cutCommand);
      add(copyCommand);
      add(pasteCommand);
      addSeparator();
      add(undoCommand);
      add(redoCommand);
    }

    @Override
    protected JButton createActionComponent(Action a) {
      JButton button = super.createActionComponent(a);
      // Not focusable, so a click keeps the focus in the document window.
      button.setFocusable(false);
      return button;
    }

    public final void update() {
      // Visibility follows the preferences each time update runs.
      setVisible(Settings.viewToolBar);
      statusLine.panel.setVisible(Settings.viewStatusBar);
    }
  }

  /**
   * The status line below the desktop.
   */
  protected static final class StatusLine {

    final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
    /**
     * A single blank rather than empty text keeps the line's height; clear() restores it.
     */
    private JLabel titleLabel = new JLabel(" ");
    private JLabel nameLabel = new JLabel(" ");
    private JLabel countLabel = new JLabel(" ");
    private JLabel detailsLabel = new JLabel(" ");
    private JLabel leftLabel = new JLabel(" ");
    private JLabel rightLabel = new JLabel(" ");

    StatusLine() {
      panel.setBorder(BorderFactory.createLoweredBevelBorder());
      panel.add(titleLabel);
      panel.add(nameLabel);
      panel.add(countLabel);
      panel.add(detailsLabel);
      panel.add(leftLabel);
      panel.add(rightLabel);
    }

    public final void setTitle(String title) {
      titleLabel.setText(title);
    }

    public final void setName(String name) {
      nameLabel.setText(name);
    }

    public final void setCount(int count) {
      countLabel.setText(count + " items");
    }

    /**
     * Shows the counts of a synth's voices, performances, multis and masters.
     */
    public final void setDetails(int voices, int performances, int multis, int masters) {
      // Example: (128, 64, 0, 16) shows "Voices 128  Performances 64  Multis 0  Masters 16".
      detailsLabel.setText("Voices " + voices + "  Performances " + performances + "  Multis " + multis + "  Masters " + masters);
    }

    public final void setLeft(String text) {
      leftLabel.setText(text);
    }

    public final void setRight(String text) {
      rightLabel.setText(text);
    }

    public final void clear() {
      titleLabel.setText(" ");
      nameLabel.setText(" ");
      countLabel.setText(" ");
      detailsLabel.setText(" ");
      leftLabel.setText(" ");
      rightLabel.setText(" ");
    }
  }

  //   The same under the names the callers use:
  //   ------------------------------------------
}
