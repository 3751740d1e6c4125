/*
 * Supplies the drag-and-drop and command hooks for the motif table pane. isSupportedFlavor accepts
 * a fixed set of data flavors: for each data kind an item flavor and a selection flavor, both for
 * document items and for database entries, plus four preset voice flavors. createTransferable
 * reads the table model's current kind and the selected rows, and returns either the single
 * collection item or a selection object over all selected rows. runCommand forwards a command name
 * to a new DeleteEntriesAction.
 */
package belroTia.table;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import d.arpeggio.MotifArpeggio;
import app.drum.DrumVoice;
import motif.master.Master;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.arpeggio.PresetDrumVoice;
import app.arpeggio.PresetGmDrumVoice;
import app.arpeggio.PresetGmVoice;
import app.arpeggio.PresetVoice;
import app.voice.BaseVoice;
import app.wave.Wave;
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
import common.table.BaseTable;
import common.table.CellActionFactory;
import common.tree.Node;
import common.table.TableKind;
import app.song.SongEntry;

/**
- Drag and drop support for the motif tables
*/
public final class TableActions extends CellActionFactory
{
	/**
	 * Pane whose model kind, selected rows and document drive createTransferable, and which
	 * DeleteEntriesAction is built for.
	 */
	private VoiceTablePane table;

	/**
	 * component and baseTable go to CellActionFactory; the pane is kept separately for its
	 * document, model and selection.
	 */
	public TableActions(VoiceTablePane table, Component component, BaseTable baseTable) 
	{
		super(component, baseTable);
		this.table = table;
	}

	@Override
	protected final boolean isSupportedFlavor(DataFlavor flavor)
	{
		// A flavor is supported only if it equals one of those listed; any other flavor returns
		// false. The database entry flavors carry the clipboard package name, since
		// clipboard.SongEntry shares its simple name with the imported app.song.SongEntry.
		return 	flavor.equals(BaseVoice.FLAVOR)
					|| 	flavor.equals(MotifVoiceSelection.VOICE_FLAVOR)
						|| 	flavor.equals(DrumVoice.FLAVOR)
					|| 	flavor.equals(MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR)
						|| 	flavor.equals(MixingVoice.motifFlavor) 
					|| 	flavor.equals(MotifMixingVoiceSelection.MIXING_VOICE_FLAVOR)
						|| 	flavor.equals(MotifVoicePlugin.VOICE_FLAVOR)
					|| 	flavor.equals(MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR)
						|| 	flavor.equals(PresetVoice.dataFlavor)
						|| 	flavor.equals(PresetDrumVoice.dataFlavor)				
					|| 	flavor.equals(PresetGmVoice.dataFlavor)
						|| 	flavor.equals(PresetGmDrumVoice.dataFlavor)
						|| 	flavor.equals(Performance.flavor)
					|| 	flavor.equals(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR)
						|| 	flavor.equals(Master.MASTER_FLAVOR)
					|| 	flavor.equals(MotifMasterSelection.MASTER_FLAVOR)
						|| 	flavor.equals(MotifArpeggio.flavor)
					|| 	flavor.equals(MotifArpeggioSelection.ARPEGGIO_FLAVOR)
						|| 	flavor.equals(SongEntry.SONG_ENTRY_FLAVOR)
					|| 	flavor.equals(MotifSongSelection.SONG_FLAVOR)
						|| 	flavor.equals(Pattern.PATTERN_FLAVOR)
					|| 	flavor.equals(MotifPatternSelection.PATTERN_FLAVOR)									
						|| 	flavor.equals(Wave.dataFlavor)
					|| 	flavor.equals(MotifWaveSelection.WAVE_FLAVOR)
					// Multi
						|| 	flavor.equals(MotifMultiPatch.MOTIF_MULTI_FLAVOR)
					|| 	flavor.equals(MotifMultiSelection.MULTI_FLAVOR)			
					// Database
						|| flavor.equals(clipboard.VoiceEntry.voiceFlavor)
					|| flavor.equals(DatabaseVoiceSelection.DATABASE_VOICE_FLAVOR)
						|| flavor.equals(clipboard.DrumVoiceEntry.flavor)
					|| flavor.equals(DatabaseDrumVoiceSelection.DATABASE_DRUM_VOICE_FLAVOR)				
					|| flavor.equals(clipboard.PluginVoiceEntry.flavor)
						|| flavor.equals(DatabasePluginVoiceSelection.DATABASE_PLUGIN_VOICE_FLAVOR)
						|| flavor.equals(clipboard.MultiEntry.flavor)
					|| flavor.equals(DatabaseMultiSelection.DATABASE_MULTI_FLAVOR)
						|| flavor.equals(clipboard.PerformanceEntry.flavor)				
					|| flavor.equals(DatabasePerformanceSelection.DATABASE_PERFORMANCE_FLAVOR)
						|| flavor.equals(clipboard.ArpeggioEntry.flavor)
					|| flavor.equals(DatabaseArpeggioSelection.DATABASE_ARPEGGIO_FLAVOR)
						|| flavor.equals(clipboard.SongEntry.ENTRY_FLAVOR)				
					|| flavor.equals(DatabaseSongSelection.DATABASE_SONG_FLAVOR)
						|| flavor.equals(clipboard.PatternEntry.flavor)
					|| flavor.equals(DatabasePatternSelection.DATABASE_PATTERN_FLAVOR)
						|| flavor.equals(clipboard.MixingVoiceEntry.flavor)
					|| flavor.equals(DatabaseMixingVoiceSelection.DATABASE_MIXING_VOICE_FLAVOR)									
						|| flavor.equals(clipboard.MasterEntry.flavor)
					|| flavor.equals(DatabaseMasterSelection.DATABASE_MASTER_FLAVOR)	
						|| flavor.equals(clipboard.WaveEntry.flavor)
					|| flavor.equals(DatabaseWaveSelection.DATABASE_WAVE_FLAVOR)

					;
	}

 	/**
	 * Create a transferable for selected table item(s)
	 */
	@Override
	protected final Transferable createTransferable()
	{
		// Stays null when the table kind matches none of the branches below, and that null is then
		// returned as the transferable.
		Node node = null;
		// Selected row indices, used directly as indices into the document's collections.
		int[] selection = this.table.getSelectedRows();
		if 
			(((MotifTableModel)this.table.model).getTableType() == TableKind.VOICE_TABLE)
		{
			// One selected row returns the collection item itself, which as a Node is also the
			// Transferable; any other count, zero included, builds a selection object over the
			// indices. For example, rows {3} yield voice 3, while rows {1,4,5} yield a
			// MotifVoiceSelection of those three voices.
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getVoiceCollection().getItem(selection[0]);
			else
				node = new MotifVoiceSelection(this.table.document, selection);									
		}
		else // drumVoiceTable
		if 
			(((MotifTableModel)this.table.model).getTableType() == TableKind.DRUM_VOICE_TABLE)
		{
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getDrumVoiceCollection().getItem(selection[0]);
			else
				node = new MotifDrumVoiceSelection(this.table.document, selection);									
		}
		else
		if 
			(((MotifTableModel)this.table.model).getTableType() == TableKind.PLUGIN_VOICE_TABLE)
		{
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getPluginVoiceCollection().getItem(selection[0]);
			else
				node = new MotifPluginVoiceSelection(this.table.document, selection);									
		}
		else
		if 
			(((MotifTableModel)this.table.model).getTableType() == TableKind.MIXING_VOICE_TABLE)
		{
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getMixingVoiceCollection().getItem(selection[0]);
			else
				node = new MotifMixingVoiceSelection(this.table.document, selection);									
		}
		else
		if 
			(((MotifTableModel)this.table.model).getTableType() == TableKind.MULTI_TABLE)
		{
			// Each remaining branch applies the same single-or-selection rule with the collection
			// and selection class of its own kind.
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getMultiCollection().getItem(selection[0]);
			else
				node = new MotifMultiSelection(this.table.document, selection);									
		}
		else
		if 
			(((MotifTableModel)this.table.model).getTableType() == TableKind.MASTER_TABLE)
		{
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getMasterCollection().getItem(selection[0]);
			else
				node = new MotifMasterSelection(this.table.document, selection);									
		}
		else
		if 
			(((MotifTableModel)this.table.model).getTableType() == TableKind.PERFORMANCE_TABLE)
		{
			if (this.table.getSelectedRowCount() == 1)
			{
				node = this.table.document.getPerformanceCollection().getItem(selection[0]);
			}			
			else
				node = new MotifPerformanceSelection(this.table.document, this.table.getSelectedRows());																		
		}
		else // ArpeggioTable
		if (((MotifTableModel)this.table.model).getTableType() == TableKind.ARPEGGIO_TABLE)
		{
			// Arpeggio items are fetched with getArpeggio rather than getItem.
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getArpeggioCollection().getArpeggio(selection[0]);
			else
				node = new MotifArpeggioSelection(this.table.document, this.table.getSelectedRows());																		
		}
		else // PatternTable
		if (((MotifTableModel)this.table.model).getTableType() == TableKind.PATTERN_TABLE)
		{
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getPatternCollection().getItem(selection[0]);
			else
				node = new MotifPatternSelection(this.table.document, this.table.getSelectedRows());																					
		}
		else // SongTable
		if (((MotifTableModel)this.table.model).getTableType() == TableKind.SONG_TABLE)
		{
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getSongCollection().getItem(selection[0]);
			else
				node = new MotifSongSelection(this.table.document, this.table.getSelectedRows());																		
		}
		else // WaveTable
		if (((MotifTableModel)this.table.model).getTableType() == TableKind.WAVE_TABLE)
		{
			if (this.table.getSelectedRowCount() == 1)
				node = this.table.document.getWaveCollection().getItem(selection[0]);
			else
				node = new MotifWaveSelection(this.table.document, this.table.getSelectedRows());																	
		}
				
		// Returns the single item, the selection object, or null.
		return node;
	}

	/**  performs the named command on this table */
	@Override
	protected final void runCommand(String cmd) 
	{
		// Each call builds a new DeleteEntriesAction for the command name and fires it at once
		// with a null ActionEvent; no action is kept between calls.
		new DeleteEntriesAction(this.table, cmd).actionPerformed(null);
	}	
}
