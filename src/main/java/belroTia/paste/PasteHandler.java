/*
 * Pastes clipboard content into a drum voice, the drum voice collection or one drum effect part,
 * and keeps drum voice references in performances, multis, song and pattern mixings and masters in
 * step when drum voices are pasted, moved, inserted, sorted or deleted. Each public paste entry
 * calls EditUtil.setTarget, names a CompoundEdit2 from the action verb and content type, and takes
 * the first branch whose data flavor the transferable supports. It then ends the edit and hands it
 * to the undo support. Effect parts from other kinds of source are either converted into a new
 * drum part (action 1) or swapped in by a command that is redone at once and then recorded. The
 * copy*Settings methods find the source drum voices that parts or masters refer to, paste the
 * missing ones into a free run of slots, and remap the references through an index map.
 */
package belroTia.paste;

import clipboard.CopyHelper;
import clipboard.DrumVoiceEntry;

import common.EditUtil;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;

import app.edit.ControlValueEdit;
import app.edit.ControllerSwapCommand;
import app.edit.DelaySwapCommand;
import app.edit.MotifItemEdit;
import app.edit.MotifPitchEdit;
import app.edit.SwapEditWaveCommand;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import motif.parts.AuditionUnit;
import motif.parts.ChorusUnit;
import app.drum.DrumKeyCollection;
import motif.parts.InsertEffect;
import motif.parts.MotifPart;
import app.drum.DrumChorus;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import app.drum.DrumVoiceEffectUnit;
import app.drum.DrumVoiceEffects;
import app.drum.DrumVoiceInsertUnit;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiCommon;
import motif.multi.MultiEffects;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.multi.MultiPluginPartCollection;
import motif.performance.CommonUnit;
import motif.performance.EffectsGroup;
import motif.performance.InsertEffectUnit;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;
import motif.performance.PluginPartCollection;
import motif.plugin.PluginEffects;
import app.voice.BaseVoice;
import app.voice.VoiceControllers;
import app.voice.VoiceEffects;
import app.voice.VoiceElement;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;

import belroTia.MotifSynth;
import belroTia.selection.DatabaseDrumVoiceSelection;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MultiPartSelection;
import belroTia.selection.PerformancePartSelection;
import common.DialogHelper;
import common.tree.ItemList;
import common.tree.Node;
import common.tree.NodeSelection;
import common.core.Settings;
import app.edit.SwapDrumChorusCommand;
import app.edit.ZeroGroupParamRemap;
import app.edit.LibraryInsertSwapCommand;
import app.edit.SwapEditDataCommand;
import app.edit.ToneSwapCommand;
import app.edit.SwapDrumVoiceInsertCommand;
import app.edit.EffectSwapCommand;
import app.edit.SwapDrumVoiceEffectCommand;
import app.edit.PerformanceControlEdit;
import app.edit.SwapEditRhythmCommand;
import app.edit.MotifAccentEdit;
import motif.parts.MasterEffect;
import motif.parts.ReverbUnit;
import app.system.SystemMasterEffect;
import motif.master.Master;
import motif.master.SongRefSet;
import motif.multi.UserMultiCollection;
import motif.multi.MultiCommonPlugin;
import motif.multi.MasterEffectUnit;
import motif.plugin.PluginCommonParams;
import motif.plugin.CommonEffectUnit;
import motif.plugin.PluginInsertEffect;
import motif.plugin.MotifVoicePlugin;
import belroTia.selection.MotifMasterSelection;
import belroTia.selection.MotifPerformanceSelection;

/**
 * The class declares no fields and every member is static. Each paste reads its source through
 * EditUtil.getContents() after EditUtil.setTarget, so EditUtil carries the clipboard content and
 * target from one call to the next.
 */
public class PasteHandler extends ClipboardOps {

	/**
	 * Pastes into a single drum voice. The flavor chain covers a whole drum voice, a drum voice
	 * selection, a key table, whole effect sets of several kinds, single reverb, chorus and insert
	 * parts, controllers, arpeggio, audition and entry types. Any sub-edits go into one compound
	 * edit, which is posted only if it ended up significant.
	 */
	public static void pasteComposite(Component app, MotifSynth synth, int action, Transferable model, DrumVoice dest,
			UndoableEditSupport undo) {
		// Every public paste entry here calls setTarget before it reads the contents or asks
		// isMoveAllowed; keep that order when adding an entry.
		EditUtil.setTarget(dest, synth);
		// The clipboard contents must be a Node, or this cast throws before any edit is made. The
		// name becomes the undo label: the verb for the action followed by the type name.
		String name = ClipboardOps.getActionVerb(action)
				+ ((Node) EditUtil.getContents()).getTypeName();
		// Once a move is refused, action is forced to 1. From then on, every helper below takes
		// its action-1 branch, which builds a new drum part instead of running a swap command.
		if (!EditUtil.isMoveAllowed())
			action = 1;
		// Everything this paste does is collected here, so a single undo reverses the paste
		// together with any reference, wave or voice remapping it caused.
		CompoundEdit2 edits = new CompoundEdit2(name);

		// The branches are tested in order and only the first matching flavor is used. A
		// transferable that offers both DrumVoice.FLAVOR and a later flavor is therefore always
		// pasted as a whole drum voice.
		if (model.isDataFlavorSupported(DrumVoice.FLAVOR)) {
			DrumVoice src = (DrumVoice) EditUtil.getContents();
			// The paste and all remapping are skipped when confirmWaves returns false, which
			// passes on the result of confirmReplace against the wave list.
			if (EffectsPaste.confirmWaves(app, synth.getWaveList(), src)) {
				// The source synth is taken before the paste, from the clipboard voice's own
				// model, because the remap passes copy what that synth holds into the destination
				// synth.
				MotifSynth srcSynth = (MotifSynth) src.getModel();
				Node parent = dest.getNode();
				// The child order is captured before pasteNode so that, for action 2,
				// moveReferences can compare it with the order after the paste.
				Node before[] = dest.getNode().getChildren();
				pasteNode(action, src, dest, edits);
				// On a locked parent model only action 2 touches references, and only by
				// renumbering them. On an unlocked model the three remap passes run whatever the
				// action was.
				if (EditUtil.isLocked(parent.getModel())) {
					if (action == 2)
						moveReferences((MotifSynth) dest.getModel(), edits, before,
								dest.getNode().getChildren());
				} else {
					// mark the pasted slot so that references from the source synth follow it
					boolean changed[] = newFlags(dest.getNode().getChildCount(), false);
					// Only the destination slot is flagged. For a collection of 8 children with
					// dest at index 3, the flags are false everywhere except index 3.
					changed[dest.getIndex()] = true;
					// The three passes share the same flags and the same compound edit, in this
					// order: user voices through PasteEdits.copyDrumVoices, user waves through
					// WaveEdits.copyEvents, then PasteHelper.
					ReferencePaste.remapDrumVoices(edits, srcSynth,
							(MotifSynth) dest.getModel(), src, changed);
					EffectsPaste.remapDrumVoices(edits, srcSynth,
							(MotifSynth) dest.getModel(), src, changed);
					PasteHelper.remapDrumVoices(edits, srcSynth,
							(MotifSynth) dest.getModel(), src, changed);
				}
			}
		} else if (model.isDataFlavorSupported(MotifDrumVoiceSelection.FLAVOR)) {
			// A selection of several drum voices is confirmed against the wave list as a whole,
			// and then pasted starting at dest by pasteDrumSelection.
			MotifDrumVoiceSelection src = (MotifDrumVoiceSelection) EditUtil.getContents();
			if (EffectsPaste.confirmSelectionWaves(app, synth.getWaveList(), src))
				pasteDrumSelection(action, src, dest, edits);
		} else if (model.isDataFlavorSupported(DrumKeyCollection.FLAVOR))
			KeyTablePaste.pasteKeyTable(action,
					(DrumKeyCollection) EditUtil.getContents(), dest.getKeys(), edits);
		else if (model.isDataFlavorSupported(DrumVoiceEffects.FLAVOR))
			EffectsPaste.pasteEffects(action,
					(DrumVoiceEffects) EditUtil.getContents(), dest.getEffects(), edits);
		else if (model.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor)) {
			// The returned value is dropped. pasteCompositeEdit calls getContents again itself,
			// and the effect-set branches below follow the same pattern.
			EditUtil.getContents(); /* <VoiceEffects> */
			pasteCompositeEdit(action, dest.getEffects(), edits);
		} else if (model.isDataFlavorSupported(PluginEffects.dataFlavor)) {
			EditUtil.getContents(); /* <PluginEffects> */
			pasteJoinedEdits(action, dest.getEffects(), edits);
		} else if (model.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor)) {
			EditUtil.getContents(); /* <EffectsGroup> */
			pasteSplitEdits(action, dest.getEffects(), edits);
		} else if (model.isDataFlavorSupported(MultiEffects.flavor)) {
			EditUtil.getContents(); /* <MultiEffects> */
			pasteMultiSplitEdits(action, dest.getEffects(), edits);
		} else if (model.isDataFlavorSupported(ReverbUnit.FLAVOR)) {
			// The reverb slot accepts five source kinds, picked by runtime type. A drum reverb is
			// pasted directly and the other four go through their converter. A kind not listed
			// adds no edit, so the compound edit stays insignificant and nothing is posted.
			ReverbUnit reverb = (ReverbUnit) EditUtil.getContents();
			if (reverb instanceof DrumVoiceEffectUnit)
				EffectsPaste.pasteReverb(action, reverb, dest.getEffects().getReverb(), edits);
			else if (reverb instanceof VoiceParameters)
				pastePartEdit(action, (VoiceParameters) reverb,
						(DrumVoiceEffectUnit) dest.getEffects().getReverb(), edits);
			else if (reverb instanceof PluginCommonParams)
				pastePluginPart(action, (PluginCommonParams) reverb,
						(DrumVoiceEffectUnit) dest.getEffects().getReverb(), edits);
			else if (reverb instanceof CommonUnit)
				pastePerformancePart(action, (CommonUnit) reverb,
						(DrumVoiceEffectUnit) dest.getEffects().getReverb(), edits);
			else if (reverb instanceof MultiCommon)
				pasteMultiPart(action, (MultiCommon) reverb,
						(DrumVoiceEffectUnit) dest.getEffects().getReverb(), edits);
		} else if (model.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
			ChorusUnit chorus = (ChorusUnit) EditUtil.getContents();
			// Same dispatch as the reverb branch, but aimed at the chorus slot of the
			// destination's effects.
			if (chorus instanceof DrumChorus)
				EffectsPaste.pasteChorus(action, chorus, dest.getEffects().getChorus(), edits);
			else if (chorus instanceof VoiceElement)
				pasteVoiceEdit(action, (VoiceElement) chorus,
						(DrumChorus) dest.getEffects().getChorus(), edits);
			else if (chorus instanceof CommonEffectUnit)
				pasteCommonEffectEdit(action, (CommonEffectUnit) chorus,
						(DrumChorus) dest.getEffects().getChorus(), edits);
			else if (chorus instanceof motif.performance.ReverbUnit)
				pastePerformanceSlot(action, (motif.performance.ReverbUnit) chorus,
						(DrumChorus) dest.getEffects().getChorus(), edits);
			else if (chorus instanceof MultiCommonPlugin)
				pasteMultiSlot(action, (MultiCommonPlugin) chorus,
						(DrumChorus) dest.getEffects().getChorus(), edits);
		} else if (model.isDataFlavorSupported(InsertEffect.FLAVOR)) {
			InsertEffect insert1 = (InsertEffect) EditUtil.getContents();
			// Which insert slot is used depends on the source's index. For drum, voice LFO and
			// plugin inserts, index 2 goes to insert1 and any other index to insert2; for
			// InsertEffectUnit, index 4 goes to insert1. For example, a VoiceLfo with index 3
			// lands in insert2.
			if (insert1 instanceof DrumVoiceInsertUnit)
				if (insert1.getIndex() == 2)
					EffectsPaste.pasteInsert(action, insert1, dest.getEffects().getInsert1(), edits);
				else
					EffectsPaste.pasteInsert(action, insert1, dest.getEffects().getInsert2(), edits);
			else if (insert1 instanceof VoiceLfo)
				if (insert1.getIndex() == 2)
					pasteLayerEdit(action, (VoiceLfo) insert1,
							(DrumVoiceInsertUnit) dest.getEffects().getInsert1(), edits);
				else
					pasteLayerEdit(action, (VoiceLfo) insert1,
							(DrumVoiceInsertUnit) dest.getEffects().getInsert2(), edits);
			else if (insert1 instanceof PluginInsertEffect)
				if (insert1.getIndex() == 2)
					pastePluginLayer(action, (PluginInsertEffect) insert1,
							(DrumVoiceInsertUnit) dest.getEffects().getInsert1(), edits);
				else
					pastePluginLayer(action, (PluginInsertEffect) insert1,
							(DrumVoiceInsertUnit) dest.getEffects().getInsert2(), edits);
			else if (insert1 instanceof InsertEffectUnit)
				if (insert1.getIndex() == 4)
					pastePerformanceLayer(action, (InsertEffectUnit) insert1,
							(DrumVoiceInsertUnit) dest.getEffects().getInsert1(), edits);
				else
					pastePerformanceLayer(action, (InsertEffectUnit) insert1,
							(DrumVoiceInsertUnit) dest.getEffects().getInsert2(), edits);
		} else if (model
				.isDataFlavorSupported(VoiceControllers.voiceControllerUnitFlavor))
			UnitPaste.pasteControllerPair(action,
					(VoiceControllers) EditUtil.getContents(),
					dest.getController(), edits);
		else if (model.isDataFlavorSupported(motif.parts.Arpeggio.FLAVOR))
			PasteHelper.copyArpeggioItems(action,
					(motif.parts.Arpeggio) EditUtil.getContents(), dest
							.getCommon(), edits);
		else if (model.isDataFlavorSupported(AuditionUnit.FLAVOR))
			SingleElementPaste.pasteBlockPair(action,
					(AuditionUnit) EditUtil.getContents(), dest
							.getAudition(), edits);
		else if (model.isDataFlavorSupported(DrumVoiceEntry.flavor)) {
			// A single database entry is checked with confirmReplace against the synth's drum
			// voices and then handed to CopyHelper.transferItem.
			DrumVoiceEntry src = (DrumVoiceEntry) EditUtil.getContents();
			if (ClipboardOps.confirmReplace(app, synth.getDrumVoices(), src))
				CopyHelper.transferItem(action, src, dest, edits);
		} else if (model
				.isDataFlavorSupported(DatabaseDrumVoiceSelection.DATABASE_DRUM_VOICE_FLAVOR)) {
			DatabaseDrumVoiceSelection src = (DatabaseDrumVoiceSelection) EditUtil
					.getContents();
			// A database selection is confirmed with confirmReplaceAll, so the user is asked once
			// for the whole range.
			if (ClipboardOps.confirmReplaceAll(app, synth.getDrumVoices(), src))
				CopyHelper.transferRange(action, src, dest, edits);
		}
		// end closes the compound edit, so later edits are not absorbed into it. isSignificant is
		// true only if some recorded sub-edit is significant, so an empty paste leaves the undo
		// history unchanged.
		edits.end();
		if (edits.isSignificant())
			undo.postEdit(edits);
	}


	/**
	 * Replaces the synth's whole drum voice collection. The content is pasted into
	 * synth.getDrumVoices(); the dest argument is only passed to setTarget. Only
	 * DrumVoiceCollection.FLAVOR is handled; any other flavor returns without making an edit.
	 */
	public static void pasteDrumVoices(MotifSynth synth, int action, Transferable model, DrumVoiceCollection dest,
			UndoableEditSupport undo) {
		EditUtil.setTarget(dest, synth);
		String name = ClipboardOps.getActionVerb(action)
				+ " all DrumVoices";
		if (!EditUtil.isMoveAllowed())
			action = 1;

		if (model.isDataFlavorSupported(DrumVoiceCollection.FLAVOR)) {
			CompoundEdit2 edits = new CompoundEdit2(name);
			pasteVoiceRange(
					action,
					(DrumVoiceCollection) EditUtil.getContents(),
					synth.getDrumVoices(), edits);
			edits.end();
			// Unlike the other entries, this one posts without checking isSignificant.
			undo.postEdit(edits);
		}
	}


	/**
	 * Pastes one drum voice collection over another and, unless the destination model is locked,
	 * runs the same three remap passes that a single drum voice paste uses.
	 */
	public static void pasteVoiceRange(int action, DrumVoiceCollection src,
			DrumVoiceCollection dest, CompoundEdit2 edits) {
		// Read before pasteNode, while src still reports its own model.
		MotifSynth srcSynth = (MotifSynth) src.getModel();
		pasteNode(action, src, dest, edits);
		if (!EditUtil.isLocked(dest.getModel())) {
			// The whole collection was replaced, so every slot is flagged. With 4 children the
			// flags are all true, where a single-voice paste flags only one.
			boolean changed[] = newFlags(dest.getChildCount(), true);
			ReferencePaste.remapDrumVoices(edits, srcSynth,
					(MotifSynth) dest.getModel(), src, changed);
			EffectsPaste.remapDrumVoices(edits, srcSynth,
					(MotifSynth) dest.getModel(), src, changed);
			PasteHelper.remapDrumVoices(edits, srcSynth,
					(MotifSynth) dest.getModel(), src, changed);
		}
	}


	// action 1 pastes a drum copy of the source, any other action swaps the source in
	private static void pastePartEdit(int action, VoiceParameters src,
			DrumVoiceEffectUnit dest, CompoundEdit2 edits) {
		if (action == 1) {
			// The action-1 branch never changes the source: it converts src into a new drum reverb
			// and pastes that.
			DrumVoiceEffectUnit item = ClipboardOps.createDrumReverb(src);
			// The new unit is given dest's tree node as its parent before pasteNode, so it sits
			// where dest is.
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new MotifItemEdit(src, dest);
			// Adding an edit to a compound edit only records it, so the swap is applied here with
			// redo. Undoing the compound later reverses it together with the other sub-edits.
			edit.redo();
			edits.addEdit((MotifItemEdit) edit);
		}
	}


	/**
	 * Two-way paste of a VoiceElement into a drum chorus: action 1 converts it with
	 * createDrumChorus, and any other action runs a ControllerSwapCommand that is applied and then
	 * recorded.
	 */
	private static void pasteVoiceEdit(int action, VoiceElement src,
			DrumChorus dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumChorus item = ClipboardOps.createDrumChorus(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new ControllerSwapCommand(src, dest);
			edit.redo();
			edits.addEdit((ControllerSwapCommand) edit);
		}
	}


	/**
	 * Two-way paste of a plugin common effect into a drum chorus: action 1 converts it with
	 * createDrumChorus, and any other action runs SwapDrumChorusCommand.
	 */
	private static void pasteCommonEffectEdit(int action, CommonEffectUnit src,
			DrumChorus dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumChorus item = ClipboardOps.createDrumChorus(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new SwapDrumChorusCommand(src, dest);
			edit.redo();
			edits.addEdit((SwapDrumChorusCommand) edit);
		}
	}


	/**
	 * Two-way paste of plugin common parameters into a drum reverb: action 1 converts them with
	 * createDrumReverb, and any other action runs MotifAccentEdit.
	 */
	private static void pastePluginPart(int action, PluginCommonParams src,
			DrumVoiceEffectUnit dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumVoiceEffectUnit item = ClipboardOps.createDrumReverb(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new MotifAccentEdit(src, dest);
			edit.redo();
			edits.addEdit((MotifAccentEdit) edit);
		}
	}


	/**
	 * Two-way paste of a voice LFO into a drum insert: action 1 converts it with createDrumInsert,
	 * and any other action runs DelaySwapCommand.
	 */
	private static void pasteLayerEdit(int action, VoiceLfo src,
			DrumVoiceInsertUnit dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumVoiceInsertUnit item = ClipboardOps.createDrumInsert(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new DelaySwapCommand(src, dest);
			edit.redo();
			edits.addEdit((DelaySwapCommand) edit);
		}
	}


	/**
	 * Two-way paste of a plugin insert into a drum insert: action 1 converts it with
	 * createDrumInsert, and any other action runs MotifPitchEdit.
	 */
	private static void pastePluginLayer(int action, PluginInsertEffect src,
			DrumVoiceInsertUnit dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumVoiceInsertUnit item = ClipboardOps.createDrumInsert(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new MotifPitchEdit(src, dest);
			edit.redo();
			edits.addEdit((MotifPitchEdit) edit);
		}
	}


	/**
	 * Two-way paste of a performance insert unit into a drum insert: action 1 converts it with
	 * createDrumInsert, and any other action runs SwapEditWaveCommand.
	 */
	private static void pastePerformanceLayer(int action, InsertEffectUnit src,
			DrumVoiceInsertUnit dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumVoiceInsertUnit item = ClipboardOps.createDrumInsert(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new SwapEditWaveCommand(src, dest);
			edit.redo();
			edits.addEdit((SwapEditWaveCommand) edit);
		}
	}


	/**
	 * Two-way paste of a performance reverb unit into a drum chorus slot: action 1 converts it
	 * with createDrumChorus, and any other action runs EffectSwapCommand.
	 */
	private static void pastePerformanceSlot(int action, motif.performance.ReverbUnit src,
			DrumChorus dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumChorus item = ClipboardOps.createDrumChorus(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new EffectSwapCommand(src, dest);
			edit.redo();
			edits.addEdit((EffectSwapCommand) edit);
		}
	}


	/**
	 * Two-way paste of a performance common unit into a drum reverb: action 1 converts it with
	 * createDrumReverb, and any other action runs SwapDrumVoiceEffectCommand.
	 */
	private static void pastePerformancePart(int action, CommonUnit src,
			DrumVoiceEffectUnit dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumVoiceEffectUnit item = ClipboardOps.createDrumReverb(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new SwapDrumVoiceEffectCommand(src, dest);
			edit.redo();
			edits.addEdit((SwapDrumVoiceEffectCommand) edit);
		}
	}


	/**
	 * Two-way paste of a multi plugin common into a drum chorus: action 1 converts it with
	 * createDrumChorus, and any other action runs SwapEditDataCommand.
	 */
	private static void pasteMultiSlot(int action, MultiCommonPlugin src,
			DrumChorus dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumChorus item = ClipboardOps.createDrumChorus(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new SwapEditDataCommand(src, dest);
			edit.redo();
			edits.addEdit((SwapEditDataCommand) edit);
		}
	}


	/**
	 * Two-way paste of a multi common into a drum reverb: action 1 converts it with
	 * createDrumReverb, and any other action runs ToneSwapCommand.
	 */
	private static void pasteMultiPart(int action, MultiCommon src,
			DrumVoiceEffectUnit dest, CompoundEdit2 edits) {
		if (action == 1) {
			DrumVoiceEffectUnit item = ClipboardOps.createDrumReverb(src);
			item.setParent(dest.getNode());
			pasteNode(action, item, dest, edits);
		} else {
			TreeEdit edit = new ToneSwapCommand(src, dest);
			edit.redo();
			edits.addEdit((ToneSwapCommand) edit);
		}
	}


	/**
	 * Spreads a voice effect set over the drum voice's four slots: core to reverb, filter to
	 * chorus, LFO 1 to insert1 and LFO 2 to insert2. All four edits go into the same compound
	 * edit, so they undo as one step.
	 */
	private static void pasteCompositeEdit(int action, DrumVoiceEffects dest,
			CompoundEdit2 edits) {
		// The clipboard must still hold a VoiceEffects, and its parts must be the subclasses cast
		// here; otherwise a ClassCastException stops the paste part way through.
		VoiceParameters srcParameters = (VoiceParameters) ((VoiceEffects) EditUtil
				.getContents()).getCore();
		VoiceElement srcVoice = (VoiceElement) ((VoiceEffects) EditUtil
				.getContents()).getFilter();
		InsertEffect srcLfo1 = ((VoiceEffects) EditUtil.getContents())
				.getLfo1();
		InsertEffect srcLfo2 = ((VoiceEffects) EditUtil.getContents())
				.getLfo2();

		pastePartEdit(action, srcParameters, (DrumVoiceEffectUnit) dest.getReverb(), edits);
		pasteVoiceEdit(action, srcVoice, (DrumChorus) dest.getChorus(), edits);
		pasteLayerEdit(action, (VoiceLfo) srcLfo1,
				(DrumVoiceInsertUnit) dest.getInsert1(), edits);
		pasteLayerEdit(action, (VoiceLfo) srcLfo2,
				(DrumVoiceInsertUnit) dest.getInsert2(), edits);
	}


	/**
	 * Spreads a plugin effect set over the four slots: common to reverb, common effect to chorus,
	 * and the two insertions to insert1 and insert2.
	 */
	private static void pasteJoinedEdits(int action, DrumVoiceEffects dest,
			CompoundEdit2 edits) {
		PluginCommonParams common = (PluginCommonParams) ((PluginEffects) EditUtil.getContents())
				.getCommon();
		CommonEffectUnit effect = (CommonEffectUnit) ((PluginEffects) EditUtil
				.getContents()).getCommonEffect();
		PluginInsertEffect insert1 = (PluginInsertEffect) ((PluginEffects) EditUtil.getContents())
				.getInsertion1();
		PluginInsertEffect insert2 = (PluginInsertEffect) ((PluginEffects) EditUtil.getContents())
				.getInsertion2();

		pastePluginPart(action, common, (DrumVoiceEffectUnit) dest.getReverb(), edits);
		pasteCommonEffectEdit(action, effect, (DrumChorus) dest.getChorus(),
				edits);
		pastePluginLayer(action, insert1, (DrumVoiceInsertUnit) dest.getInsert1(),
				edits);
		pastePluginLayer(action, insert2, (DrumVoiceInsertUnit) dest.getInsert2(),
				edits);
	}


	/**
	 * A performance effects group fills only the reverb and chorus slots; both drum inserts stay
	 * as they were.
	 */
	private static void pasteSplitEdits(int action, DrumVoiceEffects dest,
			CompoundEdit2 edits) {
		CommonUnit common = (CommonUnit) ((EffectsGroup) EditUtil.getContents())
				.getCommonUnit();
		motif.performance.ReverbUnit effect = (motif.performance.ReverbUnit) ((EffectsGroup) EditUtil.getContents())
				.getReverbUnit();

		pastePerformancePart(action, common, (DrumVoiceEffectUnit) dest.getReverb(), edits);
		pastePerformanceSlot(action, effect, (DrumChorus) dest.getChorus(), edits);
	}


	/**
	 * A multi effect set fills only the reverb and chorus slots, from its common and plugin common
	 * parts; both inserts stay as they were.
	 */
	private static void pasteMultiSplitEdits(int action, DrumVoiceEffects dest,
			CompoundEdit2 edits) {
		MultiCommon common = (MultiCommon) ((MultiEffects) EditUtil
				.getContents()).getCommon();
		MultiCommonPlugin effect = (MultiCommonPlugin) ((MultiEffects) EditUtil
				.getContents()).getPluginCommon();

		pasteMultiPart(action, common, (DrumVoiceEffectUnit) dest.getReverb(), edits);
		pasteMultiSlot(action, effect, (DrumChorus) dest.getChorus(), edits);
	}

	/**
	 * Decides whether the current clipboard content can go onto dest for the given action. Drum
	 * voices are accepted unless the synth is locked and dest is the clipboard object itself.
	 * Parts and masters are accepted only on a locked synth and never with action 2. Every other
	 * target is refused.
	 */
	public static boolean canPasteInto(MotifSynth synth, Object dest, int action) {
		if (dest instanceof DrumVoice) {
			// On a locked synth, pasting a drum voice onto itself is refused; every other drum
			// voice target is allowed.
			if (EditUtil.isLocked(synth))
				if (dest == EditUtil.getContents())
					return false;
				else
					return true;
			else
				return true;
		}

		else if (dest instanceof MotifPart) {
			// A part is accepted only on a locked synth, only if its parent is not one of the two
			// plugin part collections, and only if the action is not 2.
			if (!EditUtil.isLocked(synth))
				return false;
			else if (((MotifPart) dest).getParent() instanceof PluginPartCollection)
				return false;
			else if (((MotifPart) dest).getParent() instanceof MultiPluginPartCollection)
				return false;
			else if (action == 2)
				return false;
			return true;
		}

		else if (dest instanceof Master) {
			// A master follows the same rule as a part, without the parent check.
			if (!EditUtil.isLocked(synth))
				return false;
			else if (action == 2)
				return false;
			return true;
		}

		else
			return false;
	}


	/**
	 * Only a drum voice target is checked. The clipboard is assumed to hold a
	 * MotifDrumVoiceSelection, and the synth's drum voice count is passed on as the limit
	 * canPasteNested checks against.
	 */
	public static boolean canPasteTarget(MotifSynth synth, Object dest, int action) {

		if (dest instanceof DrumVoice)
			return canPasteNested(synth, (MotifDrumVoiceSelection) EditUtil.getContents(),
					(Node) dest, synth.getDrumVoices()
					.getChildCount(), action);
		else
			return false;
	}


	/**
	 * A whole collection can be pasted onto the synth node only if the synth is unlocked and
	 * already has drum voices, or onto the drum voice collection itself if the synth is unlocked.
	 */
	public static boolean canPasteDrumVoices(MotifSynth synth, Object dest) {
		if (dest instanceof MotifSynth) {
			if (!EditUtil.isLocked(synth) && synth.hasDrumVoices())
				return true;
		} else if (dest instanceof DrumVoiceCollection && !EditUtil.isLocked(synth))
			return true;
		return false;
	}


	// rewrites the drum voice references in performances, multis, mixings and masters
	private static void remapReferences(MotifSynth synth, int map[], CompoundEdit edit,
			String name) {
		// Each group of references is remapped only if its Settings flag is on and the synth
		// actually has that group. Every edit is redone at once and then recorded, so undoing the
		// caller's compound edit restores the old numbering.
		if (Settings.updatePerformancesAfterDrumVoiceMove && synth.hasPerformances()) {
			TreeEdit performances = new PerformanceControlEdit(synth.getPerformances(),
					map, name);
			performances.redo();
			edit.addEdit((PerformanceControlEdit) performances);
		}
		if (Settings.updateMultisAfterDrumVoiceMove && synth.hasMultis()) {
			// Multis, song mixings and pattern mixings are all remapped with the same map under
			// the single multis flag.
			TreeEdit multis = new ControlValueEdit(synth.getMultis(), map, name);
			multis.redo();
			edit.addEdit((ControlValueEdit) multis);
			TreeEdit songMixings = new ControlValueEdit(synth.getSongMixings(), map, name);
			songMixings.redo();
			edit.addEdit((ControlValueEdit) songMixings);
			TreeEdit patternMixings = new ControlValueEdit(synth.getPatternMixings(), map,
					name);
			patternMixings.redo();
			edit.addEdit((ControlValueEdit) patternMixings);
		}
		if (Settings.updateMastersAfterDrumVoiceMove && synth.hasMasters()) {
			// Masters are remapped with ZeroGroupParamRemap, under their own flag.
			TreeEdit masters = new ZeroGroupParamRemap(synth.getMasters(), map, name);
			masters.redo();
			edit.addEdit((ZeroGroupParamRemap) masters);
		}
	}


	/**
	 * Builds a deletion map from the current drum voice count and the deleted indices, then remaps
	 * all references under the label delete DrumVoice.
	 */
	public static void deleteReferences(MotifSynth synth, CompoundEdit2 edits, int deleted[]) {
		remapReferences(synth, deletionMap(synth.getDrumVoices().getChildCount(), deleted),
				edits, "delete DrumVoice");
	}


	public static void insertReferences(MotifSynth synth, CompoundEdit edit, Node before[],
			Node after[]) {
		// The insertion map is built from the current count and the child arrays before and after
		// the insert.
		remapReferences(synth, insertionMap(synth.getDrumVoices().getChildCount(), before,
				after), edit, "insert DrumVoice");
	}


	private static void moveReferences(MotifSynth synth, CompoundEdit2 edits, Node before[],
			Node after[]) {
		// The move map is built by comparing the node order before and after the move.
		remapReferences(synth, moveMap(before, after), edits, "move DrumVoice");
	}


	public static void sortReferences(MotifSynth synth, Node before[], Node after[],
			CompoundEdit edit) {
		// A sort remaps references the same way a move does, but with the map from sortMap and the
		// label sort DrumVoice.
		remapReferences(synth, sortMap(before, after), edit, "sort DrumVoice");
	}


	/**
	 * Reports whether model is an effect source other than the drum voice that owns the
	 * clipboard's effects. The clipboard must hold a DrumVoiceEffects, or the first cast fails.
	 */
	public static boolean isForeignSource(Object model) {
		DrumVoice dest = (DrumVoice) ((DrumVoiceEffects) EditUtil.getContents())
				.getParent();
		DrumVoice drum;

		// Effects or a drum voice count as foreign only when their owning drum voice is a
		// different object from the clipboard's owner; the same owner gives false.
		if (model instanceof DrumVoiceEffects)
			if ((drum = (DrumVoice) ((DrumVoiceEffects) model).getParent()) != dest)
				return true;
			else
				return false;

		else if (model instanceof DrumVoice)
			if ((drum = (DrumVoice) model) != dest)
				return true;
			else
				return false;

		else if (model instanceof BaseVoice)
			return true;
		else if (model instanceof VoiceEffects)
			return true;
		else if (model instanceof MotifVoicePlugin)
			return true;
		else if (model instanceof PluginEffects)
			return true;
		else if (model instanceof Performance)
			return true;
		else if (model instanceof EffectsGroup)
			return true;
		else if (model instanceof MotifMultiPatch)
			return true;
		else if (model instanceof MultiEffects)
			return true;
		else
			return false;
	}


	/**
	 * Pastes into a drum voice's effects container. A drum effect set replaces it through
	 * pasteNode, while the other effect sets and single parts use the same converters and slot
	 * choices as pasteComposite.
	 */
	public static void pasteDrumEffects(MotifSynth synth, int action, Transferable model, DrumVoiceEffects dest,
			UndoableEditSupport undo) {
		EditUtil.setTarget(dest, synth);
		String name = ClipboardOps.getActionVerb(action)
				+ ((Node) EditUtil.getContents()).getTypeName();
		if (!EditUtil.isMoveAllowed())
			action = 1;
		CompoundEdit2 edits = new CompoundEdit2(name);

		if (model.isDataFlavorSupported(DrumVoiceEffects.FLAVOR))
			pasteNode(action,
					(DrumVoiceEffects) EditUtil.getContents(), dest, edits);
		else if (model.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor)) {
			EditUtil.getContents(); /* <VoiceEffects> */
			pasteCompositeEdit(action, dest, edits);
		} else if (model.isDataFlavorSupported(PluginEffects.dataFlavor)) {
			EditUtil.getContents(); /* <PluginEffects> */
			pasteJoinedEdits(action, dest, edits);
		} else if (model.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor)) {
			EditUtil.getContents(); /* <EffectsGroup> */
			pasteSplitEdits(action, dest, edits);
		} else if (model.isDataFlavorSupported(MultiEffects.flavor)) {
			EditUtil.getContents(); /* <MultiEffects> */
			pasteMultiSplitEdits(action, dest, edits);
		} else if (model.isDataFlavorSupported(ReverbUnit.FLAVOR)) {
			ReverbUnit reverb = (ReverbUnit) EditUtil.getContents();
			if (reverb instanceof DrumVoiceEffectUnit)
				EffectsPaste.pasteReverb(action, reverb, dest.getReverb(), edits);
			else if (reverb instanceof VoiceParameters)
				pastePartEdit(action, (VoiceParameters) reverb,
						(DrumVoiceEffectUnit) dest.getReverb(), edits);
			else if (reverb instanceof PluginCommonParams)
				pastePluginPart(action, (PluginCommonParams) reverb,
						(DrumVoiceEffectUnit) dest.getReverb(), edits);
			else if (reverb instanceof CommonUnit)
				pastePerformancePart(action, (CommonUnit) reverb,
						(DrumVoiceEffectUnit) dest.getReverb(), edits);
			else if (reverb instanceof MultiCommon)
				pasteMultiPart(action, (MultiCommon) reverb,
						(DrumVoiceEffectUnit) dest.getReverb(), edits);
		} else if (model.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
			ChorusUnit chorus = (ChorusUnit) EditUtil.getContents();
			if (chorus instanceof DrumChorus)
				EffectsPaste.pasteChorus(action, chorus, dest.getChorus(), edits);
			else if (chorus instanceof VoiceElement)
				pasteVoiceEdit(action, (VoiceElement) chorus,
						(DrumChorus) dest.getChorus(), edits);
			else if (chorus instanceof CommonEffectUnit)
				pasteCommonEffectEdit(action, (CommonEffectUnit) chorus,
						(DrumChorus) dest.getChorus(), edits);
			else if (chorus instanceof motif.performance.ReverbUnit)
				pastePerformanceSlot(action, (motif.performance.ReverbUnit) chorus,
						(DrumChorus) dest.getChorus(), edits);
			else if (chorus instanceof MultiCommonPlugin)
				pasteMultiSlot(action, (MultiCommonPlugin) chorus,
						(DrumChorus) dest.getChorus(), edits);
		} else if (model.isDataFlavorSupported(InsertEffect.FLAVOR)) {
			InsertEffect insert1 = (InsertEffect) EditUtil.getContents();
			if (insert1 instanceof DrumVoiceInsertUnit)
				if (insert1.getIndex() == 2)
					EffectsPaste.pasteInsert(action, insert1, dest.getInsert1(), edits);
				else
					EffectsPaste.pasteInsert(action, insert1, dest.getInsert2(), edits);
			else if (insert1 instanceof VoiceLfo)
				if (insert1.getIndex() == 2)
					pasteLayerEdit(action, (VoiceLfo) insert1,
							(DrumVoiceInsertUnit) dest.getInsert1(), edits);
				else
					pasteLayerEdit(action, (VoiceLfo) insert1,
							(DrumVoiceInsertUnit) dest.getInsert2(), edits);
			else if (insert1 instanceof PluginInsertEffect)
				if (insert1.getIndex() == 2)
					pastePluginLayer(action, (PluginInsertEffect) insert1,
							(DrumVoiceInsertUnit) dest.getInsert1(), edits);
				else
					pastePluginLayer(action, (PluginInsertEffect) insert1,
							(DrumVoiceInsertUnit) dest.getInsert2(), edits);
			else if (insert1 instanceof InsertEffectUnit)
				if (insert1.getIndex() == 4)
					pastePerformanceLayer(action, (InsertEffectUnit) insert1,
							(DrumVoiceInsertUnit) dest.getInsert1(), edits);
				else
					pastePerformanceLayer(action, (InsertEffectUnit) insert1,
							(DrumVoiceInsertUnit) dest.getInsert2(), edits);
		}
		edits.end();
		if (edits.isSignificant())
			undo.postEdit(edits);
	}


	/**
	 * Pastes into a single drum reverb. Only ReverbUnit.FLAVOR is handled, and the source kind
	 * picks direct paste or a converter.
	 */
	public static void pasteDrumReverb(MotifSynth synth, int action, Transferable model, DrumVoiceEffectUnit dest,
			UndoableEditSupport undo) {
		EditUtil.setTarget(dest, synth);
		String name = ClipboardOps.getActionVerb(action)
				+ ((Node) EditUtil.getContents()).getTypeName();
		if (!EditUtil.isMoveAllowed())
			action = 1;
		CompoundEdit2 edits = new CompoundEdit2(name);

		if (model.isDataFlavorSupported(ReverbUnit.FLAVOR)) {
			ReverbUnit reverb = (ReverbUnit) EditUtil.getContents();
			if (reverb instanceof DrumVoiceEffectUnit)
				EffectsPaste.pasteReverb(action, reverb, dest, edits);
			else if (reverb instanceof VoiceParameters)
				pastePartEdit(action, (VoiceParameters) reverb, dest, edits);
			else if (reverb instanceof PluginCommonParams)
				pastePluginPart(action, (PluginCommonParams) reverb, dest, edits);
			else if (reverb instanceof CommonUnit)
				pastePerformancePart(action, (CommonUnit) reverb, dest, edits);
			else if (reverb instanceof MultiCommon)
				pasteMultiPart(action, (MultiCommon) reverb, dest, edits);
		}
		edits.end();
		if (edits.isSignificant())
			undo.postEdit(edits);
	}


	/**
	 * Pastes into a single drum chorus. Only ChorusUnit.FLAVOR is handled, with the same five
	 * source kinds as the chorus branch of pasteComposite.
	 */
	public static void pasteDrumChorus(MotifSynth synth, int action, Transferable model, DrumChorus dest,
			UndoableEditSupport undo) {
		EditUtil.setTarget(dest, synth);
		String name = ClipboardOps.getActionVerb(action)
				+ ((Node) EditUtil.getContents()).getTypeName();
		if (!EditUtil.isMoveAllowed())
			action = 1;
		CompoundEdit2 edits = new CompoundEdit2(name);

		if (model.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
			ChorusUnit chorus = (ChorusUnit) EditUtil.getContents();
			if (chorus instanceof DrumChorus)
				EffectsPaste.pasteChorus(action, chorus, dest, edits);
			else if (chorus instanceof VoiceElement)
				pasteVoiceEdit(action, (VoiceElement) chorus, dest, edits);
			else if (chorus instanceof CommonEffectUnit)
				pasteCommonEffectEdit(action, (CommonEffectUnit) chorus, dest, edits);
			else if (chorus instanceof motif.performance.ReverbUnit)
				pastePerformanceSlot(action, (motif.performance.ReverbUnit) chorus, dest, edits);
			else if (chorus instanceof MultiCommonPlugin)
				pasteMultiSlot(action, (MultiCommonPlugin) chorus, dest, edits);
		}
		edits.end();
		if (edits.isSignificant())
			undo.postEdit(edits);
	}


	/**
	 * Pastes into a single drum insert. The destination is fixed here, so the source's index plays
	 * no part. Besides insert effects, the three master effect kinds are also accepted.
	 */
	public static void pasteDrumInsert(MotifSynth synth, int action, Transferable model, DrumVoiceInsertUnit dest,
			UndoableEditSupport undo) {
		EditUtil.setTarget(dest, synth);
		String name = ClipboardOps.getActionVerb(action)
				+ ((Node) EditUtil.getContents()).getTypeName();
		if (!EditUtil.isMoveAllowed())
			action = 1;
		CompoundEdit2 edits = new CompoundEdit2(name);

		if (model.isDataFlavorSupported(InsertEffect.FLAVOR)) {
			InsertEffect insert1 = (InsertEffect) EditUtil.getContents();
			// A drum insert goes straight through pasteNode here, not through
			// EffectsPaste.pasteInsert as in the container pastes.
			if (insert1 instanceof DrumVoiceInsertUnit)
				pasteNode(action, insert1, dest, edits);
			else if (insert1 instanceof VoiceLfo)
				pasteLayerEdit(action, (VoiceLfo) insert1, dest, edits);
			else if (insert1 instanceof PluginInsertEffect)
				pastePluginLayer(action, (PluginInsertEffect) insert1, dest, edits);
			else if (insert1 instanceof InsertEffectUnit)
				pastePerformanceLayer(action, (InsertEffectUnit) insert1, dest, edits);
		} else if (model.isDataFlavorSupported(MasterEffect.FLAVOR)) {
			MasterEffect source = (MasterEffect) EditUtil.getContents();
			// Each master effect kind is cast to InsertEffect for createDrumInsert on action 1,
			// and has its own swap command for other actions.
			if (source instanceof motif.performance.MasterEffectUnit) {
				motif.performance.MasterEffectUnit src = (motif.performance.MasterEffectUnit) source;
				if (action == 1) {
					DrumVoiceInsertUnit item = ClipboardOps.createDrumInsert((InsertEffect) src);
					item.setParent(dest.getNode());
					pasteNode(action, item, dest, edits);
				} else {
					TreeEdit edit = new SwapEditRhythmCommand(src, dest);
					edit.redo();
					edits.addEdit((SwapEditRhythmCommand) edit);
				}
			} else if (source instanceof MasterEffectUnit) {
				MasterEffectUnit src = (MasterEffectUnit) source;
				if (action == 1) {
					DrumVoiceInsertUnit item = ClipboardOps.createDrumInsert((InsertEffect) src);
					item.setParent(dest.getNode());
					pasteNode(action, item, dest, edits);
				} else {
					TreeEdit edit = new SwapDrumVoiceInsertCommand(src, dest);
					edit.redo();
					edits.addEdit((SwapDrumVoiceInsertCommand) edit);
				}
			} else if (source instanceof SystemMasterEffect) {
				SystemMasterEffect src = (SystemMasterEffect) source;
				if (action == 1) {
					DrumVoiceInsertUnit item = ClipboardOps.createDrumInsert((InsertEffect) src);
					item.setParent(dest.getNode());
					pasteNode(action, item, dest, edits);
				} else {
					TreeEdit edit = new LibraryInsertSwapCommand(src, dest);
					edit.redo();
					edits.addEdit((LibraryInsertSwapCommand) edit);
				}
			}
		}
		edits.end();
		if (edits.isSignificant())
			undo.postEdit(edits);
	}


	/**
	 * Pastes a selection of drum voices starting at dest. It then either renumbers references
	 * after a move on a locked model, or flags the pasted run and runs the three remap passes.
	 */
	private static void pasteDrumSelection(int action, MotifDrumVoiceSelection src,
			DrumVoice dest, CompoundEdit2 edits) {
		MotifSynth srcSynth = (MotifSynth) src.getModel();
		Node before[] = dest.getNode().getChildren();
		// pasteSelection fills consecutive slots from dest onward; the flag loop below relies on
		// that layout.
		pasteSelection(action, src, dest, edits);
		if (EditUtil.isLocked(dest.getModel())) {
			if (action == 2)
				moveReferences((MotifSynth) dest.getModel(), edits, before,
						dest.getNode().getChildren());
		} else {
			boolean changed[] = newFlags(dest.getNode().getChildCount(), false);
			// One flag per selected voice, counted from dest. For dest at index 5 and a selection
			// of 3, slots 5, 6 and 7 are flagged. dest index plus selection size must not exceed
			// the child count, or the array index overflows.
			for (int i = 0; i < src.getChildCount(); i++)
				changed[dest.getIndex() + i] = true;
			ReferencePaste.remapDrumVoices(edits, srcSynth,
					(MotifSynth) dest.getModel(), src, changed);
			EffectsPaste.remapDrumVoices(edits, srcSynth,
					(MotifSynth) dest.getModel(), src, changed);
			PasteHelper.remapDrumVoices(edits, srcSynth,
					(MotifSynth) dest.getModel(), src, changed);
		}
	}

	/**
	 * Applies the index map to one multi only; the copy flags tell ControlValueEdit which entries
	 * to rewrite.
	 */
	private static void copyMultiListFrom(CompoundEdit2 edits, MotifMultiPatch dest,
			int map[], boolean copy[]) {
		TreeEdit edit = new ControlValueEdit(
				dest, map, "copy Multis", copy);
		edit.redo();
		edits.addEdit((ControlValueEdit) edit);
	}


	/**
	 * Applies the index map to the destination synth's performances under the label copy
	 * Performances.
	 */
	private static void copyPerformanceList(CompoundEdit2 edits, MotifSynth dest,
			int map[], boolean copy[]) {
		TreeEdit edit = new PerformanceControlEdit(dest.getPerformances(),
				map, "copy Performances", copy);
		edit.redo();
		edits.addEdit((PerformanceControlEdit) edit);
	}


	/**
	 * Applies the index map to all multis of the destination synth.
	 */
	private static void copyMultiList(CompoundEdit2 edits, MotifSynth dest, int map[],
			boolean copy[]) {
		TreeEdit edit = new ControlValueEdit(
				dest.getMultis(), map, "copy Multis", copy);
		edit.redo();
		edits.addEdit((ControlValueEdit) edit);
	}


	/**
	 * Before a multi part, a selection or a part collection is pasted into a multi, this copies
	 * the drum voices they refer to. It returns false when the setting is off or no free run can
	 * be found; otherwise it remaps the target multi and returns true.
	 */
	public static boolean copyMultiPartSettings(CompoundEdit2 edits, MotifSynth src,
			Node model, MotifMultiPatch multi) {
		MotifSynth dest = (MotifSynth) multi.getModel();

		assert (model instanceof MultiPart || model instanceof MultiPartSelection || model instanceof MultiPartCollection);
		if (!Settings.copyUserDrumVoicesWithMulti)
			return false;

		MotifDrumVoiceSelection sel = new MotifDrumVoiceSelection(
				src.getDrumVoices());
		// Both arrays are sized by the destination's drum voice count but indexed by source drum
		// voice index. oldIndex ends up as the final map, and newIndex holds positions inside sel
		// until pasteAllocated turns them into slots.
		int oldIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());
		int newIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());
		// A single true flag, because the remap targets one multi.
		boolean elements[] = new boolean[1];
		elements[0] = true;

		// A single part is examined directly; a selection or collection is walked child by child,
		// with each child cast to MultiPart.
		if (model instanceof MultiPart)
			collectReferenceIndex(src, dest, sel, model, oldIndex,
					newIndex);
		else
			for (int i = 0; i < model.getChildCount(); i++)
				collectReferenceIndex(src, dest, sel,
						(MultiPart) model.getChild(i), oldIndex, newIndex);

		// Nothing is pasted when every referenced voice already exists in dest or none is
		// referenced, but the remap still runs. A failed allocation returns false before any edit
		// is added.
		if (sel.getChildCount() != 0)
			if (!pasteAllocated(edits, dest, sel, oldIndex, newIndex))
				return false;
		
		copyMultiListFrom(edits, multi, oldIndex, elements);
		return true;
	}


	/**
	 * Same as copyMultiPartSettings, but the remap runs over all multis of dest, using the
	 * caller's copy flags.
	 */
	public static boolean copyMultiSettings(CompoundEdit2 edits, MotifSynth src,
			MotifSynth dest, Node model, boolean copy[]) {
		assert (model instanceof MultiPart || model instanceof MultiPartSelection || model instanceof MultiPartCollection);
		if (!Settings.copyUserDrumVoicesWithMulti)
			return false;

		MotifDrumVoiceSelection sel = new MotifDrumVoiceSelection(
				src.getDrumVoices());
		int oldIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());
		int newIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());

		if (model instanceof MultiPart)
			collectReferenceIndex(src, dest, sel, model, oldIndex,
					newIndex);
		else
			for (int i = 0; i < model.getChildCount(); i++)
				collectReferenceIndex(src, dest, sel,
						(MultiPart) model.getChild(i), oldIndex, newIndex);

		if (sel.getChildCount() != 0)
			if (!pasteAllocated(edits, dest, sel, oldIndex, newIndex))
				return false;

		copyMultiList(edits, dest, oldIndex, copy);
		return true;
	}


	/**
	 * Walks the parts of each performance and copies the drum voices they refer to, then remaps
	 * dest's performances. It returns false when the setting is off or allocation fails.
	 */
	public static boolean copyPerformanceSettings(CompoundEdit2 edits, MotifSynth src,
			MotifSynth dest, Node model, boolean copy[]) {
		assert (model instanceof Performance || model instanceof MotifPerformanceSelection
				|| model instanceof PerformanceCollection);
		if (!Settings.copyUserDrumVoicesWithPerformance)
			return false;

		MotifDrumVoiceSelection sel = new MotifDrumVoiceSelection(
				src.getDrumVoices());
		int oldIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());
		int newIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());

		if (model instanceof Performance)
			collectReferenceList(src, dest, sel,
					((Performance) model).getParts(), oldIndex,
					newIndex);
		else
			for (int i = 0; i < model.getChildCount(); i++)
				collectReferenceList(src, dest, sel,
						((Performance) model.getChild(i)).getParts(), oldIndex,
						newIndex);

		// The empty branch means nothing needs pasting; control falls through to the remap.
		if (sel.getChildCount() == 0) ; // no DrumVoices to copy
		else if (!pasteAllocated(edits, dest, sel, oldIndex, newIndex))
			return false;
		copyPerformanceList(edits, dest, oldIndex, copy);
		return true;
	}


	/**
	 * For performance parts, a part selection or a part collection; otherwise the same as
	 * copyPerformanceSettings, checking each part directly.
	 */
	public static boolean copyVoiceSettings(CompoundEdit2 edits, MotifSynth src,
			MotifSynth dest, Node model, boolean copy[]) {
		assert (model instanceof PerformancePart || model instanceof PerformancePartSelection
				|| model instanceof PerformancePartCollection);
		if (!Settings.copyUserDrumVoicesWithPerformance)
			return false;

		MotifDrumVoiceSelection sel = new MotifDrumVoiceSelection(
				src.getDrumVoices());
		int oldIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());
		int newIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());

		if (model instanceof PerformancePart)
			collectReferenceIndex(src, dest, sel, model, oldIndex,
					newIndex);
		else
			for (int i = 0; i < model.getChildCount(); i++)
				collectReferenceIndex(src, dest, sel,
						(PerformancePart) model.getChild(i), oldIndex, newIndex);

		if (sel.getChildCount() != 0)
			if (!pasteAllocated(edits, dest, sel, oldIndex, newIndex))
				return false;

		copyPerformanceList(edits, dest, oldIndex, copy);
		return true;
	}


	/**
	 * For whole multis, a multi selection or the user multi collection: each multi's parts are
	 * walked, then every multi in dest is remapped.
	 */
	public static boolean copyMasterSettings(CompoundEdit2 edits, MotifSynth src,
			MotifSynth dest, Node model, boolean copy[]) {
		assert (model instanceof MotifMultiPatch || model instanceof MotifMultiSelection || model instanceof UserMultiCollection);
		if (!Settings.copyUserDrumVoicesWithMulti)
			return false;

		MotifDrumVoiceSelection sel = new MotifDrumVoiceSelection(
				src.getDrumVoices());
		int oldIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());
		int newIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());

		if (model instanceof MotifMultiPatch)
			collectReferenceList(src, dest, sel, ((MotifMultiPatch) model).getParts(), oldIndex,
					newIndex);
		else
			for (int i = 0; i < model.getChildCount(); i++)
				collectReferenceList(src, dest, sel,
						((MotifMultiPatch) model.getChild(i)).getParts(), oldIndex,
						newIndex);

		if (sel.getChildCount() != 0)
			if (!pasteAllocated(edits, dest, sel, oldIndex, newIndex))
				return false;

		copyMultiList(edits, dest, oldIndex, copy);
		return true;
	}


	/**
	 * Copies the drum voices used by the parts of model, then remaps only target, with one true
	 * flag.
	 */
	public static boolean copyMultiPatchSettings(CompoundEdit2 edits, MotifSynth src,
			MotifSynth dest, MotifMultiPatch model, MotifMultiPatch target) {
		if (!Settings.copyUserDrumVoicesWithMulti)
			return false;

		MotifDrumVoiceSelection sel = new MotifDrumVoiceSelection(
				src.getDrumVoices());
		int oldIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());
		int newIndex[] = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());
		boolean elements[] = new boolean[1];
		elements[0] = true;

		collectReferenceList(src, dest, sel, model.getParts(), oldIndex,
				newIndex);

		if (sel.getChildCount() != 0)
			if (!pasteAllocated(edits, dest, sel, oldIndex, newIndex))
				return false;

		copyMultiListFrom(edits, target, oldIndex, elements);
		return true;
	}


	/**
	 * For masters, a master selection or a song reference set: each master is checked, the drum
	 * voices it refers to are copied, and dest's masters are remapped. The setting for masters
	 * gates it.
	 */
	public static boolean copyEffectSettings(CompoundEdit2 edits, MotifSynth src,
			MotifSynth dest, Node model, boolean copy[]) {
		int oldIndex[], newIndex[];

		assert (model instanceof Master || model instanceof MotifMasterSelection || model instanceof SongRefSet);
		if (!Settings.copyUserDrumVoicesWithMaster)
			return false;

		MotifDrumVoiceSelection sel = new MotifDrumVoiceSelection(
				src.getDrumVoices());
		oldIndex = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());
		newIndex = ClipboardOps.newUnmappedArray(dest.getDrumVoiceCount());

		if (model instanceof Master)
			collectReferenceIndex(src, dest, sel, model, oldIndex,
					newIndex);
		else
			for (int i = 0; i < model.getChildCount(); i++)
				collectReferenceIndex(src, dest, sel,
						(Master) model.getChild(i), oldIndex, newIndex);

		if (sel.getChildCount() != 0)
			if (!pasteAllocated(edits, dest, sel, oldIndex, newIndex))
				return false;

		TreeEdit edit = new ZeroGroupParamRemap(
				dest.getMasters(), oldIndex, "copy Masters",
				copy);
		edit.redo();
		edits.addEdit((ZeroGroupParamRemap) edit);
		return true;
	}


	// maps a referenced drum voice to its slot in dest, or queues it in sel for pasting
	private static void collectReferenceIndex(MotifSynth src, MotifSynth dest,
			MotifDrumVoiceSelection sel, Node ref, int oldIndex[], int newIndex[]) {
		DrumVoice drum = null;

		if (ref instanceof MotifPart) {
			MotifPart part = (MotifPart) ref;
			// Only parts whose voice group is 40 have their voice number looked up among src's
			// drum voices; any other part leaves drum null.
			if (part.getVoiceGroup() == 40)
				drum = src.getDrumVoices().getVoice(part.getVoiceNumber());
		}

		else if (ref instanceof Master) {
			// A master is looked up only when its mode is 0 and its group is 40.
			Master master = (Master) ref;
			if (master.getMode() == 0 && master.getGroup() == 40)
				drum = src.getDrumVoices().getVoice(master.getVoiceNumber());
		}

		// Nothing is recorded for references that do not resolve to a source drum voice.
		if (drum == null)
			return;

		DrumVoice voice;
		// A voice whose key already exists in dest is not copied; the map points at the existing
		// slot. A source voice at index 2 whose key sits at dest slot 7 gives oldIndex[2] = 7.
		if ((voice = (DrumVoice) dest.getDrumVoices().findIndex(
				drum.getKey())) != null) {
			oldIndex[drum.getIndex()] = voice.getIndex();
			return;
		}

		// The key check keeps a voice referenced by several parts from being queued twice.
		if (sel.findIndex(drum.getKey()) == null)
			sel.add(drum);

		// For a queued voice, newIndex stores its position within sel; pasteAllocated adds the
		// start of the pasted run to it later.
		newIndex[drum.getIndex()] = sel.indexOfKey(drum.getKey());
	}


	private static void collectReferenceList(MotifSynth src, MotifSynth dest,
			MotifDrumVoiceSelection sel, ItemList parts, int oldIndex[],
			int newIndex[]) {
		// Each child is cast to MotifPart, so the list must hold only parts.
		for (int i = 0; i < parts.getChildCount(); i++)
			collectReferenceIndex(src, dest, sel, (MotifPart) parts.getChild(i),
					oldIndex, newIndex);
	}


	/**
	 * Finds a free run long enough for every queued voice and pastes them there with action 1. It
	 * then turns each position in sel into an absolute slot in oldIndex. It returns false without
	 * adding any edit if no run is found.
	 */
	private static boolean pasteAllocated(CompoundEdit2 edits, MotifSynth synth,
			MotifDrumVoiceSelection drums, int oldIndex[], int newIndex[]) {
		DrumVoice drum;

		if ((drum = allocateDrum(synth, drums.getChildCount())) == null)
			return false;
		// The action is fixed at 1 whatever the caller's action was, and the voices are pasted in
		// sel order starting at the allocated slot.
		pasteDrumSelection(1, drums, drum, edits);

		// Entries equal to -1 are skipped, which keeps any mapping to an existing voice. With the
		// run starting at slot 10, newIndex[3] = 1 gives oldIndex[3] = 11.
		for (int i = 0; i < newIndex.length; i++)
			if (newIndex[i] != -1)
				oldIndex[i] = newIndex[i] + drum.getIndex();
		return true;
	}


	private static DrumVoice allocateDrum(MotifSynth synth, int elements) {
		// A null result means the drum voices have no run of that many slots, and pasteAllocated
		// turns it into false.
		return (DrumVoice) ClipboardOps.findNextRun(
				synth.getDrumVoices(),
				elements, 0, "Init Drum");
	}

	// same-as members used by callers outside belroTia.paste

	public static boolean canDropCollection(MotifSynth synth, Object dest) {
		// The canDrop and canPaste members below simply forward to the checks above and add no
		// rules of their own.
		return canPasteDrumVoices(synth, dest);
	}

	public static boolean canDropDrumVoice(MotifSynth synth, Object dest, int action) {
		return canPasteInto(synth, dest, action);
	}

	public static boolean canDropSelection(MotifSynth synth, Object dest, int action) {
		return canPasteTarget(synth, dest, action);
	}

	public static boolean canPasteNested(MotifSynth synth, Object dest, int action) {
		return canPasteTarget(synth, dest, action);
	}

	public static boolean canDropEffects(Object model) {
		return isForeignSource(model);
	}

	public static void pasteClipboard(Component app, MotifSynth synth, int action, Transferable model, DrumVoice dest,
			UndoableEditSupport undo) {
		// Both pasteClipboard and pasteVoice with a Component forward unchanged to pasteComposite
		// for a drum voice target.
		pasteComposite(app, synth, action, model, dest, undo);
	}

	public static void pasteVoice(Component app, MotifSynth synth, int action, Transferable model, DrumVoice dest,
			UndoableEditSupport undo) {
		pasteComposite(app, synth, action, model, dest, undo);
	}

	public static void pasteComposite(MotifSynth synth, int action, Transferable model, DrumVoiceEffects dest,
			UndoableEditSupport undo) {
		// These overloads pick the entry from dest's type: effects container, reverb, chorus or
		// insert.
		pasteDrumEffects(synth, action, model, dest, undo);
	}

	public static void pastePart(MotifSynth synth, int action, Transferable model, DrumVoiceEffectUnit dest,
			UndoableEditSupport undo) {
		pasteDrumReverb(synth, action, model, dest, undo);
	}

	public static void pasteVoice(MotifSynth synth, int action, Transferable model, DrumChorus dest,
			UndoableEditSupport undo) {
		pasteDrumChorus(synth, action, model, dest, undo);
	}

	public static void pasteLayer(MotifSynth synth, int action, Transferable model, DrumVoiceInsertUnit dest,
			UndoableEditSupport undo) {
		pasteDrumInsert(synth, action, model, dest, undo);
	}

	public static void addEntries(MotifSynth synth, Node before[], Node after[], CompoundEdit2 edits) {
		// addEntries and applySort forward to the insertion and sort remaps, passing the before
		// and after node arrays unchanged.
		insertReferences(synth, edits, before, after);
	}

	public static void applySort(MotifSynth synth, Node before[], Node after[], CompoundEdit2 edits) {
		sortReferences(synth, before, after, edits);
	}

	public static void remove(MotifSynth synth, CompoundEdit2 edits, Node deleted[]) {
		// The deleted nodes are first turned into their indices, and the references are then
		// remapped as for a deletion.
		deleteReferences(synth, edits, indexesOf(deleted));
	}

	public static void paste(MotifSynth synth, CompoundEdit2 edits, Node deleted[]) {
		// paste with a deleted array does the same as remove: it remaps references for a deletion
		// and pastes nothing.
		remove(synth, edits, deleted);
	}

	public static void move(MotifSynth synth, CompoundEdit2 edits, Node before[], Node after[]) {
		// move and moveEdits both forward to moveReferences with the same arguments.
		moveReferences(synth, edits, before, after);
	}

	public static void moveEdits(MotifSynth synth, CompoundEdit2 edits, Node before[], Node after[]) {
		moveReferences(synth, edits, before, after);
	}

	public static void transferItem(int action, DrumVoiceCollection src, DrumVoiceCollection dest, CompoundEdit2 edits) {
		// transferItem with two collections is a plain alias for pasteVoiceRange.
		pasteVoiceRange(action, src, dest, edits);
	}


	// the helpers of the drum voice paste under the names the lines above call them by

	private static final class EffectsPaste {

		// the drum voice (or voices) may replace existing ones in the destination
		static boolean confirmWaves(Component app, Node collection, Node src) {
			// The answer of confirmReplace decides whether a single drum voice paste goes ahead.
			return confirmReplace(app, collection, src);
		}

		static boolean confirmSelectionWaves(Component app, Node collection, NodeSelection src) {
			// A selection is confirmed as a whole with confirmReplaceAll, so the user is asked
			// once for every voice in it.
			return confirmReplaceAll(app, collection, src);
		}

		// copies the user waves the pasted drum voices use
		static boolean remapDrumVoices(CompoundEdit2 edits, MotifSynth src, MotifSynth dest, Node drums,
				boolean changed[]) {
			// The boolean from WaveEdits.copyEvents is returned, though every caller in this class
			// ignores it.
			return WaveEdits.copyEvents(edits, src, dest, drums, changed);
		}

		static void pasteEffects(int action, Node src, Node dest, CompoundEdit2 edits) {
			// The effect, reverb, chorus and insert pastes all forward to the same transferItem
			// call; only the names differ.
			transferItem(action, src, dest, edits);
		}

		static void pasteReverb(int action, Node src, Node dest, CompoundEdit2 edits) {
			transferItem(action, src, dest, edits);
		}

		static void pasteChorus(int action, Node src, Node dest, CompoundEdit2 edits) {
			transferItem(action, src, dest, edits);
		}

		static void pasteInsert(int action, Node src, Node dest, CompoundEdit2 edits) {
			transferItem(action, src, dest, edits);
		}
	}

	private static final class ReferencePaste {

		// copies the user voices the pasted drum voices use
		static boolean remapDrumVoices(CompoundEdit2 edits, MotifSynth src, MotifSynth dest, Node drums,
				boolean changed[]) {
			// Returns the result of PasteEdits.copyDrumVoices, which the callers here do not
			// check.
			return PasteEdits.copyDrumVoices(edits, src, dest, drums, changed);
		}
	}

	private static final class KeyTablePaste {

		static void pasteKeyTable(int action, DrumKeyCollection src, DrumKeyCollection dest, CompoundEdit2 edits) {
			// The whole key table paste is handed to DrumKeyPaste.pasteDrumKeys, with the action
			// and compound edit unchanged.
			DrumKeyPaste.pasteDrumKeys(action, src, dest, edits);
		}
	}

	// the same-as members other paste classes call

	public static boolean copyPatchSettings(CompoundEdit2 edits, MotifSynth src, MotifSynth dest, Node model,
			boolean copy[]) {
		// copyPatchSettings goes to the master copy. copyToMultis goes to the whole-multi copy.
		// The two copyToMulti overloads go to the single multi patch copy and the multi part copy.
		// copyToVoices goes to the multi part list copy. All of them return the callee's result
		// unchanged.
		return copyEffectSettings(edits, src, dest, model, copy);
	}

	public static boolean copyToMultis(CompoundEdit2 edits, MotifSynth src, MotifSynth dest, Node model,
			boolean copy[]) {
		return copyMasterSettings(edits, src, dest, model, copy);
	}

	public static boolean copyToMulti(CompoundEdit2 edits, MotifSynth src, MotifSynth dest, MotifMultiPatch model,
			MotifMultiPatch target) {
		return copyMultiPatchSettings(edits, src, dest, model, target);
	}

	public static boolean copyToMulti(CompoundEdit2 edits, MotifSynth src, Node model, MotifMultiPatch multi) {
		return copyMultiPartSettings(edits, src, model, multi);
	}

	public static boolean copyToVoices(CompoundEdit2 edits, MotifSynth src, MotifSynth dest, Node model,
			boolean copy[]) {
		return copyMultiSettings(edits, src, dest, model, copy);
	}
}
