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

	public static void pasteAll(int type, MotifSynth destFile, MotifSynth source, CompoundEdit2 edit) {
		destFile.copyFrom(source);
		if (destFile.hasVoices() && source.hasVoices())
			PasteEdits.transferItem(type, destFile.getVoices(), source.getVoices(), edit);
		if (destFile.hasPluginVoices() && source.hasPluginVoices())
			ClipboardPaster.transferItem(type, destFile.getPluginVoices(), source.getPluginVoices(), edit);
		if (destFile.hasDrumVoices() && source.hasDrumVoices())
			PasteHandler.transferItem(type, destFile.getDrumVoices(), source.getDrumVoices(), edit);
		if (destFile.hasMixingVoices() && source.hasMixingVoices())
			VoicePaste.transferItem(type, destFile.getMixingVoices(), source.getMixingVoices(), edit);
		if (destFile.hasPerformances() && source.hasPerformances())
			PasteHandler3.transferItem(type, destFile.getPerformances(), source.getPerformances(), edit);
		if (destFile.hasMultis() && source.hasMultis())
			PasteHandler2.transferItem(type, destFile.getMultis(), source.getMultis(), edit);
		if (destFile.hasSongRefs() && source.hasSongRefs())
			MasterPaste.transferItem(type, destFile.getSongRefs(), source.getSongRefs(), edit);
		if (destFile.hasArpeggios() && source.hasArpeggios())
			PasteHelper.transferItem(type, destFile.getArpeggios(), source.getArpeggios(), edit);
		if (destFile.hasSongs() && source.hasSongs())
			SongEditor.transferItem(type, destFile.getSongs(), source.getSongs(), edit);
		if (destFile.hasSongChains() && source.hasSongChains())
			SongEditor.transferItem(type, destFile.getSongChains(), source.getSongChains(), edit);
		if (destFile.hasPatterns() && source.hasPatterns())
			PatternPaste.transferItem(type, destFile.getPatterns(), source.getPatterns(), edit);
		if (destFile.hasWaves() && source.hasWaves())
			WaveEdits.transferItem(type, destFile.getWaves(), source.getWaves(), edit);
		if (destFile.hasReplies() && source.hasReplies())
			ElementPaste.transferItem(type, destFile.getReplies(), source.getReplies(), edit);
	}

	public static void pasteFromTransferable(MotifSynth destFile, int type, Transferable data, UndoableEditSupport undoManager) {
	CompoundEdit2 edit;

		EditUtil.setTarget(destFile, destFile);
		edit = new CompoundEdit2(getActionVerb(type) + ((Node)EditUtil.getContents()).getTypeName());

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

		edit.end();
		if (edit.isSignificant())
			undoManager.postEdit(edit);
	}
}
