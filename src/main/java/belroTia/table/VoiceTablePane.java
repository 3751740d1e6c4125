/*
 * Shows one kind of entry list from a MotifSynth document as an editable Swing table: voices, drum
 * voices, plugin voices, mixing voices, performances, multis, masters, arpeggios, patterns, songs
 * or waves. The kind shown is the MotifTableModel's current table type, and almost every method
 * branches on it. Renderers and cell editors are installed when the model reports updates, and the
 * sub-category editor is rebuilt as the selection moves. Context menus, header-click sorting and
 * drag-and-drop acceptance are routed to the per-kind collections in document and to static paste
 * and clipboard helpers; sorting is posted as one undoable compound edit.
 */
package belroTia.table;

import common.ComboEntry;
import common.EditContext;
import common.EditUtil;
import common.LicenseManager;
import common.NameField;
import common.RowCounter;
import common.table.BaseTable;
import common.table.CellActionFactory;
import common.table.TableKind;
import common.table.TableModelView;
import common.sysex.MidiTarget;
import common.undo.CompoundEdit2;
import common.undo.SortEdit;

import app.edit.SendToEditBuffer;
import app.midi.MotifTester;

import motif.parts.CategoryNames;
import app.arpeggio.ArpeggioCategory;
import app.arpeggio.PresetDrumVoice;
import app.arpeggio.PresetGmDrumVoice;
import app.arpeggio.PresetGmVoice;
import app.arpeggio.PresetVoice;
import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import app.drum.DrumVoice;
import motif.plugin.MotifVoicePlugin;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.performance.Performance;
import d.arpeggio.MotifArpeggio;
import motif.pattern.Pattern;
import app.song.SongChainEntry;
import app.song.SongEntry;
import app.wave.Wave;

import clipboard.ArpeggioEntry;
import clipboard.BankCopier;
import clipboard.ClipboardCopier;
import clipboard.ClipboardCopier2;
import clipboard.CopyHelper;
import clipboard.DrumVoiceEntry;
import clipboard.MasterEntry;
import clipboard.MixingVoiceEntry;
import clipboard.MultiEntry;
import clipboard.PatternEntry;
import clipboard.PerformanceEntry;
import clipboard.PluginVoiceEntry;
import clipboard.SongEdits;
import clipboard.SongPasteHelper;
import clipboard.VoiceEntry;
import clipboard.WaveEntry;

import belroTia.MotifSynth;
import belroTia.paste.ClipboardPaster;
import belroTia.paste.MasterPaste;
import belroTia.paste.PasteEdits;
import belroTia.paste.PasteHandler;
import belroTia.paste.PasteHandler2;
import belroTia.paste.PasteHandler3;
import belroTia.paste.PasteHelper;
import belroTia.paste.PatternPaste;
import belroTia.paste.SongEditor;
import belroTia.paste.VoicePaste;
import belroTia.paste.WaveEdits;
import belroTia.selection.DatabaseArpeggioSelection;
import belroTia.selection.DatabaseDrumVoiceSelection;
import belroTia.selection.DatabaseMasterSelection;
import belroTia.selection.DatabaseMixingVoiceSelection;
import belroTia.selection.DatabaseMultiSelection;
import belroTia.selection.DatabasePatternSelection;
import belroTia.selection.DatabasePerformanceSelection;
import belroTia.selection.DatabasePluginVoiceSelection;
import belroTia.selection.DatabaseSongSelection;
import belroTia.selection.DatabaseVoiceSelection;
import belroTia.selection.DatabaseWaveSelection;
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

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.undo.UndoableEditSupport;
import common.tree.ItemList;
import common.tree.Node;
import common.core.Settings;
import motif.master.Master;

/**
 * Entries are read in two ways: through the model's getNode, and directly from document's lists by
 * row index. valueChanged, handleDragOver and importFlavor assume that one row index addresses the
 * same entry both ways.
 */
public final class VoiceTablePane extends BaseTable
{
    
    /**
     * Source of every collection this table reads, and the document passed to each paste, sort and
     * drop helper. It is assigned only after the base constructor has returned.
     */
    MotifSynth document;
    
    /**
     * Becomes true only once document has been assigned. valueChanged checks it, so a selection
     * event that arrives earlier never reads from document before it is set.
     */
    private boolean initialised;

    //-------------------------------------------------------------------------
    
    public VoiceTablePane
    (
        MotifSynth doc,
        UndoableEditSupport undoSupport,
        FocusListener listener,
        EditContext owner
    )
    {
        // Every cast of model to MotifTableModel in this class relies on the model created here
        // from the same document and undo support.
        super(new MotifTableModel(doc, undoSupport), undoSupport, listener, owner);
        
        // The flag brackets the assignment of document, so it reads true only when document is
        // usable.
        initialised = false;
        this.document = doc;
        initialised = true;
    }
    
    //-----------------------------------------------------------------------    
    
    @Override
    public final void tableChanged(final TableModelEvent e)
    {
        // The base handling runs first because a structure change can make JTable rebuild its
        // columns. The renderers and editors set below must be attached to the new column objects,
        // or they would be lost.
        super.tableChanged(e);
        
        // An UPDATE event with column -1 and first row -1 is the Swing form of a whole-table
        // structure change. It is the only case where every column gets its renderer and editor
        // reinstalled.
        if ((e.getType() == TableModelEvent.UPDATE) &&
            (e.getColumn() == -1) &&
            (e.getFirstRow() == -1))
        {
            // An empty column model has no column 0 to configure, and getColumn below would fail
            // on it.
            if (getModel().getColumnCount() == 0)
            {
                return;
            }
            
            // The selected row's sub-category index picks which sub-category names the column 2
            // editor offers. With no selected row, or no item at that row, index 0 is used.
            final int row = getSelectedRow();
            int subCategoryIndex = 0;
            if (row != -1)
            {
                // The item is cast to Node only after the null check, so a missing entry falls
                // back to index 0 rather than failing.
                final Object item = getItemAt(row);
                if (item != null)
                {
                    subCategoryIndex = ((Node) item).getSubCategoryIndex();
                }
            }
            
            final TableKind tableType = ((MotifTableModel) model).getTableType();
            
            // Column layout per kind. Multis, patterns and songs have a rendered column and then
            // the name. Arpeggios and waves put a category column before the name. Masters keep
            // the name in column 1, with plain rendered columns at 2 and 3. Voices, mixing, plugin
            // and drum voices and performances use rendered, category, sub-category, then name in
            // column 3.
            switch(tableType)
            {
                case MULTI_TABLE:
                case PATTERN_TABLE:
                case SONG_TABLE:
                {
                    // Column 0 gets only a renderer, so it shows the value without a dedicated
                    // editor from this class.
                    setRenderer(getColumnModel().getColumn(0));
                    setNameEditor(getColumnModel().getColumn(1));
                    break;
                }
                case ARPEGGIO_TABLE:
                case WAVE_TABLE:
                {
                    setRenderer(getColumnModel().getColumn(0));
                    setCategoryEditor(getColumnModel().getColumn(1));
                    setNameEditor(getColumnModel().getColumn(2));
                    break;
                }
                // Columns 2 and 3 of the master layout are display-only here: they get a fresh
                // renderer but no editor.
                case MASTER_TABLE:
                {
                    setRenderer(getColumnModel().getColumn(0));
                    setNameEditor(getColumnModel().getColumn(1));
                    setRenderer(getColumnModel().getColumn(2));
                    setRenderer(getColumnModel().getColumn(3));
                    break;
                }
                
                // These five kinds are the only ones with a sub-category column, so they are the
                // only ones whose column 2 editor depends on the current selection.
                case VOICE_TABLE:
                case MIXING_VOICE_TABLE:
                case PLUGIN_VOICE_TABLE:
                case DRUM_VOICE_TABLE:
                case PERFORMANCE_TABLE:
                {
                    setRenderer(getColumnModel().getColumn(0));
                    setCategoryEditor(getColumnModel().getColumn(1));
                    // Uses the index read above. After a structure change, the new column 2 starts
                    // with choices matching the row that is still selected.
                    setSubCategoryEditor(getColumnModel().getColumn(2), subCategoryIndex);
                    setNameEditor(getColumnModel().getColumn(3));
                    break;
                }
                // Any other kind keeps whatever renderers and editors the base class left on the
                // columns.
                default:
                {
                    break;
                }
            }
        }
        // Runs for every UPDATE event, including the structure change handled above. When a row's
        // values change, the selected item's sub-category index is read again and the column 2
        // editor is rebuilt to match.
        if ((e.getType() == TableModelEvent.UPDATE) &&
            (getModel().getColumnCount() != 0))
        {
            final int row = getSelectedRow();
            int subCategoryIndex = 0;
            if (row != -1)
            {
                final Object item = getItemAt(row);
                if (item != null)
                {
                    subCategoryIndex = ((Node) item).getSubCategoryIndex();
                }
            }
            
            final TableKind tableType = ((MotifTableModel) model).getTableType();
            
            // Only the five kinds with a sub-category column at index 2 are touched. For the
            // others, column 2 is a category, name or plain rendered column and must keep its
            // editor.
            switch(tableType)
            {
                case VOICE_TABLE:
                case MIXING_VOICE_TABLE:
                case PLUGIN_VOICE_TABLE:
                case DRUM_VOICE_TABLE:
                case PERFORMANCE_TABLE:
                {
                    // Rebuilding replaces the previous combo editor on the column, so the choices
                    // always reflect the index read just above.
                    setSubCategoryEditor(getColumnModel().getColumn(2), subCategoryIndex);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }
    
    //-----------------------------------------------------------------------    
    
    @Override
    protected final void handleDragOver
    (
        DropTargetDragEvent ev,
        int row,
        boolean showPopup
    )
    {
        // Drag-over events repeat while the pointer rests. When the location equals the one
        // EditUtil holds as the drag location, nothing is recomputed or redrawn.
        if (ev.getLocation().equals(EditUtil.getDragLocation()))
        {
            return;
        }
        // enable marks the row as an acceptable drop target, and valid marks a drop that passed
        // the move-and-lock test. Both stay false unless a branch below sets them, and both go to
        // showDropTarget at the end.
        boolean enable = false;
        boolean valid = false;
        
        // Each branch fetches the entry under the pointer, then considers only a MOVE drop while
        // EditUtil reports the document locked. A dragged entry of the table's own kind is enabled
        // unless it is the very object under the pointer. A Motif selection flavor is enabled
        // without that check.
        if (((MotifTableModel) model).getTableType() == TableKind.VOICE_TABLE)
        {
            final BaseVoice v = document.voices().getVoice(row);
            // A copy or link drop, or an unlocked document, leaves both flags false, so the
            // indicator shows the row as not accepting the drop.
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                valid = true;
                // The identity test against EditUtil.getContents stops an entry from being dropped
                // onto itself. Any other entry of the same kind is accepted.
                if (ev.isDataFlavorSupported(BaseVoice.FLAVOR))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifVoiceSelection.VOICE_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.DRUM_VOICE_TABLE)
        {
            final DrumVoice v = document.drumVoices().getVoice(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                valid = true;
                if (ev.isDataFlavorSupported(DrumVoice.FLAVOR))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.PLUGIN_VOICE_TABLE)
        {
            final MotifVoicePlugin v = document.pluginVoices().getVoice(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                valid = true;
                if (ev.isDataFlavorSupported(MotifVoicePlugin.VOICE_FLAVOR))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.MIXING_VOICE_TABLE)
        {
            final MixingVoice v = document.mixingVoices().getItem(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                valid = true;
                if (ev.isDataFlavorSupported(MixingVoice.motifFlavor))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifMixingVoiceSelection.MIXING_VOICE_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.MULTI_TABLE)
        {
            final MotifMultiPatch v = document.multis().getItem(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                valid = true;
                if (ev.isDataFlavorSupported(MotifMultiPatch.MOTIF_MULTI_FLAVOR))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifMultiSelection.MULTI_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.MASTER_TABLE)
        {
            final Master v = document.masters().getItem(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                valid = true;
                if (ev.isDataFlavorSupported(Master.MASTER_FLAVOR))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifMasterSelection.MASTER_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.PERFORMANCE_TABLE)
        {
            final Performance v = document.performances().getPerformance(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                if (ev.isDataFlavorSupported(Performance.flavor))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.ARPEGGIO_TABLE)
        {
            final MotifArpeggio v = document.arpeggios().getArpeggio(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                if (ev.isDataFlavorSupported(MotifArpeggio.flavor))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifArpeggioSelection.ARPEGGIO_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.PATTERN_TABLE)
        {
            final Pattern v = document.patterns().getPattern(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                if (ev.isDataFlavorSupported(Pattern.flavor))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifPatternSelection.PATTERN_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.SONG_TABLE)
        {
            final SongEntry v = document.songs().getSong(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                if (ev.isDataFlavorSupported(SongEntry.flavor))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifSongSelection.SONG_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.WAVE_TABLE)
        {
            final Wave v = document.waves().getWave(row);
            if ((ev.getDropAction() == DnDConstants.ACTION_MOVE) &&
                EditUtil.isLocked(document))
            {
                if (ev.isDataFlavorSupported(Wave.dataFlavor))
                {
                    if (v != EditUtil.getContents())
                    {
                        enable = true;
                    }
                }
                else if (ev.isDataFlavorSupported(MotifWaveSelection.WAVE_FLAVOR))
                {
                    enable = true;
                }
            }
        }
        // Reached for every event that passed the repeat check, including kinds with no branch
        // above. The indicator is therefore refreshed even when both flags are false.
        EditUtil.showDropTarget(ev.getLocation(), this, row, showPopup, enable, valid);
    }
    
    //-------------------------------------------------------------------------
    
    private void setRenderer
    (
        final TableColumn column
    )
    {
        NameCellRenderer r;
        
        // A fresh NameCellRenderer for each column, so a tooltip set on one column's renderer by
        // the set methods below stays on that column.
        r = new NameCellRenderer(this);
        column.setCellRenderer(r);
    }
    
    //-------------------------------------------------------------------------
    
    private void setNameEditor
    (
        final TableColumn column
    )
    {
        // The name column edits through a NameField wrapped in a DefaultCellEditor, so one text
        // field serves every row of that column. Its renderer is replaced as well, giving the
        // column its own tooltip.
        final NameField tf = new NameField(10);
        DefaultCellEditor ce = new DefaultCellEditor(tf);
        column.setCellEditor(ce);
        
        NameCellRenderer r;
        
        r = new NameCellRenderer(this);
        // The tooltip lives on this renderer instance only, which is why each set method creates
        // its own renderer instead of sharing one.
        r.setToolTipText("Click to edit the Name");
        column.setCellRenderer(r);
    }
    
    //-------------------------------------------------------------------------
    
    private void setCategoryEditor
    (
        final TableColumn column
    )
    {
        new JComboBox(CategoryNames.getCategoryNames());
        final JComboBox cb;
        
        // Arpeggio tables take their choices from ArpeggioCategory. Every other kind that reaches
        // here, waves included, uses the CategoryNames list.
        if (((MotifTableModel) model).getTableType() == TableKind.ARPEGGIO_TABLE)
        {
            cb = new JComboBox(ArpeggioCategory.getCategoryNames());
        }
        else
        {
            cb = new JComboBox(CategoryNames.getCategoryNames());
        }
        
        // Wrapped in a DefaultCellEditor, the combo box's selected item becomes the value handed
        // back to the model when editing stops.
        DefaultCellEditor ce = new DefaultCellEditor(cb);
        column.setCellEditor(ce);
        
        NameCellRenderer r;
        
        r = new NameCellRenderer(this);
        r.setToolTipText("Click to change the Category");
        column.setCellRenderer(r);
    }
    
    //-------------------------------------------------------------------------
    
    private void setSubCategoryEditor
    (
        final TableColumn column,
        final int category
    )
    {
        // The choices depend on the index passed in, so this editor is rebuilt whenever the
        // selection or the table data changes. For example, index 2 loads
        // CategoryNames.getSubCategoryNames(2), replacing whatever list the column offered before.
        final JComboBox cb = new JComboBox(CategoryNames.getSubCategoryNames(category));
        DefaultCellEditor ce = new DefaultCellEditor(cb);
        column.setCellEditor(ce);
        
        NameCellRenderer r;
        
        r = new NameCellRenderer(this);
        r.setToolTipText("Click to change the Sub Category");
        column.setCellRenderer(r);
    }

    //-------------------------------------------------------------------------
    
    @Override
    public final JPopupMenu buildPopupMenu
    (
        MouseEvent ev
    )
    {
        // An empty menu is still returned when the click is not over a row and the model has only
        // one table type.
        final JPopupMenu popup = new JPopupMenu();
        
        // Row entries need a row under the pointer. rows[0] then needs at least one selected row,
        // and the first selected row's item decides every type-dependent entry even when several
        // rows are selected.
        if (isOverRow(ev))
        {
            final int[] rows = getSelectedRows();
            // This Node is the single item that the instanceof and child-count tests below
            // inspect.
            Node item = getItemAt(rows[0]);

            TableKind tableType = ((MotifTableModel) model).getTableType();
            
            // Only patterns and songs get a New entry, wired to PasteSongsAction.
            if ((tableType == TableKind.PATTERN_TABLE) ||
                (tableType == TableKind.SONG_TABLE))
            {
                final JMenuItem newItem = new JMenuItem("New");
                newItem.addActionListener(new PasteSongsAction(this));
                popup.add(newItem);
            }
            
            // Initialise, Insert and Delete are offered for every kind, and each action receives
            // only this table.
            final JMenuItem initItem = new JMenuItem("Initialise");
            initItem.addActionListener(new TableAction(this));
            popup.add(initItem);
            
            final JMenuItem insertItem = new JMenuItem("Insert");
            insertItem.addActionListener(new TableSelectionAction(this));
            popup.add(insertItem);
            
            final JMenuItem deleteItem = new JMenuItem("Delete");
            deleteItem.addActionListener(new DeleteEntriesAction(this));
            popup.add(deleteItem);            
            
            popup.addSeparator();
            
            // Every kind except mixing voices gets Sort by Name. Multis, masters, songs and
            // patterns are then excluded from Sort by Category, which leaves voices, drum and
            // plugin voices, performances, arpeggios and waves with both sort entries.
            if ((tableType == TableKind.VOICE_TABLE) ||
                (tableType == TableKind.DRUM_VOICE_TABLE) ||
                (tableType == TableKind.PLUGIN_VOICE_TABLE) ||
                (tableType == TableKind.PERFORMANCE_TABLE) ||
                (tableType == TableKind.ARPEGGIO_TABLE) ||
                (tableType == TableKind.PATTERN_TABLE) ||
                (tableType == TableKind.SONG_TABLE) ||
                (tableType == TableKind.WAVE_TABLE) ||
                (tableType == TableKind.MASTER_TABLE) ||
                (tableType == TableKind.MULTI_TABLE))
            {
                final JMenuItem sortNameItem = new JMenuItem("Sort by Name");
                sortNameItem.addActionListener(new SortByNameAction(this));
                popup.add(sortNameItem);
                
                if ((tableType != TableKind.MULTI_TABLE) &&
                    (tableType != TableKind.MASTER_TABLE) &&
                    (tableType != TableKind.SONG_TABLE) &&
                    (tableType != TableKind.PATTERN_TABLE))
                {
                    final JMenuItem sortCategoryItem = new JMenuItem("Sort by Category");
                    sortCategoryItem.addActionListener(new SortByCategoryAction(this));
                    popup.add(sortCategoryItem);
                }
            }
            // Device-transfer entries appear only when the motifMenus setting is on. enable starts
            // true and is cleared by the device-type rules below.
            if (Settings.motifMenus)
            {
                boolean enable = true;
                
                Object obj = item;
                // size is the child count of the first selected item. It serves as a limit check
                // for voices and plugin voices.
                final int size = ((Node)obj).getChildCount();
                
                // Multis can be transferred only when the device type is the ES rack, while
                // masters are blocked on exactly that device. The two rules mirror each other, and
                // checkSelectable applies the same pair.
                if (obj instanceof MotifMultiPatch)
                {
                    switch (MotifTester.getDeviceType())
                    {
                        case MOTIF_ES_RACK:
                        {
                            break;
                        }
                        default:
                        {
                            enable = false;
                            break;
                        }
                    }
                }
                else if (obj instanceof Master)
                {
                    switch (MotifTester.getDeviceType())
                    {
                        case MOTIF_ES_RACK:
                        {
                            enable = false;
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }
                }
                else
                {
                    // A BaseVoice on ES6, ES7 or ES8 loses the transfer entries at 256 or more
                    // children: a size of 256 clears enable, while 255 keeps it. A plugin voice on
                    // the rack hits the same cut-off at 128 or more. The two tests are separate
                    // ifs, not one chain.
                    if (obj instanceof BaseVoice)
                    {
                        switch (MotifTester.getDeviceType())
                        {
                            case MOTIF_ES_6:
                            case MOTIF_ES_7:
                            case MOTIF_ES_8:
                            {
                                if (size >= 256)
                                {
                                    enable = false;
                                }
                                break;
                            }
                            default:
                            {
                                break;
                            }
                        }
                    }
                    if (obj instanceof MotifVoicePlugin)
                    {
                        switch (MotifTester.getDeviceType())
                        {
                            case MOTIF_ES_RACK:
                            {
                                if (size >= 128)
                                {
                                    enable = false;
                                }
                                break;
                            }
                            default:
                            {
                                break;
                            }
                        }
                    }
                }
                
                // Import is shown whenever enable holds. Export also requires
                // LicenseManager.canExport, so an unlicensed user sees import only.
                if (enable == true)
                {
                    popup.addSeparator();
                    final JMenuItem importItem = new JMenuItem("Import Data from Motif");
                    importItem.addActionListener(new ExportSelectionAction(this));
                    popup.add(importItem);
                    // The license is checked every time the menu is built, so a change in license
                    // state shows up on the next right-click.
                    if (LicenseManager.canExport())
                    {
                        final JMenuItem exportItem = new JMenuItem("Export Data to Motif");
                        exportItem.addActionListener(new ApplyEditAction(this));
                        popup.add(exportItem);
                    }
                }
            
                // Edit-buffer entries need exactly one selected row, plus an item type that
                // checkSelectable accepts for the current device.
                if (getSelectedRowCount() == 1)
                {
                    final MidiTarget target = MidiTarget.PRIMARY;
                    // Passing false keeps checkSelectable from showing an error dialog while the
                    // menu is being built. A refused type simply gets no edit-buffer entries.
                    if (checkSelectable(item, false))
                    {
                        popup.addSeparator();
                        final JMenuItem importItem = new JMenuItem("Import Data from Motif Edit Buffer");
                        importItem.addActionListener(new ImportEditBufferAction(this));
                        popup.add(importItem);
                        if (LicenseManager.canExport())
                        {
                            final JMenuItem exportItem = new JMenuItem("Export Data to Motif Edit Buffer");
                            exportItem.addActionListener(new ActivateSelectionAction(this));
                            popup.add(exportItem);
                        }
                    }
                }
            }
            // List References is offered for only six kinds, for a single selection, and only when
            // document reports that something refers to the item. An entry with no references
            // never gets an empty list.
            if (
                (
                    (tableType == TableKind.VOICE_TABLE) ||
                    (tableType == TableKind.DRUM_VOICE_TABLE) ||
                    (tableType == TableKind.PLUGIN_VOICE_TABLE) ||
                    (tableType == TableKind.MIXING_VOICE_TABLE) ||
                    (tableType == TableKind.PERFORMANCE_TABLE) ||
                    (tableType == TableKind.WAVE_TABLE)
                )
                &&
                (getSelectedRowCount() == 1) &&
                document.hasReferences(item)
            )
            {
                popup.addSeparator();
                final JMenuItem referencesItem = new JMenuItem("List References ...");
                referencesItem.addActionListener(new ReferencesAction(this));
                popup.add(referencesItem);
            }
            
            // With the library licensed, each listed item type gets Add to Library. Any other type
            // goes to showSelectionError with error false, which shows no dialog, so the entry is
            // just left out.
            if (LicenseManager.canUseLibrary())
            {
                boolean ok = false;
                Object item1 = item;
                VoiceTablePane table = this;
                
                // SongChainEntry is accepted here even though no table kind in this class lists
                // it, so the check depends only on the item's class, not on the current kind.
                if (item1 instanceof BaseVoice)
                {
                    ok = true;
                }
                else if (item1 instanceof DrumVoice)
                {
                    ok = true;
                }
                else if (item1 instanceof MotifVoicePlugin)
                {
                    ok = true;
                }
                else if (item1 instanceof Performance)
                {
                    ok = true;
                }
                else if (item1 instanceof MotifMultiPatch)
                {
                    ok = true;
                }
                else if (item1 instanceof Master)
                {
                    ok = true;
                }
                else if (item1 instanceof MotifArpeggio)
                {
                    ok = true;
                }
                else if (item1 instanceof Pattern)
                {
                    ok = true;
                }
                else if (item1 instanceof SongEntry)
                {
                    ok = true;
                }
                else if (item1 instanceof SongChainEntry)
                {
                    ok = true;
                }
                else if (item1 instanceof MixingVoice)
                {
                    ok = true;
                }
                else if (item1 instanceof Wave)
                {
                    ok = true;
                }
                else
                {
                    table.showSelectionError(item1, false, "Add to Library");
                }
                
                if (ok)
                {
                    popup.addSeparator();
                    final JMenuItem openItem0 = new JMenuItem("Add to Library");
                    openItem0.addActionListener(new ShowEditorAction(this));
                    popup.add(openItem0);
                }    
            }
            
            
            popup.addSeparator();
            
            // Cut, Copy and Paste reuse the NAME values of the shared TableActions as action
            // commands and are handled by menuListener. Each is enabled from the table's can-state
            // at the moment the menu is built.
            final JMenuItem cutItem = new JMenuItem("Cut");
            Action a = TableActions.getCutAction();
            cutItem.setActionCommand((String) a.getValue(Action.NAME));
            cutItem.addActionListener(menuListener);
            cutItem.setEnabled(canCut());
            popup.add(cutItem);
            
            final JMenuItem copyItem = new JMenuItem("Copy");
            a = TableActions.getCopyAction();
            copyItem.setActionCommand((String) a.getValue(Action.NAME));
            copyItem.addActionListener(menuListener);
            copyItem.setEnabled(canCopy());
            popup.add(copyItem);
            
            final JMenuItem pasteItem = new JMenuItem("Paste");
            a = TableActions.getPasteAction();
            pasteItem.setActionCommand((String) a.getValue(Action.NAME));
            pasteItem.addActionListener(menuListener);
            pasteItem.setEnabled(canPaste());
            popup.add(pasteItem);
        }
        
        // View switching is offered only when the model can show more than one kind. Its separator
        // is added only when row entries come before it.
        if (((MotifTableModel) model).getTableTypeCount() > 1)
        {
            if (isOverRow(ev))
            {
                popup.addSeparator();
            }
            final TableKind[] tableTypes = ((MotifTableModel) model).getTableTypes();
            
            for (int x=0; x < ((MotifTableModel) model).getTableTypeCount(); x++)
            {
                final JRadioButtonMenuItem menuItem;
                menuItem = new JRadioButtonMenuItem("Show " + tableTypes[x].toString());
                // Each radio item carries its TableKind under the ViewNumber client property, and
                // its label is built from that kind's toString. The item whose index equals
                // indexOfTableType is pre-selected to mark the current view.
                menuItem.putClientProperty("ViewNumber", tableTypes[x]);
                menuItem.addActionListener(new ViewMenuListener(this));
                if (x == ((MotifTableModel) model).indexOfTableType())
                {
                    menuItem.setSelected(true);
                }
                popup.add(menuItem);
            }
        }          
        return popup;
    }
    
    //-----------------------------------------------------------------------

    @Override    
    protected final void handleSortClick
    (
        MouseEvent ev
    )
    {
        // The header x position is mapped to a view column and then to a model column, so the sort
        // keys on the model layout even if the user has dragged columns into another order. A
        // click past the last column gives -1.
        int col = getColumnModel().getColumnIndexAtX(ev.getX());
        col = convertColumnIndexToModel(col);
        // The compound edit gathers the sort and any follow-up edits. It is ended and posted only
        // when a sort actually runs; every early return simply drops it.
        final CompoundEdit2 ce = new CompoundEdit2(null);
        // Only single clicks sort. A double click on the header does nothing here.
        if (ev.getClickCount() == 1)
        {
            if (col != -1)
            {
                SortEdit se;
                final ItemList e;
                final String s;
                
                // The first switch picks the collection to sort. A kind with no collection here
                // leaves without sorting.
                switch(((MotifTableModel) model).getTableType())
                {
                    
                    case VOICE_TABLE:
                    {
                        e = document.voices();
                        s = "sort Voices by ";
                        break;
                    }
                    case MIXING_VOICE_TABLE:
                    {
                        e = document.mixingVoices();
                        s = "sort Mixing Voices by ";
                        break;
                    }
                    case PLUGIN_VOICE_TABLE:
                    {
                        e = document.pluginVoices();
                        s = "sort Plugin Voices by ";
                        break;
                    }
                    case DRUM_VOICE_TABLE:
                    {
                        e = document.drumVoices();
                        s = "sort Drum Voices by ";
                        break;
                    }
                    case PERFORMANCE_TABLE:
                    {
                        e = document.performances();
                        s = "sort Performances by ";
                        break;
                    }
                    case MULTI_TABLE:
                    {
                        e = document.multis();
                        s = "sort Multis by ";
                        break;
                    }
                    case PATTERN_TABLE:
                    {
                        e = document.patterns();
                        s = "sort Patterns by ";
                        break;
                    }
                    case SONG_TABLE:
                    {
                        e = document.songs();
                        s = "sort Songs by ";
                        break;
                    }
                    case MASTER_TABLE:
                    {
                        e = document.masters();
                        s = "sort Masters by ";
                        break;
                    }
                    case ARPEGGIO_TABLE:
                    {
                        e = document.arpeggios();
                        s = "sort Arpeggios by ";
                        break;
                    }
                    case WAVE_TABLE:
                    {
                        e = document.waves();
                        s = "sort Waves by ";
                        break;
                    }
                    default:
                    {
                        return;
                    }
                }
                final String s0;
                final int sortMode;
                
                // The second switch maps the model column to a sort mode: 0 for name, 1 for
                // category. On a voice table, column 3 gives mode 0, column 1 gives mode 1, and
                // column 2 returns with nothing sorted. For multis, patterns, songs, masters,
                // arpeggios and waves, only column 1 sorts, always with mode 0.
                switch (((MotifTableModel) model).getTableType())
                {
                    case MULTI_TABLE:
                    case PATTERN_TABLE:
                    case SONG_TABLE:
                    case MASTER_TABLE:
                    case ARPEGGIO_TABLE:
                    case WAVE_TABLE:
                    {
                        switch (col)
                        {
                            case 1:
                            {
                                sortMode = 0;
                                s0 = s + "Name";
                                break;
                            }
                            default:
                            {
                                return;
                            }
                        }
                        break;
                    }
                    
                    case VOICE_TABLE:
                    case MIXING_VOICE_TABLE:
                    case PLUGIN_VOICE_TABLE:
                    case DRUM_VOICE_TABLE:
                    case PERFORMANCE_TABLE:
                    {
                        switch (col)
                        {
                            case 1:
                            {
                                sortMode = 1;
                                s0 = s + "Category";
                                break;
                            }
                            case 3:
                            {
                                sortMode = 0;
                                s0 = s + "Name";
                                break;
                            }
                            default:
                            {
                                return;
                            }
                        }
                        break;
                    }
                    default:
                    {
                        return;
                    }
                }
                // redo applies the sort at once, because this edit is built fresh rather than
                // replayed. Adding it to ce lets a single undo reverse the sort together with any
                // reference updates added next.
                se = new SortEdit(e, sortMode);
                se.redo();
                ce.addEdit(se);
                // Patterns, songs, waves, the voice kinds and performances pass through
                // exportEntry, which adds edits that bring referring entries in line with the new
                // order. Arpeggios, masters and multis get only the sort here.
                switch (((MotifTableModel) model).getTableType())
                {
                    case PATTERN_TABLE:
                    case SONG_TABLE:
                    case WAVE_TABLE:
                    case VOICE_TABLE:
                    case MIXING_VOICE_TABLE:
                    case PLUGIN_VOICE_TABLE:
                    case DRUM_VOICE_TABLE:
                    case PERFORMANCE_TABLE:
                    {
                        exportEntry(se, e, ce);
                        break;
                    }
                    
                    case ARPEGGIO_TABLE:
                    case MASTER_TABLE:
                    case MULTI_TABLE:
                    default:     
                    {
                        break;
                    }
                }
                // The compound edit is ended before posting so it is handed over complete. The
                // whole header click then becomes one undo step.
                ce.end();
                undoSupport.postEdit(ce);
            }
        }
    }


    //-------------------------------------------------------------------------
    
    @Override
    public final void addItemsTo
    (
        JComboBox combo
    )
    {
        // Adds at most one ComboEntry, for the current kind, carrying that kind's label, a numeric
        // code, the value 1 and the document's flavor for it. A kind not listed here adds nothing.
        if (super.getTableModel().getTableType() == TableKind.VOICE_TABLE)
        {
            combo.addItem(new ComboEntry("Voice", 0, 1, document.getVoiceFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.DRUM_VOICE_TABLE)
        {
            combo.addItem(new ComboEntry("Drum Voice", 7, 1, document.getDrumVoiceFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.PLUGIN_VOICE_TABLE)
        {
            combo.addItem(new ComboEntry("Plugin Voice", 8, 1, document.getPluginVoiceFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.PERFORMANCE_TABLE)
        {
            combo.addItem(new ComboEntry("Performance", 1, 1, document.getPerformanceFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.MULTI_TABLE)
        {
            combo.addItem(new ComboEntry("Multi", 9, 1, document.getMultiFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.MASTER_TABLE)
        {
            combo.addItem(new ComboEntry("Master", 11, 1, document.getMasterFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.MIXING_VOICE_TABLE)
        {
            combo.addItem(new ComboEntry("Mixing Voice", 12, 1, document.getMixingVoiceFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.ARPEGGIO_TABLE)
        {
            combo.addItem(new ComboEntry("Arpeggio", 5, 1, document.getArpeggioFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.PATTERN_TABLE)
        {
            combo.addItem(new ComboEntry("Pattern", 4, 1, document.getPatternFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.SONG_TABLE)
        {
            combo.addItem(new ComboEntry("Song", 13, 1, document.getSongFlavor()));
        }
        if (super.getTableModel().getTableType() == TableKind.WAVE_TABLE)
        {
            combo.addItem(new ComboEntry("Wave", 2, 1, document.getWaveFlavor()));
        }
    }
    
    //-------------------------------------------------------------------------
    
    /**
     * Change the selection to the last row in the table.
     */
    
    @Override    
    public final boolean selectLast()
    {
        // With 10 rows this selects row 9 in column 0, replacing the previous selection, and
        // scrolls to row 8. It returns true whatever the row count.
        final int lastRow = getRowCount() - 1;
        changeSelection(lastRow, 0, false, false);
        scrollToRow(lastRow - 1);
        return true;
    }
    
    //-------------------------------------------------------------------------

    @Override
    protected final Node getItemAt
    (
        int row
    )
    {
        // Row lookup goes through the model's getNode. tableChanged and buildPopupMenu reach the
        // entry behind a row this way.
        return getTableModel().getNode(row);
    }
    
    //-------------------------------------------------------------------------
    
    @Override
    protected final void openEditor
    (
        Node item
    )
    {
        SendToEditBuffer edit;
            
        {
            // The parent component and the item are passed to the edit, which is built for this
            // one call.
            edit = new SendToEditBuffer(this.getParent(), item);
        }
        // The edit runs immediately through redo and is not posted to undoSupport, so sending an
        // item to the edit buffer adds nothing to the undo history.
        edit.redo();
    }
    
    //-----------------------------------------------------------------------

    @Override
    protected final boolean checkSelectable
    (
        Object item, boolean error
    )
    {
        // Voices, drum voices, plugin voices, multis, masters and performances are accepted for
        // edit-buffer transfer. Any other type returns false, with a dialog only when error is
        // true.
        boolean ok = false;
        
        if (item instanceof BaseVoice)
        {
            ok = true;
        }
        else if (item instanceof DrumVoice)
        {
            ok = true;
        }
        else if (item instanceof MotifVoicePlugin)
        {
            ok = true;
        }
        else if (item instanceof MotifMultiPatch)
        {
            ok = true;
        }
        else if (item instanceof Master)
        {
            ok = true;
        }
        else if (item instanceof Performance)
        {
            ok = true;
        }
        else
        {
            showSelectionError(item, error, "MIDI edit buffer import/export");
            return false;
        }
        
        // These are the same device rules the popup menu applies. Multis need the ES rack device
        // type, and masters are refused on it; both refusals are silent whatever error is.
        if (ok)
        {
            if (item instanceof MotifMultiPatch)
            {
                switch (MotifTester.getDeviceType())
                {
                    case MOTIF_ES_RACK:
                    {
                        break;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
            else if (item instanceof Master)
            {
                switch (MotifTester.getDeviceType())
                {
                    case MOTIF_ES_RACK:
                    {
                        return false;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        }
        return true;
    }
    
    //-----------------------------------------------------------------------
    
    private void showSelectionError
    (
        Object item,
        boolean error,
        String s
    )
    {
        // With error false this does nothing, which lets menu-building code run the same checks
        // without dialogs. Otherwise the message is the item's type name, then (s), then the
        // action label s, shown over owner.
        if (error)
        {
            JOptionPane.showMessageDialog
            (
                this.owner,
                ((Node)item).getTypeName() + "(s) cannot be selected for " + s,
                "motif.Factory",
                JOptionPane.ERROR_MESSAGE
            );
        }
    }
    
    //-----------------------------------------------------------------------
    
    private boolean checkSingleSelection
    (
        String s
    )
    {
        // Zero selected rows fails silently and exactly one passes. Two or more fail with a dialog
        // naming the action given in s.
        if (this.getSelectedRowCount() == 0)
        {
            return false;
        }
        if (this.getSelectedRowCount() == 1)
        {
            return true;
        }
        JOptionPane.showMessageDialog
        (
            this.owner,
            "Only one object can be selected when " + s,
            "motif.Factory",
            JOptionPane.ERROR_MESSAGE
        );
        return false;
    }
    
    //-----------------------------------------------------------------------
    
    @Override
    protected final boolean importTransferable
    (
        Transferable t,
        int row
    )
    {
        // The table is registered as drag source before the task starts. The DropTask gets the
        // table, the application, the target row and the transferable, and true is returned
        // whatever the task later does.
        EditUtil.setDragSource(this);
        final DropTask importer = new DropTask(this, owner.getApplication(), row, t);
        importer.execute();
        return true;
    } 
    
    //-----------------------------------------------------------------------

    // Applies the sort order to the entries that refer to the sorted collection.
    private void exportEntry
    (
        SortEdit se,
        Node n,
        CompoundEdit2 ce
    )
    {
        // Each collection class is routed to its own helper's applySort. se.getNodes supplies the
        // sorted entries and n.getTarget the collection's target, and each helper adds its edits
        // into ce. A collection of any other class adds nothing.
        if (n instanceof VoiceCollection)
        {
            PasteEdits.applySort(this.document, se.getNodes(), n.getTarget(), ce);
        }
        else if (n instanceof app.drum.DrumVoiceCollection)
        {
            PasteHandler.applySort(this.document, se.getNodes(), n.getTarget(), ce);
        }
        else if (n instanceof motif.plugin.PluginVoiceCollection)
        {
            ClipboardPaster.applySort(this.document, se.getNodes(), n.getTarget(), ce);
        }
        else if (n instanceof motif.performance.PerformanceCollection)
        {
            PasteHandler3.applySort(this.document, se.getNodes(), n.getTarget(), ce);
        }
        else if (n instanceof app.wave.WaveCollection)
        {
            WaveEdits.applySort(this.document, se.getNodes(), n.getTarget(), ce);
        }
        else if (n instanceof app.song.SongCollection)
        {
            SongEditor.applySort(this.document, se.getNodes(), n.getTarget(), ce);
        }
        else if (n instanceof motif.pattern.PatternCollection)
        {
            PatternPaste.applySort(this.document, se.getNodes(), n.getTarget(), ce);
        }
        else if (n instanceof d.arpeggio.ArpeggioCollection)
        {
            PasteHelper.applySort(this.document, se.getNodes(), n.getTarget(), ce);
        }
        else if (n instanceof app.wave.WaveCollection)
        {
            WaveEdits.applySort(this.document, se.getNodes(), n.getTarget(), ce);
        }
    }
    
    //-----------------------------------------------------------------------
    
    @Override
    public final TableModelView getTableModel()
    {
        // This is the same object as the MotifTableModel used elsewhere, seen through the return
        // type of the overridden method.
        return (TableModelView) model;
    }
    
    //-----------------------------------------------------------------------
    
    @Override
    public final void valueChanged
    (
        final ListSelectionEvent e
    )
    {
        // The base handling always runs first. The editor rebuild then needs columns, a selected
        // row and a finished constructor.
        super.valueChanged(e);
        final int row = getSelectedRow();
        
        if ((getModel().getColumnCount() != 0) &&
            (row != -1) &&
            initialised)
        {
            // Unlike tableChanged, which goes through getItemAt, these lookups index document's
            // own lists with the view row. Selecting row 4 of a performance table, for example,
            // loads the sub-category list for document.getPerformance(4).
            switch(((MotifTableModel) model).getTableType())
            {
                case VOICE_TABLE:
                {
                    setSubCategoryEditor(getColumnModel().getColumn(2), document.getVoice(row).getSubCategoryIndex());
                    break;
                }
                case MIXING_VOICE_TABLE:
                {
                    setSubCategoryEditor(getColumnModel().getColumn(2), document.getMixingVoice(row).getSubCategoryIndex());
                    break;
                }
                case PLUGIN_VOICE_TABLE:
                {
                    setSubCategoryEditor(getColumnModel().getColumn(2), document.getPluginVoice(row).getSubCategoryIndex());
                    break;
                }
                case DRUM_VOICE_TABLE:
                {
                    setSubCategoryEditor(getColumnModel().getColumn(2), document.getDrumVoice(row).getSubCategoryIndex());
                    break;
                }
                case PERFORMANCE_TABLE:
                {
                    setSubCategoryEditor(getColumnModel().getColumn(2), document.getPerformance(row).getSubCategoryIndex());
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }
    
    //-----------------------------------------------------------------------

    @Override
    protected final CellActionFactory createHandler()
    {
        // Builds the cell action handler from this table and owner. The static cut, copy and paste
        // actions used by the popup also come from TableActions.
        return new TableActions(this, owner, this);
    }
    
    //-----------------------------------------------------------------------
    
    @Override
    protected final Action createDeleteAction()
    {
        // This is the same DeleteEntriesAction type the popup's Delete entry uses.
        return new DeleteEntriesAction(this);
    }
    
    //-----------------------------------------------------------------------
    
    @Override
    protected final Action createExportAction()
    {
        // Returns ActivateSelectionAction, the type the popup labels Export Data to Motif Edit
        // Buffer.
        return new ActivateSelectionAction(this);
    }
    
    //-----------------------------------------------------------------------
    
    @Override
    protected final Action createInitialiseAction()
    {
        // Pairs with the popup's Initialise entry, which also uses TableAction.
        return new TableAction(this);
    }

    @Override
    protected final Action createReferencesAction()
    {
        // Pairs with the popup's List References entry.
        return new ReferencesAction(this);
    }

    @Override
    protected final Action createEditBufferExportAction()
    {
        // Same action type as createExportAction, so both hooks lead to the edit-buffer export.
        return new ActivateSelectionAction(this);
    }
    @Override
    protected final Action createMotifExportAction()
    {
        // ApplyEditAction is what the popup labels Export Data to Motif.
        return new ApplyEditAction(this);
    }
    @Override
    protected final Action createEditBufferImportAction()
    {
        // Pairs with the popup's Import Data from Motif Edit Buffer entry.
        return new ImportEditBufferAction(this);
    }
    @Override
    protected final Action createImportAction()
    {
        // ExportSelectionAction is what the popup labels Import Data from Motif.
        return new ExportSelectionAction(this);
    }

    @Override
    protected final boolean importFlavor
    (
        DataFlavor flavor,
        int row,
        int col
    )
    {
        // A drop outside any row is refused before any collection lookup, since those lookups need
        // a row index.
        if (row == -1)
        {
            return false;
        }
        // ok stays false for any flavor a branch does not list, so data of an unknown kind is
        // refused.
        boolean ok = false;
        
        // For each kind, the entry at the row is fetched once, and the flavor picks a static
        // helper predicate given the document, that entry and the model column. Flavors are tested
        // in order, and the first match decides.
        if (((MotifTableModel) model).getTableType() == TableKind.VOICE_TABLE)
        {
            final BaseVoice v = document.voices().getVoice(row);
            // Four flavors per voice kind: the entry's own flavor, the Motif selection flavor, the
            // clipboard entry flavor and the database selection flavor. Each has its own
            // predicate.
            if (flavor.equals(BaseVoice.FLAVOR))
            {
                ok = PasteEdits.canDropPatch(document, v, col);
            }
            else if (flavor.equals(MotifVoiceSelection.VOICE_FLAVOR))
            {
                ok = PasteEdits.canPasteVoiceAt(document, v, col);
            }
            else if (flavor.equals(VoiceEntry.voiceFlavor))
            {
                ok = BankCopier.canCopyVoice(document, v, col);
            }
            else if (flavor.equals(DatabaseVoiceSelection.DATABASE_VOICE_FLAVOR))
            {
                ok = BankCopier.canPasteVoice(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.DRUM_VOICE_TABLE)
        {
            final DrumVoice v = document.drumVoices().getVoice(row);
            if (flavor.equals(DrumVoice.FLAVOR))
            {
                ok = PasteHandler.canPasteInto(document, v, col);
            }
            else if (flavor.equals(MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR))
            {
                ok = PasteHandler.canPasteNested(document, v, col);
            }
            else if (flavor.equals(DrumVoiceEntry.flavor))
            {
                ok = CopyHelper.isPasteTone(document, v, col);
            }
            else if (flavor.equals(DatabaseDrumVoiceSelection.DATABASE_DRUM_VOICE_FLAVOR))
            {
                ok = CopyHelper.canPasteTone(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.PLUGIN_VOICE_TABLE)
        {
            final MotifVoicePlugin v = document.pluginVoices().getVoice(row);
            if (flavor.equals(MotifVoicePlugin.VOICE_FLAVOR))
            {
                ok = ClipboardPaster.canPasteAt(document, v, col);
            }
            else if (flavor.equals(MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR))
            {
                ok = ClipboardPaster.canMoveAt(document, v, col);
            }
            else if (flavor.equals(PluginVoiceEntry.flavor))
            {
                ok = ClipboardCopier.canPaste(document, v, col);
            }
            else if (flavor.equals(DatabasePluginVoiceSelection.DATABASE_PLUGIN_VOICE_FLAVOR))
            {
                ok = ClipboardCopier.canPasteSlot(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.MIXING_VOICE_TABLE)
        {
            final MixingVoice v = document.mixingVoices().getItem(row);
            if (flavor.equals(MixingVoice.motifFlavor))
            {
                ok = VoicePaste.canPasteInto(document, v, col);
            }
            else if (flavor.equals(MotifMixingVoiceSelection.MIXING_VOICE_FLAVOR))
            {
                ok = VoicePaste.canPasteAt(document, v, col);
            }
            else if (flavor.equals(MixingVoiceEntry.flavor))
            {
                ok = ClipboardCopier2.canCopyMixingRange(document, v, col);
            }
            else if (flavor.equals(DatabaseMixingVoiceSelection.DATABASE_MIXING_VOICE_FLAVOR))
            {
                ok = ClipboardCopier2.canPasteMixingRange(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.MULTI_TABLE)
        {
            // Multis also accept performance flavors through the PasteHandler3 predicates. The
            // performance branch below accepts multi flavors in turn, through PasteHandler2.
            final MotifMultiPatch v = document.multis().getItem(row);
            if (flavor.equals(MotifMultiPatch.MOTIF_MULTI_FLAVOR))
            {
                ok = PasteHandler2.canPasteEvent(document, v, col);
            }
            else if (flavor.equals(MotifMultiSelection.MULTI_FLAVOR))
            {
                ok = PasteHandler2.canPasteRange(document, v, col);
            }
            else if (flavor.equals(Performance.flavor))
            {
                ok = PasteHandler3.canPasteAmp(document, v, col);
            }
            else if (flavor.equals(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR))
            {
                ok = PasteHandler3.canPasteLayer(document, v, col);
            }
            else if (flavor.equals(MultiEntry.flavor))
            {
                ok = ClipboardCopier2.canCopyMultiRange(document, v, col);
            }
            else if (flavor.equals(DatabaseMultiSelection.DATABASE_MULTI_FLAVOR))
            {
                ok = ClipboardCopier2.canPasteMultiRange(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.MASTER_TABLE)
        {
            // Masters accept the widest range: their own four flavors plus voice, drum voice,
            // plugin voice, preset voice, performance, pattern and song flavors.
            final Master v = document.masters().getItem(row);
            if (flavor.equals(Master.MASTER_FLAVOR))
            {
                ok = MasterPaste.canEditMaster(document, v);
            }
            else if (flavor.equals(MotifMasterSelection.MASTER_FLAVOR))
            {
                ok = MasterPaste.canPasteMasterPart(document, v, col);
            }
            else if (flavor.equals(MasterEntry.flavor))
            {
                ok = ClipboardCopier2.canCopyMasterRange(document, v, col);
            }
            else if (flavor.equals(DatabaseMasterSelection.DATABASE_MASTER_FLAVOR))
            {
                ok = ClipboardCopier2.canPasteMasterRange(document, v, col);
            }
            else if (flavor.equals(BaseVoice.FLAVOR))
            {
                ok = PasteEdits.canDropPatch(document, v, col);
            }
            else if (flavor.equals(DrumVoice.FLAVOR))
            {
                ok = PasteHandler.canPasteTarget(document, v, col);
            }
            else if (flavor.equals(MotifVoicePlugin.VOICE_FLAVOR))
            {
                ok = ClipboardPaster.canPasteAt(document, v, col);
            }
            else if (flavor.equals(PresetVoice.dataFlavor))
            {
                // The four preset flavors are all checked by the same PasteEdits.canPasteAt, given
                // only the master and the column, not the document.
                ok = PasteEdits.canPasteAt(v, col);
            }
            else if (flavor.equals(PresetDrumVoice.dataFlavor))
            {
                ok = PasteEdits.canPasteAt(v, col);
            }
            else if (flavor.equals(PresetGmVoice.dataFlavor))
            {
                ok = PasteEdits.canPasteAt(v, col);
            }
            else if (flavor.equals(PresetGmDrumVoice.dataFlavor))
            {
                ok = PasteEdits.canPasteAt(v, col);
            }
            else if (flavor.equals(Performance.flavor))
            {
                ok = PasteHandler3.canPasteAmp(document, v, col);
            }
            else if (flavor.equals(Pattern.flavor))
            {
                ok = PatternPaste.canPasteIn(document, v, col);
            }
            else if (flavor.equals(SongEntry.flavor))
            {
                ok = SongEditor.canDropInto(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.PERFORMANCE_TABLE)
        {
            final Performance v = document.performances().getPerformance(row);
            if (flavor.equals(Performance.flavor))
            {
                ok = PasteHandler3.canPasteAmp(document, v, col);
            }
            else if (flavor.equals(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR))
            {
                ok = PasteHandler3.canPasteLayer(document, v, col);
            }
            else if (flavor.equals(MotifMultiPatch.MOTIF_MULTI_FLAVOR))
            {
                ok = PasteHandler2.canPasteEvent(document, v, col);
            }
            else if (flavor.equals(MotifMultiSelection.MULTI_FLAVOR))
            {
                ok = PasteHandler2.canPasteRange(document, v, col);
            }
            else if (flavor.equals(PerformanceEntry.flavor))
            {
                ok = SongEdits.canDrop(document, v, col);
            }
            else if (flavor.equals(DatabasePerformanceSelection.DATABASE_PERFORMANCE_FLAVOR))
            {
                ok = SongEdits.canPaste(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.ARPEGGIO_TABLE)
        {
            final MotifArpeggio v = document.arpeggios().getArpeggio(row);
            if (flavor.equals(MotifArpeggio.flavor))
            {
                ok = PasteHelper.canCutFrom(v, col);
            }
            else if (flavor.equals(MotifArpeggioSelection.ARPEGGIO_FLAVOR))
            {
                ok = PasteHelper.canPasteUnit(document, v, col);
            }
            else if (flavor.equals(ArpeggioEntry.flavor))
            {
                ok = ClipboardCopier2.canCopyVoice(document, v, col);
            }
            else if (flavor.equals(DatabaseArpeggioSelection.DATABASE_ARPEGGIO_FLAVOR))
            {
                ok = ClipboardCopier2.canPasteVoice(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.PATTERN_TABLE)
        {
            final Pattern v = document.patterns().getPattern(row);
            if (flavor.equals(Pattern.flavor))
            {
                ok = PatternPaste.canPasteIn(document, v, col);
            }
            else if (flavor.equals(MotifPatternSelection.PATTERN_FLAVOR))
            {
                ok = PatternPaste.canPasteAtPattern(document, v, col);
            }
            else if (flavor.equals(PatternEntry.flavor))
            {
                ok = ClipboardCopier2.canCopyPatterns(document, v, col);
            }
            else if (flavor.equals(DatabasePatternSelection.DATABASE_PATTERN_FLAVOR))
            {
                ok = ClipboardCopier2.canPastePatterns(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.SONG_TABLE)
        {
            final SongEntry v = document.songs().getSong(row);
            if (flavor.equals(SongEntry.flavor))
            {
                ok = SongEditor.canDropInto(document, v, col);
            }
            else if (flavor.equals(MotifSongSelection.SONG_FLAVOR))
            {
                ok = SongEditor.canPasteChains(document, v, col);
            }
            else if (flavor.equals(clipboard.SongEntry.ENTRY_FLAVOR))
            {
                ok = SongPasteHelper.canPaste(document, v, col);
            }
            else if (flavor.equals(DatabaseSongSelection.DATABASE_SONG_FLAVOR))
            {
                ok = SongPasteHelper.hasRoomToPaste(document, v, col);
            }
        }
        else if (((MotifTableModel) model).getTableType() == TableKind.WAVE_TABLE)
        {
            final Wave v = document.waves().getWave(row);
            if (flavor.equals(Wave.dataFlavor))
            {
                ok = WaveEdits.canDropWave(document, v, col);
            }
            else if (flavor.equals(MotifWaveSelection.WAVE_FLAVOR))
            {
                ok = WaveEdits.canPasteWave(document, v, col);
            }
            else if (flavor.equals(WaveEntry.flavor))
            {
                ok = CopyHelper.isPasteWave(document, v, col);
            }
            else if (flavor.equals(DatabaseWaveSelection.DATABASE_WAVE_FLAVOR))
            {
                ok = CopyHelper.canPasteWave(document, v, col);
            }
        }
        // Also false for any kind with no branch above.
        return ok;
    }

    @Override
    public final void runMidiTransfer(final MidiTarget port)
    {
        // A new router dialog is created on every call and shown for the owner's application with
        // the requested port.
        final MidiRouterDialog router = new MidiRouterDialog();
        router.show(owner.getApplication(), port);
    }
}
