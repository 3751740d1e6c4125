/*
 * Pastes clipboard contents onto drum keys and drum key collections, and records the changes for
 * undo. Each paste method first registers the target with EditUtil, then reads the clipboard
 * object from EditUtil.getContents() and picks a branch by the Transferable's data flavor. Key and
 * selection pastes go through transferItem. Then, if the target synth is not locked, they copy
 * linked waves and drum voices into the same CompoundEdit2. Wave and voice presets instead apply a
 * single command and post it on their own.
 */
package belroTia.paste;

import app.arpeggio.PresetGmVoice;
import app.arpeggio.PresetVoice;
import app.arpeggio.PresetWave;
import app.drum.DrumKey;
import app.drum.DrumKeyCollection;
import app.voice.BaseVoice;
import app.wave.Wave;
import common.EditUtil;
import common.tree.Node;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;
import app.edit.SetDrumKeyVoiceCommand;
import app.edit.SetDrumKeyWaveCommand;
import belroTia.MotifSynth;
import belroTia.selection.DrumKeySelection;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoableEditSupport;

/**
 *  Clipboard paste operations for drum keys.
 */
public final class DrumKeyPaste extends ClipboardOps {

    /**
     * Paste DrumKeys to a target DrumKeyCollection
     */
    public static void pasteDrumKeys(int actionType, DrumKeyCollection source, DrumKeyCollection target, CompoundEdit2 i) {

        // The source synth is read from the source collection, so linked waves and voices are
        // copied from the synth the keys came from.
        MotifSynth fromSynth = (MotifSynth) source.getModel();

        transferItem(actionType, source, target,i);

        // Linked waves and voices are copied only when the target synth is not locked; the key
        // transfer runs either way. Everything goes into the caller's edit i, which this method
        // neither ends nor posts.
        if(!EditUtil.isLocked(target.getModel())) {
            // Every slot is flagged, one per child of the collection's grandparent, so the linked
            // copies are not narrowed to a single position.
            boolean[]selectedList = newBooleanArray(target.getParent().getParent().getChildCount(),true);
            WaveEdits.copyLinked(i,fromSynth, (MotifSynth) target.getModel(), source, selectedList);

            //copy voices
            PasteEdits.pasteDrumVoiceList(i, fromSynth, (MotifSynth) target.getModel(), source, selectedList);
        }
    }


    /**
     * 	Can Paste DrumKey of Clipboard object type to DrumKeyEditor target
     * @param synth MotifSynth that owns DrumKey
     * @param target Node that would be pasted to
     * @return ability to paste keypress action in DrumKeyEditor
     */
    public static boolean canPasteDrumKey(MotifSynth synth, Node target, int action) {
        // The clipboard contents are cast to DrumKeySelection before the target type is checked,
        // so any other contents fail the cast even for a non-DrumKey target.
        DrumKeySelection copyOf = (DrumKeySelection)EditUtil.getContents();

        if(target instanceof DrumKey) {
            // The drop index is the parent's child count, which is the position just past the last
            // sibling, not the target key's own index.
            int tindex = target.getParent().getChildCount();
            return canDropAt(synth,copyOf,target, tindex,action);
        }
        return false;
    }


    /**
     * Paste DrumKey
     * @param synth the synth that owns the target
     * @param actionType the clipboard action
     * @param transfer transfer data
     * @param drumKey item to be pasted too.
     * @param mainWindowUndoHandler hooks for undo and redo for main undo manager
     */
    public static void paste(MotifSynth synth, int actionType, Transferable transfer, DrumKey drumKey, UndoableEditSupport mainWindowUndoHandler) {
        EditUtil.setTarget(drumKey, synth);

        // The label casts the clipboard contents to Node before any flavor check, so the contents
        // must be a Node whatever branch follows.
        String label = getActionVerb(actionType) + ((Node)EditUtil.getContents()).getName();

        // Every later transfer sees the overridden action rather than the caller's when EditUtil
        // disallows moves.
        actionType = !EditUtil.isMoveAllowed() ? 1 : actionType;
        CompoundEdit2 i = new CompoundEdit2(label);

        if(transfer.isDataFlavorSupported(DrumKey.flavor)) {
            DrumKey drumKeyToCopy = (DrumKey)EditUtil.getContents();
            MotifSynth fromSynth = (MotifSynth) drumKeyToCopy.getModel();
            transferItem(actionType, drumKeyToCopy, drumKey, i);
            if(!EditUtil.isLocked(drumKey.getModel())) {
                // Only one slot is flagged. The array has one entry per child of the key's
                // great-grandparent, and the slot at the grandparent's index is set. For example,
                // with four siblings and the grandparent at index 2, the list is false, false,
                // true, false.
                boolean[] selectedList = newBooleanArray(drumKey.getParent().getParent().getParent().getChildCount(), false);
                selectedList[drumKey.getParent().getParent().getIndex()] = true;
                WaveEdits.copyLinked(i, fromSynth, (MotifSynth) drumKey.getModel(), drumKeyToCopy, selectedList);
                PasteEdits.pasteDrumVoiceList(i, fromSynth, (MotifSynth) drumKey.getModel(), drumKeyToCopy, selectedList);
            }

        }else if(transfer.isDataFlavorSupported(DrumKeySelection.DRUM_KEY_FLAVOR)) {
            DrumKeySelection selection = (DrumKeySelection)EditUtil.getContents();
            MotifSynth fromSynth = (MotifSynth) selection.getModel();
            transferItem(actionType, selection, drumKey, i);
            if(!EditUtil.isLocked(drumKey.getModel())) {
                boolean[] selectedList = newBooleanArray(drumKey.getParent().getParent().getParent().getChildCount(), false);
                selectedList[drumKey.getParent().getParent().getIndex()] = true;
                WaveEdits.copyLinked(i, fromSynth, (MotifSynth) drumKey.getModel(), selection, selectedList);
                PasteEdits.pasteDrumVoiceList(i, fromSynth, (MotifSynth) drumKey.getModel(), selection, selectedList);
            }

        }else if(transfer.isDataFlavorSupported(PresetWave.dataFlavor)) {
            PresetWave preset = (PresetWave)EditUtil.getContents();
            // Preset and user waves differ only in the type value passed (0 or 2). Both post their
            // own command directly and add nothing to i.
            performEdit(drumKey, 0,preset.getIndex(),mainWindowUndoHandler);

        }else if(transfer.isDataFlavorSupported(Wave.dataFlavor)) {
            Wave userWave = (Wave)EditUtil.getContents();
            performEdit(drumKey, 2,userWave.getIndex(),mainWindowUndoHandler);

        }else if(transfer.isDataFlavorSupported(PresetGmVoice.dataFlavor)) {
            PresetGmVoice gmVoice = (PresetGmVoice)EditUtil.getContents();
            performControllerEdit(drumKey, 63,16,gmVoice.getIndex(), mainWindowUndoHandler);

        } else if(transfer.isDataFlavorSupported(PresetVoice.dataFlavor)) {
            PresetVoice pvoice = (PresetVoice)EditUtil.getContents();
            // The index is split into bank and voice number: index 300 gives bank 2 and voice 44.
            int bank = pvoice.getIndex() / 128;
            performControllerEdit(drumKey, 63,bank, pvoice.getIndex() % 128, mainWindowUndoHandler);

        }else if(transfer.isDataFlavorSupported(BaseVoice.FLAVOR)) {
            BaseVoice userVoice = (BaseVoice)EditUtil.getContents();

            // User voices use the same split with the bank offset by 8, so index 130 gives bank 9
            // and voice 2.
            int bank = (userVoice.getIndex() / 128) + 8;
            performControllerEdit(drumKey, 63,bank, userVoice.getIndex() % 128, mainWindowUndoHandler);
        }

        // i is ended on every path but posted only if isSignificant reports true. The preset
        // branches have already posted their own commands.
        i.end();
        if(i.isSignificant()) {
            mainWindowUndoHandler.postEdit(i);
        }
    }

    /**
     * Paste all DrumKeys.
     * @param synth the synth that owns the target
     * @param actionType the clipboard action
     * @param transfer transfer data
     * @param drumKeyCollection item to be pasted too.
     * @param mainWindowUndoHandler hooks for undo and redo for main undo manager
     */
    public static void pasteAllDrumKeys(MotifSynth synth, int actionType, Transferable transfer, DrumKeyCollection drumKeyCollection, UndoableEditSupport mainWindowUndoHandler) {
        EditUtil.setTarget(drumKeyCollection, synth);
        String label = getActionVerb(actionType) + " all DrumKeys";

        actionType = EditUtil.isMoveAllowed() ? actionType : 1;

        if(transfer.isDataFlavorSupported(DrumKeyCollection.FLAVOR)) {

            // The compound edit is created and posted only when the clipboard offers a whole
            // collection; for any other flavor this method records nothing.
            CompoundEdit2 i = new CompoundEdit2(label);
            DrumKeyCollection drumCollectionToCopy = (DrumKeyCollection)EditUtil.getContents();
            pasteDrumKeys(actionType, drumCollectionToCopy, drumKeyCollection,i);
            i.end();
            mainWindowUndoHandler.postEdit(i);
        }
    }

    private static void performEdit(DrumKey drumKey, int userOrPresetHex,int waveId, UndoableEditSupport mainWindowUndoHandler) {
        TreeEdit edit = new SetDrumKeyWaveCommand(drumKey, userOrPresetHex,waveId);
        // redo applies the command now, because postEdit only hands the edit to undo listeners and
        // does not perform it.
        edit.redo();
        mainWindowUndoHandler.postEdit(edit);
    }

    private static void performControllerEdit(DrumKey drumKey, int userOrPresetHex, int bank, int voiceId,UndoableEditSupport mainWindowUndoHandler) {
        TreeEdit edit = new SetDrumKeyVoiceCommand(drumKey, 63,bank,voiceId);
        edit.redo();
        mainWindowUndoHandler.postEdit(edit);
    }

    // same-as members used by callers outside belroTia.paste

    public static boolean canDropSelection(MotifSynth synth, Node target, int action) {
        return canPasteDrumKey(synth, target, action);
    }
}
