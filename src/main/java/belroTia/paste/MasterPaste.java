/*
 * Pastes clipboard contents onto masters, master zones and the master collection, and records the
 * changes for undo. Whole-master and selection pastes transfer the items. Unless the target synth
 * is locked, they then copy the data those items link to, guided by a boolean slot list, into one
 * CompoundEdit2. Voice, performance, song and pattern objects instead set one reference on the
 * master through an action that is applied with redo and posted as its own compound edit.
 * Replacing pastes first ask confirmReplaceAll through an EditContext.
 */
package belroTia.paste;

import app.arpeggio.PresetDrumVoice;
import app.arpeggio.PresetGmDrumVoice;
import app.arpeggio.PresetGmVoice;
import app.arpeggio.PresetVoice;
import app.drum.DrumVoice;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.plugin.MotifVoicePlugin;
import app.song.SongEntry;
import app.voice.BaseVoice;
import clipboard.ClipboardCopier2;
import clipboard.MasterEntry;
import common.EditContext;
import common.EditUtil;
import common.tree.Node;
import common.undo.CompoundEdit2;
import app.edit.SetMasterPatternAction;
import app.edit.SetMasterPerformanceAction;
import app.edit.SetMasterSongAction;
import app.edit.SetMasterVoiceAction;
import belroTia.MotifSynth;
import belroTia.selection.DatabaseMasterSelection;
import belroTia.selection.MasterZoneSelection;
import belroTia.selection.MotifMasterSelection;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoableEditSupport;
import motif.master.Master;
import motif.master.SongRefSet;
import motif.master.Zone;

/**
*  Clipboard paste operations for masters.
*/
public final class MasterPaste extends ClipboardOps {
	
	/**
	* Paste a master collection to a target collection, including its linked data
	*/
	public static void transferItem(int actionType, SongRefSet source, SongRefSet target, CompoundEdit2 i) {

		// Every slot of the target collection is flagged, sized before the transfer runs, so the
		// linked copies cover the whole collection.
		boolean[]selectedList = newBooleanArray(target.getChildCount(),true);
		MotifSynth fromSynth = (MotifSynth) source.getModel();
		
		// the Node overload in ClipboardOps
		transferItem(actionType, (Node) source, (Node) target,i);
		// Because source and target are cast to Node, the transfer call above resolves to the
		// inherited overload rather than to this method, which would otherwise recurse. The linked
		// copies then follow in a fixed order, all into the caller's edit i, which is neither
		// ended nor posted here.
		PasteEdits.pasteMasters(i, fromSynth, (MotifSynth) target.getModel(), source, selectedList);
		PasteHandler.copyPatchSettings(i, fromSynth, (MotifSynth) target.getModel(), source, selectedList);
		ClipboardPaster.copyMasters(i,fromSynth, (MotifSynth) target.getModel(), source, selectedList);

		PasteHandler3.copyPerformances(i,fromSynth, (MotifSynth) target.getModel(), source, selectedList);
		SongEditor.copySongs(i, fromSynth, (MotifSynth) target.getModel(), source, selectedList);
		PatternPaste.copyPatternSelection(i, fromSynth, (MotifSynth) target.getModel(), source, selectedList);
	}

	/**
	 * 	Can Paste to Master Clipboard object Master
	 * @param synth MotifSynth that owns Master
	 * @param target Object that would be pasted to
	 * @return Whether or not this object can pasted into target
	 */
	public static boolean canEditMaster(MotifSynth synth, Object target) {
		// Any Master is accepted, except when the synth is locked and the target is the very
		// object on the clipboard, compared by identity.
		if(target instanceof Master) {
			if(EditUtil.isLocked(synth)) {

				if(target == EditUtil.getContents()) {
					return false;
				}else {
					return true;
				}

			}else {
				return true;
			}
		}else {
			return false;
		}
	}

	/**
	 * 	Can Paste to Master Selection object Master
	 * @param synth MotifSynth that owns Master
	 * @param target Object that would be pasted to
	 * @return ability to paste keypress action in master table
	 */
	public static boolean canPasteMasterPart(MotifSynth synth, Object target, int action) {
		if(target instanceof Master) {
			// The clipboard contents must be a MotifMasterSelection or the cast fails. The drop
			// index is the size of the synth's master list, not the target's own position.
			MotifMasterSelection src = (MotifMasterSelection)EditUtil.getContents();
			int index = synth.getMasters().getChildCount();
			return canDropAt(synth, src, (Node)target, index,action);
		}
		return false;
	}

	/**
	 * Paste Master or Master Selection to a target master
	 * @param context context used to confirm replacing items
	 * @param synth the synth that owns the target
	 * @param actionType the clipboard action
	 * @param transfer transfer data
	 * @param master item to be pasted too.
	 * @param mainWindowUndoHandler hooks for undo and redo for main undo manager
	 */
	public static void paste(EditContext context, MotifSynth synth, int actionType, Transferable transfer, Master master, UndoableEditSupport mainWindowUndoHandler) {
		EditUtil.setTarget(master, synth);
		// The label casts the clipboard contents to Node before any flavor check, so the contents
		// must be a Node for every branch.
		String label = getActionVerb(actionType) + ((Node)EditUtil.getContents()).getName();

		actionType = !EditUtil.isMoveAllowed() ? 1 : actionType;
		CompoundEdit2 i = new CompoundEdit2(label);
		if(transfer.isDataFlavorSupported(Master.flavor)) {
			Master masterToCopy = (Master)EditUtil.getContents();
			// If the user declines the replacement, the whole branch is skipped and i stays empty.
			if(confirmReplaceAll(context,synth.getMasters(),masterToCopy)) {
				MotifSynth fromSynth = (MotifSynth) masterToCopy.getModel();
				transferItem(actionType, masterToCopy, master, i);
				if(!EditUtil.isLocked(master.getModel())) {
					// For a single master, only the target's own slot is flagged.
					boolean[] selectedList = newBooleanArray(master.getParent().getChildCount(), false);
					selectedList[master.getIndex()] = true;
					PasteEdits.pasteMasters(i, fromSynth, (MotifSynth) master.getModel(), masterToCopy, selectedList);
					PasteHandler.copyPatchSettings(i, fromSynth, (MotifSynth) master.getModel(), masterToCopy, selectedList);
					ClipboardPaster.copyMasters(i, fromSynth, (MotifSynth) master.getModel(), masterToCopy, selectedList);
					PasteHandler3.copyPerformances(i, fromSynth, (MotifSynth) master.getModel(), masterToCopy, selectedList);
					SongEditor.copySongs(i, fromSynth, (MotifSynth) master.getModel(), masterToCopy, selectedList);
					PatternPaste.copyPatternSelection(i, fromSynth, (MotifSynth) master.getModel(), masterToCopy, selectedList);
				}
			}
			
		}else if(transfer.isDataFlavorSupported(MotifMasterSelection.MASTER_FLAVOR)) {
			MotifMasterSelection mslCopy = (MotifMasterSelection)EditUtil.getContents();
			if(confirmReplaceAll(context,synth.getMasters(),mslCopy)) {
				MotifSynth fromSynth = (MotifSynth) mslCopy.getModel();
				transferItem(actionType, mslCopy, master, i);
				if(!EditUtil.isLocked(master.getModel())) {
					boolean[] selectedList = newBooleanArray(master.getParent().getChildCount(), false);
					// Flags consecutive slots starting at the target's index, one per selected
					// master, and stops at the end of the list. For example, a 4-master selection
					// pasted at index 3 of 5 flags only slots 3 and 4.
					for(int n = 0; n < mslCopy.getChildCount() && master.getIndex() + n < selectedList.length; n++) {
						selectedList[master.getIndex() + n] = true;
					}
					PasteEdits.pasteMasters(i, fromSynth, (MotifSynth) master.getModel(), mslCopy, selectedList);
					PasteHandler.copyPatchSettings(i, fromSynth, (MotifSynth) master.getModel(), mslCopy, selectedList);
					ClipboardPaster.copyMasters(i, fromSynth, (MotifSynth) master.getModel(), mslCopy, selectedList);
					PasteHandler3.copyPerformances(i, fromSynth, (MotifSynth) master.getModel(), mslCopy, selectedList);
					SongEditor.copySongs(i, fromSynth, (MotifSynth) master.getModel(), mslCopy, selectedList);
					PatternPaste.copyPatternSelection(i, fromSynth, (MotifSynth) master.getModel(), mslCopy, selectedList);
				}
			}
			
		}else if(transfer.isDataFlavorSupported(BaseVoice.FLAVOR)) {
			BaseVoice userVoice = (BaseVoice)EditUtil.getContents();
			// User voices map to bank 8 plus index / 128 and voice index % 128, so index 130 gives
			// bank 9 and voice 2.
			performMasterVoiceEdit(master, 63,8 + userVoice.getIndex() / 128, userVoice.getIndex() % 128,mainWindowUndoHandler);

		}else if(transfer.isDataFlavorSupported(DrumVoice.FLAVOR)) {
			DrumVoice drumVoice = (DrumVoice)EditUtil.getContents();
			
			// Drum voices use the fixed bank 40 and pass their index unchanged.
			performMasterVoiceEdit(master, 63,40,drumVoice.getIndex(),mainWindowUndoHandler);

		} else if(transfer.isDataFlavorSupported(MotifVoicePlugin.VOICE_FLAVOR)) {
			MotifVoicePlugin pluginVoice = (MotifVoicePlugin)EditUtil.getContents();
			// Plugin voices split by 64, not 128: index 70 gives bank 25 and voice 6.
			int bank = 24 + (pluginVoice.getIndex() / 64);
			performMasterVoiceEdit(master, 63,bank, pluginVoice.getIndex() % 64,mainWindowUndoHandler);
			
		}else if(transfer.isDataFlavorSupported(PresetVoice.dataFlavor)) {
			PresetVoice pvoice = (PresetVoice)EditUtil.getContents();
			// Preset voices split by 128: index 300 gives bank 2 and voice 44.
			int bank = pvoice.getIndex() / 128;
			performMasterVoiceEdit(master, 63, bank, pvoice.getIndex() % 128, mainWindowUndoHandler);
		
		} else if(transfer.isDataFlavorSupported(PresetDrumVoice.dataFlavor)) {
			PresetDrumVoice drumVoice = (PresetDrumVoice)EditUtil.getContents();
			// Preset drum voices offset the bank by 32: index 129 gives bank 33 and voice 1.
			int bank = 32 + (drumVoice.getIndex() / 128);
			performMasterVoiceEdit(master, 63,bank,drumVoice.getIndex() % 128,mainWindowUndoHandler);

		}else if(transfer.isDataFlavorSupported(PresetGmVoice.dataFlavor)) {
			PresetGmVoice preset = (PresetGmVoice)EditUtil.getContents();
			// GM presets pass 0 as the first value and GM drum presets pass 127. Both use group 0
			// and the raw index.
			performMasterVoiceEdit(master, 0,0,preset.getIndex(), mainWindowUndoHandler);

		}else if(transfer.isDataFlavorSupported(PresetGmDrumVoice.dataFlavor)) {
			PresetGmDrumVoice gmDrumVoice = (PresetGmDrumVoice)EditUtil.getContents();
			performMasterVoiceEdit(master, 127,0,gmDrumVoice.getIndex(),mainWindowUndoHandler);

		}else if(transfer.isDataFlavorSupported(Performance.flavor)) {
			Performance perf = (Performance)EditUtil.getContents();
			CompoundEdit2 edit = new CompoundEdit2("set Master Performance");
			SetMasterPerformanceAction action = new SetMasterPerformanceAction(master, perf.getIndex());
			// The action is applied before it is wrapped and posted, because postEdit only
			// notifies undo listeners. The song and pattern branches below work the same way,
			// outside i.
			action.redo();

			edit.addEdit(action);
			edit.end();
			mainWindowUndoHandler.postEdit(edit);

		}else if(transfer.isDataFlavorSupported(SongEntry.flavor)) {
			SongEntry se = (SongEntry)EditUtil.getContents();
			CompoundEdit2 edit = new CompoundEdit2("set Master Song");
			SetMasterSongAction action = new SetMasterSongAction(master, se.getIndex());
			action.redo();

			edit.addEdit(action);
			edit.end();
			mainWindowUndoHandler.postEdit(edit);

		}else if(transfer.isDataFlavorSupported(Pattern.flavor)) {
			Pattern p = (Pattern)EditUtil.getContents();
			CompoundEdit2 edit = new CompoundEdit2("set Master Pattern");
			SetMasterPatternAction action = new SetMasterPatternAction(master, p.getIndex());
			action.redo();

			edit.addEdit(action);
			edit.end();
			mainWindowUndoHandler.postEdit(edit);

		}else if(transfer.isDataFlavorSupported(MasterEntry.flavor)) {
			MasterEntry entry = (MasterEntry)EditUtil.getContents();
			// Master entries and database selections are confirmed against different collections:
			// the masters here and the master database below. They are then handed to
			// ClipboardCopier2, which records into i.
			if(confirmReplaceAll(context,synth.getMasters(),entry)) {
				ClipboardCopier2.pasteMasterAt(actionType, entry, master, i);
			}
			
		}else if(transfer.isDataFlavorSupported(DatabaseMasterSelection.DATABASE_MASTER_FLAVOR)) {
			DatabaseMasterSelection mastersClipboard = (DatabaseMasterSelection)EditUtil.getContents();

			if(confirmReplaceAll(context,synth.getMasterDatabase(),mastersClipboard)) {
				ClipboardCopier2.pasteMasterRange(actionType, mastersClipboard, master,i);
			}
		}
		i.end();
		// i is posted only if isSignificant reports true. The reference-setting branches have
		// already posted their own edits.
		if(i.isSignificant()) {
			mainWindowUndoHandler.postEdit(i);
		}
	}

	/**
	 * Paste all Masters
	 * @param synth the synth that owns the target
	 * @param actionType the clipboard action
	 * @param transfer transfer data
	 * @param songRefSet item to be pasted too.
	 * @param mainWindowUndoHandler hooks for undo and redo for main undo manager
	 */
	public static void pasteAllMasters(MotifSynth synth, int actionType, Transferable transfer, SongRefSet songRefSet, UndoableEditSupport mainWindowUndoHandler) {
		// The songRefSet argument only sets the EditUtil target; the transfer below always writes
		// into synth.getMasters().
		EditUtil.setTarget(songRefSet, synth);
		String label = getActionVerb(actionType) + " all Masters";

		actionType = EditUtil.isMoveAllowed() ? actionType : 1;

		CompoundEdit2 i = new CompoundEdit2(label);
		// For any other flavor, i is ended without a transfer and posted only if it reports
		// significant.
		if(transfer.isDataFlavorSupported(SongRefSet.flavor)) {
			SongRefSet masterCollectionToCopy = (SongRefSet)EditUtil.getContents();

			transferItem(actionType, masterCollectionToCopy, synth.getMasters(), i);
		}

		i.end();
		if(i.isSignificant()) {
			mainWindowUndoHandler.postEdit(i);
		}
	}

	/**
	 * Paste MasterZone or MasterZoneSelection to a target zone
	 */
	public static void pasteVoices(MotifSynth synth, int actionType, Transferable transfer, Zone zone, UndoableEditSupport mainWindowUndoHandler) {
		EditUtil.setTarget(zone, synth);

		String label = getActionVerb(actionType) + ((Node)EditUtil.getContents()).getName();

		actionType = !EditUtil.isMoveAllowed() ? 1 : actionType;
		CompoundEdit2 i = new CompoundEdit2(label);
		// Zone and zone-selection pastes only transfer the items. No linked data is copied and no
		// confirmation is asked.
		if(transfer.isDataFlavorSupported(Zone.flavor)) {

			Zone zoneToCopy = (Zone)EditUtil.getContents();
			transferItem(actionType, zoneToCopy, zone,i);
			
		}else if(transfer.isDataFlavorSupported(MasterZoneSelection.MASTER_ZONE_FLAVOR)) {
			MasterZoneSelection zoneClipboard = (MasterZoneSelection)EditUtil.getContents();
			transferItem(actionType, zoneClipboard, zone,i);
		}
		i.end();
		if(i.isSignificant()) {
			mainWindowUndoHandler.postEdit(i);
		}
	}

	/**
	 * Can Paste a zone selection from clipboard.
	 */
	public static boolean canPasteVoice(MotifSynth synth, Object target, int action) {
		if(target instanceof Zone) {
			// The clipboard contents must be a MasterZoneSelection. The drop index passed is
			// always 4, whatever the zone.
			return canDropAt(synth, (MasterZoneSelection)EditUtil.getContents(), (Node)target, 4, action);
		}else {
			return false;
		}
	}
	////////////////////////////
	// undo and redo recording
	///////////////////////////

	private static void performMasterVoiceEdit(Master master, int userOrPresetHex, int group, int bankId, UndoableEditSupport mainWindowUndoHandler) {
		// Each voice assignment gets its own compound, so it becomes an undo step of its own,
		// apart from the paste's edit i.
		CompoundEdit2 i = new CompoundEdit2("set Master Voice");

		SetMasterVoiceAction action = new SetMasterVoiceAction(master, userOrPresetHex,group,bankId);
		action.redo();

		i.addEdit(action);
		i.end();
		mainWindowUndoHandler.postEdit(i);
	}

	// same-as members used by callers outside belroTia.paste

	public static boolean canDropMaster(MotifSynth synth, Object target) {
		// Thin aliases that forward their arguments unchanged to the checks above.
		return canEditMaster(synth, target);
	}

	public static boolean canDropSelection(MotifSynth synth, Object target, int action) {
		return canPasteMasterPart(synth, target, action);
	}

	public static boolean canDropZoneSelection(MotifSynth synth, Object target, int action) {
		return canPasteVoice(synth, target, action);
	}
}
