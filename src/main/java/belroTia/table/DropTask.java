/*
 * Applies a drag-and-drop onto the voice table pane as an undoable action. perform takes the item
 * at the pane's selected row from the document list that matches the model's current table kind.
 * It hands that item, the drop index, the dropped Transferable and the pane's undo support to that
 * kind's paste routine. Afterwards it refreshes the document and the pane's panel, and finish
 * resets EditUtil and records the pane as drag source.
 */
package belroTia.table;

import app.drum.DrumVoice;
import app.song.SongEntry;
import app.voice.BaseVoice;
import common.EditUtil;
import common.UndoableAction;
import d.arpeggio.MotifArpeggio;
import app.wave.Wave;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import belroTia.paste.ClipboardPaster;
import belroTia.paste.MasterPaste;
import belroTia.paste.PasteEdits;
import belroTia.paste.PasteHandler;
import belroTia.paste.PasteHelper;
import belroTia.paste.PatternPaste;
import belroTia.paste.SongEditor;
import belroTia.paste.VoicePaste;
import belroTia.paste.WaveEdits;
import common.table.TableKind;
import motif.master.Master;
import belroTia.paste.PasteHandler2;
import belroTia.paste.PasteHandler3;

final class DropTask extends UndoableAction {
	/**
	 * Drop position passed unchanged to each paste routine; it does not choose the target item,
	 * the selected row does.
	 */
	private int dropIndex;
	private Transferable transferable;
	/**
	 * Source of everything perform needs: the model that tells which kind of list is shown, the
	 * document lists, baseTable and undoSupport.
	 */
	private VoiceTablePane table;

	DropTask(VoiceTablePane table, Component component, int drop, Transferable transfer) {
		super(component);
		this.table = table;
		dropIndex = drop;
		transferable = transfer;
	}

	@Override
	public final void perform() {
		// The target item is the selected row, not dropIndex; with no selection getSelectedRow
		// gives -1 and each branch returns before any paste or refresh.
		int index = table.getSelectedRow();
		// Each branch has the same shape: skip when nothing is selected, fetch the item of that
		// kind at the selected row, then call that kind's paste routine with the pane's undo
		// support so the paste can be undone.
		if (((MotifTableModel) table.model).getTableType() == TableKind.VOICE_TABLE) {
			if (index == -1) return;
			BaseVoice voice = table.document.getVoices().get(index);
			PasteEdits.pasteIntoVoice(table.baseTable, table.document, dropIndex, transferable, voice, table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.DRUM_VOICE_TABLE) {
			if (index == -1) return;
			DrumVoice drumVoice = table.document.getDrumVoices().get(index);
			PasteHandler.pasteVoice(table.baseTable, table.document, dropIndex, transferable, drumVoice, table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.PLUGIN_VOICE_TABLE) {
			if (index == -1) return;
			MotifVoicePlugin plugin = table.document.getPluginVoices().get(index);
			ClipboardPaster.pasteFromTransferable(table.baseTable, table.document, dropIndex, transferable, plugin,
					table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.MIXING_VOICE_TABLE) {
			if (index == -1) return;
			MixingVoice voice = table.document.getMixingVoices().get(index);
			VoicePaste.paste(table.baseTable, table.document, dropIndex, transferable, voice, table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.MULTI_TABLE) {
			if (index == -1) return;
			MotifMultiPatch multi = table.document.getMultis().get(index);
			PasteHandler2.pasteTransfer(table.baseTable, table.document, dropIndex, transferable, multi, table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.MASTER_TABLE) {
			if (index == -1) return;
			Master master = table.document.getMasters().get(index);
			MasterPaste.paste(table.baseTable, table.document, dropIndex, transferable, master, table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.PERFORMANCE_TABLE) {
			if (index == -1) return;
			Performance performance = table.document.getPerformances().get(index);
			PasteHandler3.pasteTransferable(table.baseTable, table.document, dropIndex, transferable, performance,
					table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.ARPEGGIO_TABLE) {
			if (index == -1) return;
			MotifArpeggio motifArpeggio = table.document.getArpeggios().getArpeggio(index);
			// Unlike the other paste routines, PasteHelper.paste receives no baseTable.
			PasteHelper.paste(table.document, dropIndex, transferable, motifArpeggio, table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.PATTERN_TABLE) {
			if (index == -1) return;
			Pattern pattern = table.document.getPatterns().get(index);
			PatternPaste.paste(table.baseTable, table.document, dropIndex, transferable, pattern, table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.SONG_TABLE) {
			if (index == -1) return;
			SongEntry songEntry = table.document.getSongs().get(index);
			SongEditor.dropOnSong(table.baseTable, table.document, dropIndex, transferable, songEntry, table.undoSupport);
		} else if (((MotifTableModel) table.model).getTableType() == TableKind.WAVE_TABLE) {
			if (index == -1) return;
			Wave wave = table.document.getWaves().get(index);
			WaveEdits.pasteWave(table.baseTable, table.document, dropIndex, transferable, wave, table.undoSupport);
		}
		table.baseTable.getPanel();
		// Reached after any paste, and also when the table kind matches none of the branches, in
		// which case only the refresh happens.
		table.document.refresh();
		table.baseTable.getPanel().refresh();
	}

	@Override
	public final void finish() {
		EditUtil.clear();
		EditUtil.setDragSource(table);
	}
}
