/*
 * Applies a paste or drop into a synth file as one undoable step. pasteFromTransferable tests the
 * Transferable's flavors in a fixed order and passes the clipboard contents, read from EditUtil
 * rather than from the Transferable, to the paste helper for the matching destination collection.
 * A whole synth goes to pasteAll, which copies its state and then every collection both files
 * hold. Every step adds to a single CompoundEdit2, which is closed and handed to the undo support
 * at the end.
 */
package belroTia.paste;

import common.EditUtil;
import common.tree.Node;
import common.undo.CompoundEdit2;
import belroTia.MotifSynth;

import d.arpeggio.ArpeggioCollection;
import app.drum.DrumVoiceCollection;
import mixing.voice.MixingVoiceCollection;
import motif.multi.UserMultiCollection;
import motif.pattern.PatternCollection;
import motif.performance.PerformanceCollection;
import motif.plugin.PluginVoiceCollection;
import app.song.SongChain;
import app.song.SongCollection;
import app.system.ReplySource;
import app.voice.VoiceCollection;
import app.wave.WaveCollection;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoableEditSupport;
import motif.master.SongRefSet;

public final class ClipboardPaster2 extends ClipboardOps {

	/**
	 * copyStateTo runs before any collection is transferred. A collection moves only when both
	 * synths report having it, and a kind missing on either side is skipped without notice. Each
	 * call passes a whole collection as one node into the same edit.
	 */
	public static void pasteAll(int type, MotifSynth from, MotifSynth to, CompoundEdit2 edit) {
		from.copyStateTo(to);
		if (from.hasVoices() && to.hasVoices())
			PasteEdits.transferItem(type, from.getVoices(), to.getVoices(), edit);
		if (from.hasPluginVoices() && to.hasPluginVoices())
			ClipboardPaster.transferItem(type, from.getPluginVoices(), to.getPluginVoices(), edit);
		if (from.hasDrumVoices() && to.hasDrumVoices())
			PasteHandler.transferItem(type, from.getDrumVoices(), to.getDrumVoices(), edit);
		if (from.hasMixingVoices() && to.hasMixingVoices())
			VoicePaste.transferItem(type, from.getMixingVoices(), to.getMixingVoices(), edit);
		if (from.hasPerformances() && to.hasPerformances())
			PasteHandler3.transferItem(type, from.getPerformances(), to.getPerformances(), edit);
		if (from.hasMultis() && to.hasMultis())
			PasteHandler2.transferItem(type, from.getMultis(), to.getMultis(), edit);
		if (from.hasSongRefs() && to.hasSongRefs())
			MasterPaste.transferItem(type, from.getSongRefs(), to.getSongRefs(), edit);
		if (from.hasArpeggios() && to.hasArpeggios())
			PasteHelper.transferItem(type, from.getArpeggios(), to.getArpeggios(), edit);
		if (from.hasSongs() && to.hasSongs())
			SongEditor.transferItem(type, from.getSongs(), to.getSongs(), edit);
		if (from.hasSongChains() && to.hasSongChains())
			SongEditor.transferItem(type, from.getSongChains(), to.getSongChains(), edit);
		if (from.hasPatterns() && to.hasPatterns())
			PatternPaste.transferItem(type, from.getPatterns(), to.getPatterns(), edit);
		if (from.hasWaves() && to.hasWaves())
			WaveEdits.transferItem(type, from.getWaves(), to.getWaves(), edit);
		if (from.hasReplies() && to.hasReplies())
			ElementPaste.transferItem(type, from.getReplies(), to.getReplies(), edit);
	}

	public static void pasteFromTransferable(MotifSynth destFile, int type, Transferable data, UndoableEditSupport undoManager) {
	CompoundEdit2 edit;

		EditUtil.setTarget(destFile, destFile);
		// The contents must already be a Node, because they are cast before any flavor is checked.
		// The edit's name is the verb plus that node's type name, such as "copy " followed by the
		// type name.
		edit = new CompoundEdit2(getActionVerb(type) + ((Node)EditUtil.getContents()).getTypeName());

		// Only the first supported flavor is used, so a whole synth wins over any single
		// collection flavor. If no flavor matches, nothing is transferred and the edit stays
		// empty.
		if (data.isDataFlavorSupported(MotifSynth.synthFlavor))
			pasteAll(type, (MotifSynth)EditUtil.getContents(), destFile, edit);
		else
		if (data.isDataFlavorSupported(ReplySource.FLAVOR))
			ElementPaste.pasteSelfPair(type, (ReplySource)EditUtil.getContents(), destFile.getReplies(), edit);
		else
		if (data.isDataFlavorSupported(VoiceCollection.voiceCollectionFlavor))
			PasteEdits.addVoiceCopy(type, (VoiceCollection)EditUtil.getContents(), destFile.getVoices(), edit);
		else
		if (data.isDataFlavorSupported(MixingVoiceCollection.motifCollectionFlavor))
			VoicePaste.pasteVoiceList(type, (MixingVoiceCollection)EditUtil.getContents(), destFile.getMixingVoices(), edit);
		else
		if (data.isDataFlavorSupported(DrumVoiceCollection.FLAVOR))
			PasteHandler.pasteVoiceRange(type, (DrumVoiceCollection)EditUtil.getContents(), destFile.getDrumVoices(), edit);
		else
		if (data.isDataFlavorSupported(PluginVoiceCollection.dataFlavor))
			ClipboardPaster.addVoicesEdit(type, (PluginVoiceCollection)EditUtil.getContents(), destFile.getPluginVoices(), edit);
		else
		if (data.isDataFlavorSupported(PerformanceCollection.performanceCollectionFlavor))
			PasteHandler3.copyPerformanceList(type, (PerformanceCollection)EditUtil.getContents(), destFile.getPerformances(), edit);
		else
		if (data.isDataFlavorSupported(UserMultiCollection.flavor))
			PasteHandler2.pasteMulti(type, (UserMultiCollection)EditUtil.getContents(), destFile.getMultis(), edit);
		else
		if (data.isDataFlavorSupported(SongRefSet.FLAVOR))
			MasterPaste.transferItem(type, (SongRefSet)EditUtil.getContents(), destFile.getSongRefs(), edit);
		else
		if (data.isDataFlavorSupported(ArpeggioCollection.FLAVOR))
			PasteHelper.copyTrack(type, (ArpeggioCollection)EditUtil.getContents(), destFile.getArpeggios(), edit);
		else
		if (data.isDataFlavorSupported(SongCollection.songCollectionFlavor))
			SongEditor.mergeSongs(type, (SongCollection)EditUtil.getContents(), destFile.getSongs(), edit);
		else
		if (data.isDataFlavorSupported(SongChain.songChainFlavor))
			SongEditor.insertChains(type, (SongChain)EditUtil.getContents(), destFile.getSongChains(), edit);
		else
		if (data.isDataFlavorSupported(PatternCollection.flavor))
			PatternPaste.pastePatternList(type, (PatternCollection)EditUtil.getContents(), destFile.getPatterns(), edit);
		else
		if (data.isDataFlavorSupported(WaveCollection.dataFlavor))
			WaveEdits.pasteCopiedWave(type, (WaveCollection)EditUtil.getContents(), destFile.getWaves(), edit);

		// end closes the compound edit before it can be posted, and it is posted only when
		// isSignificant holds, so an insignificant edit never reaches the undo support.
		edit.end();
		if (edit.isSignificant())
			undoManager.postEdit(edit);
	}
}
