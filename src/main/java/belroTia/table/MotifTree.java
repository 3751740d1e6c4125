/*
 * Shows the data of a MotifSynth as a Swing tree and decides what each node may do. It works out
 * which dragged or pasted data a node accepts, what drop feedback to show while dragging, which
 * popup commands a selection offers, and which nodes can be sent to or read from the instrument
 * over MIDI. The drag checks read the dragged node from EditUtil.getContents() and the lock state
 * from EditUtil.isLocked. Most type-specific decisions go to static canDrop helpers in the paste
 * and clipboard packages. Drops run through DropTask2, and popup commands are action objects that
 * receive this tree.
 */
package belroTia.table;

import d.arpeggio.ArpeggioCollection;
import d.arpeggio.EmptyArpeggio;
import d.arpeggio.MotifArpeggio;
import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;
import motif.parts.AuditionUnit;
import motif.parts.MasterEffect;
import motif.parts.MasterEq;
import motif.parts.MotifPart;
import app.drum.DrumKey;
import app.drum.DrumKeyCollection;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import app.drum.DrumVoiceEffects;
import mixing.voice.EmptyMixingVoice;
import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiEffects;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;
import motif.multi.UserMultiCollection;
import motif.pattern.EmptyPattern;
import motif.pattern.Pattern;
import motif.pattern.PatternCollection;
import motif.performance.AdPartCollection;
import motif.performance.EffectsGroup;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;
import motif.performance.PluginPart;
import motif.performance.PluginPartCollection;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginEffects;
import motif.plugin.PluginVoiceCollection;
import app.arpeggio.PresetArpeggio;
import app.arpeggio.PresetAudition;
import app.arpeggio.PresetDrumVoice;
import app.arpeggio.PresetGmDrumVoice;
import app.arpeggio.PresetGmVoice;
import app.arpeggio.PresetVoice;
import app.arpeggio.PresetWave;
import app.song.EmptySong;
import app.song.SongChain;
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
import app.wave.EmptyWave;
import app.wave.Wave;
import app.wave.WaveCollection;
import common.ComboEntry;
import common.EditContext;
import common.EditUtil;
import common.ErrorDialog;
import common.FileChooser;
import common.FileType;
import common.LicenseManager;
import common.tree.Node;
import common.sysex.MidiTarget;
import common.undo.TransferOperation;
import common.undo.TreeEdit;
import app.midi.MotifTester;
import app.frame.base.DeviceType;
import app.edit.SendToEditBuffer;
import belroTia.MotifSynth;
import belroTia.selection.ArpeggioSfTypeSelection;
import belroTia.selection.DrumKeySelection;
import belroTia.selection.MasterZoneSelection;
import belroTia.selection.MotifArpeggioSelection;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMasterSelection;
import belroTia.selection.MotifMixingVoiceSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPatternSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MotifPluginVoiceSelection;
import belroTia.selection.MotifSongChainSelection;
import belroTia.selection.MotifSongSelection;
import belroTia.selection.MotifVoiceControllerSetSelection;
import belroTia.selection.MotifVoiceElementSelection;
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MotifWaveSelection;
import belroTia.selection.MultiPartSelection;
import belroTia.selection.MultiPluginPartSelection;
import belroTia.selection.PerformanceAdPartSelection;
import belroTia.selection.PerformancePartSelection;
import belroTia.selection.PerformancePluginPartSelection;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;
import motif.parts.ChorusUnit;
import motif.parts.EffectParams;
import motif.parts.InsertEffect;
import motif.parts.ReverbUnit;
import app.drum.DrumChorus;
import app.drum.DrumVoiceInsertUnit;
import app.drum.DrumVoiceEffectUnit;
import motif.master.Master;
import motif.master.SongRefSet;
import motif.master.Zone;
import motif.multi.MultiCommonPlugin;
import motif.multi.MasterEffectUnit;
import motif.multi.MasterEqUnit;
import motif.multi.MultiCommon;
import motif.performance.AdPart;
import motif.performance.InsertEffectUnit;
import motif.performance.CommonUnit;
import motif.plugin.CommonEffectUnit;
import motif.plugin.PluginInsertEffect;
import motif.plugin.PluginCommonParams;
import app.song.SongEntry;
import app.song.SongChainEntry;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;
import common.model.TreePane;
import common.core.Settings;
import common.tree.NodeTransferHandler;
import common.undo.CompoundEdit2;
import clipboard.ArpeggioEntry;
import clipboard.ClipboardCopier2;
import clipboard.CopyHelper;
import clipboard.DrumVoiceEntry;
import clipboard.MasterEntry;
import clipboard.MixingVoiceEntry;
import clipboard.MultiEntry;
import clipboard.PatternEntry;
import clipboard.PerformanceEntry;
import clipboard.SongEdits;
import clipboard.PluginVoiceEntry;
import clipboard.ClipboardCopier;
import clipboard.SongPasteHelper;
import clipboard.VoiceEntry;
import clipboard.BankCopier;
import clipboard.WaveEntry;
import belroTia.paste.PasteHelper;
import belroTia.paste.UnitPaste;
import belroTia.paste.DrumKeyPaste;
import belroTia.paste.PasteHandler;
import belroTia.paste.MasterPaste;
import belroTia.paste.VoicePaste;
import belroTia.paste.PasteHandler2;
import belroTia.paste.PatternPaste;
import belroTia.paste.PasteHandler3;
import belroTia.paste.ClipboardPaster;
import belroTia.paste.SongEditor;
import belroTia.paste.PasteEdits;
import belroTia.paste.ElementListPaste;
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

/**
* Tree of the MOTIF data with drag and drop, popup menu and MIDI transfer support
*/
public final class MotifTree extends TreePane
{
	/**
	 * The synth whose data the tree shows. The tree model is built from the same object. It is
	 * also the device passed to the EditUtil.isLocked checks and to those canDrop helpers that
	 * take a device.
	 */
	MotifSynth device;

	////////////////////////////////////////////////

	public MotifTree(MotifSynth synth, UndoableEditSupport undoSupport,
		FocusListener fl, EditContext context)
	{
		// The model is built from the same synth that is then stored in device, so the tree nodes
		// and the field always refer to one data set. Java requires super to run first, which is
		// why the field is assigned after it.
		super(new ComponentTreeModel(synth), undoSupport, fl, context);
		device = synth;
	}

	////////////////////////////////////////////////

	@Override
	public final boolean canImport(Node t, DataFlavor[] flavors, int mode)
	{
		// Each flavor the drag offers is tested in turn against the target node t. The first
		// flavor that makes import_ true ends the method with true. False is returned only when no
		// flavor fits, including when the array is empty. A flavor not named in the chain below
		// leaves import_ false.
		for(int i = 0; i < flavors.length; i++)
		{
			DataFlavor flavor = flavors[i];
			// Reset for every flavor so that the result for one flavor never carries over to the
			// next.
			boolean import_ = false;

			// A whole synth may be dropped only on the synth root, and only while the device is
			// not locked.
			if(flavor.equals(MotifSynth.FLAVOR))
			{
				if(t instanceof MotifSynth && !EditUtil.isLocked(device))import_ = true;
			}
			else if(flavor.equals(ReplySource.FLAVOR))
			{
				// An unlocked device accepts a system block onto any ReplySource. A locked device
				// still accepts it, but not onto the ReplySource being dragged.
				if(t instanceof ReplySource)
				{
					if(!EditUtil.isLocked(device)) import_ = true;
					else if(t != EditUtil.getContents()) import_ = true;
				}
				else if(t instanceof MotifSynth)
				{
					// Dropping a system block on the synth root is limited to the MOTIF_ES_SYX and
					// MOTIF_ES_RACK_SYX file types. When the device is locked, the synth's own
					// ReplySource must also differ from the dragged one.
					if(!EditUtil.isLocked(device))
						import_ = device.getFileType() == FileType.MOTIF_ES_SYX ||
								device.getFileType() == FileType.MOTIF_ES_RACK_SYX;
					else if(((MotifSynth)t).getReplySource() != EditUtil.getContents()) import_ = device.getFileType() == FileType.MOTIF_ES_SYX ||
						device.getFileType() == FileType.MOTIF_ES_RACK_SYX;
				}
			}
			else if(flavor.equals(MixingVoiceCollection.motifCollectionFlavor))
			{
				// A mixing voice bank goes onto the root only if the device has mixing voices, or
				// onto a MixingVoiceCollection. Both cases apply only while the device is
				// unlocked.
				if(t instanceof MotifSynth)
				{
	 				if(!EditUtil.isLocked(device) && device.hasMixingVoices())import_ = true;
				}
				else if ((t instanceof MixingVoiceCollection) && !EditUtil.isLocked(device))
					import_ = true;
			}
			else if (flavor.equals(MixingVoice.FLAVOR))
			{
				// Single mixing voices, voice selections and voice banks are judged by helper
				// classes that receive the device, the target and the drop mode. Any rules about
				// lock state and move versus copy for these flavors live there, not here.
				import_ = VoicePaste.canDropMixingVoice(device, t, mode);
			}
			else if (flavor.equals(MotifMixingVoiceSelection.FLAVOR))
			{
				import_ = VoicePaste.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(VoiceCollection.voiceCollectionFlavor))
			{
				import_ = PasteEdits.canDropCollection(device, t);
			}
			else if (flavor.equals(BaseVoice.FLAVOR))
			{
				import_ = PasteEdits.canDropVoice(device, t, mode);
			}
			else if (flavor.equals(MotifVoiceSelection.FLAVOR))
			{
				import_ = PasteEdits.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(ElementCollection.elementCollectionFlavor))
			{
				// The dragged element list is read back from EditUtil. A voice target is refused
				// only when the device is locked and the voice is the list's own parent. Another
				// ElementCollection accepts the list as long as it is not the same list. Example:
				// on a locked device, dragging voice A's elements onto voice A gives false, and
				// onto voice B gives true.
				ElementCollection dragged = (ElementCollection)EditUtil.getContents();

				if(t instanceof BaseVoice)
				{
					if(!EditUtil.isLocked(device)) import_ = true;
					else if(t != dragged.getParent()) import_ = true;
				}
				else if(t instanceof ElementCollection && t != dragged)
					import_ = true;
			}
			else if (flavor.equals(VoiceElement.FLAVOR))
			{
				// Single elements follow the same lock rule as element lists. An unlocked device
				// accepts any VoiceElement; a locked one accepts any element except the dragged
				// one. The null test adds nothing, since instanceof is already false for null.
				VoiceElement dragged = (VoiceElement)EditUtil.getContents();

				if(t != null && t instanceof VoiceElement)
				{
					if(!EditUtil.isLocked(device)) import_ = true;
					else if(dragged != t) import_ = true;
				}
			}
			else if (flavor.equals(MotifVoiceElementSelection.FLAVOR))
			{
				import_ = ElementListPaste.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(VoiceEffects.voiceEffectsFlavor))
			{
				import_ = PasteEdits.canDropEffects(t);
			}
			else if (flavor.equals(ReverbUnit.FLAVOR))
			{
				// Owner of the dragged unit: unit -> effects -> voice, multi or performance
				Node owner = ((Node)EditUtil.getContents()).getParent().getParent();

				// The target is compared at the level it sits at. A unit-level node is compared
				// through its grandparent, an effects node through its parent, and an owner node
				// directly. So the drop is accepted only when it would land in a different owner.
				// Example: a reverb dragged from voice A onto A's VoiceEffects gives t.getParent()
				// == owner and is refused; onto voice B's VoiceEffects it is accepted.
				if(t instanceof VoiceParameters || t instanceof DrumVoiceEffectUnit ||
					t instanceof PluginCommonParams || t instanceof MultiCommon ||
					t instanceof CommonUnit)
					import_ = t.getParent().getParent() != owner;
				else if(t instanceof VoiceEffects || t instanceof DrumVoiceEffects ||
					t instanceof PluginEffects || t instanceof MultiEffects ||
					t instanceof EffectsGroup)
					import_ = t.getParent() != owner;
				else if(t instanceof BaseVoice || t instanceof DrumVoice ||
					t instanceof MotifVoicePlugin || t instanceof MotifMultiPatch ||
					t instanceof Performance)
					import_ = t != owner;
			}
			else if (flavor.equals(ChorusUnit.FLAVOR))
			{
				// The owner is found the same way as for reverb units. The unit-level targets
				// accepted here are different, while the effects-level and owner-level targets are
				// the same five types with the same owner test.
				Node owner = ((Node)EditUtil.getContents()).getParent().getParent();

				if(t instanceof VoiceElement || t instanceof DrumChorus ||
					t instanceof CommonEffectUnit || t instanceof MultiCommonPlugin ||
					t instanceof motif.performance.ReverbUnit)
					import_ = t.getParent().getParent() != owner;
				else if(t instanceof VoiceEffects || t instanceof DrumVoiceEffects ||
					t instanceof PluginEffects || t instanceof MultiEffects ||
					t instanceof EffectsGroup)
					import_ = t.getParent() != owner;
				else if(t instanceof BaseVoice || t instanceof DrumVoice ||
					t instanceof MotifVoicePlugin || t instanceof MotifMultiPatch ||
					t instanceof Performance)
					import_ = t != owner;
			}
			else if (flavor.equals(InsertEffect.FLAVOR))
			{
				// Each branch also accepts a target that is itself an InsertEffect whose index
				// differs from the dragged block's index. Unlike reverb and chorus, a ReplySource
				// is accepted among the owner-level targets, and SystemEffects among the
				// effects-level ones.
				Node owner = ((Node)EditUtil.getContents()).getParent().getParent();

				// Within the same owner, a block may still go to another slot
				if(t instanceof VoiceLfo || t instanceof DrumVoiceInsertUnit ||
					t instanceof PluginInsertEffect || t instanceof SystemMasterEffect ||
					t instanceof MasterEffectUnit || t instanceof motif.performance.MasterEffectUnit ||
					t instanceof InsertEffectUnit)
					import_ = t.getParent().getParent() != owner ||
						(t instanceof InsertEffect &&
						t.getIndex() != ((Node)EditUtil.getContents()).getIndex());
				else if(t instanceof VoiceEffects || t instanceof DrumVoiceEffects ||
					t instanceof PluginEffects || t instanceof SystemEffects ||
					t instanceof MultiEffects || t instanceof EffectsGroup)
					import_ = t.getParent() != owner ||
						(t instanceof InsertEffect &&
						t.getIndex() != ((Node)EditUtil.getContents()).getIndex());
				else if(t instanceof BaseVoice || t instanceof DrumVoice ||
					t instanceof MotifVoicePlugin || t instanceof ReplySource ||
					t instanceof MotifMultiPatch || t instanceof Performance)
					import_ = t != owner ||
						(t instanceof InsertEffect &&
						t.getIndex() != ((Node)EditUtil.getContents()).getIndex());
			}
			else if (flavor.equals(VoiceControllers.voiceControllerUnitFlavor))
			{
				// Controller units go onto a voice, drum voice or plugin voice that is not their
				// own parent, or onto any VoiceControllers node other than the dragged one.
				if(t instanceof BaseVoice || t instanceof DrumVoice ||
					t instanceof MotifVoicePlugin)
					import_ = ((Node)EditUtil.getContents()).getParent() != t;
				else if(t instanceof VoiceControllers)
					import_ = EditUtil.getContents() != t;
			}
			else if (flavor.equals(VoiceControllerSet.voiceControllerSetFlavor))
			{
				// Controller sets follow the same lock rule as elements: any controller set while
				// unlocked, and any except the dragged one while locked.
				if(t instanceof VoiceControllerSet)
				{
					if(!EditUtil.isLocked(device)) import_ = true;
					else if(t != EditUtil.getContents()) import_ = true;
				}
			}
			else if (flavor.equals(MotifVoiceControllerSetSelection.FLAVOR))
			{
				import_ = UnitPaste.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(Arpeggio.FLAVOR))
			{
				// Arpeggio settings and their SF assignments are decided entirely by PasteHelper.
				// Only the selection form also needs the device.
				import_ = PasteHelper.canDropArpeggioSettings(t, mode);
			}
			else if (flavor.equals(ArpeggioSfAssignType.FLAVOR))
			{
				import_ = PasteHelper.canDropSfAssignType(t, mode);
			}
			else if (flavor.equals(ArpeggioSfTypeSelection.FLAVOR))
			{
				import_ = PasteHelper.canDropSfAssignSelection(device, t, mode);
			}
			else if (flavor.equals(AuditionUnit.FLAVOR))
			{
				// An audition unit goes onto a different AuditionUnit, or onto a voice-type node
				// that is not its own parent. The dragged contents are cast to AuditionUnit to
				// reach that parent.
				if(t instanceof AuditionUnit)
					import_ = t != EditUtil.getContents();
				else if((t instanceof BaseVoice || t instanceof DrumVoice ||
					t instanceof MotifVoicePlugin) &&
					t != ((AuditionUnit)EditUtil.getContents()).getParent())
					import_ = true;
			}
			else  if (flavor.equals(DrumVoiceCollection.FLAVOR))
			{
				// Drum voice banks, drum voices and their selections are judged by PasteHandler,
				// in the same way as plugin voices and performances further down are judged by
				// their own helpers.
				import_ = PasteHandler.canDropCollection(device, t);
			}
			else if (flavor.equals(DrumVoice.FLAVOR))
			{
				import_ = PasteHandler.canDropDrumVoice(device, t, mode);
			}
			else if (flavor.equals(MotifDrumVoiceSelection.FLAVOR))
			{
				import_ = PasteHandler.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(DrumKeyCollection.FLAVOR))
			{
				// Drum key lists follow the element-list pattern. A drum voice target is refused
				// only on a locked device when it is the list's parent. Another DrumKeyCollection
				// is accepted unless it is the dragged list.
				DrumKeyCollection dragged = (DrumKeyCollection)EditUtil.getContents();

				if(t instanceof DrumVoice)
				{
					if(!EditUtil.isLocked(device)) import_ = true;
					else if(t != dragged.getParent()) import_ = true;
				}
				else if(t instanceof DrumKeyCollection && t != dragged)
					import_ = true;
			}
			else if (flavor.equals(DrumKey.flavor))
			{
				// Single drum keys follow the element rule: any key while unlocked, and any key
				// but the dragged one while locked.
				DrumKey dragged = (DrumKey)EditUtil.getContents();

				if(t != null && t instanceof DrumKey)
				{
					if(!EditUtil.isLocked(device)) import_ = true;
					else if(dragged != t) import_ = true;
				}
			}
			else if (flavor.equals(DrumKeySelection.FLAVOR))
			{
				import_ = DrumKeyPaste.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(DrumVoiceEffects.FLAVOR))
			{
				import_ = PasteHandler.canDropEffects(t);
			}
			else if (flavor.equals(PluginVoiceCollection.dataFlavor))
			{
				import_ = ClipboardPaster.canDropCollection(device, t);
			}
			else if (flavor.equals(MotifVoicePlugin.VOICE_FLAVOR))
			{
				import_ = ClipboardPaster.canDropPluginVoice(device, t, mode);
			}
			else if (flavor.equals(MotifPluginVoiceSelection.FLAVOR))
			{
				import_ = ClipboardPaster.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(PluginEffects.dataFlavor))
			{
				import_ = ClipboardPaster.canDropEffects(t);
			}
			else if (flavor.equals(PerformanceCollection.FLAVOR))
			{
				// Performances, their part lists and their effects groups are all checked by
				// PasteHandler3. canDropPart and canDropPluginPart take mode before the target,
				// unlike the other calls.
				import_ = PasteHandler3.canDropCollection(device, t, mode);
			}
			else if (flavor.equals(Performance.FLAVOR))
			{
				import_ = PasteHandler3.canDropPerformance(device, t, mode);
			}
			else if (flavor.equals(MotifPerformanceSelection.FLAVOR))
			{
				import_ = PasteHandler3.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(PerformancePartCollection.FLAVOR))
			{
				import_ = PasteHandler3.canDropPartCollection(t, mode);
			}
			else if (flavor.equals(PerformancePart.FLAVOR))
			{
				import_ = PasteHandler3.canDropPart(mode, t);
			}
			else if (flavor.equals(PerformancePartSelection.FLAVOR))
			{
				import_ = PasteHandler3.canDropPartSelection(device, t, mode);
			}
			else if (flavor.equals(PluginPartCollection.FLAVOR))
			{
				import_ = PasteHandler3.canDropPluginPartCollection(t, mode);
			}
			else if (flavor.equals(PluginPart.FLAVOR))
			{
				import_ = PasteHandler3.canDropPluginPart(mode, t);
			}
			else if (flavor.equals(PerformancePluginPartSelection.FLAVOR))
			{
				import_ = PasteHandler3.canDropPluginPartSelection(device, t, mode);
			}
			else if (flavor.equals(AdPartCollection.FLAVOR))
			{
				import_ = PasteHandler3.canDropAdPartCollection(t);
			}
			else if (flavor.equals(AdPart.FLAVOR))
			{
				import_ = PasteHandler3.canDropAdPart(t);
			}
			else if (flavor.equals(PerformanceAdPartSelection.FLAVOR))
			{
				import_ = PasteHandler3.canDropAdPartSelection(device, t, mode);
			}
			else if (flavor.equals(EffectsGroup.FLAVOR))
			{
				import_ = PasteHandler3.canDropEffects(t);
			}
			else if (flavor.equals(SongRefSet.FLAVOR))
			{
				// A song reference set may go onto the root only if the device is unlocked and has
				// masters. It may go onto another SongRefSet while unlocked. It may go onto a
				// PerformanceCollection only as a copy, whatever the lock state.
				if(t instanceof MotifSynth)
				{
					if(!EditUtil.isLocked(device) && device.hasMasters()) import_ = true;
				}
				else if(t instanceof SongRefSet)
				{
					if(!EditUtil.isLocked(device)) import_ = true;
				}
				else if(t instanceof PerformanceCollection && mode == DnDConstants.ACTION_COPY)
					import_ = true;
			}
			else if (flavor.equals(Master.FLAVOR))
			{
				import_ = MasterPaste.canDropMaster(device, t);
			}
			else if (flavor.equals(MotifMasterSelection.FLAVOR))
			{
				import_ = MasterPaste.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(Zone.FLAVOR))
			{
				// A zone is accepted only by another zone that is not the dragged one. There is no
				// lock or mode check here.
				import_ = t instanceof Zone && t != EditUtil.getContents();
			}
			else if (flavor.equals(MasterZoneSelection.FLAVOR))
			{
				import_ = MasterPaste.canDropZoneSelection(device, t, mode);
			}
			else if (flavor.equals(UserMultiCollection.FLAVOR))
			{
				// User multi banks use the same three cases as song reference sets, with hasMultis
				// deciding whether the root accepts them.
				if(t instanceof MotifSynth)
				{
					if(!EditUtil.isLocked(device) && device.hasMultis()) import_ = true;
				}
				else if(t instanceof UserMultiCollection)
				{
					if(!EditUtil.isLocked(device)) import_ = true;
				}
				else if(t instanceof PerformanceCollection && mode == DnDConstants.ACTION_COPY)
					import_ = true;
			}
			else if (flavor.equals(MotifMultiPatch.FLAVOR))
			{
				import_ = PasteHandler2.canDropMulti(device, t, mode);
			}
			else if (flavor.equals(MotifMultiSelection.FLAVOR))
			{
				import_ = PasteHandler2.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(MultiPartCollection.FLAVOR))
			{
				// A multi's part list may go onto a multi other than its own parent, or onto
				// another MultiPartCollection. A Performance or PerformancePartCollection accepts
				// it only as a copy, so multi parts can be copied into performances but not moved
				// there.
				if(t instanceof MotifMultiPatch)
					import_ = ((Node)EditUtil.getContents()).getParent() != t;
				else if(t instanceof MultiPartCollection)
					import_ = EditUtil.getContents() != t;
				else if((t instanceof Performance || t instanceof PerformancePartCollection) &&
					mode == DnDConstants.ACTION_COPY)
					import_ = true;
			}
			else if (flavor.equals(MultiPart.FLAVOR))
			{
				// A single multi part goes onto any other MultiPart, or onto a PerformancePart
				// only as a copy.
				if(t instanceof MultiPart)
					import_ = t != EditUtil.getContents();
				else if(t instanceof PerformancePart && mode == DnDConstants.ACTION_COPY)
					import_ = true;
			}
			else if (flavor.equals(MultiPartSelection.FLAVOR))
			{
				import_ = PasteHandler2.canDropPartSelection(device, t, mode);
			}
			else if (flavor.equals(MultiPluginPartCollection.FLAVOR))
			{
				// Plugin part lists follow the rule for multi part lists, with
				// PluginPartCollection as the performance-side copy target.
				if(t instanceof MotifMultiPatch)
					import_ = ((Node)EditUtil.getContents()).getParent() != t;
				else if(t instanceof MultiPluginPartCollection)
					import_ = EditUtil.getContents() != t;
				else if((t instanceof Performance || t instanceof PluginPartCollection) &&
					mode == DnDConstants.ACTION_COPY)
					import_ = true;
			}
			else if (flavor.equals(MultiPluginPart.FLAVOR))
			{
				if(t instanceof MultiPluginPart)
					import_ = t != EditUtil.getContents();
				else if(t instanceof PluginPart && mode == DnDConstants.ACTION_COPY)
					import_ = true;
			}
			else if (flavor.equals(MultiPluginPartSelection.FLAVOR))
			{
				import_ = PasteHandler2.canDropPluginPartSelection(device, t, mode);
			}
			else if (flavor.equals(MultiEffects.FLAVOR))
			{
				// The dragged multi effects block is cast back, and its parent is taken as the
				// owning multi. The block is refused on that same multi or on its own effects
				// node. It is accepted on the listed effects and owner nodes of other kinds,
				// including voices and the system block.
				MotifMultiPatch owner = (MotifMultiPatch)((MultiEffects)EditUtil.getContents()).getParent();

				if(t instanceof MultiEffects)
					import_ = (MotifMultiPatch)((MultiEffects)t).getParent() != owner;
				else if(t instanceof MotifMultiPatch)
					import_ = (MotifMultiPatch)t != owner;
				else if(t instanceof VoiceEffects || t instanceof BaseVoice ||
					t instanceof DrumVoiceEffects || t instanceof DrumVoice ||
					t instanceof PluginEffects || t instanceof MotifVoicePlugin ||
					t instanceof EffectsGroup || t instanceof Performance ||
					t instanceof SystemEffects || t instanceof ReplySource)
					import_ = true;
			}
			else if (flavor.equals(MasterEffect.FLAVOR))
			{
				// The owner is found as for insert effects. Each branch also yields true when the
				// target is an InsertEffectUnit, so such a target is accepted even inside the same
				// owner.
				Node owner = ((Node)EditUtil.getContents()).getParent().getParent();

				if(t instanceof VoiceLfo || t instanceof DrumVoiceInsertUnit ||
					t instanceof PluginInsertEffect || t instanceof SystemMasterEffect ||
					t instanceof MasterEffectUnit || t instanceof motif.performance.MasterEffectUnit ||
					t instanceof InsertEffectUnit)
					import_ = t.getParent().getParent() != owner ||
						t instanceof InsertEffectUnit;
				else if(t instanceof SystemEffects || t instanceof MultiEffects ||
					t instanceof EffectsGroup)
					import_ = t.getParent() != owner ||
						t instanceof InsertEffectUnit;
				else if(t instanceof ReplySource || t instanceof MotifMultiPatch ||
					t instanceof Performance)
					import_ = t != owner || t instanceof InsertEffectUnit;
			}
			else if (flavor.equals(MasterEq.FLAVOR))
			{
				// A master EQ accepts unit-level, effects-level and owner-level targets of the
				// system, multi and performance kinds. Each is accepted only when the target
				// belongs to a different owner than the dragged EQ.
				Node owner = ((Node)EditUtil.getContents()).getParent().getParent();

				if(t instanceof SystemMasterEq || t instanceof MasterEqUnit ||
					t instanceof motif.performance.MasterEqUnit)
					import_ = t.getParent().getParent() != owner;
				else if(t instanceof SystemEffects || t instanceof MultiEffects ||
					t instanceof EffectsGroup)
					import_ = t.getParent() != owner;
				else if(t instanceof ReplySource || t instanceof MotifMultiPatch ||
					t instanceof Performance)
					import_ = t != owner;
			}
			else if (flavor.equals(SystemEffects.FLAVOR))
			{
				// The dragged system effects belong to a ReplySource. Another system block, or
				// another SystemEffects node, accepts them. Performance, effects group, multi and
				// multi effects targets accept them without any owner test.
				ReplySource owner = (ReplySource)((SystemEffects)EditUtil.getContents()).getParent();

				if(t instanceof SystemEffects)
					import_ = (ReplySource)((SystemEffects)t).getParent() != owner;
				else if(t instanceof ReplySource)
					import_ = (ReplySource)t != owner;
				else if(t instanceof Performance || t instanceof EffectsGroup ||
					t instanceof MotifMultiPatch || t instanceof MultiEffects)
					import_ = true;
			}
			else if (flavor.equals(PresetVoice.dataFlavor) ||
				flavor.equals(PresetDrumVoice.dataFlavor) ||
				flavor.equals(PresetGmVoice.dataFlavor) ||
				flavor.equals(PresetGmDrumVoice.dataFlavor))
			{
				// The four preset voice flavors share one helper, which decides from the target
				// and the mode alone.
				import_ = PasteEdits.canDropPreset(t, mode);
			}
			else if (flavor.equals(PresetWave.dataFlavor))
			{
				import_ = WaveEdits.canDropPreset(t, mode);
			}
			else if (flavor.equals(PresetArpeggio.dataFlavor))
			{
				import_ = PasteHelper.canDropPreset(t, mode);
			}
			else if (flavor.equals(PresetAudition.dataFlavor))
			{
				// A preset audition can only be copied, and only onto an AuditionUnit.
				import_ = t instanceof AuditionUnit &&
					mode == DnDConstants.ACTION_COPY;
			}
			else if (flavor.equals(ArpeggioCollection.FLAVOR))
			{
				import_ = PasteHelper.canDropCollection(device, t);
			}
			else if (flavor.equals(MotifArpeggio.flavor))
			{
				import_ = PasteHelper.canDropArpeggio(t, mode);
			}
			else if (flavor.equals(MotifArpeggioSelection.FLAVOR))
			{
				import_ = PasteHelper.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(SongCollection.FLAVOR))
			{
				import_ = SongEditor.canDropCollection(device, t);
			}
			else if (flavor.equals(SongEntry.FLAVOR))
			{
				import_ = SongEditor.canDropSong(device, t, mode);
			}
			else if (flavor.equals(MotifSongSelection.FLAVOR))
			{
				import_ = SongEditor.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(SongChain.FLAVOR))
			{
				import_ = SongEditor.canDropChain(device, t);
			}
			else if (flavor.equals(SongChainEntry.FLAVOR))
			{
				import_ = SongEditor.canDropChainStep(device, t);
			}
			else if (flavor.equals(MotifSongChainSelection.FLAVOR))
			{
				import_ = SongEditor.canDropChainStepSelection(device, t, mode);
			}
			else if (flavor.equals(PatternCollection.FLAVOR))
			{
				import_ = PatternPaste.canDropCollection(device, t);
			}
			else if (flavor.equals(Pattern.FLAVOR))
			{
				import_ = PatternPaste.canDropPattern(device, t, mode);
			}
			else if (flavor.equals(MotifPatternSelection.FLAVOR))
			{
				import_ = PatternPaste.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(WaveCollection.dataFlavor))
			{
				import_ = WaveEdits.canDropCollection(device, t);
			}
			else if (flavor.equals(Wave.dataFlavor))
			{
				import_ = WaveEdits.canDropWave(device, t, mode);
			}
			else if (flavor.equals(MotifWaveSelection.FLAVOR))
			{
				import_ = WaveEdits.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(VoiceEntry.FLAVOR))
			{
				// Library entries and library selections are routed to the clipboard package
				// helpers. Each of these helpers takes the device, the target and the mode.
				import_ = BankCopier.canCopyVoice(device, t, mode);
			}
			else if (flavor.equals(DatabaseVoiceSelection.FLAVOR))
			{
				import_ = BankCopier.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(DrumVoiceEntry.flavor))
			{
				import_ = CopyHelper.isPasteTone(device, t, mode);
			}
			else if (flavor.equals(DatabaseDrumVoiceSelection.FLAVOR))
			{
				import_ = CopyHelper.canPasteTone(device, t, mode);
			}
			else if (flavor.equals(PluginVoiceEntry.flavor))
			{
				import_ = ClipboardCopier.canPaste(device, t, mode);
			}
			else if (flavor.equals(DatabasePluginVoiceSelection.FLAVOR))
			{
				import_ = ClipboardCopier.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(MultiEntry.flavor))
			{
				import_ = ClipboardCopier2.canCopyMultiRange(device, t, mode);
			}
			else if (flavor.equals(DatabaseMultiSelection.FLAVOR))
			{
				import_ = ClipboardCopier2.canDropMultiSelection(device, t, mode);
			}
			else if (flavor.equals(PerformanceEntry.flavor))
			{
				import_ = SongEdits.canDrop(device, t, mode);
			}
			else if (flavor.equals(DatabasePerformanceSelection.FLAVOR))
			{
				import_ = SongEdits.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(ArpeggioEntry.flavor))
			{
				import_ = ClipboardCopier2.canDropArpeggioEntry(device, t, mode);
			}
			else if (flavor.equals(DatabaseArpeggioSelection.FLAVOR))
			{
				import_ = ClipboardCopier2.canDropArpeggioSelection(device, t, mode);
			}
			else if (flavor.equals(clipboard.SongEntry.ENTRY_FLAVOR))
			{
				import_ = SongPasteHelper.canPaste(device, t, mode);
			}
			else if (flavor.equals(DatabaseSongSelection.FLAVOR))
			{
				import_ = SongPasteHelper.canDropSelection(device, t, mode);
			}
			else if (flavor.equals(clipboard.SongChainEntry.flavor))
			{
				// Song chain entries from the library are accepted only as a copy on an unlocked
				// device. They go onto the root if the device has song chains, or onto a
				// SongChain.
				if(mode == DnDConstants.ACTION_COPY && !EditUtil.isLocked(device))
				{
					if(t instanceof MotifSynth)
					{
						if(!EditUtil.isLocked(device) && device.hasSongChains()) import_ = true;
					}
					else if(t instanceof SongChain && !EditUtil.isLocked(device))
						import_ = true;
				}
			}
			else if (flavor.equals(PatternEntry.flavor))
			{
				import_ = ClipboardCopier2.canDropPatternEntry(device, t, mode);
			}
			else if (flavor.equals(DatabasePatternSelection.FLAVOR))
			{
				import_ = ClipboardCopier2.canDropPatternSelection(device, t, mode);
			}
			else if (flavor.equals(MixingVoiceEntry.flavor))
			{
				import_ = ClipboardCopier2.canDropMixingVoiceEntry(device, t, mode);
			}
			else if (flavor.equals(DatabaseMixingVoiceSelection.FLAVOR))
			{
				import_ = ClipboardCopier2.canDropMixingVoiceSelection(device, t, mode);
			}
			else if (flavor.equals(MasterEntry.flavor))
			{
				import_ = ClipboardCopier2.canDropMasterEntry(device, t, mode);
			}
			else if (flavor.equals(DatabaseMasterSelection.FLAVOR))
			{
				import_ = ClipboardCopier2.canDropMasterSelection(device, t, mode);
			}
			else if (flavor.equals(WaveEntry.flavor))
			{
				import_ = CopyHelper.isPasteWave(device, t, mode);
			}
			else if (flavor.equals(DatabaseWaveSelection.FLAVOR))
			{
				import_ = CopyHelper.canPasteWave(device, t, mode);
			}

			// Stops at the first flavor that fits, without testing the rest.
			if(import_)return true;
		}

		// None of the offered flavors fits this target.
		return false;
	}

	/**
	 * Works out drop-target hints while dragging over node and passes them to
	 * EditUtil.showDropTarget. inTable marks a move on a locked device. sameLevel marks a target
	 * that sits beside the dragged data. modifiers carries the target's getIndex() for that case.
	 */
	@Override
	protected final void updateDropFeedback(DropTargetDragEvent dtde, Object node, boolean insertMode)
	{
		Point location = dtde.getLocation();
		boolean sameLevel = false;
		boolean inTable = false;
		int modifiers = 0;

		// Nothing changes while the pointer stays at the location EditUtil reports for the drag,
		// so the feedback is not redrawn for repeated events at one point.
		if(location.equals(EditUtil.getDragLocation()))
			return;

		// Only a move onto a real node of a locked device gets positional feedback. Copies,
		// unlocked devices and empty space keep sameLevel false and modifiers at 0.
		if(node != null && dtde.getDropAction() == DnDConstants.ACTION_MOVE &&
				EditUtil.isLocked(device))
		{
			inTable = true;

			// None of the single-object flavors is on offer, so the drag may carry a selection.
			// The selection flavors are tested next.
			if(!dtde.isDataFlavorSupported(MixingVoice.FLAVOR) &&
					!dtde.isDataFlavorSupported(BaseVoice.FLAVOR) &&
					!dtde.isDataFlavorSupported(VoiceElement.FLAVOR) &&
					!dtde.isDataFlavorSupported(VoiceControllerSet.voiceControllerSetFlavor) &&
					!dtde.isDataFlavorSupported(ArpeggioSfAssignType.FLAVOR) &&
					!dtde.isDataFlavorSupported(DrumVoice.FLAVOR) &&
					!dtde.isDataFlavorSupported(DrumKey.flavor) &&
					!dtde.isDataFlavorSupported(MotifVoicePlugin.VOICE_FLAVOR) &&
					!dtde.isDataFlavorSupported(Performance.FLAVOR) &&
					!dtde.isDataFlavorSupported(PerformancePart.FLAVOR) &&
					!dtde.isDataFlavorSupported(PluginPart.FLAVOR) &&
					!dtde.isDataFlavorSupported(AdPart.FLAVOR) &&
					!dtde.isDataFlavorSupported(Master.FLAVOR) &&
					!dtde.isDataFlavorSupported(Zone.FLAVOR) &&
					!dtde.isDataFlavorSupported(MotifArpeggio.flavor) &&
					!dtde.isDataFlavorSupported(SongEntry.FLAVOR) &&
					!dtde.isDataFlavorSupported(SongChainEntry.FLAVOR) &&
					!dtde.isDataFlavorSupported(Pattern.FLAVOR) &&
					!dtde.isDataFlavorSupported(Wave.dataFlavor) &&
					!dtde.isDataFlavorSupported(MotifMultiPatch.FLAVOR) &&
					!dtde.isDataFlavorSupported(MultiPart.FLAVOR) &&
					!dtde.isDataFlavorSupported(MultiPluginPart.FLAVOR))
			{
				// For a selection, the dragged contents have children, and the first one is read
				// with getChild(0). A drag offering none of these selection flavors leaves
				// sameLevel false.
				if(dtde.isDataFlavorSupported(MotifMixingVoiceSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifVoiceSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifVoiceElementSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifVoiceControllerSetSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(ArpeggioSfTypeSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifDrumVoiceSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(DrumKeySelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifPluginVoiceSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifPerformanceSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(PerformancePartSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(PerformancePluginPartSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(PerformanceAdPartSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifMasterSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MasterZoneSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifArpeggioSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifSongSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifSongChainSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifPatternSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifWaveSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MotifMultiSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MultiPartSelection.FLAVOR) ||
					dtde.isDataFlavorSupported(MultiPluginPartSelection.FLAVOR))
				{
					// A selection can be moved if the target is at the level of its first item
					if(node != EditUtil.getContents() &&
							((Node)node).getParent() == ((Node)EditUtil.getContents()).getChild(0).getParent())
					{
						sameLevel = true;
						// The hovered node's position among its siblings, as getIndex() reports
						// it, is passed on as modifiers.
						modifiers = ((Node)node).getIndex();
					}
				}
			}
			else
			{
				// A single object counts as same-level when the hovered node shares its parent and
				// is not the dragged node itself. Hovering over the dragged node leaves sameLevel
				// false.
				if(node != EditUtil.getContents() &&
						((Node)node).getParent() ==
						((Node)EditUtil.getContents()).getParent())
				{
					sameLevel = true;
					modifiers = ((Node)node).getIndex();
				}
			}
		}

		// Called even when no positional case applied; in that case all flags are false and
		// modifiers is 0.
		EditUtil.showDropTarget(location, this, modifiers, insertMode, sameLevel, inTable);
	}
	////////////////////////////////////////////////

	@Override
	public final JPopupMenu createPopupMenu()
	{
		JMenuItem menuItem;
		JPopupMenu popup = null;
		TreePath tps[];
		// Without a selection there is no menu. This and a mixed selection are the two early
		// returns of null.
		if((tps = getSelectionPaths()) == null)
			return null;

		// The commands below are chosen by node type, so a selection that mixes types is refused
		// with a dialog before any menu is built.
		if(!hasSingleType())
		{
			JOptionPane.showMessageDialog(parent,
				"Multiple selection can only be composed of objects of same type",
				"motif.Factory",JOptionPane.ERROR_MESSAGE);

			return null;
		}

		// A menu is built for every selected path; the last one is returned
		for(int i = 0; i < tps.length; i++)
		{
			if(tps[i] == null)continue;

			Object node = tps[i].getLastPathComponent();
			// A fresh menu replaces the previous one on each pass, so only the items for the last
			// non-null path survive. When the last path is null, the menu built for the path
			// before it is kept.
			popup = new JPopupMenu();
			boolean pasteMode = false;

			// Only empty song and pattern slots get New. For other nodes showSelectionError is
			// called with warnOnFailure false, so no dialog appears.
			if (node instanceof EmptySong || node instanceof EmptyPattern)
				pasteMode = true;
			else
				showSelectionError(node, false, "initialising");

			if(pasteMode)
			{
				menuItem = new JMenuItem("New");
				menuItem.addActionListener(new SelectionEditAction(this));
				popup.add(menuItem);
			}

			// pasteMode is reused to decide whether the Initialise item is added.
			pasteMode = false;

			// Empty arpeggio, mixing voice, song, pattern and wave slots cannot be initialised.
			// The long list that follows names the node types that can.
			if (node instanceof EmptyArpeggio || node instanceof EmptyMixingVoice
				|| node instanceof EmptySong || node instanceof EmptyPattern
				|| node instanceof EmptyWave)
				showSelectionError(node, false, "initialising");
			else if (node instanceof MotifSynth || node instanceof ReplySource ||
				node instanceof SystemEffects ||
				node instanceof SystemMasterEffect ||
				node instanceof SystemMasterEq ||
				node instanceof Arpeggio || node instanceof ArpeggioSfAssignType ||
				node instanceof AuditionUnit || node instanceof VoiceControllers ||
				node instanceof VoiceControllerSet || node instanceof VoiceCollection ||
				node instanceof BaseVoice || node instanceof VoiceEffects ||
				node instanceof VoiceParameters || node instanceof VoiceElement ||
				node instanceof VoiceLfo ||
				node instanceof ElementCollection || node instanceof VoiceElement ||
				node instanceof DrumVoiceCollection || node instanceof DrumVoice ||
				node instanceof DrumVoiceEffects ||
				node instanceof DrumVoiceEffectUnit ||
				node instanceof DrumChorus ||
				node instanceof DrumVoiceInsertUnit ||
				node instanceof DrumKeyCollection || node instanceof DrumKey ||
				node instanceof PluginVoiceCollection ||
				node instanceof MotifVoicePlugin ||
				node instanceof PluginEffects ||
				node instanceof PluginCommonParams ||
				node instanceof CommonEffectUnit ||
				node instanceof PluginInsertEffect ||
				node instanceof PerformanceCollection || node instanceof Performance
				|| node instanceof PerformancePartCollection || node instanceof PerformancePart
				|| node instanceof PluginPartCollection || node instanceof PluginPart
				|| node instanceof AdPartCollection || node instanceof AdPart || node instanceof
				EffectsGroup || node instanceof CommonUnit || node instanceof motif.performance.ReverbUnit ||
				node instanceof motif.performance.MasterEqUnit || node instanceof motif.performance.MasterEffectUnit ||
				node instanceof InsertEffectUnit || node instanceof SongRefSet
				|| node instanceof Master || node instanceof Zone || node instanceof UserMultiCollection ||
				node instanceof MotifMultiPatch ||
				node instanceof MultiPartCollection || node instanceof MultiPart ||
				node instanceof MultiPluginPartCollection || node instanceof MultiPluginPart ||
				node instanceof MultiEffects || node instanceof MultiCommon ||
				node instanceof MultiCommonPlugin ||
				node instanceof MasterEqUnit || node instanceof MasterEffectUnit ||
				node instanceof ArpeggioCollection ||
				node instanceof MotifArpeggio ||
				node instanceof MixingVoiceCollection || node instanceof MixingVoice ||
				node instanceof SongCollection || node instanceof SongEntry ||
				node instanceof SongChain || node instanceof SongChainEntry ||
				node instanceof PatternCollection || node instanceof Pattern ||
				node instanceof WaveCollection || node instanceof Wave)
			{
				pasteMode = true;
			}
			else
				showSelectionError(node, false, "initialising");


			if(pasteMode)
			{
				menuItem = new JMenuItem("Initialise");
				menuItem.addActionListener(new PasteSwitchAction(this));
				popup.add(menuItem);
			}

			// Rename needs exactly one selected node of a renamable type. canRename is asked with
			// warnings off, so building the menu never raises a dialog.
			if(canRename(node, false) && getSelectionCount() == 1)
			{
				menuItem = new JMenuItem("Rename");
				menuItem.addActionListener(new RenameAction(this));
				popup.add(menuItem);
			}

			boolean deleteMode = false;

			// Insert and Delete are offered for the objects inside banks and lists, not for banks,
			// effects blocks or the root.
			if (node instanceof VoiceControllerSet || node instanceof ArpeggioSfAssignType
				|| node instanceof BaseVoice || node instanceof VoiceElement
				|| node instanceof DrumVoice || node instanceof DrumKey
				|| node instanceof MotifVoicePlugin || node instanceof Performance
				|| node instanceof PerformancePart || node instanceof PluginPart
				|| node instanceof AdPart || node instanceof MotifMultiPatch
				|| node instanceof MultiPart || node instanceof Master
				|| node instanceof Zone || node instanceof MultiPluginPart ||
				node instanceof MotifArpeggio ||
				node instanceof MixingVoice ||
				node instanceof SongEntry || node instanceof SongChainEntry ||
				node instanceof Pattern || node instanceof Wave)
				deleteMode = true;
			else
				showSelectionError(node, false, "deletion");


			if(deleteMode)
			{
				// Insert is bound to MoveSelectionAction and Delete to PasteAction. These are the
				// same classes that insertAction() and deleteAction() return.
				menuItem = new JMenuItem("Insert");
				menuItem.addActionListener(new MoveSelectionAction(this));
				popup.add(menuItem);

				menuItem = new JMenuItem("Delete");
				menuItem.addActionListener(new PasteAction(this));
				popup.add(menuItem);
			}

			if(getSelectionCount() == 1 && (
				node instanceof BaseVoice || node instanceof DrumVoice ||
				node instanceof MotifVoicePlugin ||
				node instanceof Performance || node instanceof MixingVoice ||
				node instanceof MotifArpeggio || node instanceof SongEntry
				|| node instanceof Pattern || node instanceof Wave))
			{
				// With a single selection, the first path is the one this pass is building for.
				// The reference list is offered only when the device reports references to that
				// node.
				Node t = (Node)getSelectionPaths()[0].getLastPathComponent();

				if(device.hasReferences(t))
				{
					popup.addSeparator();

					menuItem = new JMenuItem("List References ...");
					menuItem.addActionListener(new ListReferencesAction(this));
					popup.add(menuItem);
				}
			}

			// Name sorting is offered for every bank type. Category sorting below is offered only
			// for voice, drum voice, plugin voice, mixing voice and performance banks.
			if(node instanceof VoiceCollection || node instanceof DrumVoiceCollection ||
				node instanceof PluginVoiceCollection || node instanceof MixingVoiceCollection ||
				node instanceof PerformanceCollection || node instanceof SongCollection ||
				node instanceof ArpeggioCollection || node instanceof WaveCollection ||
				node instanceof PatternCollection || node instanceof SongRefSet ||
				node instanceof UserMultiCollection)
			{
				popup.addSeparator();

				menuItem = new JMenuItem("Sort by Name");
				menuItem.addActionListener(new SortByNameAction(this));
				popup.add(menuItem);
			}

			if(node instanceof VoiceCollection || node instanceof DrumVoiceCollection ||
				node instanceof PluginVoiceCollection || node instanceof MixingVoiceCollection ||
				node instanceof PerformanceCollection)
			{
				menuItem = new JMenuItem("Sort by Category");
				menuItem.addActionListener(new SortByCategoryAction(this));
				popup.add(menuItem);
			}

			// MIDI items appear only when MIDI is enabled in Settings. The export items also
			// require LicenseManager.isExportEnabled().
			if(Settings.midiEnabled)
			{
				// canImportExportMidi looks at the index of the last selected path. So whether a
				// bulk transfer is offered depends both on the node type and on where the last
				// selected item sits in its bank.
				if(canImportExportMidi(node, false))
				{
					popup.addSeparator();

					menuItem = new JMenuItem("Import Data from Motif");
					menuItem.addActionListener(new BackgroundCopyAction(this));
					popup.add(menuItem);

					if(LicenseManager.isExportEnabled())
					{
						menuItem = new JMenuItem("Export Data to Motif");
						menuItem.addActionListener(new CopySelectionAction(this));
						popup.add(menuItem);
					}
				}

				// Edit-buffer transfer is offered only for a single selected object.
				if(getSelectionCount() == 1)
				{
					MidiTarget target = MidiTarget.PRIMARY;

					if(canTransferEditBuffer(node, false))
					{
						popup.addSeparator();

						menuItem = new JMenuItem("Import from Motif Edit Buffer");
						menuItem.addActionListener(new ImportEditBufferAction(this));
						popup.add(menuItem);

						if(LicenseManager.isExportEnabled())
						{
							menuItem = new JMenuItem("Export to Motif Edit Buffer");
							menuItem.addActionListener(new SelectPartAction(this));
							popup.add(menuItem);
						}
					}
				}
			}


			if(node instanceof MotifPart && getSelectionCount() == 1)
			{
				MotifPart part = (MotifPart)getSelectionPaths()[0].getLastPathComponent();

				JRadioButtonMenuItem setSwitch;
				JRadioButtonMenuItem clearSwitch;

				// Performance parts also get a layer switch pair. The radio items start from
				// getLayerSwitch() but are enabled from isLayerSwitchSet(), so only the item that
				// would change the state can be clicked.
				if(part instanceof PerformancePart)
				{
					setSwitch = new JRadioButtonMenuItem("Set Layer Switch", part.getLayerSwitch());
					clearSwitch = new JRadioButtonMenuItem("Clear Layer Switch", !part.getLayerSwitch());

					ButtonGroup bt = new ButtonGroup();

					bt.add(setSwitch);
					bt.add(clearSwitch);
					popup.addSeparator();
					popup.add(setSwitch);
					popup.add(clearSwitch);

					setSwitch.addActionListener(new LayerSwitchAction(this));
					clearSwitch.addActionListener(new ClearLayerSwitchAction(this));
					setSwitch.setEnabled(!part.isLayerSwitchSet());
					clearSwitch.setEnabled(part.isLayerSwitchSet());
				}

				// A part that is neither a performance part nor a plugin part is treated as a
				// multi part. Its grandparent is cast to MotifMultiPatch to read the insert switch
				// state.
				if(!(node instanceof PerformancePart) &&
					!(node instanceof PluginPart))
				{
					MotifMultiPatch multi = (MotifMultiPatch)part.getParent().getParent();

					setSwitch = new JRadioButtonMenuItem("Set Insert Switch",
						multi.isInsertSwitchOn(part));
					clearSwitch = new JRadioButtonMenuItem("Clear Insert Switch",
						!multi.isInsertSwitchOn(part));

					// A multi allows at most 8 parts with the insert switch on
					if(8 - multi.getInsertSwitchCount() == 0 ||
							multi.isInsertSwitchOn(part))
						setSwitch.setEnabled(false);

					// Clear is enabled only when this part's switch is on. Set is enabled only
					// when the switch is off and fewer than 8 parts have it on. Example: with 8
					// parts on, 8 - 8 == 0 disables Set for every part that is still off.
					if(!multi.isInsertSwitchOn(part))
						clearSwitch.setEnabled(false);
				}
				else
				{
					// Performance and plugin parts belong to a Performance two levels up. There is
					// no count limit here, so Set is disabled only when this part's switch is
					// already on.
					Performance perf =
						(Performance)part.getParent().getParent();

					setSwitch = new JRadioButtonMenuItem("Set Insert Switch",
						perf.isInsertSwitchOn(part));
					clearSwitch = new JRadioButtonMenuItem("Clear Insert Switch",
						!perf.isInsertSwitchOn(part));

					if(perf.isInsertSwitchOn(part))
						setSwitch.setEnabled(false);

					if(!perf.isInsertSwitchOn(part))
						clearSwitch.setEnabled(false);
				}

				// The pair shares a ButtonGroup, so only one of the two shows as selected. Both
				// listeners receive this tree.
				ButtonGroup bt = new ButtonGroup();

				bt.add(setSwitch);
				bt.add(clearSwitch);
				popup.addSeparator();
				popup.add(setSwitch);
				popup.add(clearSwitch);

				setSwitch.addActionListener(new InsertEffectSwitchAction(this));
				clearSwitch.addActionListener(new ClearInsertEffectAction(this));
			}

			// Song chain steps get three fixed command items, each with its own listener instance
			// of the same class.
			if(node instanceof SongChainEntry && getSelectionCount() == 1)
			{
				JMenuItem skip = new JMenuItem("Skip");
				JMenuItem stop = new JMenuItem("Stop");
				JMenuItem end = new JMenuItem("End");

				popup.addSeparator();
				popup.add(skip);
				popup.add(stop);
				popup.add(end);

				skip.addActionListener(new CommandMenuListener(this));
				stop.addActionListener(new CommandMenuListener(this));
				end.addActionListener(new CommandMenuListener(this));

				// Each item stores its own integer under the client property key Command, which is
				// the only per-item value set on these three items.
				skip.putClientProperty("Command", Integer.valueOf(0x7D));
				stop.putClientProperty("Command", Integer.valueOf(0x7F));
				end.putClientProperty("Command", Integer.valueOf(0x7E));
			}

			// W7E and W7V saving is offered for voice-type banks of W7A, MOTIF_ES_SYX and
			// MOTIF_ES_RACK_SYX files. W9E follows under the same condition, without a separator
			// of its own.
			if((device.getFileType() == FileType.W7A
				|| device.getFileType() == FileType.MOTIF_ES_SYX
				|| device.getFileType() == FileType.MOTIF_ES_RACK_SYX)
				&& (node instanceof VoiceCollection ||
				node instanceof DrumVoiceCollection ||
				node instanceof PluginVoiceCollection))
			{
				popup.addSeparator();

				menuItem = new JMenuItem("Save W7E File ...");
				menuItem.addActionListener(new CommandEAction(this));
				popup.add(menuItem);

				menuItem = new JMenuItem("Save W7V File ...");
				menuItem.addActionListener(new VoiceEditAction(this));
				popup.add(menuItem);
			}

			if((device.getFileType() == FileType.W7A ||
				device.getFileType() == FileType.MOTIF_ES_SYX ||
				device.getFileType() == FileType.MOTIF_ES_RACK_SYX)
				&& (node instanceof VoiceCollection ||
				node instanceof DrumVoiceCollection ||
				node instanceof PluginVoiceCollection))
			{
				menuItem = new JMenuItem("Save W9E File ...");
				menuItem.addActionListener(new CommandE9Action(this));
				popup.add(menuItem);
			}

			// Arpeggio, song and pattern banks can be saved to their own file types only when the
			// loaded file is W7A.
			if(device.getFileType() == FileType.W7A)
			{
				if(node instanceof ArpeggioCollection)
				{
					popup.addSeparator();

					menuItem = new JMenuItem("Save W7G File ...");
					menuItem.addActionListener(new CommandGAction(this));
					popup.add(menuItem);
				}

				if(node instanceof SongCollection)
				{
					popup.addSeparator();

					menuItem = new JMenuItem("Save W7S File ...");
					menuItem.addActionListener(new SongEditAction(this));
					popup.add(menuItem);
				}

				if(node instanceof PatternCollection)
				{
					popup.addSeparator();

					menuItem = new JMenuItem("Save W7P File ...");
					menuItem.addActionListener(new PatternEditAction(this));
					popup.add(menuItem);
				}
			}

			// Wave banks can be saved as W7W from W7A, W7V, W7P and W7S files.
			if((device.getFileType() == FileType.W7A || device.getFileType() == FileType.W7V ||
				device.getFileType() == FileType.W7P || device.getFileType() == FileType.W7S)
				&& node instanceof WaveCollection)
			{
				popup.addSeparator();

				menuItem = new JMenuItem("Save W7W File ...");
				menuItem.addActionListener(new CommandWAction(this));
				popup.add(menuItem);
			}

			// Add to Library depends on the library licence. It is offered for the root, banks and
			// single objects, but not for parts, zones or effects blocks.
			if(LicenseManager.isLibraryEnabled())
			{
				boolean ExportAll = false;

				if (node instanceof MotifSynth || node instanceof VoiceCollection
					|| node instanceof DrumVoiceCollection
					|| node instanceof PluginVoiceCollection
					|| node instanceof PerformanceCollection
					|| node instanceof UserMultiCollection
					|| node instanceof SongRefSet
					|| node instanceof ArpeggioCollection
					|| node instanceof MixingVoiceCollection
					|| node instanceof SongCollection
					|| node instanceof SongChain
					|| node instanceof PatternCollection
					|| node instanceof WaveCollection
					|| node instanceof BaseVoice || node instanceof DrumVoice
					|| node instanceof MotifVoicePlugin || node instanceof Performance
					|| node instanceof MotifMultiPatch || node instanceof Master
					|| node instanceof MotifArpeggio
					|| node instanceof Pattern
					|| node instanceof SongEntry
					|| node instanceof MixingVoice
					|| node instanceof Wave)
					ExportAll = true;
				else
					showSelectionError(node, false, "Add to Library");

				if(ExportAll)
				{
					popup.addSeparator();

					menuItem = new JMenuItem("Add to Library");
					menuItem.addActionListener(new ApplySelectedPartsAction(this));
					popup.add(menuItem);
				}
			}
			// Cut, Copy and Paste appear in every menu. Their action commands are the NAME values
			// of the TableTransferHandler actions, their events go to actionHandler, and they are
			// enabled from canCut, canCopy and canPaste.
			popup.addSeparator();

			menuItem = new JMenuItem("Cut");
			menuItem.setActionCommand((String)TableTransferHandler.getCutAction().getValue(Action.NAME));
			menuItem.addActionListener(actionHandler);
			menuItem.setEnabled(canCut());
			popup.add(menuItem);

			menuItem = new JMenuItem("Copy");
			menuItem.setActionCommand((String)TableTransferHandler.getCopyAction().getValue(Action.NAME));
			menuItem.addActionListener(actionHandler);
			menuItem.setEnabled(canCopy());
			popup.add(menuItem);

			menuItem = new JMenuItem("Paste");
			menuItem.setActionCommand((String)TableTransferHandler.getPasteAction().getValue(Action.NAME));
			menuItem.addActionListener(actionHandler);
			menuItem.setEnabled(canPaste());
			popup.add(menuItem);
		}

		// Null here only when every selected path was null.
		return popup;
	}

	/**
	 * Adds one ComboEntry for each data type the device holds, in a fixed display order. Each
	 * entry gets a label, a fixed type code, 1, and the device's current index for that type.
	 * Types the device lacks are left out, so the box may stay empty.
	 */
	@Override
	public final void addVoiceTypes(JComboBox comboBox)
	{
		if(device.hasVoices()) comboBox.addItem(new ComboEntry("Voice",
			0, 1,device.getVoiceIndex()));

		if(device.hasDrumVoices()) comboBox.addItem(new ComboEntry("Drum Voice",
			7, 1,device.getDrumVoiceIndex()));

		if(device.hasPluginVoices()) comboBox.addItem(new ComboEntry("Plugin Voice",
			8, 1,device.getPluginVoiceIndex()));

		if(device.hasPerformances()) comboBox.addItem(new ComboEntry("Performance",
			1, 1,device.getPerformanceIndex()));

		if(device.hasMultis()) comboBox.addItem(new ComboEntry("Multi",
			9, 1,device.getMultiIndex()));

		if(device.hasMasters()) comboBox.addItem(new ComboEntry("Master",
			11, 1,device.getMultiIndex()));

		if(device.hasArpeggios()) comboBox.addItem(new ComboEntry("Arpeggio",
			5, 1,device.getArpeggioIndex()));

		if(device.hasSongs()) comboBox.addItem(new ComboEntry("Song",
			13, 1,device.getSongIndex()));

		if(device.hasPatterns()) comboBox.addItem(new ComboEntry("Pattern",
			4, 1,device.getPatternIndex()));

		if(device.hasMixingVoices()) comboBox.addItem(new ComboEntry("Mixing Voice",
			12, 1,device.getMixingVoiceIndex()));

		if(device.hasWaves()) comboBox.addItem(new ComboEntry("Wave",
			2, 1,device.getWaveIndex()));
	}

	@Override
	protected final boolean allowsRootSelection()
	{
		// The synth root cannot be selected in this tree.
		return false;
	}

	@Override
	public final void openMidiRouter(MidiTarget target)
	{
		// A new router dialog is created on every call and shown with the application and the
		// given target.
		MidiRouterDialog p = new MidiRouterDialog();
		p.show(parent.getApplication(), target);
	}

	// Sends the selected object to the MOTIF edit buffer
	@Override
	protected final void exportToEditBuffer(Node lastPathComp)
	{
		// A multiple selection is refused with a dialog; an empty selection returns without a
		// message.
		if(!checkSingleSelection("exporting to the MOTIF Edit Buffer"))
			return;

		MidiTarget target = MidiTarget.PRIMARY;
		// warnOnFailure is true here, so an unsupported node type gets an error dialog.
		if(!canTransferEditBuffer(lastPathComp, true)) return;

		TreeEdit edit = new SendToEditBuffer(getParent(), lastPathComp);

		// The edit is applied at once through redo(). This method does not post it to the undo
		// support.
		edit.redo();
	}

	/**
	 * Determines if the object is of a type that can be inserted into the Edit Buffer
	 * @param t - The Node object
	 * @param warnOnFailure - Set to true if an error message needs to be displayed if
	 * the operation fails
	 *
	 * @return true if the definition of the object permits it to be inserted into the
	 * synthesizer's Edit Buffer
	 */
	@Override
	protected final boolean canTransferEditBuffer(Object t, boolean warnOnFailure)
	{
		// Only voices, drum voices, plugin voices, multis, masters and performances have an
		// edit-buffer form. Every other node is refused.
		if(!(t instanceof BaseVoice || t instanceof DrumVoice ||
			t instanceof MotifVoicePlugin || t instanceof MotifMultiPatch
			|| t instanceof Master || t instanceof Performance))
		{
			showSelectionError(t, warnOnFailure, "MIDI edit buffer import/export");

			return false;
		}

		// Multis can be transferred on a MOTIF_ES_RACK. On other device types they can be
		// transferred only when their parent is an EffectParams node.
		if (t instanceof MotifMultiPatch)
		{
			if (MotifTester.getDeviceType() == DeviceType.MOTIF_ES_RACK)
				return true;
			else if (((Node) t).getParent() instanceof EffectParams)
				return true;
			else
				return false;
		}
		else if (t instanceof Master)
		{
			// Masters work the other way round: allowed on every device type except MOTIF_ES_RACK.
			if (MotifTester.getDeviceType() == DeviceType.MOTIF_ES_RACK)
				return false;
			else
				return true;
		}

		return true;
	}

	private void showSelectionError(Object node, boolean warnOnFailure, String op)
	{
		// Silent unless warnOnFailure is set, so menu builders can call this freely. When shown,
		// the message is the node's type name followed by "(s) cannot be selected for " and op.
		if(warnOnFailure)
		{
			JOptionPane.showMessageDialog(parent,
								((Node)node).getTypeName() + "(s) cannot be selected for "
									+ op, "motif.Factory", JOptionPane.ERROR_MESSAGE);
		}
	}

	private boolean checkSingleSelection(String reason)
	{
		// Zero selected nodes returns false without a message, and exactly one returns true. More
		// than one shows a dialog naming the reason and returns false.
		if (getSelectionCount() == 0)
			return false;
		else if (getSelectionCount() == 1)
			return true;
		else
			JOptionPane.showMessageDialog(parent,
				"Only one object can be selected when " + reason, "motif.Factory",
			JOptionPane.ERROR_MESSAGE);

		return false;
	}

	final boolean canImportExportMidi(Object t, boolean warnOnFailure)
	{
		int modifier = 0;
		TreePath tps[] = getSelectionPaths();

		// The index comes from the last selected node, not necessarily from t. The selection must
		// therefore exist; createPopupMenu checks for that before calling.
		TreePath tp = tps[tps.length - 1];

		modifier = ((Node) tp.getLastPathComponent()).getIndex();

		// Bulk MIDI transfer covers the root, the system block, and the voice, drum voice, plugin,
		// multi, master and performance banks and their objects.
		if(!(t instanceof MotifSynth || t instanceof VoiceCollection ||
			t instanceof BaseVoice || t instanceof DrumVoiceCollection ||
			t instanceof DrumVoice || t instanceof PluginVoiceCollection ||
			t instanceof MotifVoicePlugin || t instanceof UserMultiCollection ||
			t instanceof MotifMultiPatch || t instanceof SongRefSet || t instanceof
			Master || t instanceof PerformanceCollection
			|| t instanceof Performance || t instanceof ReplySource))
		{
			showSelectionError(t, warnOnFailure, "MIDI import/export");

			return false;
		}

		// Multi data moves over MIDI only with a MOTIF_ES_RACK. Song reference sets and masters
		// move only with any other device type.
		if (t instanceof UserMultiCollection ||
			t instanceof MotifMultiPatch)
		{
			if (MotifTester.getDeviceType() == DeviceType.MOTIF_ES_RACK)
				return true;
			else
				return false;
		}
		else if (t instanceof SongRefSet || t instanceof Master)
		{
			if (MotifTester.getDeviceType() == DeviceType.MOTIF_ES_RACK)
				return false;
			else
				return true;
		}
		else if (t instanceof BaseVoice)
		{
			// On MOTIF_ES_6, 7 and 8, a voice can be transferred only when the last selected index
			// is below 256: index 255 passes and 256 fails. Other device types fall through the
			// switch to true.
			switch (MotifTester.getDeviceType())
			{
				case MOTIF_ES_6:
				case MOTIF_ES_7:
				case MOTIF_ES_8:
					if (modifier < 256)
						return true;
					else
						return false;
			}
		}
		else if (t instanceof MotifVoicePlugin)
		{
			// On MOTIF_ES_RACK, plugin voices need an index below 128. Other device types fall
			// through to true.
			switch (MotifTester.getDeviceType())
			{
				case MOTIF_ES_RACK:
					if (modifier < 128)	return true;
					else return false;
			}
		}

		return true;
	}

	final boolean canRename(Object t, boolean warnOnFailure)
	{
		// Empty placeholders cannot be renamed. A multi outside a UserMultiCollection is refused
		// without any message, even when warnOnFailure is true.
		if (t instanceof EmptyArpeggio || t instanceof EmptyMixingVoice
			|| t instanceof EmptySong || t instanceof EmptyPattern
			|| t instanceof EmptyWave)
			{
				showSelectionError(t, warnOnFailure, "renaming");
				return false;
			}
		else if (t instanceof MotifMultiPatch && !(((Node) t).getParent() instanceof UserMultiCollection))
		{
			return false;
		}

		// Only the listed object types are renamable; banks, parts and effects blocks are refused.
		if (!(t instanceof BaseVoice ||
			t instanceof DrumVoice || t instanceof MotifVoicePlugin
			|| t instanceof MotifMultiPatch || t instanceof Master ||
			t instanceof Performance || t instanceof MotifArpeggio
			|| t instanceof MixingVoice || t instanceof SongEntry ||
			t instanceof Pattern || t instanceof Wave))
			{
				showSelectionError(t, warnOnFailure, "renaming");
				return false;
			}

		return true;
	}

	@Override
	protected final boolean dropTransferable(Transferable t, int mode, Point p)
	{
		// Registers this tree as the drag source before the drop task starts.
		EditUtil.setDragSource(this);

		// The drop is carried out by DropTask2 with the application, drop point, mode and
		// transferable. True is returned once execute() returns, without reporting the task's
		// outcome.
		DropTask2 dropTask = new DropTask2(this, parent.getApplication(), p, mode, t);

		dropTask.execute();

		return true;
	}

	/**
	 * Passes each entry of a bank node to the matching helper, together with the operation's data,
	 * and collects the changes in edit. Node types other than the eight banks listed do nothing.
	 */
	private void writeToDevice(TransferOperation op, Node fromNode, CompoundEdit2 edit)
	{
		if(fromNode instanceof VoiceCollection)
		{
			PasteEdits.addEntries(device, op.getData(), fromNode.getEntries(), edit);
		}
		else if(fromNode instanceof DrumVoiceCollection)
		{
			PasteHandler.addEntries(device, op.getData(), fromNode.getEntries(), edit);
		}
		else if(fromNode instanceof PluginVoiceCollection)
		{
			ClipboardPaster.addEntries(device, op.getData(),
				fromNode.getEntries(), edit);
		}
		else if(fromNode instanceof PerformanceCollection)
		{
			PasteHandler3.addEntries(device, op.getData(),
				fromNode.getEntries(), edit);
		}
		else if(fromNode instanceof SongCollection)
		{
			SongEditor.addEntries(device, op.getData(),
				fromNode.getEntries(), edit);
		}
		else if(fromNode instanceof PatternCollection)
		{
			PatternPaste.addEntries(device, op.getData(), fromNode.getEntries(), edit);
		}
		else if(fromNode instanceof ArpeggioCollection)
		{
			PasteHelper.addEntries(device, op.getData(),
				fromNode.getEntries(), edit);
		}
		else if(fromNode instanceof WaveCollection)
		{
			WaveEdits.addEntries(device, op.getData(),
				fromNode.getEntries(), edit);
		}
	}

	////////////////////////////////////////////////

	final void saveFile(MotifSynth synth, File file, FileType oldType,
		FileType newType)
	{
		// Builds a proposed file name for newType before asking the user.
		FileChooser chooser = new MotifFileChooser();

		File selectedFile;

		String name;

		// If file already has oldType, its last four characters are cut and the new extension
		// appended: /x/bank.w7a becomes /x/bank followed by the new extension. Otherwise the
		// extension is appended to the whole path.
		if(chooser.isOfType(file, oldType))
		{
			String n = file.getAbsolutePath();
			name = n.substring(0, n.length() - 4)
				+ FileType.getExtension(newType);
		}
		else name = file.getAbsolutePath() + FileType.getExtension(newType);

		selectedFile = new File(name);

		// If the chooser returns false, the method ends with nothing written.
		if(!chooser.chooseSaveFile(parent, "Save File",
			selectedFile.getParentFile(), selectedFile,
			newType, "FileSave"))return;

		selectedFile = chooser.getSelectedFile();

		// Any exception while writing shows a short message and then the application error dialog;
		// nothing is thrown to the caller.
		try{synth.writeFile(selectedFile, newType, true);
		}catch(Exception e)
		{
			JOptionPane.showMessageDialog(parent,"Run Time Error: "
				+ e.getMessage(), "motif.factory",JOptionPane.ERROR_MESSAGE);

			ErrorDialog.show("Application Error", e);
		}
	}

	@Override
	protected final NodeTransferHandler createTreeController()
	{
		// Drag, drop and clipboard handling go through a TableTransferHandler bound to this tree
		// and its parent. Its cut, copy and paste actions also supply the commands of the popup
		// items.
		return new TableTransferHandler(this, parent, this);
	}

	@Override
	protected final DefaultTreeCellRenderer createCellRenderer()
	{
		// Nodes are drawn by TreeNodeRenderer2, which is given this tree.
		return new TreeNodeRenderer2(this);
	}

	/**
	 * The keyboard and menu action factories return the same classes the popup items use. Insert
	 * is MoveSelectionAction, delete is PasteAction, rename is RenameAction and initialise is
	 * PasteSwitchAction.
	 */
	@Override
	protected final Action insertAction()
	{
		return new MoveSelectionAction(this);
	}

	@Override
	protected final Action deleteAction()
	{
		return new PasteAction(this);
	}

	@Override
	protected final Action renameAction()
	{
		return new RenameAction(this);
	}

	@Override
	protected final Action initialiseAction()
	{
		return new PasteSwitchAction(this);
	}

	@Override
	protected final Action listReferencesAction()
	{
		return new ListReferencesAction(this);
	}

	/**
	 * Edit-buffer export uses SelectPartAction and bulk export uses CopySelectionAction, matching
	 * the popup entries. The import factories below match the popup's import items in the same
	 * way.
	 */
	@Override
	protected final Action exportEditBufferAction()
	{
		return new SelectPartAction(this);
	}

	@Override
	protected final Action exportMotifAction()
	{
		return new CopySelectionAction(this);
	}

	@Override
	protected final Action importEditBufferAction()
	{
		return new ImportEditBufferAction(this);
	}

	@Override
	protected final Action importMotifAction()
	{
		return new BackgroundCopyAction(this);
	}

	// Checks whether the transferable fits the node at the drop path
	@Override
	protected final boolean canDropTransferable(Transferable transferable)
	{
		// The target is the drag path stored in EditUtil, not the current selection. Its last
		// component is the node tested.
		TreePath dest = EditUtil.getDragPath();
		Object selected = dest.getLastPathComponent();

		// Tests the transferable object itself by type. Each branch lists the node kinds that can
		// hold that data, and the synth root is accepted in every branch.
		if(transferable instanceof BaseVoice || transferable instanceof MotifVoiceSelection)
		{
			if(selected instanceof MotifSynth || selected instanceof VoiceCollection)
				return true;
		}
		else if(transferable instanceof ElementCollection)
		{
			if(selected instanceof MotifSynth || selected instanceof VoiceCollection ||
				selected instanceof BaseVoice)
				return true;
		}
		else if(transferable instanceof VoiceElement || transferable instanceof
			MotifVoiceElementSelection)
		{
			if(selected instanceof MotifSynth || selected instanceof VoiceCollection ||
				selected instanceof BaseVoice || selected instanceof ElementCollection)
				return true;
		}
		else if(transferable instanceof DrumVoice || transferable instanceof
			MotifDrumVoiceSelection)
		{
			if(selected instanceof MotifSynth || selected instanceof DrumVoiceCollection)
				return true;
		}
		else if(transferable instanceof DrumKeyCollection)
		{
			if(selected instanceof MotifSynth ||
					selected instanceof DrumVoiceCollection ||
					selected instanceof DrumVoice)
				return true;
		}
		else if(transferable instanceof DrumKey || transferable instanceof DrumKeySelection)
		{
			if(selected instanceof MotifSynth ||
					selected instanceof DrumVoiceCollection ||
					selected instanceof DrumVoice ||
					selected instanceof DrumKeyCollection)
				return true;
		}
		else if(transferable instanceof MotifVoicePlugin || transferable instanceof
			MotifPluginVoiceSelection)
		{
			if(selected instanceof MotifSynth ||
				selected instanceof PluginVoiceCollection)
				return true;
		}
		else if (transferable instanceof Performance || transferable instanceof
			MotifPerformanceSelection || transferable instanceof MotifMultiPatch
			|| transferable instanceof MotifMultiSelection)
		{
			// Performances, multis and their selections share one set of targets. So here a multi
			// may go onto a PerformanceCollection and a performance onto a UserMultiCollection.
			if(selected instanceof MotifSynth || selected instanceof PerformanceCollection
				|| selected instanceof UserMultiCollection)
				return true;
		}
		else if (transferable instanceof PerformancePartCollection ||
			transferable instanceof PluginPartCollection || transferable
			instanceof MultiPartCollection || transferable instanceof
			MultiPluginPartCollection)
		{
			if (selected instanceof MotifSynth || selected instanceof PerformanceCollection
				|| selected instanceof Performance || selected instanceof UserMultiCollection
				|| selected instanceof MotifMultiPatch)
				return true;
		}
		else if (transferable instanceof PerformancePart || transferable instanceof
			PerformancePartSelection || transferable instanceof MultiPart
			|| transferable instanceof MultiPartSelection)
		{
			if (selected instanceof MotifSynth || selected instanceof
				PerformanceCollection || selected instanceof Performance || selected
				instanceof PerformancePartCollection || selected instanceof UserMultiCollection || selected
				instanceof MotifMultiPatch || selected instanceof MultiPartCollection)
				return true;
		}
		else if (transferable instanceof 	PluginPart || transferable instanceof
			PerformancePluginPartSelection || transferable instanceof MultiPluginPart
			|| transferable instanceof MultiPluginPartSelection)
		{
			if (selected instanceof MotifSynth || selected instanceof PerformanceCollection || selected
				instanceof Performance || selected instanceof PluginPartCollection || selected
				instanceof UserMultiCollection || selected instanceof MotifMultiPatch || selected
				instanceof MultiPluginPartCollection)
				return true;
		}
		else if (transferable instanceof VoiceEffects || transferable instanceof
			DrumVoiceEffects || transferable instanceof PluginEffects || transferable
			instanceof EffectsGroup || transferable instanceof MultiEffects || transferable
			instanceof SystemEffects)
		{
			if (selected instanceof MotifSynth || selected instanceof VoiceCollection
				|| selected instanceof BaseVoice || selected instanceof PluginVoiceCollection ||
				selected instanceof MotifVoicePlugin ||
				selected instanceof DrumVoiceCollection || selected instanceof DrumVoice
				|| selected instanceof PerformanceCollection || selected instanceof Performance
				|| selected instanceof UserMultiCollection || selected
				instanceof MotifMultiPatch || selected instanceof ReplySource)
				return true;
		}
		else if (transferable instanceof ReverbUnit || transferable instanceof
			ChorusUnit || transferable instanceof InsertEffect || transferable instanceof
			MasterEffect || transferable instanceof MasterEq)
		{
			if (selected instanceof MotifSynth || selected instanceof VoiceCollection
				|| selected instanceof BaseVoice || selected instanceof VoiceEffects
				|| selected instanceof PluginVoiceCollection
				|| selected instanceof MotifVoicePlugin || selected instanceof PluginEffects
				|| selected instanceof DrumVoiceCollection || selected instanceof DrumVoice
				|| selected instanceof DrumVoiceEffects || selected instanceof
				PerformanceCollection || selected instanceof Performance || selected
				instanceof EffectsGroup || selected instanceof UserMultiCollection || selected
				instanceof MotifMultiPatch || selected instanceof MultiEffects || selected
				instanceof ReplySource || selected instanceof SystemEffects)
				return true;
		}
		else if (transferable instanceof VoiceControllers)
		{
			if (selected instanceof MotifSynth ||
				selected instanceof VoiceCollection ||
				selected instanceof BaseVoice ||
				selected instanceof PluginVoiceCollection ||
				selected instanceof MotifVoicePlugin ||
				selected instanceof DrumVoiceCollection ||
				selected instanceof DrumVoice)
				return true;
		}
		else if (transferable instanceof VoiceControllerSet || transferable
			instanceof MotifVoiceControllerSetSelection)
		{
			if (selected instanceof MotifSynth ||
				selected instanceof VoiceCollection ||
				selected instanceof BaseVoice ||
				selected instanceof VoiceControllers ||
				selected instanceof PluginVoiceCollection ||
				selected instanceof MotifVoicePlugin ||
				selected instanceof DrumVoiceCollection ||
				selected instanceof DrumVoice)
				return true;
		}
		else if (transferable instanceof Arpeggio)
		{
			if (selected instanceof MotifSynth ||
				selected instanceof VoiceCollection ||
				selected instanceof BaseVoice ||
				selected instanceof PluginVoiceCollection ||
				selected instanceof MotifVoicePlugin ||
				selected instanceof DrumVoiceCollection ||
				selected instanceof DrumVoice ||
				selected instanceof PerformanceCollection ||
				selected instanceof Performance ||
				selected instanceof UserMultiCollection ||
				selected instanceof MotifMultiPatch)
				return true;
		}
		else if (transferable instanceof ArpeggioSfAssignType || transferable instanceof
			ArpeggioSfTypeSelection)
		{
			if (selected instanceof MotifSynth ||
				selected instanceof VoiceCollection ||
				selected instanceof BaseVoice ||
				selected instanceof VoiceControllers ||
				selected instanceof PluginVoiceCollection ||
				selected instanceof MotifVoicePlugin ||
				selected instanceof DrumVoiceCollection ||
				selected instanceof DrumVoice ||
				selected instanceof Arpeggio ||
				selected instanceof PerformanceCollection ||
				selected instanceof Performance ||
				selected instanceof UserMultiCollection ||
				selected instanceof MotifMultiPatch)
				return true;
		}
		else if (transferable instanceof AuditionUnit)
		{
			if (selected instanceof MotifSynth
				|| selected instanceof VoiceCollection
				|| selected instanceof BaseVoice ||
				selected instanceof PluginVoiceCollection ||
				selected instanceof MotifVoicePlugin ||
				selected instanceof DrumVoiceCollection ||
				selected instanceof DrumVoice)
				return true;
		}
		else if (transferable instanceof Master || transferable instanceof MotifMasterSelection)
		{
			if (selected instanceof MotifSynth || selected instanceof SongRefSet)
				return true;
		}
		else if (transferable instanceof Zone || transferable instanceof MasterZoneSelection)
		{
			if (selected instanceof MotifSynth || selected instanceof SongRefSet || selected
				instanceof Master)
				return true;
		}

		// A transferable of any other type, or a target outside its branch's list, is refused.
		return false;
	}
}
