package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.TransferHandler;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.undo.UndoableEditSupport;

import common.core.Settings;
import common.model.TreePane;
import common.table.BaseTable;
import common.tree.NodeModel;

/**
 * A document window of the main window's desktop: it shows its model in a primary pane and,
 * when the window is split, a secondary pane, each a tree or a table (see the default view
 * settings). The subclass names the document, loads and saves it and makes its DocumentSupport.
 */
public abstract class EditContext extends JInternalFrame implements FocusListener {

  /** the model of the document */
  protected NodeModel model;
  protected DialogHelper owner;
  protected UndoableEditSupport undoSupport;
  protected JDesktopPane desktop;
  protected HelpSet helpSet;
  protected HelpBroker helpBroker;
  /** true while the document has not been saved to a file of its own */
  protected boolean untitled = false;
  /** the first tree shown, or null */
  protected TreePane treeView;
  /** the first table shown, or null */
  protected BaseTable tableView;

  private boolean readOnly;
  private boolean iconified;
  private boolean maximized;
  private DocumentSupport primary;
  private DocumentSupport secondary;
  private boolean primaryIsTree;
  private boolean secondaryIsTree;
  private DocumentPanel panel = new DocumentPanel();
  private JComponent focusedView;

  protected EditContext(NodeModel model, DialogHelper owner, UndoableEditSupport undoSupport, JDesktopPane desktop,
      HelpSet helpSet, HelpBroker helpBroker, boolean dualPane, boolean readOnly, boolean iconified, boolean maximized) {
    super("", true, true, true, true);
    this.model = model;
    this.owner = owner;
    this.undoSupport = undoSupport;
    this.desktop = desktop;
    this.helpSet = helpSet;
    this.helpBroker = helpBroker;
    this.readOnly = readOnly;
    // Only file documents count as untitled. They get the default file name, so getFile() is not
    // null afterwards; synthesizer and library documents keep a null file.
    if (model.getFile() == null && !isSynthesizerDocument() && !isLibraryDocument()) {
      untitled = true;
      model.setFile(new File(getDefaultFileName()));
    }
    // The kind of each pane is fixed here from the settings, with library documents using their
    // own, and it never changes for this window.
    if (isLibraryDocument()) {
      primaryIsTree = Settings.libraryPrimaryPaneTree;
      secondaryIsTree = Settings.librarySecondaryPaneTree;
    } else {
      primaryIsTree = Settings.defaultPrimaryPaneTree;
      secondaryIsTree = Settings.defaultSecondaryPaneTree;
    }
    setContentPane(panel);
    setTitle(getTitle(false));
    // Closing must go through internalFrameClosing, which disposes the window only when canClose()
    // allows it.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addInternalFrameListener(new InternalFrameAdapter() {
      @Override
      public void internalFrameActivated(InternalFrameEvent e) {
        EditContext.this.owner.activateFrame(EditContext.this);
      }

      @Override
      public void internalFrameClosing(InternalFrameEvent e) {
        if (canClose()) {
          dispose();
          EditContext.this.owner.updateControls();
        }
      }
    });
    // No desktop is set yet, so applyPreset keeps the iconified and maximized flags and does not
    // apply them.
    applyPreset(dualPane, readOnly, iconified, maximized);
    setSize(600, 400);
  }

  //   The document:
  //   -------------

  /** @return the name of this document */
  public abstract String getDocumentName();

  /**
   * @param fullPath true for the full path of a file document
   * @return the name of the document to show
   */
  public abstract String getDisplayName(boolean fullPath);

  /** @return the file name of this document when it is saved for the first time */
  public abstract String getDefaultFileName();

  /** @return true if the document holds the synthesizer itself */
  public abstract boolean isSynthesizerDocument();

  /** @return true if the document wants to alert the user when its contents are kept */
  public abstract boolean wantsKeepAlert();

  /** @return true if the document holds a library */
  public abstract boolean isLibraryDocument();

  /**
   * Imports a file into this document.
   *
   * @param parent the parent for messages
   * @param file the file
   */
  public abstract void importFile(Component parent, File file);

  /**
   * Saves the document.
   *
   * @param exportAs true to ask for the file and type
   * @return true if it was saved
   */
  public abstract boolean saveDocument(boolean exportAs);

  /** @return a new support object that makes the trees and tables of this document */
  public abstract DocumentSupport createSupport();

  /**
   * @param fullPath true for the full path of a file document
   * @return the title of the window
   */
  public final String getTitle(boolean fullPath) {
    return getDisplayName(fullPath);
  }

  /** @return the model shown in this window */
  public final NodeModel getSource() {
    return model;
  }

  /** @return the application that owns this window */
  public final DialogHelper getApplication() {
    return owner;
  }

  public final boolean isUntitled() {
    return untitled;
  }

  public final boolean isModified() {
    return model.isModified();
  }

  public final boolean isReadOnly() {
    return readOnly;
  }

  /**
   * Asks whether to save a modified file document before its window is closed; where the Save
   * command is disabled (canSave), only whether to close it without saving.
   *
   * @return true if the window may close
   */
  public final boolean canClose() {
    // These close without asking: nothing changed, nothing to save, or not saved from here.
    if (!isModified() || readOnly || isSynthesizerDocument() || isLibraryDocument()) {
      return true;
    }
    try {
      // If the selection is vetoed, owner.canSave() may judge another window.
      setSelected(true); // canSave checks the selected window
    } catch (PropertyVetoException e) {
      // the window stays as it is
    }
    boolean canSave = owner.canSave();
    int answer = JOptionPane.showConfirmDialog(this, canSave ? "Save the changes to \"" + getDocumentName() + "\"?"
        : "Saving is disabled. Close \"" + getDocumentName() + "\" without saving the changes?",
        DialogHelper.appTitle(), canSave ? JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE);
    // With saving enabled, Yes closes only if the save succeeds. With saving disabled, Yes closes
    // without saving.
    if (answer == JOptionPane.YES_OPTION) {
      return !canSave || saveDocument(false);
    }
    // No closes only when saving is enabled; Cancel or dismissing the dialog keeps the window
    // open.
    return canSave && answer == JOptionPane.NO_OPTION;
  }

  /**
   * Brings the window up to date after its model was loaded or replaced.
   */
  protected final void saveTree() {
    setTitle(getTitle(false));
    if (treeView != null) {
      treeView.setModel(model);
    }
    if (tableView != null) {
      tableView.setModel(model);
    }
    panel.refresh();
  }

  /**
   * Makes the panes anew for a model that was read after they were made: a table fixes the tables it
   * shows from the model when it is made.
   */
  protected final void createPanes() {
    // Read before secondary is cleared, since isDualPane() is based on it.
    boolean dualPane = isDualPane();
    // Clearing the supports makes applyPreset create new ones, and with them new trees and tables.
    primary = null;
    secondary = null;
    // The first new view then becomes the target of cut, copy and paste.
    focusedView = null;
    applyPreset(dualPane, readOnly, iconified, maximized);
  }

  /**
   * Refreshes the model and the panes of this window.
   *
   * @param all true to refresh the model's nodes as well
   */
  public final void recalculate(boolean all) {
    if (all) {
      model.refresh();
    }
    setTitle(getTitle(false));
    panel.refresh();
  }

  /** @return the panel holding the panes of this window */
  public final DocumentPanel getPanel() {
    return panel;
  }

  //   The panes:
  //   ----------

  /** @return true if the primary pane shows a tree */
  public final boolean hasLeftPane() {
    return primaryIsTree;
  }

  public final TreePane getLeftTree() {
    // Null when the primary pane shows a table.
    return primary.tree;
  }

  /** @return true if the window shows the secondary pane */
  public final boolean isDualPane() {
    return secondary != null;
  }

  /** @return true if the secondary pane shows a tree */
  public final boolean hasRightPane() {
    return secondaryIsTree;
  }

  public final TreePane getRightTree() {
    // Requires isDualPane(), since secondary is null for a single pane.
    return secondary.tree;
  }

  /**
   * Sets the window's layout and state.
   *
   * @param dualPane true to show the secondary pane
   * @param readOnly true if the document may not be saved
   * @param iconified true to iconify the window
   * @param maximized true to maximize the window
   */
  final void applyPreset(boolean dualPane, boolean readOnly, boolean iconified, boolean maximized) {
    this.readOnly = readOnly;
    // An existing support is kept, so its tree or table is reused rather than made anew.
    if (primary == null) {
      primary = createSupport();
    }
    // The secondary support is kept while the window stays split and dropped when it is not, so
    // splitting again creates a new one.
    if (dualPane && secondary == null) {
      secondary = createSupport();
    } else if (!dualPane) {
      secondary = null;
    }
    // Cleared so that they name the first tree and first table of this layout, the primary pane
    // coming first.
    treeView = null;
    tableView = null;
    JComponent primaryView = createView(primary, primaryIsTree);
    panel.removeAll();
    if (secondary != null) {
      JComponent secondaryView = createView(secondary, secondaryIsTree);
      boolean horizontal = isLibraryDocument() ? Settings.libraryViewHorizontalSplit : Settings.defaultViewHorizontalSplit;
      JSplitPane split = new JSplitPane(horizontal ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT,
          primaryView, secondaryView);
      // The two panes share any extra space equally.
      split.setResizeWeight(0.5);
      panel.add(split, BorderLayout.CENTER);
    } else {
      panel.add(primaryView, BorderLayout.CENTER);
    }
    panel.revalidate();
    this.iconified = iconified;
    this.maximized = maximized;
    // Until the window is on the desktop, the flags wait for restoreState().
    if (getDesktopPane() != null) {
      restoreState();
    }
  }

  /**
   * Iconifies or maximizes the window as its preset says, once it is on the desktop.
   */
  final void restoreState() {
    try {
      setMaximum(maximized);
      setIcon(iconified);
    } catch (PropertyVetoException e) {
      ErrorDialog.show("Application Error", e);
    }
  }

  private JComponent createView(DocumentSupport support, boolean showTree) {
    JComponent view;
    if (showTree) {
      // The existing view is reused and only its scroll pane is new.
      TreePane tree = support.tree != null ? support.tree : support.createTree();
      if (treeView == null) {
        treeView = tree;
      }
      view = tree;
    } else {
      BaseTable table = support.table != null ? support.table : support.createTable();
      if (tableView == null) {
        tableView = table;
      }
      view = table;
    }
    view.addFocusListener(this);
    // The primary view is the target of cut, copy and paste until a pane gains the focus.
    if (focusedView == null) {
      focusedView = view;
    }
    return new JScrollPane(view);
  }

  //   Cut, copy and paste on the pane that has the focus:
  //   ---------------------------------------------------

  public void focusGained(FocusEvent e) {
    // This listener is added only to the views made by createView, so the component is one of
    // them.
    focusedView = (JComponent) e.getComponent();
    owner.updateControls();
  }

  public void focusLost(FocusEvent e) {
    // the last focused pane stays the target of cut, copy and paste
  }

  public final void cut() {
    transfer(TransferHandler.getCutAction());
  }

  public final void copy() {
    transfer(TransferHandler.getCopyAction());
  }

  public final void paste() {
    transfer(TransferHandler.getPasteAction());
  }

  private void transfer(Action action) {
    // Nothing happens without a focused view that has a transfer handler.
    if (focusedView != null && focusedView.getTransferHandler() != null) {
      // The TransferHandler actions work on the event's source, so the focused view is passed as
      // that source.
      action.actionPerformed(new ActionEvent(focusedView, ActionEvent.ACTION_PERFORMED, (String) action.getValue(Action.NAME)));
    }
  }

  /**
   * The content of the window: the panes of the document.
   */
  public final class DocumentPanel extends JPanel {

    DocumentPanel() {
      super(new BorderLayout());
    }

    /**
     * Shows the current contents of the model in every pane.
     */
    public final void refresh() {
      // Either support may be missing while the panes are being rebuilt.
      if (primary != null) {
        primary.refresh();
      }
      if (secondary != null) {
        secondary.refresh();
      }
    }
  }

  //   The same under the names the callers use:
  //   ------------------------------------------
}
