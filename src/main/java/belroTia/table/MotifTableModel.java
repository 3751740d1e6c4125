/*
 * Presents one of the editor's item lists as a Swing table model: tableType chooses which list
 * supplies the rows, which column headers apply, what each cell shows and which cells can be
 * edited. The constructor registers the model with the editor and builds tableTypes from the
 * editor's has...Table checks, starting on the first one present; setTableType later switches the
 * list and fires a structure change so the view reloads its columns. Cell edits become category,
 * sub category or name changes through the base class setters, and the node callbacks turn item
 * changes into row update events.
 */
package belroTia.table;

import app.arpeggio.ArpeggioCategory;
import app.song.SongEntry;
import app.voice.BaseVoice;
import common.RowCounter;
import common.undo.CategoryEdit;
import common.undo.TreeEdit;
import d.arpeggio.MotifArpeggio;
import app.drum.DrumVoice;
import app.wave.Wave;
import javax.swing.undo.UndoableEditSupport;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.parts.CategoryNames;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import belroTia.MotifSynth;
import common.tree.ItemList;
import common.tree.Node;
import common.table.TableKind;
import common.table.TableModelView;
import motif.master.Master;

public final class MotifTableModel extends TableModelView {
	private MotifSynth editor;
	/**
	 * Kinds the editor offers, in the fixed order tested by the constructor.
	 */
	private TableKind[] tableTypes;
	/**
	 * Selects the list and column layout used by every other method; replaced with tableTypes[0]
	 * in the constructor.
	 */
	private TableKind tableType = TableKind.VOICE_TABLE;
	/**
	 * Shared by voice, plugin, drum, mixing and performance tables, whose getValueAt fills the
	 * Category and Sub Category columns with kind-specific values.
	 */
	private final String[] voiceColumns = { "Location", "Category", "Sub Category", "Name" };
	private final String[] arpeggioColumns = { "Location", "Category", "Name" };
	private final String[] waveColumns = { "Location", "Category", "Name" };
	private final String[] masterColumns = { "Location", "Name", "Type", "Object" };
	/**
	 * Used by multi, pattern and song tables.
	 */
	private final String[] simpleColumns = { "Location", "Name" };

	public MotifTableModel(MotifSynth editor, UndoableEditSupport support) {
		super(editor, support);
		this.editor = editor;
		// Registers before tableTypes is built, so the editor holds this model while it is still
		// partly set up.
		editor.setTableModel(this);
		int index = 0;
		// getTableCount() must equal the number of has checks below that return true: a larger
		// count leaves null entries at the end, a smaller one overflows the array. Example: only
		// voice, performance and pattern tables give [VOICE_TABLE, PERFORMANCE_TABLE,
		// PATTERN_TABLE].
		tableTypes = new TableKind[editor.getTableCount()];
		if (editor.hasVoiceTable()) tableTypes[index++] = TableKind.VOICE_TABLE;
		if (editor.hasDrumVoiceTable()) tableTypes[index++] = TableKind.DRUM_VOICE_TABLE;
		if (editor.hasPluginVoiceTable()) tableTypes[index++] = TableKind.PLUGIN_VOICE_TABLE;
		if (editor.hasPerformanceTable()) tableTypes[index++] = TableKind.PERFORMANCE_TABLE;
		if (editor.hasMultiTable()) tableTypes[index++] = TableKind.MULTI_TABLE;
		if (editor.hasMasterTable()) tableTypes[index++] = TableKind.MASTER_TABLE;
		if (editor.hasArpeggioTable()) tableTypes[index++] = TableKind.ARPEGGIO_TABLE;
		if (editor.hasPatternTable()) tableTypes[index++] = TableKind.PATTERN_TABLE;
		if (editor.hasSongTable()) tableTypes[index++] = TableKind.SONG_TABLE;
		if (editor.hasMixingVoiceTable()) tableTypes[index++] = TableKind.MIXING_VOICE_TABLE;
		// Last slot, so index is not advanced.
		if (editor.hasWaveTable()) tableTypes[index] = TableKind.WAVE_TABLE;
		// Needs at least one table; with a count of zero this index throws.
		tableType = tableTypes[0];
	}

	@Override
	public final void nodesChanged(Node[] nodes) {
		// Expects a non-empty array ordered by row, and reports one update spanning from the first
		// node's row to the last node's row.
		fireTableRowsUpdated(nodes[0].getIndex(), nodes[nodes.length - 1].getIndex());
	}

	@Override
	public final void nodeChanged(Node node) {
		fireTableRowsUpdated(node.getIndex(), node.getIndex());
	}

	@Override
	public final void rangeChanged(Node src, Node dest) {
		fireTableRowsUpdated(src.getIndex(), dest.getIndex());
	}

	@Override
	public final void fireTableRowsUpdated(int firstRow, int lastRow) {
		super.fireTableRowsUpdated(firstRow, lastRow);
	}

	@Override
	public final void fireTableStructureChanged() {
		super.fireTableStructureChanged();
	}

	@Override
	public final int getColumnCount() {
		// Counts follow the column arrays: four for the voice-like kinds and masters, three for
		// waves and arpeggios, two for multis, patterns and songs.
		switch (tableType) {
		case VOICE_TABLE:
		case PLUGIN_VOICE_TABLE:
		case DRUM_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
		case PERFORMANCE_TABLE:
			return voiceColumns.length;
		case MULTI_TABLE:
		case PATTERN_TABLE:
		case SONG_TABLE:
			return simpleColumns.length;
		case MASTER_TABLE:
			return masterColumns.length;
		case WAVE_TABLE:
			return waveColumns.length;
		case ARPEGGIO_TABLE:
			return arpeggioColumns.length;
		default:
			return 0;
		}
	}

	@Override
	public final int getRowCount() {
		// Row count is the child count of the list chosen by tableType, so it changes as soon as
		// setTableType is called.
		switch (tableType) {
		case VOICE_TABLE: {
			return editor.getVoices().getChildCount();
		}
		case PLUGIN_VOICE_TABLE:
			return editor.getPluginVoices().getChildCount();
		case DRUM_VOICE_TABLE: {
			return editor.getDrumVoices().getChildCount();
		}
		case MIXING_VOICE_TABLE: {
			return editor.getMixingVoices().getChildCount();
		}
		case PERFORMANCE_TABLE: {
			return editor.getPerformances().getChildCount();
		}
		case MULTI_TABLE: {
			return editor.getMultis().getChildCount();
		}
		case PATTERN_TABLE: {
			return editor.getPatterns().getChildCount();
		}
		case SONG_TABLE: {
			return editor.getSongs().getChildCount();
		}
		case MASTER_TABLE: {
			return editor.getMasters().getChildCount();
		}
		case WAVE_TABLE: {
			return editor.getWaves().getChildCount();
		}
		case ARPEGGIO_TABLE: {
			return editor.getArpeggios().getChildCount();
		}
		default: {
			return 0;
		}
		}
	}

	@Override
	public final String getColumnName(int column) {
		switch (tableType) {
		case VOICE_TABLE:
		case PLUGIN_VOICE_TABLE:
		case DRUM_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
		case PERFORMANCE_TABLE:
			// column must lie within the chosen array, otherwise the access throws; only an
			// unknown kind gets the error text.
			return voiceColumns[column];
		case MULTI_TABLE:
		case PATTERN_TABLE:
		case SONG_TABLE:
			return simpleColumns[column];
		case MASTER_TABLE:
			return masterColumns[column];
		case WAVE_TABLE:
			return waveColumns[column];
		case ARPEGGIO_TABLE:
			return arpeggioColumns[column];
		default:
			return "** ERROR **";
		}
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		// Each kind maps its columns to its own getters; the headers are shared, so for plugins,
		// drums and performances the Category and Sub Category columns hold bank, note or key
		// data. Columns past the layout return a marker string rather than throwing, while an
		// unknown kind returns null.
		switch (tableType) {
		case VOICE_TABLE: {
			BaseVoice voice = editor.getVoices().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return voice.getDisplayName();
			case 1:
				return voice.getCategory();
			case 2:
				return voice.getSubCategory();
			case 3:
				return voice.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		case PLUGIN_VOICE_TABLE: {
			MotifVoicePlugin plugin = editor.getPluginVoices().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return plugin.getDisplayName();
			case 1:
				return plugin.getBankName(); // category
			case 2:
				return plugin.getBankAndProgram(); // sub category
			case 3:
				return plugin.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		case DRUM_VOICE_TABLE: {
			DrumVoice drum = editor.getDrumVoices().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return drum.getLocation();
			case 1:
				return drum.getNoteName();
			case 2:
				return drum.getFullNoteName();
			case 3:
				return drum.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		case MIXING_VOICE_TABLE: {
			MixingVoice voice = editor.getMixingVoices().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return voice.getDisplayName();
			case 1:
				return voice.getCategory();
			case 2:
				return voice.getSubCategory();
			case 3:
				return voice.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		case PERFORMANCE_TABLE: {
			Performance perf = editor.getPerformances().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return perf.getLocation();
			case 1:
				return perf.getKeyName(); // category
			case 2:
				return perf.getKeyRange(); // subcategory
			case 3:
				return perf.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		case MULTI_TABLE: {
			MotifMultiPatch multi = editor.getMultis().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return multi.getLocation();
			case 1:
				return multi.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		case PATTERN_TABLE: {
			Pattern pattern = editor.getPatterns().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return pattern.getLocation();
			case 1:
				return pattern.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		case SONG_TABLE: {
			SongEntry song = editor.getSongs().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return song.getLocation();
			case 1:
				return song.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		case MASTER_TABLE: {
			Master master = editor.getMasters().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return master.getLocation();
			case 1:
				return master.getTitle();
			case 2:
				return master.getSlotName();
			case 3:
				return master.getDescription();
			default:
				return "*** Invalid Column Number";
			}
		}
		case WAVE_TABLE: {
			Wave wave = editor.getWaves().get(rowIndex);
			switch (columnIndex) {
			case 0:
				return wave.indexLabel();
			case 1:
				return wave.typeName();
			case 2:
				return wave.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		case ARPEGGIO_TABLE: {
			MotifArpeggio arpeggio = editor.getArpeggios().getArpeggio(rowIndex);
			switch (columnIndex) {
			case 0:
				return arpeggio.getLocation();
			case 1:
				// Index -1 means no category and is shown as "---" instead of being looked up.
				if (arpeggio.getCategoryIndex() == -1) return "---";
				return ArpeggioCategory.getCategory(arpeggio.getCategoryIndex());
			case 2:
				return arpeggio.getTitle();
			default:
				return "*** Invalid Column Number";
			}
		}
		default:
			return null;
		}
	}

	@Override
	public final Class<? extends Object> getColumnClass(int column) {
		if (getRowCount() == 0) return Object.class;
		// Takes the class of row 0's value for the column, and an empty table reports Object.
		// Example: an arpeggio list whose first entry has category -1 gives String for column 1.
		return getValueAt(0, column).getClass();
	}

	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		// Location, column 0, is never editable, and for each kind the editable columns are
		// exactly those setValueAt handles, such as only Name (column 1) for multis, patterns,
		// songs and masters.
		switch (tableType) {
		case VOICE_TABLE:
		case PLUGIN_VOICE_TABLE:
		case DRUM_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
		case PERFORMANCE_TABLE:
			if (columnIndex == 3) return true;
			if (columnIndex == 1) return true;
			if (columnIndex == 2) return true;
			return false;
		case MULTI_TABLE:
		case PATTERN_TABLE:
		case SONG_TABLE:
			if (columnIndex == 1) return true;
			return false;
		case MASTER_TABLE:
			if (columnIndex == 1) return true;
			return false;
		case WAVE_TABLE:
			if (columnIndex == 2) return true;
			if (columnIndex == 1) return true;
			return false;
		case ARPEGGIO_TABLE:
			if (columnIndex == 2) return true;
			if (columnIndex == 1) return true;
			return false;
		default:
			return false;
		}
	}

	@Override
	public final void setValueAt(Object object, int rowIndex, int columnIndex) {
		// Values are cast to String, so any other value type throws ClassCastException.
		switch (tableType) {
		case VOICE_TABLE:
		case PLUGIN_VOICE_TABLE:
		case DRUM_VOICE_TABLE:
		case MIXING_VOICE_TABLE:
		case PERFORMANCE_TABLE:
			if (columnIndex == 1) {
				String catName = (String) object;
				int categoryIndex = CategoryNames.categoryIndex(catName);
				Node node = getNode(rowIndex);
				int subIndex = node.getSubCategoryIndex();
				// If the row's current sub category index is below the new category's sub category
				// count, it is kept and only the category is set. Example: sub index 5 with a new
				// category of 4 sub categories gives 5 < 4 false, so the edit below resets the sub
				// category to 0.
				int maxValue = CategoryNames.subCategoryCount(categoryIndex);
				// the current sub category still exists in the new category
				if (subIndex < maxValue) {
					setCategoryIndex(rowIndex, categoryIndex);
					return;
				}
				// One edit sets the category and sub category 0 together; redo applies it first,
				// because posting only hands it to undo listeners, and then the listener is told
				// the row changed.
				TreeEdit edit = new CategoryEdit(node, categoryIndex, 0);
				edit.redo();
				undoSupport.postEdit((CategoryEdit) edit);
				this.listener.nodeChanged(node);
				return;
			} else if (columnIndex == 2) {
				String subCatName = (String) object;
				// The sub category name is resolved against the row's current category index.
				int catIndex = getNode(rowIndex).getCategoryIndex();
				int index = CategoryNames.subCategoryIndex(catIndex, subCatName);
				setSubCategoryIndex(rowIndex, index);
				return;
			} else if (columnIndex == 3) {
				String name = (String) object;
				setName(rowIndex, name);
				return;
			}
			return;
		case MULTI_TABLE:
		case PATTERN_TABLE:
		case SONG_TABLE:
		// Masters join this group because their Name is also column 1.
		case MASTER_TABLE:
			if (columnIndex == 1) {
				String name = (String) object;
				setName(rowIndex, name);
			}
			return;
		case WAVE_TABLE:
			if (columnIndex == 1) {
				String catName = (String) object;
				// Wave categories use the same CategoryNames list as voices, while arpeggios below
				// use ArpeggioCategory.
				int index = CategoryNames.categoryIndex(catName);
				setCategoryIndex(rowIndex, index);
				return;
			} else if (columnIndex == 2) {
				String name = (String) object;
				setName(rowIndex, name);
			}
			return;
		case ARPEGGIO_TABLE:
			if (columnIndex == 1) {
				String catName = (String) object;
				int index = ArpeggioCategory.indexOfCategory(catName);
				setCategoryIndex(rowIndex, index);
				return;
			} else if (columnIndex == 2) {
				String name = (String) object;
				setName(rowIndex, name);
			}
			return;
		default:
			return;
		}
	}

	@Override
	public final int nextMatchingRow(int startingRow) {
		ItemList nodes;
		switch (tableType) {
		case VOICE_TABLE:
			nodes = editor.getVoices();
			break;
		case PLUGIN_VOICE_TABLE:
			nodes = editor.getPluginVoices();
			break;
		case DRUM_VOICE_TABLE:
			nodes = editor.getDrumVoices();
			break;
		case MIXING_VOICE_TABLE:
			nodes = editor.getMixingVoices();
			break;
		case PERFORMANCE_TABLE:
			nodes = editor.getPerformances();
			break;
		case MULTI_TABLE:
			nodes = editor.getMultis();
			break;
		case PATTERN_TABLE:
			nodes = editor.getPatterns();
			break;
		case SONG_TABLE:
			nodes = editor.getSongs();
			break;
		case MASTER_TABLE:
			nodes = editor.getMasters();
			break;
		case WAVE_TABLE:
			nodes = editor.getWaves();
			break;
		case ARPEGGIO_TABLE:
			nodes = editor.getArpeggios();
			break;
		default:
			return -1;
		}
		// Searches forward from the row after startingRow to the end without wrapping, returning
		// the first row whose title RowCounter.matches accepts, or -1. Example: startingRow -1
		// starts at row 0, and startingRow on the last row returns -1 at once.
		for (int index = startingRow + 1; index < nodes.getChildCount(); index++) {
			Node node = nodes.nodeAt(index);
			if (RowCounter.matches(node.getTitle())) return index;
		}
		return -1;
	}

	@Override
	public final int nextMatchingCategoryRow(int startingRow) {
		ItemList nodes;
		// Only the five voice-like kinds are searched by category; any other kind, waves and
		// arpeggios included, returns -1.
		switch (tableType) {
		case VOICE_TABLE:
			nodes = editor.getVoices();
			break;
		case PLUGIN_VOICE_TABLE:
			nodes = editor.getPluginVoices();
			break;
		case DRUM_VOICE_TABLE:
			nodes = editor.getDrumVoices();
			break;
		case MIXING_VOICE_TABLE:
			nodes = editor.getMixingVoices();
			break;
		case PERFORMANCE_TABLE:
			nodes = editor.getPerformances();
			break;
		default:
			return -1;
		}
		for (int index = startingRow + 1; index < nodes.getChildCount(); index++) {
			Node node = nodes.nodeAt(index);
			if (RowCounter.matches(node.getCategoryIndex())) return index;
		}
		return -1;
	}

	@Override
	public final TableKind getTableType() {
		return tableType;
	}

	@Override
	public final void setTableType(TableKind type) {
		// Does not check that type is in tableTypes; the structure event makes the view reread the
		// column count and names for the new kind.
		tableType = type;
		fireTableStructureChanged();
	}

	public final TableKind[] getTableTypes() {
		// Returns the internal array itself, so changes made by a caller affect this model.
		return tableTypes;
	}

	public final int indexOfTableType() {
		// Position of the current kind in tableTypes, or -1 if setTableType chose a kind not
		// listed there.
		for (int index = 0; index < tableTypes.length; index++)
			if (tableTypes[index] == tableType) return index;
		return -1;
	}

	public final int getTableTypeCount() {
		return tableTypes.length;
	}

	@Override
	public final Node getNode(int row) {
		// Same per-kind lookup as getValueAt; setValueAt uses it to read a row's category and sub
		// category, and an unknown kind gives null.
		switch (tableType) {
		case VOICE_TABLE:
			return editor.getVoices().get(row);
		case PLUGIN_VOICE_TABLE:
			return editor.getPluginVoices().get(row);
		case DRUM_VOICE_TABLE:
			return editor.getDrumVoices().get(row);
		case MIXING_VOICE_TABLE:
			return editor.getMixingVoices().get(row);
		case PERFORMANCE_TABLE:
			return editor.getPerformances().get(row);
		case MULTI_TABLE:
			return editor.getMultis().get(row);
		case PATTERN_TABLE:
			return editor.getPatterns().get(row);
		case SONG_TABLE:
			return editor.getSongs().get(row);
		case MASTER_TABLE:
			return editor.getMasters().get(row);
		case WAVE_TABLE:
			return editor.getWaves().get(row);
		case ARPEGGIO_TABLE:
			return editor.getArpeggios().getArpeggio(row);
		default:
			return null;
		}
	}
}
