/*
 * Pastes voices, whole voice banks and voice effect blocks from the clipboard into a MotifSynth
 * document. When masters, multis, drum voices or performances are pasted, it can also copy the
 * user voices they refer to and renumber those references. Each pasteFromClipboard overload reads
 * the clipboard through EditUtil and picks a branch by DataFlavor and then by runtime class. It
 * gathers the resulting edits into one CompoundEdit2 and posts that to the UndoableEditSupport.
 * The copy methods share one flow: collect referenced voices into a voice map and a pending map,
 * paste the missing ones into a free slot run, then apply a remapping edit. remapVoiceReferences
 * rewrites the voice numbers held by drum voices, performances, multis and masters after slots are
 * moved, inserted, sorted or deleted.
 */
package belroTia.paste;

import app.drum.DrumChorus;
import app.drum.DrumKey;
import app.drum.DrumKeyCollection;
import app.drum.DrumVoice;
import motif.multi.MultiEffects;
import motif.performance.Performance;
import app.voice.VoiceEffects;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import belroTia.selection.DrumKeySelection;
import clipboard.VoiceEntry;
import clipboard.BankCopier;
import common.DialogHelper;
import common.EditUtil;
import common.tree.Node;
import common.tree.NodeSelection;
import common.tree.ItemList;
import common.core.Settings;
import common.undo.CompoundEdit2;
import motif.parts.Arpeggio;
import motif.parts.ChorusUnit;
import app.voice.VoiceControllers;
import motif.parts.InsertEffect;
import motif.parts.ReverbUnit;
import motif.parts.MasterEffect;
import motif.parts.MotifPart;
import app.drum.DrumVoiceEffects;
import app.drum.DrumVoiceInsertUnit;
import app.drum.DrumVoiceEffectUnit;
import app.drum.DrumVoiceCollection;
import motif.master.Master;
import motif.master.SongRefSet;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.multi.MultiCommonPlugin;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.multi.MultiPluginPartCollection;
import motif.multi.MultiCommon;
import motif.multi.MasterEffectUnit;
import motif.performance.PerformanceCollection;
import motif.performance.EffectsGroup;
import motif.performance.InsertEffectUnit;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;
import motif.performance.PluginPartCollection;
import motif.performance.CommonUnit;
import app.system.SystemMasterEffect;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.CommonEffectUnit;
import motif.plugin.PluginEffects;
import motif.plugin.PluginInsertEffect;
import motif.plugin.PluginCommonParams;
import mixing.voice.MixingVoice;
import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import app.voice.VoiceElement;
import motif.parts.AuditionUnit;
import app.voice.ElementCollection;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;
import app.wave.Wave;
import app.wave.WaveCollection;
import app.edit.ChangeControlCommand;
import app.edit.WideParamRemap;
import app.edit.BankSelectEdit;
import app.edit.PasteDrumChorusEdit;
import app.edit.PasteDrumInsertionEdit;
import app.edit.SingleVoiceBufferEdit;
import app.edit.SwapPairEdit;
import app.edit.SwapEditMasterCommand;
import app.edit.MatrixSwapCommand;
import app.edit.LinkedSwapEdit;
import app.edit.SwapEditPatchCommand;
import app.edit.SwapEditSetCommand;
import app.edit.SwapPluginVoiceParamsCommand;
import app.edit.SwapVoiceLfoCommand;
import app.edit.LfoSwapCommand;
import app.edit.ChannelPairEdit;
import app.edit.MotifShapeEdit;
import app.edit.MotifMarkerEdit;
import app.edit.PerformanceTimbreEdit;
import belroTia.MotifSynth;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMasterSelection;
import belroTia.selection.MultiPartSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.PerformancePartSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.DatabaseVoiceSelection;
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MotifMixingVoiceSelection;

/**
 * Paste operations for voices and voice effects, and copying of the user voices that pasted
 * masters, multis, drum voices and performances refer to.
 */
public class PasteEdits extends ClipboardOps {

    /**
     * Resolves the user voice referenced by an element of the source document. A voice with the
     * same name in the target is mapped directly; any other is queued in the selection.
     */
    private static void collectReferencedVoice(MotifSynth source, MotifSynth target, MotifVoiceSelection missing,
            Node element, int[] voiceMap, int[] pendingMap) {
        // voice stays null for any element type or value that carries no bank reference, and a
        // null voice ends the method with neither map touched and nothing queued.
        BaseVoice voice = null;
        if (element instanceof MotifPart) {
            MotifPart part = (MotifPart) element;
            // Only kinds 8, 9 and 10 are resolved, and subtracting 8 gives bank index 0, 1 or 2,
            // so a part of kind 9 with number 17 looks up getVoiceByBank(1, 17). Kind 10 is
            // dropped when the target reports no hasUserBank3, so that voice is neither mapped nor
            // queued.
            if (part.getKind() == 8 || part.getKind() == 9 || part.getKind() == 10) {
                if (part.getKind() == 10 && !target.hasUserBank3()) {
                    voice = null;
                } else {
                    voice = source.getVoices().getVoiceByBank(part.getKind() - 8, part.getNumber());
                }
            }
        } else if (element instanceof DrumKey) {
            DrumKey key = (DrumKey) element;
            // A key contributes only when it is enabled, its mode is 1 and its program is 8, 9 or
            // 10. The program minus 8 picks the bank and key.getVoice() the number within it, with
            // the same hasUserBank3 rule for program 10.
            if (key.isEnabled() && key.getMode() == 1
                    && (key.getProgram() == 8 || key.getProgram() == 9 || key.getProgram() == 10)) {
                if (key.getProgram() == 10 && !target.hasUserBank3()) {
                    voice = null;
                } else {
                    voice = source.getVoices().getVoiceByBank(key.getProgram() - 8, key.getVoice());
                }
            }
        } else if (element instanceof Master) {
            Master master = (Master) element;
            // Masters contribute only in mode 0 with a group of 8 to 10. The group minus 8 picks
            // the bank and getTone() the number, and group 10 needs hasUserBank3 on the target.
            if (master.getMode() == 0
                    && (master.getGroup() == 8 || master.getGroup() == 9 || master.getGroup() == 10)) {
                if (master.getGroup() == 10 && !target.hasUserBank3()) {
                    voice = null;
                } else {
                    voice = source.getVoices().getVoiceByBank(master.getGroup() - 8, master.getTone());
                }
            }
        }
        if (voice == null) {
            return;
        }
        // A target voice with the same name is reused instead of copied. Example: a source voice
        // at index 12 whose name exists at target index 3 gives voiceMap[12] = 3, and nothing is
        // queued.
        BaseVoice existing = (BaseVoice) target.getVoices().findNode(voice.getName(), 0);
        if (existing != null) {
            voiceMap[voice.getIndex()] = existing.getIndex();
            return;
        }
        // The name check keeps a single queued copy per voice, even when many parts, keys or
        // masters use it.
        if (missing.findByName(voice.getName()) == null) {
            missing.add(voice);
        }
        // pendingMap holds the voice's position in the queue, not a slot yet;
        // insertCollectedVoices turns it into a slot once the free run is known. A voice
        // referenced twice gets the same position both times, because the lookup is by name.
        pendingMap[voice.getIndex()] = missing.indexOf(voice.getName());
    }

    /**
     * Runs collectReferencedVoice on each child of the list in order, sharing one queue and one
     * pair of maps, so a voice used by several children is queued once.
     */
    private static void collectReferencedVoices(MotifSynth source, MotifSynth target, MotifVoiceSelection missing,
            ItemList elements, int[] voiceMap, int[] pendingMap) {
        for (int i = 0; i < elements.getChildCount(); i++) {
            collectReferencedVoice(source, target, missing, elements.getChild(i), voiceMap, pendingMap);
        }
    }

    /** Pastes the queued voices into free slots of the target and completes the voice map. */
    private static boolean insertCollectedVoices(CompoundEdit2 undo, MotifSynth target, MotifVoiceSelection missing,
            int[] voiceMap, int[] pendingMap) {
        // Asks for a run of free slots as long as the queue. A null result makes the method return
        // false before any edit is added, and every copy method then returns false as well.
        BaseVoice start = findFreeVoices(target, missing.getChildCount());
        if (start != null) {
            // Mode 1 is passed to the selection overload of paste. That overload also copies the
            // waveforms and arpeggios of the queued voices whenever isLocked reports false for the
            // target's document.
            paste(1, missing, start, undo);
            // Queue positions become slots by adding the first free slot's index. With a free run
            // starting at slot 40, a voice queued at position 1 maps to voiceMap = 41. Entries
            // still at -1 were never queued and keep what voiceMap already holds, such as a name
            // match.
            for (int i = 0; i < pendingMap.length; i++) {
                if (pendingMap[i] != -1) {
                    voiceMap[i] = pendingMap[i] + start.getIndex();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false with no change when Settings.copyUserVoicesWithMaster is off, or when queued
     * voices find no free run. Otherwise it applies a WideParamRemap over the target's masters,
     * limited by the selected flags, and returns true.
     */
    public static boolean copyMasters(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node masters,
            boolean[] selected) {
        assert masters instanceof Master || masters instanceof MotifMasterSelection || masters instanceof SongRefSet;
        if (!Settings.copyUserVoicesWithMaster) {
            return false;
        }
        // The queue is built over the source document's voices. Both maps are sized by the
        // target's voice capacity and indexed by the source voice index.
        MotifVoiceSelection missing = new MotifVoiceSelection(source.getVoices());
        int[] voiceMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        // A single Master is scanned directly, while a selection or song reference set is walked
        // child by child, with each child cast to Master.
        if (masters instanceof Master) {
            collectReferencedVoice(source, target, missing, (Master) masters, voiceMap, pendingMap);
        } else {
            for (int i = 0; i < masters.getChildCount(); i++) {
                collectReferencedVoice(source, target, missing, (Master) masters.getChild(i), voiceMap, pendingMap);
            }
        }
        // The insert step runs only when something was queued, so a paste whose voices all matched
        // by name still goes on to the remap below.
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        // redo() applies the remap at once and addEdit records it, so undoing the compound reverts
        // the remap together with any voices pasted above. The same apply-then-record order is
        // used for every edit built in this class.
        WideParamRemap edit = new WideParamRemap(target.getMasters(), voiceMap, "copy Masters", selected);
        edit.redo();
        undo.addEdit(edit);
        return true;
    }

    /**
     * Covers a single multi pasted onto another: only sourceMulti's parts are scanned, and the
     * remap is limited to targetMulti.
     */
    public static boolean copyMulti(CompoundEdit2 undo, MotifSynth source, MotifSynth target, MotifMultiPatch sourceMulti,
            MotifMultiPatch targetMulti) {
        if (!Settings.copyUserVoicesWithMulti) {
            return false;
        }
        MotifVoiceSelection missing = new MotifVoiceSelection(source.getVoices());
        int[] voiceMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        // A one-element flag array set to true selects the single multi for the overload of
        // remapMultiVoices that takes a multi.
        boolean[] selected = new boolean[1];
        selected[0] = true;
        collectReferencedVoices(source, target, missing, sourceMulti.getParts(), voiceMap, pendingMap);
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapMultiVoices(undo, targetMulti, voiceMap, selected);
        return true;
    }

    /**
     * Scans the parts of one multi, or of every multi in a selection or user collection, against
     * one shared queue. It then remaps the target document's song multis using the caller's
     * selected flags.
     */
    public static boolean copyMultis(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node multis,
            boolean[] selected) {
        assert multis instanceof MotifMultiPatch || multis instanceof MotifMultiSelection || multis instanceof UserMultiCollection;
        if (!Settings.copyUserVoicesWithMulti) {
            return false;
        }
        MotifVoiceSelection missing = new MotifVoiceSelection(source.getVoices());
        int[] voiceMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        // Children of a selection or collection are cast to MotifMultiPatch, so every child must
        // be a multi.
        if (multis instanceof MotifMultiPatch) {
            collectReferencedVoices(source, target, missing, ((MotifMultiPatch) multis).getParts(), voiceMap, pendingMap);
        } else {
            for (int i = 0; i < multis.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, ((MotifMultiPatch) multis.getChild(i)).getParts(), voiceMap,
                        pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapMultiVoices(undo, target, voiceMap, selected);
        return true;
    }

    /**
     * Unlike the master, multi and performance variants, this one checks no Settings flag before
     * scanning. It remaps every drum voice in the target through a ChangeControlCommand limited by
     * the selected flags.
     */
    public static boolean copyDrumVoices(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node drumVoices,
            boolean[] selected) {
        assert drumVoices instanceof DrumVoice || drumVoices instanceof MotifDrumVoiceSelection
                || drumVoices instanceof DrumVoiceCollection;
        MotifVoiceSelection missing = new MotifVoiceSelection(source.getVoices());
        int[] voiceMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        // One drum voice contributes its key list; a selection or collection contributes the key
        // list of each child drum voice.
        if (drumVoices instanceof DrumVoice) {
            collectReferencedVoices(source, target, missing, ((DrumVoice) drumVoices).getKeys(), voiceMap, pendingMap);
        } else {
            for (int i = 0; i < drumVoices.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, ((DrumVoice) drumVoices.getChild(i)).getKeys(),
                        voiceMap, pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        ChangeControlCommand edit = new ChangeControlCommand(target.getDrumVoices(), voiceMap, "copy Drum Voices",
                selected);
        edit.redo();
        undo.addEdit(edit);
        return true;
    }

    /**
     * Same flow for single keys or key lists. Each key passes through collectReferencedVoice,
     * which ignores disabled keys and keys outside mode 1 or programs 8 to 10.
     */
    public static boolean copyDrumKeys(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node keys,
            boolean[] selected) {
        assert keys instanceof DrumKey || keys instanceof DrumKeySelection || keys instanceof DrumKeyCollection;
        MotifVoiceSelection missing = new MotifVoiceSelection(source.getVoices());
        int[] voiceMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        if (keys instanceof DrumKey) {
            collectReferencedVoice(source, target, missing, (DrumKey) keys, voiceMap, pendingMap);
        } else {
            for (int i = 0; i < keys.getChildCount(); i++) {
                collectReferencedVoice(source, target, missing, (DrumKey) keys.getChild(i), voiceMap, pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        ChangeControlCommand edit = new ChangeControlCommand(target.getDrumVoices(), voiceMap, "copy Drum Voices",
                selected);
        edit.redo();
        undo.addEdit(edit);
        return true;
    }

    /**
     * Scans one multi part, or each part of a selection or collection, under
     * Settings.copyUserVoicesWithMulti. It then remaps the target's song multis with the selected
     * flags.
     */
    public static boolean copyMultiPartLists(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node parts,
            boolean[] selected) {
        assert parts instanceof MultiPart || parts instanceof MultiPartSelection
                || parts instanceof MultiPartCollection;
        if (!Settings.copyUserVoicesWithMulti) {
            return false;
        }
        MotifVoiceSelection missing = new MotifVoiceSelection(source.getVoices());
        int[] voiceMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        if (parts instanceof MultiPart) {
            collectReferencedVoices(source, target, missing, (MultiPart) parts, voiceMap, pendingMap);
        } else {
            for (int i = 0; i < parts.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, (MultiPart) parts.getChild(i), voiceMap,
                        pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapMultiVoices(undo, target, voiceMap, selected);
        return true;
    }

    /**
     * The receiving document is not passed in; it is taken from the multi that receives the parts.
     * The remap is then limited to that one multi.
     */
    public static boolean copyMultiParts(CompoundEdit2 undo, MotifSynth source, Node parts, MotifMultiPatch multi) {
        // The cast assumes the multi belongs to a MotifSynth document, whose voice bank receives
        // any copies.
        MotifSynth target = (MotifSynth) multi.getDocument();
        assert parts instanceof MultiPart || parts instanceof MultiPartSelection
                || parts instanceof MultiPartCollection;
        if (!Settings.copyUserVoicesWithMulti) {
            return false;
        }
        MotifVoiceSelection missing = new MotifVoiceSelection(source.getVoices());
        int[] voiceMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        boolean[] selected = new boolean[1];
        selected[0] = true;
        if (parts instanceof MultiPart) {
            collectReferencedVoices(source, target, missing, (MultiPart) parts, voiceMap, pendingMap);
        } else {
            for (int i = 0; i < parts.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, (MultiPart) parts.getChild(i), voiceMap,
                        pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapMultiVoices(undo, multi, voiceMap, selected);
        return true;
    }

    /**
     * Gated by Settings.copyUserVoicesWithPerformance. It scans the parts of one performance, or
     * of each child of a selection or collection, then remaps the target's performances through
     * PerformanceTimbreEdit with the selected flags.
     */
    public static boolean copyPerformances(CompoundEdit2 undo, MotifSynth source, MotifSynth target,
            Node performances, boolean[] selected) {
        assert performances instanceof Performance || performances instanceof MotifPerformanceSelection
                || performances instanceof PerformanceCollection;
        if (!Settings.copyUserVoicesWithPerformance) {
            return false;
        }
        MotifVoiceSelection missing = new MotifVoiceSelection(source.getVoices());
        int[] voiceMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        if (performances instanceof Performance) {
            collectReferencedVoices(source, target, missing, ((Performance) performances).getParts(), voiceMap,
                    pendingMap);
        } else {
            for (int i = 0; i < performances.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, ((Performance) performances.getChild(i)).getParts(),
                        voiceMap, pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapPerformanceVoices(undo, target, voiceMap, selected);
        return true;
    }

    /**
     * Same gating and remap as copyPerformances, but the scan covers single performance parts or
     * lists of them.
     */
    public static boolean copyPerformancePartLists(CompoundEdit2 undo, MotifSynth source, MotifSynth target,
            Node parts, boolean[] selected) {
        assert parts instanceof PerformancePart || parts instanceof PerformancePartSelection
                || parts instanceof PerformancePartCollection;
        if (!Settings.copyUserVoicesWithPerformance) {
            return false;
        }
        MotifVoiceSelection missing = new MotifVoiceSelection(source.getVoices());
        int[] voiceMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = ClipboardOps.createIndexMap(target.getVoiceCapacity());
        if (parts instanceof PerformancePart) {
            collectReferencedVoices(source, target, missing, (PerformancePart) parts, voiceMap, pendingMap);
        } else {
            for (int i = 0; i < parts.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, (PerformancePart) parts.getChild(i), voiceMap,
                        pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapPerformanceVoices(undo, target, voiceMap, selected);
        return true;
    }

    /**
     * Dispatches on the first supported flavor in the order written. A transferable offering
     * several flavors is handled only by the earliest matching branch, so the mixing-voice flavors
     * take precedence over the plain voice flavors.
     */
    public static void pasteFromClipboard(Component frame, MotifSynth document, int mode,
            Transferable transferable, BaseVoice voice, UndoableEditSupport support) {
        // Registers the target with EditUtil before its contents and move permission are read
        // below.
        EditUtil.setTarget(voice, document);
        // The title is built from the requested mode, before that mode may be forced to 1 below.
        String title = actionPrefix(mode) + ((Node) EditUtil.getContents()).getTitle();
        // When EditUtil disallows moves, mode becomes 1, so every branch below takes its mode 1
        // path.
        if (!EditUtil.isMoveAllowed()) {
            mode = 1;
        }
        // A single compound collects every edit of this paste, so one undo reverts the whole
        // paste, including any waveform and arpeggio copies.
        CompoundEdit2 undo = new CompoundEdit2(title);
        if (transferable.isDataFlavorSupported(MixingVoice.FLAVOR)) {
            // A mixing voice is converted with copyAsBase and then pasted like an ordinary voice.
            BaseVoice source = ((MixingVoice) EditUtil.getContents()).copyAsBase();
            // Voice pastes go ahead only when confirmOverwrite returns true; otherwise the
            // compound stays empty.
            if (confirmOverwrite(frame, document.getVoices(), source)) {
                paste(mode, source, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(MotifMixingVoiceSelection.FLAVOR)) {
            // A selection of mixing voices is converted with toVoice into a voice selection, which
            // then uses the private selection overload of paste.
            MotifVoiceSelection selection = ((MotifMixingVoiceSelection) EditUtil.getContents()).toVoice();
            if (confirmOverwrite(frame, document.getVoices(), selection)) {
                paste(mode, selection, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(BaseVoice.FLAVOR)) {
            BaseVoice source = (BaseVoice) EditUtil.getContents();
            if (confirmOverwrite(frame, document.getVoices(), source)) {
                paste(mode, source, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(MotifVoiceSelection.FLAVOR)) {
            MotifVoiceSelection selection = (MotifVoiceSelection) EditUtil.getContents();
            if (confirmOverwrite(frame, document.getVoices(), selection)) {
                paste(mode, selection, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(Arpeggio.FLAVOR)) {
            // Sub-blocks of a voice are pasted onto the matching block of the target voice through
            // the small helper classes near the end of this class.
            ArpeggioPaste.paste(mode, (Arpeggio) EditUtil.getContents(), voice.getArpeggio(), undo);
        } else if (transferable.isDataFlavorSupported(VoiceControllers.voiceControllerUnitFlavor)) {
            ControllerPaste.paste(mode, (VoiceControllers) EditUtil.getContents(), voice.getControllers(), undo);
        } else if (transferable.isDataFlavorSupported(ElementCollection.elementCollectionFlavor)) {
            ElementPaste.paste(mode, (ElementCollection) EditUtil.getContents(), voice.getElements(), undo);
        } else if (transferable.isDataFlavorSupported(AuditionUnit.FLAVOR)) {
            CommonPaste.paste(mode, (AuditionUnit) EditUtil.getContents(), voice.getAudition(), undo);
        } else if (transferable.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor)) {
            // A whole effects block of the same class goes through pasteNode. Blocks of the drum,
            // plugin, performance and multi classes go through the converters below, which paste
            // each unit separately.
            pasteNode(mode, (VoiceEffects) EditUtil.getContents(), voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(DrumVoiceEffects.FLAVOR)) {
            pasteDrumEffects(mode, voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(PluginEffects.dataFlavor)) {
            pasteSampleVoiceEffects(mode, voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(EffectsGroup.FLAVOR)) {
            pastePerformanceEffects(mode, voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(MultiEffects.FLAVOR)) {
            pasteMultiEffects(mode, voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(ReverbUnit.FLAVOR)) {
            // The reverb unit's runtime class picks the overload. A class that matches none of the
            // five branches adds no edit.
            ReverbUnit reverb = (ReverbUnit) EditUtil.getContents();
            if (reverb instanceof VoiceParameters) {
                // The casts through VoiceParameters to Node select the generic pasteNode for the
                // same-class case, rather than a converting overload.
                pasteNode(mode, (Node) (VoiceParameters) reverb, (Node) (VoiceParameters) voice.getEffects().getReverb(),
                        undo);
            } else if (reverb instanceof DrumVoiceEffectUnit) {
                paste(mode, (DrumVoiceEffectUnit) reverb, (VoiceParameters) voice.getEffects().getReverb(), undo);
            } else if (reverb instanceof PluginCommonParams) {
                paste(mode, (PluginCommonParams) reverb, (VoiceParameters) voice.getEffects().getReverb(), undo);
            } else if (reverb instanceof CommonUnit) {
                paste(mode, (CommonUnit) reverb, (VoiceParameters) voice.getEffects().getReverb(), undo);
            } else if (reverb instanceof MultiCommon) {
                paste(mode, (MultiCommon) reverb, (VoiceParameters) voice.getEffects().getReverb(), undo);
            }
        } else if (transferable.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
            // Chorus units follow the same pattern; the performance ReverbUnit class appears here
            // because it is handled as a chorus source.
            ChorusUnit chorus = (ChorusUnit) EditUtil.getContents();
            if (chorus instanceof VoiceElement) {
                pasteNode(mode, (Node) (VoiceElement) chorus, (Node) (VoiceElement) voice.getEffects().getChorus(),
                        undo);
            } else if (chorus instanceof DrumChorus) {
                paste(mode, (DrumChorus) chorus, (VoiceElement) voice.getEffects().getChorus(), undo);
            } else if (chorus instanceof CommonEffectUnit) {
                paste(mode, (CommonEffectUnit) chorus, (VoiceElement) voice.getEffects().getChorus(), undo);
            } else if (chorus instanceof motif.performance.ReverbUnit) {
                paste(mode, (motif.performance.ReverbUnit) chorus, (VoiceElement) voice.getEffects().getChorus(), undo);
            } else if (chorus instanceof MultiCommonPlugin) {
                paste(mode, (MultiCommonPlugin) chorus, (VoiceElement) voice.getEffects().getChorus(), undo);
            }
        } else if (transferable.isDataFlavorSupported(InsertEffect.FLAVOR)) {
            // For VoiceLfo, drum and plugin sources, index 2 targets insertion A and any other
            // index targets B. InsertEffectUnit sources use index 4 for A instead. Example: a
            // plugin insertion at index 3 lands in insertion B.
            InsertEffect insertion = (InsertEffect) EditUtil.getContents();
            if (insertion instanceof VoiceLfo) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (VoiceLfo) insertion, (VoiceLfo) voice.getEffects().getInsertionA(), undo);
                } else {
                    paste(mode, (VoiceLfo) insertion, (VoiceLfo) voice.getEffects().getInsertionB(), undo);
                }
            } else if (insertion instanceof DrumVoiceInsertUnit) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (DrumVoiceInsertUnit) insertion, (VoiceLfo) voice.getEffects().getInsertionA(), undo);
                } else {
                    paste(mode, (DrumVoiceInsertUnit) insertion, (VoiceLfo) voice.getEffects().getInsertionB(), undo);
                }
            } else if (insertion instanceof PluginInsertEffect) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (PluginInsertEffect) insertion,
                            (VoiceLfo) voice.getEffects().getInsertionA(), undo);
                } else {
                    paste(mode, (PluginInsertEffect) insertion,
                            (VoiceLfo) voice.getEffects().getInsertionB(), undo);
                }
            } else if (insertion instanceof InsertEffectUnit) {
                if (insertion.getIndex() == 4) {
                    paste(mode, (InsertEffectUnit) insertion,
                            (VoiceLfo) voice.getEffects().getInsertionA(), undo);
                } else {
                    paste(mode, (InsertEffectUnit) insertion,
                            (VoiceLfo) voice.getEffects().getInsertionB(), undo);
                }
            }
        } else if (transferable.isDataFlavorSupported(VoiceEntry.FLAVOR)) {
            // A single database entry is applied to the voice by BankCopier after the same
            // overwrite confirmation.
            VoiceEntry bundle = (VoiceEntry) EditUtil.getContents();
            if (ClipboardOps.confirmOverwrite(frame, document.getVoices(), bundle)) {
                BankCopier.applyVoiceSettings(mode, bundle, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(DatabaseVoiceSelection.FLAVOR)) {
            // A selection of database entries goes through BankCopier.applyBankSettings, starting
            // at this voice.
            DatabaseVoiceSelection bundles = (DatabaseVoiceSelection) EditUtil.getContents();
            if (ClipboardOps.confirmOverwrite(frame, document.getVoices(), bundles)) {
                BankCopier.applyBankSettings(mode, bundles, voice, undo);
            }
        }
        // end() closes the compound before it is posted. It is posted only when isSignificant() is
        // true, which under the CompoundEdit default needs at least one significant child, so a
        // declined confirmation or an unmatched flavor posts nothing.
        undo.end();
        if (undo.isSignificant()) {
            support.postEdit(undo);
        }
    }

    /**
     * Chorus-only target: only the ChorusUnit flavor is handled, and any other flavor yields an
     * empty compound that is not posted.
     */
    public static void pasteFromClipboard(MotifSynth document, int mode, Transferable transferable,
            VoiceElement target, UndoableEditSupport support) {
        EditUtil.setTarget(target, document);
        String title = actionPrefix(mode) + ((Node) EditUtil.getContents()).getTitle();
        if (!EditUtil.isMoveAllowed()) {
            mode = 1;
        }
        CompoundEdit2 undo = new CompoundEdit2(title);
        if (transferable.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
            ChorusUnit chorus = (ChorusUnit) EditUtil.getContents();
            if (chorus instanceof VoiceElement) {
                // A chorus of the same class is pasted node to node, while the other four classes
                // are converted by their paste overloads.
                pasteNode(mode, chorus, target, undo);
            } else if (chorus instanceof DrumChorus) {
                paste(mode, (DrumChorus) chorus, target, undo);
            } else if (chorus instanceof CommonEffectUnit) {
                paste(mode, (CommonEffectUnit) chorus, target, undo);
            } else if (chorus instanceof motif.performance.ReverbUnit) {
                paste(mode, (motif.performance.ReverbUnit) chorus, target, undo);
            } else if (chorus instanceof MultiCommonPlugin) {
                paste(mode, (MultiCommonPlugin) chorus, target, undo);
            }
        }
        undo.end();
        if (undo.isSignificant()) {
            support.postEdit(undo);
        }
    }

    /**
     * Handles only a whole voice collection. The compound is created only in that branch and is
     * posted without a significance check.
     */
    public static void pasteFromClipboard(MotifSynth document, int mode, Transferable transferable,
            VoiceCollection target, UndoableEditSupport support) {
        EditUtil.setTarget(target, document);
        // The title uses fixed text instead of the clipboard item's title.
        String title = actionPrefix(mode) + " all Voices";
        if (!EditUtil.isMoveAllowed()) {
            mode = 1;
        }
        if (transferable.isDataFlavorSupported(VoiceCollection.voiceCollectionFlavor)) {
            CompoundEdit2 undo = new CompoundEdit2(title);
            // The paste goes into document.getVoices() rather than into the target argument.
            paste(mode, (VoiceCollection) EditUtil.getContents(), document.getVoices(), undo);
            undo.end();
            support.postEdit(undo);
        }
    }

    /**
     * Effects-block target: full blocks of each supported class, or single reverb, chorus or
     * insertion units routed to the matching slot of target.
     */
    public static void pasteFromClipboard(MotifSynth document, int mode, Transferable transferable,
            VoiceEffects target, UndoableEditSupport support) {
        EditUtil.setTarget(target, document);
        String title = actionPrefix(mode) + ((Node) EditUtil.getContents()).getTitle();
        if (!EditUtil.isMoveAllowed()) {
            mode = 1;
        }
        CompoundEdit2 undo = new CompoundEdit2(title);
        if (transferable.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor)) {
            pasteNode(mode, (VoiceEffects) EditUtil.getContents(), target, undo);
        } else if (transferable.isDataFlavorSupported(DrumVoiceEffects.FLAVOR)) {
            pasteDrumEffects(mode, target, undo);
        } else if (transferable.isDataFlavorSupported(PluginEffects.dataFlavor)) {
            pasteSampleVoiceEffects(mode, target, undo);
        } else if (transferable.isDataFlavorSupported(EffectsGroup.FLAVOR)) {
            pastePerformanceEffects(mode, target, undo);
        } else if (transferable.isDataFlavorSupported(MultiEffects.FLAVOR)) {
            pasteMultiEffects(mode, target, undo);
        } else if (transferable.isDataFlavorSupported(ReverbUnit.FLAVOR)) {
            // Single reverb units dispatch by class exactly as in the voice overload, but onto
            // target.getReverb().
            ReverbUnit reverb = (ReverbUnit) EditUtil.getContents();
            if (reverb instanceof VoiceParameters) {
                pasteNode(mode, (Node) (VoiceParameters) reverb, (Node) (VoiceParameters) target.getReverb(), undo);
            } else if (reverb instanceof DrumVoiceEffectUnit) {
                paste(mode, (DrumVoiceEffectUnit) reverb, (VoiceParameters) target.getReverb(), undo);
            } else if (reverb instanceof PluginCommonParams) {
                paste(mode, (PluginCommonParams) reverb, (VoiceParameters) target.getReverb(), undo);
            } else if (reverb instanceof CommonUnit) {
                paste(mode, (CommonUnit) reverb, (VoiceParameters) target.getReverb(), undo);
            } else if (reverb instanceof MultiCommon) {
                paste(mode, (MultiCommon) reverb, (VoiceParameters) target.getReverb(), undo);
            }
        } else if (transferable.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
            ChorusUnit chorus = (ChorusUnit) EditUtil.getContents();
            if (chorus instanceof VoiceElement) {
                pasteNode(mode, (Node) (VoiceElement) chorus, (Node) (VoiceElement) target.getChorus(), undo);
            } else if (chorus instanceof DrumChorus) {
                paste(mode, (DrumChorus) chorus, (VoiceElement) target.getChorus(), undo);
            } else if (chorus instanceof CommonEffectUnit) {
                paste(mode, (CommonEffectUnit) chorus, (VoiceElement) target.getChorus(), undo);
            } else if (chorus instanceof motif.performance.ReverbUnit) {
                paste(mode, (motif.performance.ReverbUnit) chorus, (VoiceElement) target.getChorus(), undo);
            } else if (chorus instanceof MultiCommonPlugin) {
                paste(mode, (MultiCommonPlugin) chorus, (VoiceElement) target.getChorus(), undo);
            }
        } else if (transferable.isDataFlavorSupported(InsertEffect.FLAVOR)) {
            // Single insertions pick slot A or B by index, with 2 for the three voice-style
            // classes and 4 for InsertEffectUnit.
            InsertEffect insertion = (InsertEffect) EditUtil.getContents();
            if (insertion instanceof VoiceLfo) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (VoiceLfo) insertion, (VoiceLfo) target.getInsertionA(), undo);
                } else {
                    paste(mode, (VoiceLfo) insertion, (VoiceLfo) target.getInsertionB(), undo);
                }
            } else if (insertion instanceof DrumVoiceInsertUnit) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (DrumVoiceInsertUnit) insertion, (VoiceLfo) target.getInsertionA(), undo);
                } else {
                    paste(mode, (DrumVoiceInsertUnit) insertion, (VoiceLfo) target.getInsertionB(), undo);
                }
            } else if (insertion instanceof PluginInsertEffect) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (PluginInsertEffect) insertion, (VoiceLfo) target.getInsertionA(), undo);
                } else {
                    paste(mode, (PluginInsertEffect) insertion, (VoiceLfo) target.getInsertionB(), undo);
                }
            } else if (insertion instanceof InsertEffectUnit) {
                if (insertion.getIndex() == 4) {
                    paste(mode, (InsertEffectUnit) insertion, (VoiceLfo) target.getInsertionA(), undo);
                } else {
                    paste(mode, (InsertEffectUnit) insertion, (VoiceLfo) target.getInsertionB(), undo);
                }
            }
        }
        undo.end();
        if (undo.isSignificant()) {
            support.postEdit(undo);
        }
    }

    /**
     * Insertion target: accepts insert effects of four classes, and master effects of three
     * classes that are converted with toVoiceInsertion in mode 1.
     */
    public static void pasteFromClipboard(MotifSynth document, int mode, Transferable transferable,
            VoiceLfo target, UndoableEditSupport support) {
        EditUtil.setTarget(target, document);
        String title = actionPrefix(mode) + ((Node) EditUtil.getContents()).getTitle();
        if (!EditUtil.isMoveAllowed()) {
            mode = 1;
        }
        CompoundEdit2 undo = new CompoundEdit2(title);
        if (transferable.isDataFlavorSupported(InsertEffect.FLAVOR)) {
            InsertEffect insertion = (InsertEffect) EditUtil.getContents();
            if (insertion instanceof VoiceLfo) {
                paste(mode, (VoiceLfo) insertion, target, undo);
            } else if (insertion instanceof DrumVoiceInsertUnit) {
                paste(mode, (DrumVoiceInsertUnit) insertion, target, undo);
            } else if (insertion instanceof PluginInsertEffect) {
                paste(mode, (PluginInsertEffect) insertion, target, undo);
            } else if (insertion instanceof InsertEffectUnit) {
                paste(mode, (InsertEffectUnit) insertion, target, undo);
            }
        } else if (transferable.isDataFlavorSupported(MasterEffect.FLAVOR)) {
            // Each of the three master-effect classes follows the same two-way split: conversion
            // and pasteNode in mode 1, otherwise a dedicated edit built from source and target.
            MasterEffect variation = (MasterEffect) EditUtil.getContents();
            if (variation instanceof motif.performance.MasterEffectUnit) {
                motif.performance.MasterEffectUnit source = (motif.performance.MasterEffectUnit) variation;
                if (mode == 1) {
                    // The converted node takes the target's parent before pasteNode, so it is
                    // placed like the node it replaces.
                    VoiceLfo converted = ClipboardOps.toVoiceInsertion((InsertEffect) source);
                    converted.setParent(target.getParent());
                    pasteNode(mode, (Node) converted, (Node) target, undo);
                } else {
                    // redo() applies the edit now and addEdit records it in the compound for undo.
                    SwapVoiceLfoCommand edit = new SwapVoiceLfoCommand(source, target);
                    edit.redo();
                    undo.addEdit(edit);
                }
            } else if (variation instanceof MasterEffectUnit) {
                MasterEffectUnit source = (MasterEffectUnit) variation;
                if (mode == 1) {
                    VoiceLfo converted = ClipboardOps.toVoiceInsertion((InsertEffect) source);
                    converted.setParent(target.getParent());
                    pasteNode(mode, (Node) converted, (Node) target, undo);
                } else {
                    LinkedSwapEdit edit = new LinkedSwapEdit(source, target);
                    edit.redo();
                    undo.addEdit(edit);
                }
            } else if (variation instanceof SystemMasterEffect) {
                SystemMasterEffect source = (SystemMasterEffect) variation;
                if (mode == 1) {
                    VoiceLfo converted = ClipboardOps.toVoiceInsertion((InsertEffect) source);
                    converted.setParent(target.getParent());
                    pasteNode(mode, (Node) converted, (Node) target, undo);
                } else {
                    LfoSwapCommand edit = new LfoSwapCommand(source, target);
                    edit.redo();
                    undo.addEdit(edit);
                }
            }
        }
        undo.end();
        if (undo.isSignificant()) {
            support.postEdit(undo);
        }
    }

    /**
     * Reverb-only target: five reverb classes, a node copy for the same class and the converter
     * overloads for the rest.
     */
    public static void pasteFromClipboard(MotifSynth document, int mode, Transferable transferable,
            VoiceParameters target, UndoableEditSupport support) {
        EditUtil.setTarget(target, document);
        String title = actionPrefix(mode) + ((Node) EditUtil.getContents()).getTitle();
        if (!EditUtil.isMoveAllowed()) {
            mode = 1;
        }
        CompoundEdit2 undo = new CompoundEdit2(title);
        if (transferable.isDataFlavorSupported(ReverbUnit.FLAVOR)) {
            ReverbUnit reverb = (ReverbUnit) EditUtil.getContents();
            if (reverb instanceof VoiceParameters) {
                pasteNode(mode, reverb, target, undo);
            } else if (reverb instanceof DrumVoiceEffectUnit) {
                paste(mode, (DrumVoiceEffectUnit) reverb, target, undo);
            } else if (reverb instanceof PluginCommonParams) {
                paste(mode, (PluginCommonParams) reverb, target, undo);
            } else if (reverb instanceof CommonUnit) {
                paste(mode, (CommonUnit) reverb, target, undo);
            } else if (reverb instanceof MultiCommon) {
                paste(mode, (MultiCommon) reverb, target, undo);
            }
        }
        undo.end();
        if (undo.isSignificant()) {
            support.postEdit(undo);
        }
    }

    /**
     * Returns the first voice of a run of count free slots found by findFreeRange, which gets the
     * voice bank, the count, a start of 0 and the string "Init Voice". Callers treat null as no
     * room.
     */
    public static BaseVoice findFreeVoices(MotifSynth document, int count) {
        return (BaseVoice) ClipboardOps.findFreeRange(document.getVoices(), count, 0, "Init Voice");
    }

    /**
     * Only part, multi part, drum key and master targets can take a voice reference, and mode 2 is
     * always refused.
     */
    public static boolean canPasteVoiceReference(Object target, int mode) {
        if (!(target instanceof PerformancePart) && !(target instanceof MultiPart)
                && !(target instanceof DrumKey) && !(target instanceof Master)) {
            return false;
        }
        if (mode == 2) {
            return false;
        }
        // A drum key refuses clipboard contents that are a wave or a wave collection.
        if (target instanceof DrumKey) {
            Node contents = (Node) EditUtil.getContents();
            if (contents instanceof Wave || contents instanceof WaveCollection) {
                return false;
            }
        }
        return true;
    }

    /**
     * A document target needs isLocked false and acceptsVoiceBank true. A voice collection target
     * needs only isLocked false, and any other target is refused.
     */
    public static boolean canPasteVoiceBank(MotifSynth document, Object target) {
        if (target instanceof MotifSynth) {
            if (!EditUtil.isLocked(document) && document.acceptsVoiceBank()) {
                return true;
            }
        } else if (target instanceof VoiceCollection && !EditUtil.isLocked(document)) {
            return true;
        }
        return false;
    }

    /**
     * Precondition: the clipboard holds VoiceEffects whose parent is a BaseVoice, because the cast
     * runs before any check. Effects cannot be pasted onto the voice they came from; any listed
     * drum, plugin, performance or multi type is accepted.
     */
    public static boolean canPasteEffects(Object target) {
        BaseVoice source = (BaseVoice) ((VoiceEffects) EditUtil.getContents()).getParent();
        if (target instanceof VoiceEffects) {
            BaseVoice voice = (BaseVoice) ((VoiceEffects) target).getParent();
            if (voice != source) {
                return true;
            }
        } else if (target instanceof BaseVoice) {
            BaseVoice voice = (BaseVoice) target;
            if (voice != source) {
                return true;
            }
        } else {
            if (target instanceof DrumVoice) {
                return true;
            }
            if (target instanceof DrumVoiceEffects) {
                return true;
            }
            if (target instanceof MotifVoicePlugin) {
                return true;
            }
            if (target instanceof PluginEffects) {
                return true;
            }
            if (target instanceof Performance) {
                return true;
            }
            if (target instanceof EffectsGroup) {
                return true;
            }
            if (target instanceof MotifMultiPatch) {
                return true;
            }
            if (target instanceof MultiEffects) {
                return true;
            }
        }
        return false;
    }

    /**
     * A voice selection can go only onto a voice. canPaste also gets the bank size, so it can
     * judge whether the selection fits from that slot.
     */
    public static boolean canPasteVoiceSelection(MotifSynth document, Object target, int mode) {
        if (target instanceof BaseVoice) {
            return canPaste(document, (MotifVoiceSelection) EditUtil.getContents(), (Node) target,
                    document.getVoices().getChildCount(), mode);
        }
        return false;
    }

    /**
     * A voice target is refused only when isLocked is true and the target is the clipboard item
     * itself. Part, master and drum key targets need isLocked true and a mode other than 2. Parts
     * under PluginPartCollection or MultiPluginPartCollection are refused in every mode.
     */
    public static boolean canPasteVoice(MotifSynth document, Object target, int mode) {
        if (target instanceof BaseVoice) {
            if (EditUtil.isLocked(document)) {
                if (target == EditUtil.getContents()) {
                    return false;
                }
                return true;
            }
            return true;
        }
        if (target instanceof MotifPart) {
            if (!EditUtil.isLocked(document)) {
                return false;
            }
            if (!(((MotifPart) target).getParent() instanceof PluginPartCollection)
                    && !(((MotifPart) target).getParent() instanceof MultiPluginPartCollection)) {
                if (mode == 2) {
                    return false;
                }
                return true;
            }
            return false;
        }
        if (target instanceof Master) {
            if (!EditUtil.isLocked(document)) {
                return false;
            }
            if (mode == 2) {
                return false;
            }
            return true;
        }
        if (target instanceof DrumKey) {
            if (!EditUtil.isLocked(document)) {
                return false;
            }
            if (mode == 2) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * In mode 1 a drum chorus is converted to a voice chorus with toVoiceChorus and pasted node to
     * node. In any other mode a PasteDrumChorusEdit works on source and target directly.
     */
    public static void paste(int mode, DrumChorus source, VoiceElement target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceElement converted = ClipboardOps.toVoiceChorus(source);
            // The converted node takes the target's parent so that pasteNode sees it in the
            // target's place.
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteDrumChorusEdit edit = new PasteDrumChorusEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Reads all four units of the drum effects on the clipboard and pastes each onto the matching
     * slot in the order reverb, chorus, insertion A, insertion B. The mode goes unchanged to every
     * unit.
     */
    public static void pasteDrumEffects(int mode, VoiceEffects target, CompoundEdit2 undo) {
        DrumVoiceEffectUnit reverb = (DrumVoiceEffectUnit) ((DrumVoiceEffects) EditUtil.getContents()).getReverb();
        DrumChorus chorus = (DrumChorus) ((DrumVoiceEffects) EditUtil.getContents()).getChorus();
        DrumVoiceInsertUnit insertionA = (DrumVoiceInsertUnit) ((DrumVoiceEffects) EditUtil.getContents()).getInsertionA();
        DrumVoiceInsertUnit insertionB = (DrumVoiceInsertUnit) ((DrumVoiceEffects) EditUtil.getContents()).getInsertionB();
        paste(mode, reverb, (VoiceParameters) target.getReverb(), undo);
        paste(mode, chorus, (VoiceElement) target.getChorus(), undo);
        paste(mode, insertionA, (VoiceLfo) target.getInsertionA(), undo);
        paste(mode, insertionB, (VoiceLfo) target.getInsertionB(), undo);
    }

    /**
     * Mode 1 converts the drum insertion with toVoiceInsertion; any other mode applies a
     * PasteDrumInsertionEdit.
     */
    public static void paste(int mode, DrumVoiceInsertUnit source, VoiceLfo target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceLfo converted = ClipboardOps.toVoiceInsertion(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteDrumInsertionEdit edit = new PasteDrumInsertionEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Mode 1 converts with toVoiceReverb; any other mode applies a SingleVoiceBufferEdit.
     */
    public static void paste(int mode, DrumVoiceEffectUnit source, VoiceParameters target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceParameters converted = ClipboardOps.toVoiceReverb(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        SingleVoiceBufferEdit edit = new SingleVoiceBufferEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Mode 1 converts with toVoiceChorus; any other mode applies a SwapEditMasterCommand.
     */
    public static void paste(int mode, MultiCommonPlugin source, VoiceElement target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceElement converted = ClipboardOps.toVoiceChorus(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        SwapEditMasterCommand edit = new SwapEditMasterCommand(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Multi effects carry only reverb and chorus, so only those two target slots change and both
     * insertions stay untouched.
     */
    public static void pasteMultiEffects(int mode, VoiceEffects target, CompoundEdit2 undo) {
        MultiCommon reverb = (MultiCommon) ((MultiEffects) EditUtil.getContents()).getReverb();
        MultiCommonPlugin chorus = (MultiCommonPlugin) ((MultiEffects) EditUtil.getContents()).getChorus();
        paste(mode, reverb, (VoiceParameters) target.getReverb(), undo);
        paste(mode, chorus, (VoiceElement) target.getChorus(), undo);
    }

    /**
     * Mode 1 converts with toVoiceReverb; any other mode applies a MatrixSwapCommand.
     */
    public static void paste(int mode, MultiCommon source, VoiceParameters target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceParameters converted = ClipboardOps.toVoiceReverb(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        MatrixSwapCommand edit = new MatrixSwapCommand(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Mode 1 converts with toVoiceChorus; any other mode applies a SwapEditPatchCommand.
     */
    public static void paste(int mode, motif.performance.ReverbUnit source, VoiceElement target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceElement converted = ClipboardOps.toVoiceChorus(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        SwapEditPatchCommand edit = new SwapEditPatchCommand(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Performance effects carry only a reverb and a chorus, so the insertions of target are left
     * as they are.
     */
    public static void pastePerformanceEffects(int mode, VoiceEffects target, CompoundEdit2 undo) {
        CommonUnit reverb = (CommonUnit) ((EffectsGroup) EditUtil.getContents()).getReverb();
        motif.performance.ReverbUnit chorus = (motif.performance.ReverbUnit) ((EffectsGroup) EditUtil.getContents()).getChorus();
        paste(mode, reverb, (VoiceParameters) target.getReverb(), undo);
        paste(mode, chorus, (VoiceElement) target.getChorus(), undo);
    }

    /**
     * Mode 1 converts with toVoiceInsertion; any other mode applies a SwapEditSetCommand.
     */
    public static void paste(int mode, InsertEffectUnit source, VoiceLfo target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceLfo converted = ClipboardOps.toVoiceInsertion(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        SwapEditSetCommand edit = new SwapEditSetCommand(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Mode 1 converts with toVoiceReverb; any other mode applies a SwapPluginVoiceParamsCommand.
     */
    public static void paste(int mode, CommonUnit source, VoiceParameters target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceParameters converted = ClipboardOps.toVoiceReverb(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        SwapPluginVoiceParamsCommand edit = new SwapPluginVoiceParamsCommand(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Mode 1 converts with toVoiceChorus; any other mode applies a ChannelPairEdit.
     */
    public static void paste(int mode, CommonEffectUnit source, VoiceElement target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceElement converted = ClipboardOps.toVoiceChorus(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        ChannelPairEdit edit = new ChannelPairEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Plugin effects carry all four units, which are pasted in the same order as the drum effects.
     */
    public static void pasteSampleVoiceEffects(int mode, VoiceEffects target, CompoundEdit2 undo) {
        PluginCommonParams reverb = (PluginCommonParams) ((PluginEffects) EditUtil.getContents()).getReverb();
        CommonEffectUnit chorus = (CommonEffectUnit) ((PluginEffects) EditUtil.getContents()).getChorus();
        PluginInsertEffect insertionA =
                (PluginInsertEffect) ((PluginEffects) EditUtil.getContents()).getInsertionA();
        PluginInsertEffect insertionB =
                (PluginInsertEffect) ((PluginEffects) EditUtil.getContents()).getInsertionB();
        paste(mode, reverb, (VoiceParameters) target.getReverb(), undo);
        paste(mode, chorus, (VoiceElement) target.getChorus(), undo);
        paste(mode, insertionA, (VoiceLfo) target.getInsertionA(), undo);
        paste(mode, insertionB, (VoiceLfo) target.getInsertionB(), undo);
    }

    /**
     * Mode 1 converts with toVoiceInsertion; any other mode applies a MotifShapeEdit.
     */
    public static void paste(int mode, PluginInsertEffect source, VoiceLfo target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceLfo converted = ClipboardOps.toVoiceInsertion(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        MotifShapeEdit edit = new MotifShapeEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Mode 1 converts with toVoiceReverb; any other mode applies a MotifMarkerEdit.
     */
    public static void paste(int mode, PluginCommonParams source, VoiceParameters target, CompoundEdit2 undo) {
        if (mode == 1) {
            VoiceParameters converted = ClipboardOps.toVoiceReverb(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        MotifMarkerEdit edit = new MotifMarkerEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Pastes one voice and then either remaps references, when isLocked reports true and the mode
     * is 2, or copies the waveforms and arpeggios the voice uses, when isLocked reports false.
     */
    public static void paste(int mode, BaseVoice source, BaseVoice target, CompoundEdit2 undo) {
        MotifSynth sourceDocument = (MotifSynth) source.getDocument();
        Node bank = target.getParent();
        // The bank order is captured before the paste, so moveVoices can compare it with the order
        // afterward and build the move map.
        Node[] previousOrder = target.getParent().getChildren();
        pasteNode(mode, (Node) source, (Node) target, undo);
        if (EditUtil.isLocked(bank.getDocument())) {
            if (mode == 2) {
                // Mode 2 with isLocked true rewrites every voice reference in the document to
                // follow the reordered bank.
                moveVoices((MotifSynth) target.getDocument(), undo, previousOrder, target.getParent().getChildren());
                return;
            }
        } else {
            // Pasted into another document: bring along what the voice refers to.
            boolean[] selected = createFlags(target.getParent().getChildCount(), false);
            // Only the target slot is flagged, so waveform and arpeggio copying works on this one
            // voice.
            selected[target.getIndex()] = true;
            WaveformPaste.copyWaveforms(undo, sourceDocument, (MotifSynth) target.getDocument(), source, selected);
            ArpeggioPaste.copyArpeggios(undo, sourceDocument, (MotifSynth) target.getDocument(), source, selected);
        }
    }

    public static void paste(int mode, VoiceElement source, VoiceElement target, CompoundEdit2 undo) {
        pasteNode(mode, (Node) source, (Node) target, undo);
    }

    /**
     * Same-size banks are pasted whole; otherwise the smaller count of voices is pasted as a
     * selection starting at slot 0.
     */
    public static void paste(int mode, VoiceCollection source, VoiceCollection target, CompoundEdit2 undo) {
        MotifSynth sourceDocument = (MotifSynth) source.getDocument();
        if (source.getChildCount() == target.getChildCount()) {
            pasteNode(mode, (Node) source, (Node) target, undo);
            // After a whole-bank paste with isLocked false, every slot is flagged, so the
            // waveforms and arpeggios of all voices are considered.
            if (!EditUtil.isLocked(target.getDocument())) {
                boolean[] selected = ElementPaste.createFlags(target.getChildCount(), true);
                WaveformPaste.copyWaveforms(undo, sourceDocument, (MotifSynth) target.getDocument(), source,
                        selected);
                ArpeggioPaste.copyArpeggios(undo, sourceDocument, (MotifSynth) target.getDocument(), source,
                        selected);
                return;
            }
        } else {
            // Banks of different size: paste as many voices as both hold, starting at the first slot.
            MotifVoiceSelection selection = new MotifVoiceSelection();
            // Example: a 128-voice source onto a 64-voice target gives count 64, so source voices
            // 0 to 63 fill the target.
            int count;
            if (source.getChildCount() < target.getChildCount()) {
                count = source.getChildCount();
            } else {
                count = target.getChildCount();
            }
            for (int i = 0; i < count; i++) {
                selection.add(source.getChild(i));
            }
            // The selection overload handles the same-document reference remap or the
            // cross-document waveform and arpeggio copying for the partial paste.
            paste(mode, selection, target.getVoice(0), undo);
        }
    }

    /**
     * Mode 1 copies node to node; any other mode applies a SwapPairEdit between the two
     * insertions.
     */
    public static void paste(int mode, VoiceLfo source, VoiceLfo target, CompoundEdit2 undo) {
        if (mode == 1) {
            pasteNode(mode, (Node) source, (Node) target, undo);
            return;
        }
        SwapPairEdit edit = new SwapPairEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void paste(int mode, VoiceParameters source, VoiceParameters target, CompoundEdit2 undo) {
        pasteNode(mode, (Node) source, (Node) target, undo);
    }

    /**
     * Pastes a group of voices starting at target's slot, then either remaps references for mode 2
     * with isLocked true, or copies waveforms and arpeggios when isLocked is false.
     */
    private static void paste(int mode, MotifVoiceSelection selection, BaseVoice target, CompoundEdit2 undo) {
        MotifSynth sourceDocument = (MotifSynth) selection.getDocument();
        // Captured before pasteGroup so the move map can compare the old order with the new.
        Node[] previousOrder = target.getParent().getChildren();
        pasteGroup(mode, (NodeSelection) selection, (Node) target, undo);
        if (EditUtil.isLocked(target.getDocument())) {
            if (mode == 2) {
                moveVoices((MotifSynth) target.getDocument(), undo, previousOrder, target.getParent().getChildren());
                return;
            }
        } else {
            boolean[] selected = createFlags(target.getParent().getChildCount(), false);
            for (int i = 0; i < selection.getChildCount(); i++) {
                // Flags the slots the group filled: a target at slot 10 with three voices flags
                // 10, 11 and 12.
                selected[target.getIndex() + i] = true;
            }
            WaveformPaste.copyWaveforms(undo, sourceDocument, (MotifSynth) target.getDocument(), selection,
                    selected);
            ArpeggioPaste.copyArpeggios(undo, sourceDocument, (MotifSynth) target.getDocument(), selection,
                    selected);
        }
    }

    /**
     * Remaps the voice numbers in one multi using the flags given.
     */
    private static void remapMultiVoices(CompoundEdit2 undo, MotifMultiPatch multi, int[] voiceMap, boolean[] selected) {
        BankSelectEdit edit = new BankSelectEdit(multi, voiceMap, "copy Multis", selected);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Remaps the voice numbers in the document's song multis; pattern and template multis are not
     * touched on this path.
     */
    private static void remapMultiVoices(CompoundEdit2 undo, MotifSynth document, int[] voiceMap,
            boolean[] selected) {
        BankSelectEdit edit = new BankSelectEdit(document.getSongMultis(), voiceMap, "copy Multis",
                selected);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * Remaps the voice numbers in the document's performances, limited by the selected flags.
     */
    private static void remapPerformanceVoices(CompoundEdit2 undo, MotifSynth document, int[] voiceMap,
            boolean[] selected) {
        PerformanceTimbreEdit edit = new PerformanceTimbreEdit(document.getPerformances(), voiceMap,
                "copy Performances", selected);
        edit.redo();
        undo.addEdit(edit);
    }

    /**
     * createDeleteMap builds a map over the current bank size from the deleted indexes, and the
     * shared remap applies it.
     */
    public static void deleteVoices(MotifSynth document, CompoundEdit2 undo, int[] deleted) {
        remapVoiceReferences(document, createDeleteMap(document.getVoices().getChildCount(), deleted), undo,
                "delete Voice");
    }

    /** Updates every voice reference in the document after the voice slots changed by the given map. */
    private static void remapVoiceReferences(MotifSynth document, int[] voiceMap, CompoundEdit edit,
            String name) {
        // Drum voices are remapped whenever the document has them. Performances, multis and
        // masters are remapped only when their Settings flag is on and the document holds them.
        // All edits share the name given and join the caller's compound in this order.
        if (document.hasDrumVoices()) {
            ChangeControlCommand drumEdit = new ChangeControlCommand(document.getDrumVoices(), voiceMap, name);
            drumEdit.redo();
            edit.addEdit(drumEdit);
        }
        if (Settings.updatePerformancesAfterVoiceMove && document.hasPerformances()) {
            PerformanceTimbreEdit performanceEdit =
                    new PerformanceTimbreEdit(document.getPerformances(), voiceMap, name);
            performanceEdit.redo();
            edit.addEdit(performanceEdit);
        }
        // Song, pattern and template multis each get their own BankSelectEdit with the same map,
        // so all three stay consistent.
        if (Settings.updateMultisAfterVoiceMove && document.hasMultis()) {
            BankSelectEdit songEdit = new BankSelectEdit(document.getSongMultis(), voiceMap, name);
            songEdit.redo();
            edit.addEdit(songEdit);
            BankSelectEdit patternEdit = new BankSelectEdit(document.getPatternMultis(), voiceMap, name);
            patternEdit.redo();
            edit.addEdit(patternEdit);
            BankSelectEdit templateEdit = new BankSelectEdit(document.getTemplateMultis(), voiceMap, name);
            templateEdit.redo();
            edit.addEdit(templateEdit);
        }
        if (Settings.updateMastersAfterVoiceMove && document.hasMasters()) {
            WideParamRemap masterEdit = new WideParamRemap(document.getMasters(), voiceMap, name);
            masterEdit.redo();
            edit.addEdit(masterEdit);
        }
    }

    /**
     * createInsertMap uses the bank size and the orders before and after the insert to derive the
     * map.
     */
    public static void insertVoices(MotifSynth document, CompoundEdit edit, Node[] previousOrder,
            Node[] currentOrder) {
        remapVoiceReferences(document, createInsertMap(document.getVoices().getChildCount(), previousOrder,
                currentOrder), edit, "insert Voice");
    }

    /**
     * The move map is derived only from the orders before and after, so both arrays must list the
     * same voices.
     */
    public static void moveVoices(MotifSynth document, CompoundEdit2 undo, Node[] previousOrder,
            Node[] currentOrder) {
        remapVoiceReferences(document, createMoveMap(previousOrder, currentOrder), undo, "move Voice");
    }

    /**
     * The sort map comes from the orders before and after the sort, and it is recorded under the
     * name "sort Voice".
     */
    public static void sortVoices(MotifSynth document, Node[] previousOrder, Node[] currentOrder,
            CompoundEdit edit) {
        remapVoiceReferences(document, createSortMap(previousOrder, currentOrder), edit, "sort Voice");
    }

    // same-as members used by callers outside belroTia.paste

    public static boolean canDropCollection(MotifSynth document, Object target) {
        // Alias of canPasteVoiceBank, so drops and pastes share one rule.
        return canPasteVoiceBank(document, target);
    }

    public static boolean canDropVoice(MotifSynth document, Object target, int mode) {
        // Alias of canPasteVoice; canDropPatch below returns the same result.
        return canPasteVoice(document, target, mode);
    }

    public static boolean canDropPatch(MotifSynth document, Object target, int mode) {
        return canPasteVoice(document, target, mode);
    }

    public static boolean canDropSelection(MotifSynth document, Object target, int mode) {
        // Alias of canPasteVoiceSelection; canPasteVoiceAt returns the same result.
        return canPasteVoiceSelection(document, target, mode);
    }

    public static boolean canPasteVoiceAt(MotifSynth document, Object target, int mode) {
        return canPasteVoiceSelection(document, target, mode);
    }

    public static boolean canDropEffects(Object target) {
        // Alias of canPasteEffects, with the same precondition that the clipboard holds
        // VoiceEffects.
        return canPasteEffects(target);
    }

    public static boolean canDropPreset(Object target, int mode) {
        // Alias of canPasteVoiceReference; canPasteAt returns the same result.
        return canPasteVoiceReference(target, mode);
    }

    public static boolean canPasteAt(Object target, int mode) {
        return canPasteVoiceReference(target, mode);
    }

    public static void pasteIntoVoice(Component frame, MotifSynth document, int mode, Transferable transferable,
            BaseVoice voice, UndoableEditSupport support) {
        // Alias of the voice-target pasteFromClipboard.
        pasteFromClipboard(frame, document, mode, transferable, voice, support);
    }

    public static void pasteAllVoices(MotifSynth document, int mode, Transferable transferable,
            VoiceCollection target, UndoableEditSupport support) {
        // Alias of the collection-target pasteFromClipboard, which always pastes into the
        // document's own voice bank.
        pasteFromClipboard(document, mode, transferable, target, support);
    }

    public static void pasteIntoPerformance(MotifSynth document, int mode, Transferable transferable,
            VoiceEffects target, UndoableEditSupport support) {
        // Alias of the effects-target pasteFromClipboard.
        pasteFromClipboard(document, mode, transferable, target, support);
    }

    public static void pasteIntoMaster(MotifSynth document, int mode, Transferable transferable,
            VoiceParameters target, UndoableEditSupport support) {
        // Alias of the reverb-target pasteFromClipboard.
        pasteFromClipboard(document, mode, transferable, target, support);
    }

    public static void pasteIntoPart(MotifSynth document, int mode, Transferable transferable,
            VoiceElement target, UndoableEditSupport support) {
        // Alias of the chorus-target pasteFromClipboard.
        pasteFromClipboard(document, mode, transferable, target, support);
    }

    public static void pasteIntoPatch(MotifSynth document, int mode, Transferable transferable,
            VoiceLfo target, UndoableEditSupport support) {
        // Alias of the insertion-target pasteFromClipboard.
        pasteFromClipboard(document, mode, transferable, target, support);
    }

    public static BaseVoice findFreeVoice(MotifSynth document, int count) {
        // Alias of findFreeVoices; count is the length of the free run, not a single slot.
        return findFreeVoices(document, count);
    }

    public static void copyVoice(int mode, BaseVoice source, BaseVoice target, CompoundEdit2 undo) {
        // Delegates to the single-voice paste, with its reference remap or its waveform and
        // arpeggio copying.
        paste(mode, source, target, undo);
    }

    public static void addEntries(MotifSynth document, Node[] previousOrder, Node[] currentOrder,
            CompoundEdit2 undo) {
        // Delegates to insertVoices; the compound is passed as the CompoundEdit it collects into.
        insertVoices(document, undo, previousOrder, currentOrder);
    }

    public static void applySort(MotifSynth document, Node[] previousOrder, Node[] currentOrder,
            CompoundEdit2 undo) {
        // Delegates to sortVoices with the arguments reordered.
        sortVoices(document, previousOrder, currentOrder, undo);
    }

    public static void remove(MotifSynth document, CompoundEdit2 undo, Node[] deleted) {
        // indexesOf turns the deleted nodes into slot indexes for deleteVoices.
        deleteVoices(document, undo, indexesOf(deleted));
    }

    public static void paste(MotifSynth document, CompoundEdit2 undo, Node[] deleted) {
        // Despite the name, this overload only removes references to deleted voices, by delegating
        // to remove.
        remove(document, undo, deleted);
    }

    public static void move(MotifSynth document, CompoundEdit2 undo, Node[] previousOrder, Node[] currentOrder) {
        // Delegates to moveVoices.
        moveVoices(document, undo, previousOrder, currentOrder);
    }

    public static void transferItem(int mode, VoiceCollection source, VoiceCollection target, CompoundEdit2 undo) {
        // Delegates to the collection paste.
        paste(mode, source, target, undo);
    }


    // the helpers of the voice paste under the names the lines above call them by

    private static final class ArpeggioPaste {

        /**
         * Hands an arpeggio block to PasteHelper.transferItem with the same mode and compound.
         */
        static void paste(int mode, Arpeggio source, Arpeggio target, CompoundEdit2 undo) {
            PasteHelper.transferItem(mode, source, target, undo);
        }

        // copies the user arpeggios the pasted voices use
        static boolean copyArpeggios(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node voices,
                boolean[] selected) {
            // Delegates to PasteHelper.copyVoice and returns its result; a false return is not
            // checked by the voice paste methods.
            return PasteHelper.copyVoice(undo, source, target, voices, selected);
        }
    }

    private static final class WaveformPaste {

        // copies the user waves the pasted voices use
        static boolean copyWaveforms(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node voices,
                boolean[] selected) {
            // Delegates to WaveEdits.copyElements and returns its result.
            return WaveEdits.copyElements(undo, source, target, voices, selected);
        }
    }

    private static final class ControllerPaste {

        /**
         * Hands the controller block to UnitPaste.pasteControllerPair.
         */
        static void paste(int mode, VoiceControllers source, VoiceControllers target, CompoundEdit2 undo) {
            UnitPaste.pasteControllerPair(mode, source, target, undo);
        }
    }

    private static final class CommonPaste {

        static void paste(int mode, AuditionUnit source, AuditionUnit target, CompoundEdit2 undo) {
            // Hands the audition block to SingleElementPaste.pasteBlockPair.
            SingleElementPaste.pasteBlockPair(mode, source, target, undo);
        }
    }

    // the same-as members other paste classes call

    public static boolean pasteMasters(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node masters,
            boolean[] selected) {
        // Alias of copyMasters, with the same Settings gating and boolean result.
        return copyMasters(undo, source, target, masters, selected);
    }

    public static boolean pasteDrumVoiceList(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node keys,
            boolean[] selected) {
        // Alias of copyDrumKeys, not of copyDrumVoices, so the node must be a key, key selection
        // or key collection.
        return copyDrumKeys(undo, source, target, keys, selected);
    }

    public static void addVoiceCopy(int mode, VoiceCollection source, VoiceCollection target, CompoundEdit2 undo) {
        // Alias of the collection paste.
        paste(mode, source, target, undo);
    }

    public static boolean pasteToMultis(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node multis,
            boolean[] selected) {
        // Alias of copyMultis.
        return copyMultis(undo, source, target, multis, selected);
    }

    public static boolean pasteToMulti(CompoundEdit2 undo, MotifSynth source, MotifSynth target,
            MotifMultiPatch sourceMulti, MotifMultiPatch targetMulti) {
        // Alias of copyMulti, for a single multi pasted onto another.
        return copyMulti(undo, source, target, sourceMulti, targetMulti);
    }

    public static boolean pasteToMulti(CompoundEdit2 undo, MotifSynth source, Node parts, MotifMultiPatch multi) {
        // Alias of copyMultiParts, which takes the receiving document from the multi.
        return copyMultiParts(undo, source, parts, multi);
    }

    public static boolean pasteToVoices(CompoundEdit2 undo, MotifSynth source, MotifSynth target, Node parts,
            boolean[] selected) {
        // Alias of copyMultiPartLists.
        return copyMultiPartLists(undo, source, target, parts, selected);
    }

    public static void addDrumEffectEdit(int mode, VoiceEffects target, CompoundEdit2 undo) {
        // Alias of pasteDrumEffects, which reads its source from the clipboard.
        pasteDrumEffects(mode, target, undo);
    }

    public static void addPluginEffectEdit(int mode, VoiceEffects target, CompoundEdit2 undo) {
        // Alias of pasteSampleVoiceEffects.
        pasteSampleVoiceEffects(mode, target, undo);
    }

    public static void addPerformanceEffectEdit(int mode, VoiceEffects target, CompoundEdit2 undo) {
        // Alias of pastePerformanceEffects.
        pastePerformanceEffects(mode, target, undo);
    }

    public static void addMultiEffectEdit(int mode, VoiceEffects target, CompoundEdit2 undo) {
        // Alias of pasteMultiEffects.
        pasteMultiEffects(mode, target, undo);
    }

    public static void addChorusEdit(int mode, VoiceElement source, VoiceElement target, CompoundEdit2 undo) {
        // The addChorusEdit overloads pick the paste overload by the static type of source, so the
        // caller's declared type decides the conversion.
        paste(mode, source, target, undo);
    }

    public static void addChorusEdit(int mode, DrumChorus source, VoiceElement target, CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }

    public static void addChorusEdit(int mode, CommonEffectUnit source, VoiceElement target, CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }

    public static void addChorusEdit(int mode, motif.performance.ReverbUnit source, VoiceElement target,
            CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }

    public static void addChorusEdit(int mode, MultiCommonPlugin source, VoiceElement target, CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }

    public static void addToneCopyEdit(int mode, VoiceLfo source, VoiceLfo target, CompoundEdit2 undo) {
        // The addToneCopyEdit overloads route each insertion class to its paste overload in the
        // same way.
        paste(mode, source, target, undo);
    }

    public static void addToneCopyEdit(int mode, DrumVoiceInsertUnit source, VoiceLfo target, CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }

    public static void addToneCopyEdit(int mode, PluginInsertEffect source, VoiceLfo target, CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }

    public static void addToneCopyEdit(int mode, InsertEffectUnit source, VoiceLfo target, CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }


    // one part: the voice it uses
    private static void collectReferencedVoices(MotifSynth source, MotifSynth target, MotifVoiceSelection missing,
            MotifPart part, int[] voiceMap, int[] pendingMap) {
        // Single-part overload: resolves the one part's voice with the shared queue and maps.
        collectReferencedVoice(source, target, missing, part, voiceMap, pendingMap);
    }


    public static void addMasterCopyEdit(int mode, VoiceParameters source, VoiceParameters target, CompoundEdit2 undo) {
        // The addMasterCopyEdit overloads route each reverb class to its paste overload by static
        // type.
        paste(mode, source, target, undo);
    }

    public static void addMasterCopyEdit(int mode, DrumVoiceEffectUnit source, VoiceParameters target,
            CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }

    public static void addMasterCopyEdit(int mode, PluginCommonParams source, VoiceParameters target,
            CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }

    public static void addMasterCopyEdit(int mode, CommonUnit source, VoiceParameters target, CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }

    public static void addMasterCopyEdit(int mode, MultiCommon source, VoiceParameters target, CompoundEdit2 undo) {
        paste(mode, source, target, undo);
    }
}
