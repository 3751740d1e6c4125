/*
 * Abstract dialog that shows the shared master patch list in a one-column table, with buttons to
 * create, delete, move, sort and script-export entries. Its patchList is the same static vector
 * that MasterPatchListManager loads and saves, so changes made here reach that vector directly.
 * Each button hands the work to a small listener object built around this dialog. updateButtons
 * works out the enabled state of the buttons from the table's row count and current selection.
 * Subclasses provide the editor factory, the editing toggle and the name-availability check.
 */
package common;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog for editing a patch list.
 */
public abstract class MasterPatchListDialog
    extends ManagedDialog {

  private PatchListPanel panel;
  private JFrame parentFrame;

  PatchListTable table;
  private JPanel filePanel;
  private JPanel scriptPanel;
  JCheckBox includePresetBox;
  private JButton newButton;
  private JButton deleteButton;
  private JButton moveUpButton;
  private JButton moveDownButton;
  private JButton sortButton;
  private JButton cubaseButton;

  PatchListTableModel tableModel;
  /**
   * This is the vector returned by getPatchLists, which hands back the static field itself, so
   * sorting or editing it changes the manager's list.
   */
  Vector patchList;
  protected String title;
  protected FileType settings;
  final String[] columnNames = {"File"};

   public MasterPatchListDialog(DialogHelper parent, String titlePrefix, FileType settings) {
    // Delegates to the private constructor, which does not use its trailing boolean.
    this(parent, titlePrefix, settings, true);
  }

  private MasterPatchListDialog(DialogHelper parent, String titlePrefix, FileType settings, boolean ignored) {
    super(parent, titlePrefix, false);
    title = titlePrefix;
    parentFrame = parent;
    this.settings = settings;
    // Reads the manager's static list; until loadPatchLists has run, that static field is still
    // null.
    patchList = MasterPatchListManager.getPatchLists();
    panel = new PatchListPanel();
    panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
        BorderFactory.createEmptyBorder(0, 10, 0, 10))));
    includePresetBox = new JCheckBox("Include Preset Data", true);
    newButton = new JButton("New");
    deleteButton = new JButton("Delete");
    moveUpButton = new JButton("Move Up");
    moveDownButton = new JButton("Move Down");
    sortButton = new JButton("Sort");
    cubaseButton = new JButton("Cubase");
    // Every button is given Move Down's preferred size, the longest label, so the buttons in the
    // row are the same width.
    newButton.setPreferredSize(moveDownButton.getPreferredSize());
    deleteButton.setPreferredSize(moveDownButton.getPreferredSize());
    moveUpButton.setPreferredSize(moveDownButton.getPreferredSize());
    sortButton.setPreferredSize(moveDownButton.getPreferredSize());
    cubaseButton.setPreferredSize(moveDownButton.getPreferredSize());
    newButton.addActionListener(new NewPatchAction(this));
    deleteButton.addActionListener(new DeletePatchAction(this));
    moveUpButton.addActionListener(new MoveUpPatchAction(this));
    moveDownButton.addActionListener(new MoveDownPatchAction(this));
    sortButton.addActionListener(new SortPatchListListener(this));
    cubaseButton.addActionListener(new CubaseExportAction(this));
    filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    filePanel.add(newButton);
    filePanel.add(deleteButton);
    filePanel.add(moveUpButton);
    filePanel.add(moveDownButton);
    filePanel.add(sortButton);
    filePanel.setOpaque(false);
    includePresetBox.setOpaque(false);
    scriptPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    scriptPanel.add(cubaseButton);
    scriptPanel.setOpaque(false);
    tableModel = new PatchListTableModel(this);
    table = new PatchListTable(this, tableModel);
    JScrollPane patchListScrollPane = new JScrollPane(table);
    patchListScrollPane.setPreferredSize(new Dimension(table.getWidth(), 200));
    // Single selection means one getSelectedRow value describes the whole selection that
    // updateButtons checks.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The table has only column 0, so that column alone gets the patch cell editor.
    table.getColumnModel().getColumn(0).setCellEditor(new PatchCellEditor(this, new PatchCellEditorHelper(this, this)));
    // Runs after the table exists, because updateButtons does nothing while table is null.
    updateButtons();
    panel.addSection("File List", patchListScrollPane);
    panel.addSection("File List Operations", filePanel);
    panel.addSection("Script Generation Options", scriptPanel);
    panel.addSection("", includePresetBox);
    setContentPane(panel);
    setResizable(false);
    MasterPatchListDialog dialog = MasterPatchListDialog.this;
    dialog.pack();
    Dimension dimension = dialog.getSize();
    // Centres the dialog over its parent. For example, a parent at x=100 with width 800 and a
    // dialog 400 wide gives x = 100 + (800 - 400) / 2 = 300.
    dialog.setLocation(dialog.parentFrame.getX() + (dialog.parentFrame.getWidth() - dimension.width) / 2, dialog.parentFrame.getY() + (dialog.parentFrame.getHeight() - dimension.height) / 2);
    // A dialog larger than its parent gets a negative offset, so each coordinate is clamped to 0.
    if (dialog.getX() < 0) {
      dialog.setLocation(0, dialog.getY());
    }
    if (dialog.getY() < 0) {
      dialog.setLocation(dialog.getX(), 0);
    }
    
    // context sensitive help
    DialogHelper.setHelpTopic(getRootPane(), "MasterPatchList");
    CSH.setHelpIDString(this, "MasterPatchList");
  }

  @Override
  public final void onClose() {
    // nothing to do
  }

  public abstract PatchEditor createEditor(PatchSource psource);

  final void updateButtons() {
    if (table != null) {
      // Sorting needs at least two rows, so Sort is disabled for zero or one entries.
      if (table.getRowCount() < 2) {
        sortButton.setEnabled(false);
      } else {
        sortButton.setEnabled(true);
      }
      if (table.getSelectedRow() == -1) { // no row selected. disable some buttons
        deleteButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);
      } else { // enable some buttons
        deleteButton.setEnabled(true);
        if (table.getSelectedRow() == 0) {
          moveUpButton.setEnabled(false);
        } else {
          moveUpButton.setEnabled(true);
        }
        // The last index is patchList.size() - 1. For example, with 5 entries, selecting row 4
        // disables Move Down.
        if (table.getSelectedRow() == patchList.size() - 1) {
          moveDownButton.setEnabled(false);
        } else {
          moveDownButton.setEnabled(true);
        }
      }
    }
  }

  public abstract void setEditingEnabled(boolean t);

  public abstract boolean isNameAvailable(String fName);


}
