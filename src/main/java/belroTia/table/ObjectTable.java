/*
 * Swing table that lists one kind of library entry at a time from a MotifLibrary: voices, drum
 * voices, performances, arpeggios, songs, waves, authors, files and more. The MotifTableModel2
 * built in the constructor holds the current kind. Most behaviour branches on that kind: which
 * drag flavors are accepted, which columns get combo-box or text editors, which popup items
 * appear, and which entries may be sent to the synth's edit buffer. A full structure change
 * rebuilds the column editors, and each selection change rebuilds the sub-category editor from the
 * selected entry's category. Pastes and drops go to a PasteTask, and the view menu items switch
 * the model's kind through ViewMenuListener2.
 */
package belroTia.table;

import clipboard.ArpeggioEntry;
import clipboard.BaseSongEntry;
import clipboard.DrumVoiceEntry;
import clipboard.MasterEntry;
import clipboard.MixingVoiceEntry;
import clipboard.MotifLibrary;
import clipboard.MultiEntry;
import clipboard.PatternEntry;
import clipboard.PerformanceEntry;
import clipboard.PluginVoiceEntry;
import clipboard.SongEntry;
import clipboard.VoiceEntry;
import clipboard.WaveEntry;
import common.ErrorDialog;
import common.ValueRenderer;
import common.RowCounter;
import common.LicenseManager;
import common.TableHost;
import common.sysex.MidiTarget;
import d.arpeggio.MotifArpeggio;
import app.arpeggio.ArpeggioCategory;
import motif.parts.CategoryNames;
import app.drum.DrumVoice;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.plugin.MotifVoicePlugin;
import app.song.SongChainEntry;
import app.voice.BaseVoice;
import app.wave.Wave;
import app.midi.MotifTester;
import app.frame.base.DeviceType;
import belroTia.selection.MotifArpeggioSelection;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMasterSelection;
import belroTia.selection.MotifMixingVoiceSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPatternSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MotifPluginVoiceSelection;
import belroTia.selection.MotifSongSelection;
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MotifWaveSelection;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.undo.UndoableEditSupport;
import common.table.CellActionFactory;
import common.tree.Node;
import common.table.TableKind;
import common.core.sysex.SysexSession;
import motif.master.Master;
import motif.pattern.Pattern;
import motif.performance.Performance;

public final class ObjectTable
    extends common.table.BaseTable {
  /**
   * Library the rows come from, which also receives edit-buffer sends and pasted selections; it is
   * package-visible because PasteTask reads it. It stays null until the constructor body runs.
   */
  MotifLibrary project;
  /**
   * Set only after project is assigned; valueChanged returns early while it is false, since every
   * lookup it makes goes through project.
   */
  private boolean ready = false;

  /**
   * openSelected - send the selected item to the MIDI edit buffer
   */
  @Override
    protected final void openEditor(final Node node) {
    BaseSongEntry item;
    // Works on the selected row rather than on the node argument.
    item = (BaseSongEntry) getItemAt(getSelectedRow());
    MidiTarget target = MidiTarget.PRIMARY;

    // Refuses entry types with no edit-buffer send, and multis or masters on the wrong device;
    // passing true lets checkSelectable show a dialog for an unsupported type.
    if (checkSelectable(item, true) == false) {
      return;
    }

    try {
      // All sends for one entry happen between begin and end of one sysex session; an exception
      // skips end and goes to the error dialog.
      SysexSession.begin();

      // Each cast relies on the table type matching the entry class, which checkSelectable has
      // limited to six sendable types. Arpeggio, pattern, song and other tables fall to default
      // and send nothing.
      switch ( ( (MotifTableModel2) model).getTableType()) {
        case VOICE_TABLE:
          project.sendVoiceBuffer( ( (clipboard.VoiceEntry) item).getVoice());
          break;

        case DRUM_VOICE_TABLE:
          project.sendDrumVoiceBuffer( ( (clipboard.DrumVoiceEntry) item).getDrumVoiceData());
          break;

        case PLUGIN_VOICE_TABLE:
          project.sendPluginVoiceBuffer( ( (clipboard.PluginVoiceEntry) item).getPluginVoiceData());
          break;

        case PERFORMANCE_TABLE:
          project.sendPerformanceBuffer( ( (clipboard.PerformanceEntry) item).getPerformance());
          break;

        case MULTI_TABLE:
          project.sendMultiBuffer( ( (clipboard.MultiEntry) item).getMultiData());
          break;

        case MASTER_TABLE:
          project.sendMasterBuffer( ( (clipboard.MasterEntry) item).getMasterData());
          break;

        default:
          break;
      }

      SysexSession.end();
    }
    catch (Exception ex) {
      ErrorDialog.show("Application Error", ex);
    }
  }

  public ObjectTable(MotifLibrary project, TableHost owner,
                     UndoableEditSupport undoManager,
                     FocusListener listener, common.EditContext
                     ctx) {
    // The model is built from the same library and undo support that the base table receives, so
    // both record edits through one undo support.
    super(new belroTia.table.MotifTableModel2(project, undoManager), owner,
          undoManager, listener, ctx);

    this.project = project;
    // Only now is the table marked usable, after project is set; callbacks fired while the base
    // constructor runs see ready as false.
    ready = true;
  }

  /**
   * No selection returns false with no message, exactly one returns true, and two or more show an
   * error naming the operation in tranfer and return false.
   */
  private boolean requireSingleSelection(String tranfer) {
    if (getSelectedRowCount() == 0) {
      return false;
    }

    if (getSelectedRowCount() == 1) {
      return true;
    }

    JOptionPane.showMessageDialog(owner, "Only one object can be selected when " + tranfer,
        "motif.Factory", JOptionPane.ERROR_MESSAGE);

    return false;
  }

  @Override
    protected final boolean importFlavor(DataFlavor flavor, int index, int action) {
    // Only copy transfers are taken, and a drop index of -1 is refused before any flavor is looked
    // at.
    if (action != TransferHandler.COPY) {
      return false;
    } // end if

    if (index == -1) {
      return false;
    } // end if

    boolean accept = false;

    // Each table accepts its own data flavor and its selection flavor; some also take the flavors
    // of other tables, as the fall-through below shows.
    switch ( ( (belroTia.table.MotifTableModel2) model).getTableType()) {
      case VOICE_TABLE:
        if (flavor.equals(BaseVoice.FLAVOR)) {
          return true;
        }

        return (flavor.equals(MotifVoiceSelection.VOICE_FLAVOR));

      // Drum voice, plugin voice and performance tables also accept the
      // flavors of the cases that follow them
      case DRUM_VOICE_TABLE:
        if (flavor.equals(DrumVoice.FLAVOR)) {
          accept = true;
        }
        else if (flavor.equals(MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR)) {
          accept = true;
        }
        // fall through

      case PLUGIN_VOICE_TABLE:
        if (flavor.equals(MotifVoicePlugin.VOICE_FLAVOR)) {
          accept = true;
        }
        else if (flavor.equals(
                MotifPluginVoiceSelection.
                PLUGIN_VOICE_FLAVOR)) {
          accept = true;
        }
        // fall through

      case PERFORMANCE_TABLE:
        if (flavor.equals(Performance.flavor)) {
          accept = true;
        }
        else if (flavor.equals(
            MotifPerformanceSelection.
            MOTIF_PERFORMANCE_FLAVOR)) {
          accept = true;
        }
        // fall through

      case MULTI_TABLE:
        // Example: a drum voice table offered Performance.flavor falls through to the performance
        // case, sets accept there and returns true here; a multi table offered a drum voice flavor
        // never reaches that test and returns false.
        if (flavor.equals(MotifMultiPatch.MOTIF_MULTI_FLAVOR)) {
          accept = true;
        }
        else if (flavor.equals(MotifMultiSelection.MULTI_FLAVOR)) {
          accept = true;
        }

        return accept;

      case ARPEGGIO_TABLE:
        if (flavor.equals(MotifArpeggio.flavor)) {
          return true;
        }
        return (flavor.equals(MotifArpeggioSelection.ARPEGGIO_FLAVOR));

      case MASTER_TABLE:
        if (flavor.equals(Master.flavor)) {
          return true;
        }
        return (flavor.equals(MotifMasterSelection.MASTER_FLAVOR));

      case PATTERN_TABLE:
        if (flavor.equals(Pattern.flavor)) {
          return true;
        }
        return (flavor.equals(MotifPatternSelection.PATTERN_FLAVOR));

      case SONG_TABLE:
        if (flavor.equals(app.song.SongEntry.flavor)) {
          return true;
        }
        return (flavor.equals(MotifSongSelection.SONG_FLAVOR));

      case SONG_CHAIN_TABLE:
        // Song chain tables accept one flavor only, with no selection flavor.
        return (flavor.equals(SongChainEntry.songChainEntryFlavor));

      case WAVE_TABLE:
        if (flavor.equals(Wave.dataFlavor)) {
          return true;
        }
        return (flavor.equals(MotifWaveSelection.WAVE_FLAVOR));

      case MIXING_VOICE_TABLE:
        if (flavor.equals(MixingVoice.motifFlavor)) {
          return true;
        }
        return (flavor.equals(MotifMixingVoiceSelection.MIXING_VOICE_FLAVOR));

      default:
        return false;
    } // end switch
  } // end CanImport

  /**
   * Header clicks are ignored, so this table is never re-sorted from its header.
   */
  @Override
  protected final void handleSortClick(MouseEvent mouseEvent) {
  }

  @Override
    public final JPopupMenu buildPopupMenu(MouseEvent e) {
    JMenuItem menuItem;
    int i;
    JRadioButtonMenuItem vi;

    JPopupMenu menu = new JPopupMenu();

    TableKind tableKind;
    // The table type is read once here and reused for every later check while the menu is built.
    if ( (tableKind = ( (MotifTableModel2) model).getTableType()) == TableKind.AUTHOR_TABLE) {
      // Author tables always offer New Author, even off a row; the separator after it is added
      // only when the click is off a row.
      menuItem = new JMenuItem("New Author...");
      menuItem.addActionListener(new NewFileAction(this));
      menu.add(menuItem);
      if (isOverRow(e) == false) {
        menu.addSeparator();
      }
    }

    if (isOverRow(e)) {
      // With exactly one row selected, only file tables get an item here (Extract File); any other
      // selection count gets the four edit items below.
      if (getSelectedRowCount() == 1) {
        if (tableKind == TableKind.FILE_TABLE) {
          menuItem = new JMenuItem("Extract File");
          menuItem.addActionListener(new EditFileAction(this));
          menu.add(menuItem);
          if (isOverRow(e) == false) {
            menu.addSeparator();
          }
        }
      }
      else {
        menuItem = new JMenuItem("Edit Category...");
        menuItem.addActionListener(new AddCategoryAction(this));
        menu.add(menuItem);

        menuItem = new JMenuItem("Edit Rating...");
        menuItem.addActionListener(new ChangeCategoryAction(this));
        menu.add(menuItem);

        menuItem = new JMenuItem("Edit Comment...");
        menuItem.addActionListener(new RenameAction(this));
        menu.add(menuItem);

        menuItem = new JMenuItem("Edit Author...");
        menuItem.addActionListener(new EditAuthorAction(this));
        menu.add(menuItem);
      } // end else

      // File tables offer no Delete.
      if (tableKind != TableKind.FILE_TABLE) {
        menuItem = new JMenuItem("Delete");
        menuItem.addActionListener(new DeleteAction(this));
        menu.add(menuItem);
      }

      // Single selection operations

      if (getSelectedRowCount() == 1) {
        Node item;
        item = getItemAt(getSelectedRow());

        MidiTarget target = MidiTarget.PRIMARY;
        // Export needs one selected row, an entry that checkSelectable accepts (checked silently
        // here) and a license reported by LicenseManager.
        if (checkSelectable(item, false)) {
          if (LicenseManager.isLicensed()) {
            menu.addSeparator();
            menuItem = new JMenuItem("Export to Motif Edit Buffer");
            menuItem.addActionListener(new ExportAction(this));
            menu.add(menuItem);
          }
        }
      } //end if

      //////////////////////// Usage

      boolean showList = true;
      // The nine entry types below keep showList true; any other node clears it, and
      // showSelectionError is passed false so no dialog appears while the menu is built.
      Node node2 = getItemAt(getSelectedRow());
      if (node2 instanceof VoiceEntry) {
        ;
      }
      else if (node2 instanceof DrumVoiceEntry) {
        ;
      }
      else if (node2 instanceof PluginVoiceEntry) {
        ;
      }
      else if (node2 instanceof PerformanceEntry) {
        ;
      }
      else if (node2 instanceof ArpeggioEntry) {
        ;
      }
      else if (node2 instanceof PatternEntry) {
        ;
      }
      else if (node2 instanceof SongEntry) {
        ;
      }
      else if (node2 instanceof MixingVoiceEntry) {
        ;
      }
      else if (node2 instanceof WaveEntry) {
        ;
      }
      else {
        showSelectionError(node2, false, "listing references");
        showList = false;
      } // end else

      if (showList) {
        if (getSelectedRowCount() == 1) {
          // List References appears only for a single selected entry that the library reports as
          // referenced.
          if (MotifLibrary.isReferenced(node2)) {
            menu.addSeparator();
            menuItem = new JMenuItem("List References ...");
            menuItem.addActionListener(new UsagePanel(this));
            menu.add(menuItem);
          } // end if
        }
      }

      if (getSelectedRowCount() == 1) {
        ////////  List in a file
        if (tableKind != TableKind.FILE_TABLE) {
          if (tableKind != TableKind.AUTHOR_TABLE) {
            // This separator is added only when List References did not already add one, so both
            // usage items sit in one group.
            if (MotifLibrary.isReferenced(node2) == false) {
              menu.addSeparator();
            } // end if
            menuItem = new JMenuItem("List File Usage ...");
            menuItem.addActionListener(new EntryPanel(this));
            menu.add(menuItem);
          }
        }
      } // end if

      //////////////////////// Standard Operations

      menu.addSeparator();

      menuItem = new JMenuItem("Cut");
      // Each clipboard item carries the standard TransferHandler action name as its command and
      // goes to the shared actionListener; enabling follows canCut, canCopy and canPaste.
      menuItem.setActionCommand( (String) TransferHandler.getCutAction().getValue(Action.NAME));
      menuItem.addActionListener(actionListener);
      menuItem.setEnabled(canCut());
      menu.add(menuItem);

      menuItem = new JMenuItem("Copy");
      menuItem.setActionCommand( (String) TransferHandler.getCopyAction().getValue(Action.NAME));
      menuItem.addActionListener(actionListener);
      menuItem.setEnabled(canCopy());
      menu.add(menuItem);

      menuItem = new JMenuItem("Paste");
      menuItem.setActionCommand( (String) TransferHandler.getPasteAction().getValue(Action.NAME));
      menuItem.addActionListener(actionListener);
      menuItem.setEnabled(canPaste());
      menu.add(menuItem);

    } // end IsPopupTrigger

    ////////////////////// Views

    belroTia.table.MotifTableModel2 compositeModel = (belroTia.table.MotifTableModel2) model;

    // The view switcher appears only when the model holds more than one table type, whether or not
    // the click was over a row.
    if (compositeModel.getTableCount() > 1) {
      if (isOverRow(e)) {
        // A separator is added only over a row and only when items already exist, so a menu of
        // views alone starts without one.
        if (menu.getComponentCount() != 0) {
          menu.addSeparator();
        }
      }

      TableKind[] tables = ( (belroTia.table.MotifTableModel2) model).getTables();

      for (i = 0; i < tables.length; i++) {
        vi = new JRadioButtonMenuItem("Show " + tables[i].toString());
        // ViewMenuListener2 reads this client property to learn which table type to switch to.
        vi.putClientProperty("ViewNumber", tables[i]);
        vi.addActionListener(new belroTia.table.ViewMenuListener2(this));

        // Marks the item whose position matches the model's current table index as selected.
        if (i == compositeModel.indexOfTable()) {
          vi.setSelected(true);
        }
        menu.add(vi);
      } // end for
    } // end if

    return menu;
  }

  @Override
    protected final CellActionFactory createHandler() {
    // Cell actions and transfers go through an EntryTransferHandler bound to this table and its
    // owner.
    return (new belroTia.table.EntryTransferHandler(this, owner, this));
  }

  @Override
    protected final Action createDeleteAction() {
    return (new DeleteAction(this));
  }

  @Override
    protected final Action createExportAction() {
    return (new ExportAction(this));
  }

  /**
   * This hook and the edit-buffer and import/export hooks below return null, so this table builds
   * none of those actions.
   */
  @Override
    protected final Action createInitialiseAction() {
    return (null);
  }

  @Override
    protected final Action createEditBufferExportAction() {
    return (null);
  }

  @Override
    protected final Action createMotifExportAction() {
    return (null);
  }

  @Override
    protected final Action createEditBufferImportAction() {
    return (null);
  }

  @Override
    protected final Action createImportAction() {
    return (null);
  }

  @Override
    protected final Action createReferencesAction() {
    return (new UsagePanel(this));
  }

  @Override
    protected final Node getItemAt(final int row) {
    // The row goes through convertRow before the model is asked for its node.
    int i = convertRow(row);
    return (model.getNode(i));
  }

  /**
   * selectLastRow - select the last row
   */
  @Override
  public final boolean selectLast() {
    // Returns true in every case, including an empty table where row is -1.
    int row = getRowCount() - 1;

    changeSelection(row, 0, false, false);
    scrollToRow(row - 1);
    return true;
  }

  ////////////////////// Import Stuff

  @Override
    protected final boolean importTransferable(Transferable transferable, int rowAtPoint) {
    // The drag source is recorded before the paste runs; PasteTask.finish later sets it to this
    // table again.
    common.EditUtil.setDragSource(this);

    // The paste itself runs in the task, so true is returned as soon as it is started, whatever
    // the task does later.
    PasteTask pasteTask = new belroTia.table.PasteTask(this, owner.getApplication(), transferable);
    pasteTask.execute();
    return true;
  }

  @Override
    protected final void handleDragOver(DropTargetDragEvent dtde, int index, boolean canImport) {
    Point pt;

    pt = dtde.getLocation();

    // Repeated drag events at the same point are skipped, so the drop marker is redrawn only when
    // the pointer moves.
    if (pt.equals(common.EditUtil.getDragLocation())) {
      return;
    }

    common.EditUtil.showDropTarget(pt, this, 0, canImport, false, false);
  }

  private void setupCategoryColumn(javax.swing.table.TableColumn column) {
    JComboBox box;
    box = new JComboBox(CategoryNames.getCategoryNames());

    // Arpeggio tables list arpeggio categories; every other table type uses the shared category
    // names.
    switch ( ( (belroTia.table.MotifTableModel2) model).getTableType()) {
      default:
        box = new JComboBox(CategoryNames.getCategoryNames());
        break;

      case ARPEGGIO_TABLE:
        box = new JComboBox(ArpeggioCategory.getCategoryNames());
        break;
    }

    column.setCellEditor(new DefaultCellEditor(box));

    EntryCellRenderer r2;
    r2 = new EntryCellRenderer(this);
    r2.setToolTipText("Click to change the Category");
    column.setCellRenderer(r2);
  }

  private void setupSubCategoryColumn(javax.swing.table.TableColumn column, int catnum) {
    JComboBox box;
    // The choices depend on catnum, so this editor has to be rebuilt whenever the selected entry's
    // category may differ.
    box = new JComboBox(CategoryNames.getSubCategoryNames(catnum));
    column.setCellEditor(new DefaultCellEditor(box));

    EntryCellRenderer r2;
    r2 = new EntryCellRenderer(this);
    r2.setToolTipText("Click to change the Sub Category");

    column.setCellRenderer(r2);
  }

  private void setupAuthorColumn(javax.swing.table.TableColumn column) {
    // project is null until the constructor body runs, so a structure change fired while the base
    // table is built leaves the author column unset.
    if (project == null) {
      return;
    }

    JComboBox box = new JComboBox();
    int i;

    // One choice per author node in the library, in child order, read at setup time; authors added
    // later appear only when this column is set up again.
    for (i = 0; i < project.getAuthors().getChildCount(); i++) {
      box.addItem(project.getAuthors().get(i).getName());
    }

    column.setCellEditor(new DefaultCellEditor(box));

    EntryCellRenderer r2;
    r2 = new EntryCellRenderer(this);
    r2.setToolTipText("Click to change the Author");

    column.setCellRenderer(r2);
  }

  private void setupReadOnlyColumn(javax.swing.table.TableColumn column) {
    EntryCellRenderer r2;
    r2 = new EntryCellRenderer(this);
    column.setCellRenderer(r2);
  }

  /**
   * Empty: this table adds no items to the given box.
   */
  @Override
    public final void addItemsTo(JComboBox box) {
  }

  private void setupNameColumn(javax.swing.table.TableColumn column) {
    common.NameField nameField;
    // Names get a NameField built with 50, while comments use one built with 100.
    nameField = new common.NameField(50);
    column.setCellEditor(new DefaultCellEditor(nameField));

    EntryCellRenderer r2;
    r2 = new EntryCellRenderer(this);
    r2.setToolTipText("Click to edit the Name");

    column.setCellRenderer(r2);
  }

  private static void setupRatingColumn(javax.swing.table.TableColumn column) {
    JComboBox box;
    int i;

    box = new JComboBox();

    // Ratings are the integers 0 through 5, six choices, drawn by RatingRenderer in the drop-down
    // list and by ValueRenderer in the cell.
    for (i = 0; i < 6; i++) {
      box.addItem(Integer.valueOf(i));
    }

    box.setRenderer(new common.RatingRenderer());
    column.setCellEditor(new DefaultCellEditor(box));
    column.setCellRenderer(new ValueRenderer());
  }

  private void setupCommentColumn(javax.swing.table.TableColumn column) {
    common.NameField nameField;
    nameField = new common.NameField(100);
    column.setCellEditor(new DefaultCellEditor(nameField));

    EntryCellRenderer r2;
    r2 = new EntryCellRenderer(this);
    r2.setToolTipText("Click to edit the Comment");
    column.setCellRenderer(r2);
  }

  @Override
    public final void tableChanged(javax.swing.event.TableModelEvent e) {

    // The base handling and the selection tracker update run for every event; only the checks
    // after them filter.
    super.tableChanged(e);

    if (selectionTracker != null) {
      selectionTracker.update(true);
    }

    // Only the full structure event (UPDATE, all columns, header row) goes on to rebuild the
    // editors; row edits, inserts and deletes stop at one of these checks.
    if (e.getType() != TableModelEvent.UPDATE) {
      return;
    }

    if (e.getColumn() != TableModelEvent.ALL_COLUMNS) {
      return;
    }

    if (e.getFirstRow() != TableModelEvent.HEADER_ROW) {
      return;
    }

    if (getModel().getColumnCount() == 0) {
      return;
    }

    // catnum stays 0 when no row is selected or its node is null, so the sub-category editor then
    // lists the choices for category 0.
    int row = getSelectedRow();
    int catnum = 0;
    Node node;

    if (row != -1) {
      node = getItemAt(row);
      if (node != null) {
        catnum = node.getCategoryIndex();
      }
    }

    // Column positions differ per table type. Example: in a voice table column 1 is the
    // sub-category, while in an arpeggio table column 1 is the name, because that layout has no
    // sub-category column.
    switch ( ( (belroTia.table.MotifTableModel2) model).getTableType()) {
      default:
        break;

      case VOICE_TABLE:
      case DRUM_VOICE_TABLE:
      case PERFORMANCE_TABLE:
      case PLUGIN_VOICE_TABLE:
      case MIXING_VOICE_TABLE:
        // Category

        setupCategoryColumn(getColumnModel().getColumn(0));

        // Sub Category
        setupSubCategoryColumn(getColumnModel().getColumn(1), catnum);

        // Name
        setupNameColumn(getColumnModel().getColumn(2));

        // Rating
        setupRatingColumn(getColumnModel().getColumn(3));

        // Comment
        setupCommentColumn(getColumnModel().getColumn(4));

        // Author
        setupAuthorColumn(getColumnModel().getColumn(5));

        // The last column gets a renderer and no editor.
        setupReadOnlyColumn(getColumnModel().getColumn(6));
        break;

      case MULTI_TABLE:
      case PATTERN_TABLE:
      case SONG_TABLE:
      case SONG_CHAIN_TABLE:
        // Name
        setupNameColumn(getColumnModel().getColumn(0));

        // Rating
        setupRatingColumn(getColumnModel().getColumn(1));

        // Comment
        setupCommentColumn(getColumnModel().getColumn(2));

        // Author
        setupAuthorColumn(getColumnModel().getColumn(3));

        setupReadOnlyColumn(getColumnModel().getColumn(4));
        break;

      case AUTHOR_TABLE:
        // Name
        setupNameColumn(getColumnModel().getColumn(0));

        // Rating
        setupRatingColumn(getColumnModel().getColumn(1));

        // Comment
        setupCommentColumn(getColumnModel().getColumn(2));

        break;

      case ARPEGGIO_TABLE:
      case WAVE_TABLE:

        // Category

        setupCategoryColumn(getColumnModel().getColumn(0));

        // Name
        setupNameColumn(getColumnModel().getColumn(1));

        // Rating
        setupRatingColumn(getColumnModel().getColumn(2));

        // Comment
        setupCommentColumn(getColumnModel().getColumn(3));

        // Author
        setupAuthorColumn(getColumnModel().getColumn(4));

        setupReadOnlyColumn(getColumnModel().getColumn(5));
        break;

      case MASTER_TABLE:
        // Name
        setupNameColumn(getColumnModel().getColumn(0));

        // Master tables put a read-only column between name and rating, which moves rating to
        // column 2.
        setupReadOnlyColumn(getColumnModel().getColumn(1));

        // Rating
        setupRatingColumn(getColumnModel().getColumn(2));

        // Comment
        setupCommentColumn(getColumnModel().getColumn(3));

        // Author
        setupAuthorColumn(getColumnModel().getColumn(4));

        setupReadOnlyColumn(getColumnModel().getColumn(5));
        break;

      case FILE_TABLE:

        // File tables start with a read-only column where other layouts have the name editor; this
        // case is last in the switch, so it needs no break.
        setupReadOnlyColumn(getColumnModel().getColumn(0));

        // Rating
        setupRatingColumn(getColumnModel().getColumn(1));

        // Comment
        setupCommentColumn(getColumnModel().getColumn(2));

        // Author
        setupAuthorColumn(getColumnModel().getColumn(3));

        setupReadOnlyColumn(getColumnModel().getColumn(4));
    } // end switch
  }

  /**
   * canSelect - whether the item can be used with the MIDI edit buffer
   */
  @Override
  protected final boolean checkSelectable(Object item, boolean showErrors) {
    // Six entry types can go to the edit buffer; anything else is refused, with a dialog only when
    // showErrors is true.
    if ( ( (item instanceof clipboard.VoiceEntry) == false) &&
        ( (item instanceof clipboard.DrumVoiceEntry) == false) &&
        ( (item instanceof clipboard.PluginVoiceEntry) == false) &&
        ( (item instanceof clipboard.MultiEntry) == false) &&
        ( (item instanceof clipboard.MasterEntry) == false) &&
        ( (item instanceof clipboard.PerformanceEntry) == false)) {
      showSelectionError(item, showErrors, "MIDI edit buffer import/export");
      return false;
    }

    // Multis are allowed only when MotifTester reports MOTIF_ES_RACK, and masters only when it
    // reports anything else; both refusals are silent.
    if (item instanceof MultiEntry) {
      if (MotifTester.getDeviceType() == DeviceType.MOTIF_ES_RACK) {
        return true;
      }
      return false;
    }
    if (item instanceof MasterEntry) {
      if (MotifTester.getDeviceType() == DeviceType.MOTIF_ES_RACK) {
        return false;
      }
      return true;
    }
    return true;
  }

  private void showSelectionError(Object item, boolean showErrors, String purpose) {
    // Callers building menus pass false so the check stays silent.
    if (showErrors == false) {
      return;
    }

    // item must be a Node, since its type name forms the message.
    JOptionPane.showMessageDialog(owner, ((Node) item).getTypeName() +
                                  "(s) cannot be selected for " + purpose,
                                  "motif.Factory",
                                  JOptionPane.ERROR_MESSAGE);
  }

  @Override
    protected final int getTableKind() {
    // Returns how many category columns the current layout has, matching tableChanged: 2 for
    // category plus sub-category, 1 for arpeggio and wave, 0 otherwise.
    switch ( ( (belroTia.table.MotifTableModel2) model).getTableType()) {
      default:
        return (0);

      case VOICE_TABLE:
      case DRUM_VOICE_TABLE:
      case PLUGIN_VOICE_TABLE:
      case PERFORMANCE_TABLE:
      case MIXING_VOICE_TABLE:
        return (2);

      case ARPEGGIO_TABLE:
      case WAVE_TABLE:
        return (1);
    }
  }

  @Override
  public final void valueChanged(ListSelectionEvent e) {
    super.valueChanged(e);

    int row = getSelectedRow();
    if (getModel().getColumnCount() == 0) {
      return;
    }

    if (row == -1) {
      return;
    }

    // ready is false until project is set, and every case below reads from project.
    if (ready == false) {
      return;
    }

    // Only tables with a sub-category column rebuild it, using the category of the entry at the
    // selected row in the library's list for that type; row is used directly as that list's index.
    switch ( ( (belroTia.table.MotifTableModel2) model).getTableType()) {
      default:
        break;

      case VOICE_TABLE:
        setupSubCategoryColumn(getColumnModel().getColumn(1),
                               project.getVoices().get(row).getCategoryIndex());
        break;

      case DRUM_VOICE_TABLE:
        setupSubCategoryColumn(getColumnModel().getColumn(1),
                               project.getDrumVoices().get(row).getCategoryIndex());
        break;

      case PLUGIN_VOICE_TABLE:
        setupSubCategoryColumn(getColumnModel().getColumn(1),
                               project.getPluginVoices().get(row).getCategoryIndex());
        break;

      case PERFORMANCE_TABLE:
        setupSubCategoryColumn(getColumnModel().getColumn(1),
                               project.getPerformances().get(row).getCategoryIndex());
        break;

      case MIXING_VOICE_TABLE:
        setupSubCategoryColumn(getColumnModel().getColumn(1),
                               project.getMixingVoices().get(row).getCategoryIndex());
        break;

    } // end switch
  }

  @Override
  public final void runMidiTransfer(MidiTarget d) {
    // Opens a MIDI routing dialog over the application frame for the given target.
    MidiRouterDialog dlg = new MidiRouterDialog();
    dlg.show(owner.getApplication(), d);
  }
}
