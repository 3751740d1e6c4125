/*
 * Undoable action that carries out one drop on the motif tree. perform finds the target path,
 * either under the stored drop point or at the tree's current selection depending on
 * EditUtil.isDropAtLocation, and takes its last component as the target node. It then hands the
 * transferable and insertion index to the paste helper matching that node's type, together with
 * the tree's device and undo support and, for several single item targets such as a voice or
 * pattern, the tree's edit context. Only when a branch handles the drop are the device refreshed
 * and the application's undo actions updated. finish resets EditUtil's shared drag state and
 * records the tree as the drag source.
 */
package belroTia.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.TreePath;

import common.EditUtil;
import common.UndoableAction;
import d.arpeggio.ArpeggioCollection;
import d.arpeggio.MotifArpeggio;
import app.drum.DrumChorus;
import app.drum.DrumKey;
import app.drum.DrumKeyCollection;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import app.drum.DrumVoiceEffectUnit;
import app.drum.DrumVoiceEffects;
import app.drum.DrumVoiceInsertUnit;
import motif.master.Master;
import motif.master.SongRefSet;
import motif.master.Zone;
import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiCommon;
import motif.multi.MultiCommonPlugin;
import motif.multi.MultiEffects;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;
import motif.multi.UserMultiCollection;
import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;
import motif.parts.AuditionUnit;
import motif.pattern.Pattern;
import motif.pattern.PatternCollection;
import motif.performance.AdPart;
import motif.performance.AdPartCollection;
import motif.performance.CommonUnit;
import motif.performance.EffectsGroup;
import motif.performance.InsertEffectUnit;
import motif.performance.MasterEffectUnit;
import motif.performance.MasterEqUnit;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;
import motif.performance.PluginPart;
import motif.performance.PluginPartCollection;
import motif.performance.ReverbUnit;
import motif.plugin.CommonEffectUnit;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginCommonParams;
import motif.plugin.PluginEffects;
import motif.plugin.PluginVoiceCollection;
import app.song.SongChain;
import app.song.SongChainEntry;
import app.song.SongCollection;
import app.system.ReplySource;
import app.system.SystemEffects;
import app.system.SystemMasterEffect;
import app.system.SystemMasterEq;
import app.voice.BaseVoice;
import app.voice.ElementCollection;
import app.voice.VoiceCollection;
import app.voice.VoiceControllerSet;
import app.voice.VoiceControllers;
import app.voice.VoiceEffects;
import app.voice.VoiceElement;
import app.voice.VoiceElement2;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;
import app.wave.Wave;
import app.wave.WaveCollection;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardPaster;
import belroTia.paste.ClipboardPaster2;
import belroTia.paste.DrumKeyPaste;
import belroTia.paste.ElementListPaste;
import belroTia.paste.ElementPaste;
import belroTia.paste.MasterPaste;
import belroTia.paste.PasteEdits;
import belroTia.paste.PasteHandler;
import belroTia.paste.PasteHandler2;
import belroTia.paste.PasteHandler3;
import belroTia.paste.PasteHelper;
import belroTia.paste.PatternPaste;
import belroTia.paste.SingleElementPaste;
import belroTia.paste.SongEditor;
import belroTia.paste.UnitPaste;
import belroTia.paste.VoicePaste;
import belroTia.paste.WaveEdits;
import motif.plugin.PluginInsertEffect;
import app.song.SongEntry;

/**
 * Each instance handles a single drop; the fields are set once in the constructor and only read
 * afterwards, by perform and finish.
 */
final class DropTask2 extends UndoableAction 
{
	/**
	 * Drop point used to look up the target row; it is read only when EditUtil.isDropAtLocation is
	 * true, otherwise the selection decides the target and this point is ignored.
	 */
	private Point location;
	/**
	 * Insertion index handed unchanged to whichever paste helper is chosen; this class never
	 * checks or adjusts it.
	 */
	private int index;
	/**
	 * The dropped data; perform never reads it itself but passes it straight through to the chosen
	 * paste helper.
	 */
	private Transferable transferable;
	/**
	 * Tree the drop lands on; it supplies the target path plus the device, undo support and edit
	 * context shared by all paste helpers, and is recorded as drag source in finish.
	 */
	private MotifTree tree;

	DropTask2(MotifTree tree, Component src, Point location, int index, Transferable transferable) 
	{
		// src is handed to the UndoableAction superclass; this class keeps no reference of its own
		// to it.
		super(src);
		
		this.tree = tree;
		this.location = location;
		this.index = index;
		this.transferable = transferable;
	}
	
	@Override
	public final void perform() 
	{
		// Starts as null so that a lookup that finds nothing leads straight to the no-op case
		// below.
		TreePath dropPath = null;
		// With drop-at-location on, the target is the row under the stored point; otherwise the
		// drop goes to whatever path is selected, regardless of where the pointer was released.
		if (EditUtil.isDropAtLocation())
		{
			dropPath = tree.getPathForLocation(this.location.x, this.location.y);
		}
		else
		{
			dropPath = tree.getSelectionPath();
		}
		
		// When no path was found nothing is pasted, and neither the device refresh nor the undo
		// update runs.
		if (dropPath != null) 
		{
			// The deepest node of the path is the drop target. The instanceof chain below takes
			// the first match, so a node that is an instance of several listed types goes to the
			// earliest of those branches, and a subtype tested after its supertype would never be
			// reached. For example, dropping on a single voice row gives that voice, not its
			// collection, as the target.
			Object dropNode = dropPath.getLastPathComponent();			
			
			// Synth
			if (dropNode instanceof MotifSynth) 
				ClipboardPaster2.pasteFromTransferable(tree.device, this.index, this.transferable, tree.undoSupport);			
			else
			// Replyable
			if (dropNode instanceof ReplySource) 
				ElementPaste.pasteElement(tree.device, this.index, this.transferable, (ReplySource)dropNode, tree.undoSupport);
			else
			// Mixing
			if (dropNode instanceof MixingVoiceCollection) 
				VoicePaste.pasteAllVoices(tree.device, this.index, this.transferable, (MixingVoiceCollection)dropNode, tree.undoSupport);
			else 
			if (dropNode instanceof MixingVoice) 
			{
				// Item-level targets such as this one also receive tree.editContext, unlike the
				// collection and sub-unit branches, which get only device, index, transferable,
				// target and undo support.
				VoicePaste.paste(tree.editContext, tree.device, this.index, this.transferable, (MixingVoice)dropNode, tree.undoSupport);
			}
			else
			// Voices
			if (dropNode instanceof VoiceCollection) 
				PasteEdits.pasteAllVoices(tree.device, this.index, this.transferable, (VoiceCollection)dropNode, tree.undoSupport);
			else 
			if (dropNode instanceof BaseVoice) 
			{
				// A voice node itself goes to pasteIntoVoice with the edit context; its parts such
				// as element lists, effects, LFO and controllers each have their own branches that
				// follow.
				PasteEdits.pasteIntoVoice(tree.editContext, tree.device, this.index, this.transferable, (BaseVoice)dropNode, tree.undoSupport);
			}
			else
			if (dropNode instanceof ElementCollection) 
				ElementListPaste.pasteAllElements(tree.device, this.index, this.transferable, (ElementCollection)dropNode, tree.undoSupport);
			else 
			if (dropNode instanceof VoiceElement2) 
				ElementListPaste.pasteListElement(tree.device, this.index, this.transferable, (VoiceElement2)dropNode, tree.undoSupport);
			else 		
			if (dropNode instanceof VoiceEffects) 
				PasteEdits.pasteIntoPerformance(tree.device, this.index, this.transferable, (VoiceEffects)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof VoiceParameters) 
				PasteEdits.pasteIntoMaster(tree.device, this.index, this.transferable, (VoiceParameters)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof VoiceElement) 
				PasteEdits.pasteIntoPart(tree.device, this.index, this.transferable, (VoiceElement)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof VoiceLfo) 
				PasteEdits.pasteIntoPatch(tree.device, this.index, this.transferable, (VoiceLfo)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof VoiceControllers) 
				UnitPaste.pasteControllerUnit(tree.device, this.index, this.transferable, (VoiceControllers)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof VoiceControllerSet) 
				UnitPaste.pasteUnitElements(tree.device, this.index, this.transferable, (VoiceControllerSet)dropNode, tree.undoSupport);
			else
			// Arpeggio
			if (dropNode instanceof Arpeggio) 
				PasteHelper.pasteGroup(tree.device, this.index, this.transferable, (Arpeggio)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof ArpeggioSfAssignType) 
				PasteHelper.pasteSection(tree.device, this.index, this.transferable, (ArpeggioSfAssignType)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof AuditionUnit) 
				SingleElementPaste.pasteBlock(tree.device, this.index, this.transferable, (AuditionUnit)dropNode, tree.undoSupport);
			else 

			// DrumVoices
			if (dropNode instanceof DrumVoiceCollection) 
				PasteHandler.pasteDrumVoices(tree.device, this.index, this.transferable, (DrumVoiceCollection)dropNode, tree.undoSupport);
			else 
			if (dropNode instanceof DrumVoice) 
			{
				// Drum voices follow the same split as normal voices: the collection branch pastes
				// a whole set, while the single voice also gets the edit context.
				PasteHandler.pasteClipboard(tree.editContext, tree.device, this.index, this.transferable, (DrumVoice)dropNode, tree.undoSupport);
			}
			else
			if (dropNode instanceof DrumKeyCollection) 
				DrumKeyPaste.pasteAllDrumKeys(tree.device, this.index, this.transferable, (DrumKeyCollection)dropNode, tree.undoSupport);
			else 			
			if (dropNode instanceof DrumKey) 
				DrumKeyPaste.paste(tree.device, this.index, this.transferable, (DrumKey)dropNode, tree.undoSupport);
			else 		
			// DrumEffects
			if (dropNode instanceof DrumVoiceEffects) 
				PasteHandler.pasteComposite(tree.device, this.index, this.transferable, (DrumVoiceEffects)dropNode, tree.undoSupport);
			else 
			if (dropNode instanceof DrumVoiceEffectUnit) 
				PasteHandler.pastePart(tree.device, this.index, this.transferable, (DrumVoiceEffectUnit)dropNode, tree.undoSupport);					
			else 
			if (dropNode instanceof DrumChorus) 
				PasteHandler.pasteVoice(tree.device, this.index, this.transferable, (DrumChorus)dropNode, tree.undoSupport);
			else 				
			if (dropNode instanceof DrumVoiceInsertUnit) 
				PasteHandler.pasteLayer(tree.device, this.index, this.transferable, (DrumVoiceInsertUnit)dropNode, tree.undoSupport);	
			else 
			
			// PluginVoices
			if (dropNode instanceof PluginVoiceCollection) 
				ClipboardPaster.pasteAllVoices(tree.device, this.index, this.transferable, (PluginVoiceCollection)dropNode, tree.undoSupport);
			else 
			if (dropNode instanceof MotifVoicePlugin) 
			{		
				// Plugin voice targets mirror the voice and drum voice branches; the single plugin
				// voice is the only ClipboardPaster call here that is given the edit context.
				ClipboardPaster.pasteFromTransferable(tree.editContext, tree.device, this.index, this.transferable, (MotifVoicePlugin)dropNode, tree.undoSupport);
			}
			else
			if (dropNode instanceof PluginEffects) 
				ClipboardPaster.pasteVoicePairs(tree.device, this.index, this.transferable, (PluginEffects)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof PluginCommonParams) 
				ClipboardPaster.pasteParts(tree.device, this.index, this.transferable, (PluginCommonParams)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof CommonEffectUnit) 
				ClipboardPaster.pasteSlots(tree.device, this.index, this.transferable, (CommonEffectUnit)dropNode, tree.undoSupport);			
			else
			if (dropNode instanceof PluginInsertEffect) 
				ClipboardPaster.pasteTimbres(tree.device, this.index, this.transferable, (PluginInsertEffect)dropNode, tree.undoSupport);						
			else 
			
			// Performance
			if (dropNode instanceof PerformanceCollection) 
				PasteHandler3.pastePerformances(tree.device, this.index, this.transferable, (PerformanceCollection)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof Performance) 
				PasteHandler3.pasteTransferable(tree.editContext, tree.device, this.index, this.transferable, (Performance)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof PerformancePartCollection) 
				PasteHandler3.pasteKeyParts(tree.device, this.index, this.transferable, (PerformancePartCollection)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof PerformancePart) 
				PasteHandler3.pastePerformanceParts(tree.device, this.index, this.transferable, (PerformancePart)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof PluginPartCollection) 
				PasteHandler3.pasteVoiceParts(tree.device, this.index, this.transferable, (PluginPartCollection)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof PluginPart) 
				PasteHandler3.pasteBankParts(tree.device, this.index, this.transferable,(PluginPart)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof AdPartCollection) 
				PasteHandler3.pasteAdParts(tree.device, this.index, this.transferable, (AdPartCollection)dropNode, tree.undoSupport);
			else		
			if (dropNode instanceof AdPart)
				PasteHandler3.pasteSynthParts(tree.device, this.index, this.transferable,(AdPart)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof EffectsGroup) 
				PasteHandler3.pasteVoiceGroup(tree.device, this.index, this.transferable,(EffectsGroup)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof CommonUnit) 
				PasteHandler3.pasteSlot(tree.device, this.index, this.transferable,(CommonUnit)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof ReverbUnit) 
				PasteHandler3.pasteEffect(tree.device, this.index, this.transferable,(ReverbUnit)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof MasterEffectUnit) 
				PasteHandler3.pasteOscillator(tree.device, this.index, this.transferable,(MasterEffectUnit)dropNode, tree.undoSupport);										
			else
			if (dropNode instanceof MasterEqUnit) 
				PasteHandler3.pasteFilter(tree.device, this.index, this.transferable,(MasterEqUnit)dropNode, tree.undoSupport);	
			else 
			if (dropNode instanceof InsertEffectUnit) 
				PasteHandler3.pasteModulator(tree.device, this.index, this.transferable,(InsertEffectUnit)dropNode, tree.undoSupport);
			else 
				// Arpeggio
			if (dropNode instanceof ArpeggioCollection) 
				PasteHelper.pasteSection(tree.device, this.index, this.transferable, (ArpeggioCollection)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof MotifArpeggio) 
				PasteHelper.paste(tree.device, this.index, this.transferable, (MotifArpeggio)dropNode, tree.undoSupport);
			else				
			// Song
			if (dropNode instanceof SongCollection) 
				SongEditor.pasteSongs(tree.device, this.index, this.transferable, (SongCollection)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof SongEntry) 
				SongEditor.dropOnSong(tree.editContext, tree.device, this.index, this.transferable, (SongEntry)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof SongChain) 
				SongEditor.pasteSongChains(tree.device, this.index, this.transferable, (SongChain)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof SongChainEntry) 
			{
				// Song chain entries are pasted without the edit context, unlike song entries just
				// above.
				SongEditor.dropOnSongChain(tree.device, this.index, this.transferable, (SongChainEntry)dropNode, tree.undoSupport);
			}
			else
			
			// Pattern
			if (dropNode instanceof PatternCollection) 
				PatternPaste.pasteAllPatterns(tree.device, this.index, this.transferable, (PatternCollection)dropNode, tree.undoSupport);
			else 
			if (dropNode instanceof Pattern) 
			{		
				// A pattern target passes the edit context, as the other single item targets do.
				PatternPaste.paste(tree.editContext, tree.device, this.index, this.transferable, (Pattern)dropNode, tree.undoSupport);
			}
			else
			// Wave
			if (dropNode instanceof WaveCollection) 
				WaveEdits.pasteAllWaves(tree.device, this.index, this.transferable, (WaveCollection)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof Wave) 
				WaveEdits.pasteWave(tree.editContext, tree.device, this.index, this.transferable, (Wave)dropNode, tree.undoSupport);	
			else
			// Master
			if (dropNode instanceof SongRefSet) 
				MasterPaste.pasteAllMasters(tree.device, this.index, this.transferable, (SongRefSet)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof Master) 
				MasterPaste.paste(tree.editContext, tree.device, this.index, this.transferable, (Master)dropNode, tree.undoSupport);
			else 					
			if (dropNode instanceof Zone) 
				MasterPaste.pasteVoices(tree.device, this.index, this.transferable,(Zone)dropNode, tree.undoSupport);
			else
			// Multi
			if (dropNode instanceof UserMultiCollection) 
				PasteHandler2.dropOnMulti(tree.device, this.index, this.transferable, (UserMultiCollection)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof MotifMultiPatch) 
			{
				// Multi patches take the edit context. The motif.multi master effect and EQ units
				// further down are written with their package name because motif.performance
				// classes with the same simple names are imported.
				PasteHandler2.pasteTransfer(tree.editContext, tree.device, this.index, this.transferable, (MotifMultiPatch)dropNode, tree.undoSupport);
			}
			else
			if (dropNode instanceof MultiPartCollection) 
				PasteHandler2.dropOnMultiParts(tree.device, this.index, this.transferable, (MultiPartCollection)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof MultiPart) 
				PasteHandler2.dropOnTrack(tree.device, this.index, this.transferable, (MultiPart)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof MultiPluginPartCollection) 
				PasteHandler2.dropOnMultiPartSet(tree.device, this.index, this.transferable, (MultiPluginPartCollection)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof MultiPluginPart) 
				PasteHandler2.dropOnMeasure(tree.device, this.index, this.transferable, (MultiPluginPart)dropNode, tree.undoSupport);			
			else
			if (dropNode instanceof MultiEffects) 
				PasteHandler2.dropOnGroup(tree.device, this.index, this.transferable,(MultiEffects)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof MultiCommon) 
				PasteHandler2.dropOnOutline(tree.device, this.index, this.transferable,(MultiCommon)dropNode, tree.undoSupport);
			else
			if (dropNode instanceof MultiCommonPlugin) 
				PasteHandler2.dropOnEvent(tree.device, this.index, this.transferable,(MultiCommonPlugin)dropNode, tree.undoSupport);
			else						
			if (dropNode instanceof motif.multi.MasterEffectUnit) 
				PasteHandler2.dropOnInterval(tree.device, this.index, this.transferable,(motif.multi.MasterEffectUnit)dropNode, tree.undoSupport);								
			else
			if (dropNode instanceof motif.multi.MasterEqUnit) 
				PasteHandler2.dropOnJoin(tree.device, this.index, this.transferable,(motif.multi.MasterEqUnit)dropNode, tree.undoSupport);
			else
			// System
			if (dropNode instanceof ReplySource) 
				ElementPaste.pasteElement(tree.device, this.index, this.transferable, (ReplySource)dropNode, tree.undoSupport);						
			else
			if (dropNode instanceof SystemEffects) 
				ElementPaste.pasteGroup(tree.device, this.index, this.transferable, (SystemEffects)dropNode, tree.undoSupport);						
			else				
			if (dropNode instanceof SystemMasterEffect) 
				ElementPaste.pasteColumn(tree.device, this.index, this.transferable, (SystemMasterEffect)dropNode, tree.undoSupport);						
			else				
			if (dropNode instanceof SystemMasterEq) 
				ElementPaste.pasteRow(tree.device, this.index, this.transferable, (SystemMasterEq)dropNode, tree.undoSupport);						
			else
				return;

			// refresh the device and the undo state
			this.tree.device.refresh();					
			// Reached only after some branch ran, since the final else returns first. The device
			// is refreshed first and the application's undo actions are updated after it, so both
			// are read once the paste helper has finished working through tree.undoSupport.
			this.tree.editContext.getApplication().updateUndoActions();
		}
	}
	
	/**
	 * Called once the drop task is done, after perform.
	 */
	@Override
	public final void finish()
	{  
		// Resets EditUtil's shared state and then registers this tree as the drag source; the
		// registration comes second so that the reset does not run after it.
		EditUtil.clear();
		EditUtil.setDragSource(this.tree);
	}
}
