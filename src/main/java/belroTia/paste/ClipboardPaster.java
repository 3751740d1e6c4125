/*
 * Turns clipboard and drag-and-drop data into undoable edits on a synth's plugin voices and their
 * effect units. It also keeps parts, performances, multis, mixings and masters pointing at the
 * right plugin voice after voices are added, moved, sorted or deleted. Each public paste entry
 * point registers the drop target with EditUtil, reads the clipboard contents back from EditUtil,
 * and branches on the first data flavor the Transferable supports. Every resulting change goes
 * into one CompoundEdit2, which is ended and handed to the UndoableEditSupport. The copy* methods
 * gather the plugin voices that copied parts use, reuse same-named voices the destination already
 * has, append the rest into a free run, and then rewrite voice indices through a remap array.
 */
package belroTia.paste;

import app.edit.BankSelectEdit;
import app.edit.DelaySwapCommand;
import app.edit.KeyShiftSwapCommand;
import app.edit.MotifGroupEdit;
import app.edit.PatchSwapCommand;
import app.edit.PerformancesCopyEdit;
import app.edit.PitchBendEdit;
import app.edit.ReplacePatternCommand;
import app.edit.ReplaceToneCommand;
import app.edit.ReplaceTuneECommand;
import app.edit.SplitParamRemap;
import app.edit.SwapEditDrumCommand;
import app.edit.SwapEditEffectCommand;
import app.edit.SwapEditVoiceCommand;
import app.edit.VoiceBufferEdit;

import common.EditContext;
import common.EditUtil;
import common.undo.CompoundEdit2;

import motif.parts.Arpeggio;
import motif.parts.AuditionUnit;
import motif.parts.ChorusUnit;
import motif.performance.CommonUnit;
import motif.parts.InsertEffect;
import motif.parts.MasterEffect;
import motif.parts.MotifPart;
import app.drum.DrumChorus;
import app.drum.DrumVoice;
import app.drum.DrumVoiceEffectUnit;
import app.drum.DrumVoiceEffects;
import app.drum.DrumVoiceInsertUnit;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiCommon;
import motif.multi.MultiCommonPlugin;
import motif.multi.MultiEffects;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;
import motif.multi.UserMultiCollection;
import motif.performance.EffectsGroup;
import motif.performance.InsertEffectUnit;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.performance.PerformancePartCollection;
import motif.performance.PluginPart;
import motif.performance.PluginPartCollection;
import motif.plugin.CommonEffectUnit;
import motif.plugin.PluginCommonParams;
import motif.plugin.PluginEffects;
import motif.plugin.PluginVoiceCollection;
import app.system.SystemMasterEffect;
import app.voice.BaseVoice;
import app.voice.VoiceControllers;
import app.voice.VoiceEffects;
import app.voice.VoiceElement;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import clipboard.ClipboardCopier;
import clipboard.PluginVoiceEntry;

import belroTia.MotifSynth;
import belroTia.selection.DatabasePluginVoiceSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MotifPluginVoiceSelection;
import belroTia.selection.MultiPartSelection;
import belroTia.selection.MultiPluginPartSelection;
import app.edit.SwapPluginCommonCommand;
import app.edit.SwapInsertEffectCommand;
import app.edit.SwapEffectUnitCommand;
import common.tree.Node;
import common.tree.ItemList;
import common.tree.NodeSelection;
import common.core.Settings;
import common.undo.TreeEdit;
import motif.master.Master;
import motif.master.SongRefSet;
import motif.multi.MasterEffectUnit;
import motif.performance.ReverbUnit;
import motif.plugin.PluginInsertEffect;
import motif.plugin.MotifVoicePlugin;
import belroTia.selection.MotifMasterSelection;
import belroTia.selection.PerformancePluginPartSelection;

/**
 * Every member is static. Unqualified helpers such as swapElement, newBooleanArray, transferRange,
 * canDropAt, getActionVerb and the remap builders come from ClipboardOps or its supertypes.
 */
public class ClipboardPaster extends ClipboardOps {

    /**
     * Puts a voice element into a plugin voice's common effect unit. Direction 1 converts the
     * element into a new CommonEffectUnit and swaps that copy in. Any other direction runs a
     * PatchSwapCommand that swaps the original with the target.
     */
    private static void transferItem(int direction, VoiceElement tone, CommonEffectUnit toneFx,
                          CompoundEdit2 edit) {
        if (direction == 1) {
            CommonEffectUnit copy = ClipboardOps.convert(tone);
            // Gives the converted copy the target's parent before the swap, so the copy takes the
            // target's place in the same branch of the tree.
            copy.setParent(toneFx.getParent());
            swapElement(direction, copy, toneFx, edit);
        } else {
            TreeEdit command = new PatchSwapCommand(tone, toneFx);
            // redo applies the command immediately. Adding it to the compound edit afterwards lets
            // the whole paste be undone as one step. The same apply-then-record order is used by
            // every command branch in this class.
            command.redo();
            edit.addEdit(command);
        }
    }

    /**
     * Same two-way pattern as transferItem, but for the common parameter block. Direction 1
     * converts VoiceParameters into a PluginCommonParams copy and swaps it in; other directions
     * use a MotifGroupEdit on the original.
     */
    private static void addPartEdit(int direction, VoiceParameters part,
                                    PluginCommonParams voiceFx, CompoundEdit2 edit) {
        if (direction == 1) {
            PluginCommonParams copy = ClipboardOps.convert(part);
            copy.setParent(voiceFx.getParent());
            swapElement(direction, copy, voiceFx, edit);
        } else {
            TreeEdit command = new MotifGroupEdit(part, voiceFx);
            command.redo();
            edit.addEdit(command);
        }
    }

    /**
     * Same two-way pattern for one insertion slot. A VoiceLfo is either converted into a
     * PluginInsertEffect copy and swapped in (direction 1) or swapped through a DelaySwapCommand.
     */
    private static void addTimbreEdit(int direction, VoiceLfo timbre,
                                      PluginInsertEffect timbreFx, CompoundEdit2 edit) {
        if (direction == 1) {
            PluginInsertEffect copy = ClipboardOps.convert(timbre);
            copy.setParent(timbreFx.getParent());
            ClipboardOps.swapElement(direction, copy, timbreFx, edit);
        } else {
            TreeEdit command = new DelaySwapCommand(timbre, timbreFx);
            command.redo();
            edit.addEdit(command);
        }
    }

    /**
     * Spreads a whole VoiceEffects block from the clipboard over the four units of the target
     * PluginEffects. The core goes to common, the filter to common effect, LFO 1 to insertion 1
     * and LFO 2 to insertion 2. The clipboard contents must be a VoiceEffects whose units have the
     * cast types, otherwise a ClassCastException is thrown.
     */
    private static void addVoicePairEdit(int direction, PluginEffects fx, CompoundEdit2 edit) {
        VoiceParameters voice = (VoiceParameters) ((VoiceEffects) EditUtil.getContents()).getCore();
        VoiceElement tone = (VoiceElement) ((VoiceEffects) EditUtil.getContents()).getFilter();
        InsertEffect insert1 = ((VoiceEffects) EditUtil.getContents()).getLfo1();
        InsertEffect insert2 = ((VoiceEffects) EditUtil.getContents()).getLfo2();

        // Each unit gets its own edit in the shared compound edit, so undoing the paste reverts
        // all four together.
        addPartEdit(direction, voice, (PluginCommonParams) fx.getCommon(), edit);
        transferItem(direction, tone, (CommonEffectUnit) fx.getCommonEffect(), edit);
        addTimbreEdit(direction, (VoiceLfo) insert1, (PluginInsertEffect) fx.getInsertion1(), edit);
        addTimbreEdit(direction, (VoiceLfo) insert2, (PluginInsertEffect) fx.getInsertion2(), edit);
    }

    /**
     * Pastes one plugin voice collection over another. When both have the same number of voices,
     * the whole collection is swapped in a single step and every slot is flagged for
     * referenced-data copying. Otherwise only the overlapping count of voices is pasted, starting
     * at the destination's first voice.
     */
    public static void swapVoiceEdit(int direction, PluginVoiceCollection source, PluginVoiceCollection dest,
                                     CompoundEdit2 edit) {
        // The source synth is read before any swap, so copyReferencedData below still gets the
        // synth the voices came from.
        MotifSynth sourceSynth = (MotifSynth) source.getModel();
        if (source.getChildCount() == dest.getChildCount()) {
            swapElement(direction, (Node) source, (Node) dest, edit);
            // Every flag is true because the whole collection was replaced. For 128 voices this is
            // 128 true entries.
            boolean[] pasteFlags = newBooleanArray(dest.getChildCount(), true);

            PasteHelper.copyReferencedData(edit, sourceSynth, (MotifSynth) dest.getModel(),
                                                    source, pasteFlags);
        } else {
            // Sizes differ: build a selection of the first min(source, destination) voices. With
            // 64 source voices and 128 destination voices, source voices 0..63 are selected and
            // placed starting at destination voice 0. With 128 and 64, only the first 64 source
            // voices are used.
            MotifPluginVoiceSelection selection =
                    new MotifPluginVoiceSelection();
            int pasteSize;
            if (source.getChildCount() < dest.getChildCount()) {
                pasteSize = source.getChildCount();
            } else {
                pasteSize = dest.getChildCount();
            }
            for (int i = 0; i < pasteSize; ++i) {
                selection.add(source.getChild(i));
            }
            // addVoicesEdit takes care of both the locked and unlocked follow-up work for the
            // pasted run.
            addVoicesEdit(direction, selection,
                    dest.getVoice(0), edit);
        }
    }

    /**
     * Checks if data can be pasted to the given target.
     * @param synth - The synth that data will be pasted to.
     * @param dropTarget - The object underneath the mouse.
     * @param pasteType - The type of the paste.
     * @return if a paste operation is allowed or not.
     */
    public static boolean canPasteAt(MotifSynth synth,
            Object dropTarget, int pasteType) {
        // Decides whether data may be dropped onto a single object, by target type.
        if ((dropTarget instanceof MotifVoicePlugin)) {
            if (EditUtil.isLocked(synth)) {
                // On a locked synth a plugin voice is still a valid target, except the very object
                // held on the clipboard, so nothing is pasted onto itself.
                if (dropTarget == EditUtil.getContents()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                // On an unlocked synth any plugin voice accepts the paste.
                return true;
            }
        } else if (dropTarget instanceof MotifPart) {
            // Parts accept a paste only while the synth is locked.
            if (EditUtil.isLocked(synth)) {
                // A part that lives in a performance part collection or a multi part collection is
                // refused even when locked.
                if ((((MotifPart) dropTarget).getParent()
                        instanceof PerformancePartCollection)
                        || (((MotifPart) dropTarget).getParent()
                        instanceof MultiPartCollection)) {
                    return false;
                }
                // Paste type 2 is refused for parts. Every other type is allowed.
                return !(pasteType == 2);
            } else {
                return false;
            }
        } else if (dropTarget instanceof Master) {
            // Masters follow the same lock rule as parts: locked is required and paste type 2 is
            // refused.
            if (EditUtil.isLocked(synth)) {
                return !(pasteType == 2);
            } else {
                return false;
            }
        }
        // Any other kind of target, including null, is refused.
        return false;
    }

    /**
     * Checks if data can be moved to the given target.
     * @param synth - The synth that data will be moved to.
     * @param dropTarget - The object underneath the mouse.
     * @param pasteType - The type of the paste.
     * @return if a paste operation is allowed or not.
     */
    public static boolean canMoveAt(MotifSynth synth,
            Object dropTarget, int pasteType) {
        // Only plugin voice targets can receive a moved selection.
        if ((dropTarget instanceof MotifVoicePlugin)) {
            // The clipboard contents must be a MotifPluginVoiceSelection here; any other contents
            // makes this cast throw.
            MotifPluginVoiceSelection source =
                    (MotifPluginVoiceSelection) EditUtil.getContents();
            // Passes the synth's current plugin voice count to canDropAt along with the selection,
            // the target and the paste type.
            return canDropAt(synth, source, (Node) dropTarget,
                    synth.getPluginVoices().getChildCount(), pasteType);
        } else {
            return false;
        }
    }

    /**
     * Checks if data can be pasted into the given target.
     * @param synth - The synth that data will be pasted to.
     * @param dropTarget - The parent target that data will be pasted into.
     * @return if a paste operation is allowed or not.
     */
    public static boolean canPasteInto(MotifSynth synth, Object dropTarget) {
        // Dropping into the synth itself needs an unlocked synth that reports plugin voice
        // support.
        if (dropTarget instanceof MotifSynth) {
            if ((!EditUtil.isLocked(synth))
                    && (synth.supportsPluginVoices())) {
                return true;
            }
        } else if (dropTarget instanceof PluginVoiceCollection) {
            // Dropping into a plugin voice collection needs only an unlocked synth.
            if (!EditUtil.isLocked(synth)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Pastes clipboard data onto a plugin voice.
     * @param pasteType - The kind of data transfer, move, copy, etc.
     * @param system - Transferable data from the system clipboard.
     * @param dropTarget - The target that data is dropped onto.
     */
    public static void pasteFromTransferable(EditContext parent, MotifSynth synth, int pasteType,
                                      Transferable system, MotifVoicePlugin dropTarget,
                                      UndoableEditSupport undoSupport) {
        // Registers the drop target first. The action name and the move check below read the
        // clipboard contents and move permission through EditUtil.
        EditUtil.setTarget(dropTarget, synth);
        // The undo label is the verb for the paste type followed by the type name of the clipboard
        // contents.
        String actionName = getActionVerb(pasteType) +
                ((Node) EditUtil.getContents()).getTypeName();
        // When moving is not allowed, the paste is downgraded to type 1. Type 1 is the branch the
        // unit helpers treat as convert-and-copy.
        if (!EditUtil.isMoveAllowed()) {
            pasteType = 1;
        }
        // Every branch below adds into this one compound edit, so the whole paste is undone as a
        // single step.
        CompoundEdit2 compEdit = new CompoundEdit2(actionName);

        // Flavors are tested in this order and the first supported one wins. A Transferable that
        // offers several flavors is handled as the earliest one listed here.
        if (system.isDataFlavorSupported(MotifVoicePlugin.VOICE_FLAVOR)) {
            MotifVoicePlugin source =
                    (MotifVoicePlugin) EditUtil.getContents();
            // If the user declines the overwrite prompt, nothing is added. The empty compound edit
            // is then not posted below.
            if (PasteEdits.confirmOverwrite(parent, synth.getUserVoices(), source)) {
                MotifSynth sourceSynth = (MotifSynth) source.getModel();
                Node destParent = dropTarget.getParent();
                // Takes a snapshot of the target's siblings before the swap, so a move can compare
                // the old order with the new one.
                Node[] oldNodes = dropTarget.getParent().getChildren();
                swapElement(pasteType, source, dropTarget, compEdit);
                // On a locked synth only a move (type 2) needs follow-up work. The voice
                // references are re-pointed from the old order to the new. A copy onto a locked
                // synth adds nothing further.
                if (EditUtil.isLocked(destParent.getModel())) {
                    if (pasteType == 2) {
                        moveVoicesEdit((MotifSynth) dropTarget.getModel(), compEdit, oldNodes,
                                dropTarget.getParent().getChildren());
                    }
                } else {
                    // On an unlocked synth only the target's slot is flagged. If the target is
                    // voice 7 among 128, only pasteFlags[7] is true, so referenced data is copied
                    // for that one voice.
                    boolean[] pasteFlags = PasteEdits.newBooleanArray(dropTarget.getParent().getChildCount(), false);
                    pasteFlags[dropTarget.getIndex()] = true;
                    PasteHelper.copyReferencedData(compEdit, sourceSynth, (MotifSynth) dropTarget.getModel(),
                            source, pasteFlags);
                }
            }
        } else if (system.isDataFlavorSupported(
                        MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR)) {
            MotifPluginVoiceSelection source =
                    (MotifPluginVoiceSelection) EditUtil.getContents();
            // A multi-voice selection gets the same overwrite prompt. addVoicesEdit then places it
            // starting at the drop target.
            if (PasteEdits.confirmOverwrite(parent, synth.getUserVoices(), source)) {
                addVoicesEdit(pasteType, source,
                        dropTarget, compEdit);
            }
        } else if (system.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor)) {
            EditUtil.getContents();
            // A full voice effects block goes onto the drop target's effects, one unit at a time.
            addVoicePairEdit(pasteType,
                    dropTarget.getEffects(), compEdit);
        } else if (system.isDataFlavorSupported(DrumVoiceEffects.FLAVOR)) {
            EditUtil.getContents();
            // A drum voice effects block is split over the same four units.
            addDrumVoiceGroupEdit(pasteType,
                    dropTarget.getEffects(), compEdit);
        } else if (system.isDataFlavorSupported(PluginEffects.dataFlavor)) {
            // Effects of another plugin voice are swapped in whole, with no per-unit conversion.
            swapElement(pasteType, (PluginEffects)
                    EditUtil.getContents(), dropTarget.getEffects(), compEdit);
        } else if (system.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor)) {
            EditUtil.getContents();
            // A performance effects group fills only the common and common-effect units.
            addPerformanceGroupEdit(pasteType, dropTarget.getEffects(), compEdit);
        } else if (system.isDataFlavorSupported(MultiEffects.flavor)) {
            EditUtil.getContents();
            // A multi effects group also fills only the common and common-effect units.
            addMultiGroupEdit(pasteType, dropTarget.getEffects(), compEdit);
        } else if (system.isDataFlavorSupported(CommonUnit.FLAVOR)) {
            // This flavor covers several common-block classes. The first instanceof test that
            // matches picks the conversion helper; contents that match none of the tests add
            // nothing.
            motif.parts.ReverbUnit edit = (motif.parts.ReverbUnit) EditUtil.getContents();
            if (edit instanceof VoiceParameters) {
                addPartEdit(pasteType, (VoiceParameters) edit,
                        (PluginCommonParams) dropTarget.getEffects().getCommon(),
                        compEdit);
            } else if (edit instanceof DrumVoiceEffectUnit) {
                addSlotEdit(pasteType, (DrumVoiceEffectUnit) edit,
                        (PluginCommonParams) dropTarget.getEffects().getCommon(),
                        compEdit);
            } else if (edit instanceof PluginCommonParams) {
                // Contents that are already a plugin common block need no conversion and are
                // swapped directly.
                swapElement(pasteType, (PluginCommonParams) edit,
                        (PluginCommonParams) dropTarget.getEffects().getCommon(), compEdit);
            } else if (edit instanceof CommonUnit) {
                addDelayEdit(pasteType, (CommonUnit) edit,
                        (PluginCommonParams) dropTarget.getEffects().getCommon(),
                        compEdit);
            } else if (edit instanceof MultiCommon) {
                addMultiCommonEdit(pasteType, (MultiCommon) edit,
                        (PluginCommonParams) dropTarget.getEffects().getCommon(),
                        compEdit);
            }
        } else if (system.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
            // Common-effect flavor: the class of the contents picks the helper, tested in this
            // order.
            ChorusUnit edit = (ChorusUnit) EditUtil.getContents();
            if (edit instanceof VoiceElement) {
                transferItem(pasteType, (VoiceElement) edit,
                        (CommonEffectUnit) dropTarget.getEffects().getCommonEffect(),
                        compEdit);
            } else if (edit instanceof DrumChorus) {
                addEffectEdit(pasteType, (DrumChorus) edit,
                        (CommonEffectUnit) dropTarget.getEffects().getCommonEffect(),
                        compEdit);
            } else if (edit instanceof CommonEffectUnit) {
                swapElement(pasteType, (CommonEffectUnit) edit,
                        (CommonEffectUnit) dropTarget.getEffects().getCommonEffect(), compEdit);
            } else if (edit instanceof ReverbUnit) {
                // ReverbUnit here is the imported motif.performance class, not the motif.parts
                // class that the common-unit branch casts to.
                addReverbEdit(pasteType, (ReverbUnit) edit,
                        (CommonEffectUnit) dropTarget.getEffects().getCommonEffect(),
                        compEdit);
            } else if (edit instanceof MultiCommonPlugin) {
                addMultiEffectEdit(pasteType, (MultiCommonPlugin) edit,
                        (CommonEffectUnit) dropTarget.getEffects().getCommonEffect(),
                        compEdit);
            }
        } else if (system.isDataFlavorSupported(InsertEffect.flavor)) {
            // Insert-effect flavor. The class of the contents picks the helper, and the source's
            // own index picks the insertion slot.
            InsertEffect edit = (InsertEffect) EditUtil.getContents();
            if (edit instanceof VoiceLfo) {
                // A VoiceLfo at index 2 goes to insertion 1; any other index goes to insertion 2.
                if (edit.getIndex() == 2) {
                    addTimbreEdit(pasteType, (VoiceLfo) edit,
                            (PluginInsertEffect) dropTarget.getEffects().getInsertion1(), compEdit);
                } else {
                    addTimbreEdit(pasteType, (VoiceLfo) edit,
                            (PluginInsertEffect) dropTarget.getEffects().getInsertion2(), compEdit);
                }
            } else if (edit instanceof DrumVoiceInsertUnit) {
                // Drum insert units use the same index-2 test to choose between the two
                // insertions.
                if (edit.getIndex() == 2) {
                    addKeyEdit(pasteType, (DrumVoiceInsertUnit) edit,
                            (PluginInsertEffect) dropTarget.getEffects().getInsertion1(), compEdit);
                } else {
                    addKeyEdit(pasteType, (DrumVoiceInsertUnit) edit,
                            (PluginInsertEffect) dropTarget.getEffects().getInsertion2(), compEdit);
                }
            } else if (edit instanceof PluginInsertEffect) {
                // Plugin insert effects are swapped directly, with slot choice again by index 2.
                if (edit.getIndex() == 2) {
                    swapElement(pasteType, (PluginInsertEffect) edit,
                            (PluginInsertEffect) dropTarget.getEffects().getInsertion1(), compEdit);
                } else {
                    swapElement(pasteType, (PluginInsertEffect) edit,
                            (PluginInsertEffect) dropTarget.getEffects().getInsertion2(), compEdit);
                }
            } else if (edit instanceof InsertEffectUnit) {
                // For InsertEffectUnit the test is index 4 rather than 2. Index 4 goes to
                // insertion 1 and any other index to insertion 2.
                if (edit.getIndex() == 4) {
                    addInsertEffectEdit(pasteType, (InsertEffectUnit) edit,
                            (PluginInsertEffect) dropTarget.getEffects().getInsertion1(), compEdit);
                } else {
                    addInsertEffectEdit(pasteType, (InsertEffectUnit) edit,
                            (PluginInsertEffect) dropTarget.getEffects().getInsertion2(), compEdit);
                }
            }
        } else if (system.isDataFlavorSupported(VoiceControllers.voiceControllerUnitFlavor)) {
            // Controller units are pasted onto the target voice's controller block.
            UnitPaste.pasteControllers(pasteType, (VoiceControllers) EditUtil.getContents(),
                    dropTarget.getController(), compEdit);
        } else if (system.isDataFlavorSupported(Arpeggio.FLAVOR)) {
            PasteHelper.pasteArpeggio(pasteType, (Arpeggio) EditUtil.getContents(),
                    dropTarget.getReverb(), compEdit);
        } else if (system.isDataFlavorSupported(AuditionUnit.FLAVOR)) {
            // An audition unit goes onto the target voice's audition unit.
            SingleElementPaste.pasteAudition(pasteType, (AuditionUnit) EditUtil.getContents(),
                    dropTarget.getAudition(), compEdit);
        } else if (system.isDataFlavorSupported(PluginVoiceEntry.flavor)) {
            PluginVoiceEntry entry = (PluginVoiceEntry) EditUtil.getContents();

            // A single database voice entry asks for confirmation before it replaces the target.
            if (ClipboardOps.confirmReplace(parent, synth.getPluginVoices(), entry)) {
                ClipboardCopier.pastePerformance(pasteType, entry, dropTarget, compEdit);
            }
        } else if (system.isDataFlavorSupported(DatabasePluginVoiceSelection.DATABASE_PLUGIN_VOICE_FLAVOR)) {
            DatabasePluginVoiceSelection source =
                    (DatabasePluginVoiceSelection) EditUtil.getContents();

            // A database selection asks once for the whole set before ClipboardCopier pastes it
            // starting at the target.
            if (ClipboardOps.confirmReplaceAll(parent, synth.getPluginVoices(), source)) {
                ClipboardCopier.pasteMultiSet(pasteType, source, dropTarget, compEdit);
            }
        }
        // The compound edit is ended and posted only if it is significant. A declined prompt or an
        // unmatched flavor therefore leaves nothing on the undo stack.
        compEdit.end();
        if (compEdit.isSignificant()) {
            undoSupport.postEdit(compEdit);
        }
    }

    /**
     * Replaces the synth's whole plugin voice collection from a clipboard collection.
     */
    public static void pasteAllVoices(MotifSynth synth, int pasteType, Transferable system,
                                      PluginVoiceCollection dropTarget,
                                      UndoableEditSupport undoSupport) {
        EditUtil.setTarget(dropTarget, synth);
        // The label is fixed here, because the contents are always a whole collection.
        String actionName = getActionVerb(pasteType) + " all PluginVoices";
        if (!EditUtil.isMoveAllowed()) {
            pasteType = 1;
        }

        // Only the collection flavor is handled. Any other flavor creates and posts no edit.
        if (system.isDataFlavorSupported(PluginVoiceCollection.dataFlavor)) {
            CompoundEdit2 compEdit = new CompoundEdit2(actionName);
            PluginVoiceCollection source =
                    (PluginVoiceCollection) EditUtil.getContents();

            swapVoiceEdit(pasteType, source, synth.getPluginVoices(),
                    compEdit);
            compEdit.end();
            // Posted without a significance check, since swapVoiceEdit always adds at least the
            // swap itself.
            undoSupport.postEdit(compEdit);
        }
    }

    /**
     * Applies one index remap to every structure that refers to plugin voices by position, each
     * one gated by its own Settings flag and by the synth having that data. Each edit is applied
     * with redo and then recorded. Undoing the compound edit therefore restores the old references
     * along with the voice change.
     */
    private static void addVoiceIndexEdits(MotifSynth synth, int[] remap,
                                           CompoundEdit edit, String name) {
        if (Settings.updatePerformancesAfterPluginVoiceMove && synth.hasPerformances()) {
            TreeEdit command = new PerformancesCopyEdit(synth.getPerformances(), remap, name);
            command.redo();
            edit.addEdit(command);
        }
        // Moving voices in a synth with multis also rewrites the song and pattern mixings, each
        // through its own BankSelectEdit.
        if (Settings.updateMultisAfterPluginVoiceMove && synth.hasMultis()) {
            TreeEdit multiCommand = new PitchBendEdit(synth.getMultis(), remap, name);
            multiCommand.redo();
            edit.addEdit(multiCommand);
            TreeEdit songCommand = new BankSelectEdit(synth.getSongMixings(), remap, name);
            songCommand.redo();
            edit.addEdit(songCommand);
            TreeEdit patternCommand = new BankSelectEdit(synth.getPatternMixings(), remap, name);
            patternCommand.redo();
            edit.addEdit(patternCommand);

        }
        // Masters are remapped with SplitParamRemap, the same edit copyMasters uses.
        if (Settings.updateMastersAfterPluginVoiceMove && synth.hasMasters()) {
            TreeEdit command = new SplitParamRemap(synth.getMasters(), remap, name);
            command.redo();
            edit.addEdit(command);
        }
    }

    /**
     * Builds a removal map from the current voice count and the deleted indices, then applies it
     * to every dependent structure.
     */
    public static void deleteVoicesEdit(
            MotifSynth synth, CompoundEdit2 edit, int[] indices) {
        addVoiceIndexEdits(synth, buildRemovalMap(
            synth.getPluginVoices().getChildCount(), indices), edit, "delete PluginVoice");
    }

    /**
     * Derives the remap for inserted voices from the before and after node arrays and the current
     * voice count.
     */
    public static void insertVoicesEdit(MotifSynth synth, CompoundEdit edit,
            Node[] oldNodes, Node[] newNodes) {
        addVoiceIndexEdits(synth, findIndexMap(synth.getPluginVoices().getChildCount(),
                        oldNodes, newNodes), edit, "insert PluginVoice");
    }

    /**
     * Derives a remap from each node's old position to its new position.
     */
    public static void moveVoicesEdit(
            MotifSynth synth, CompoundEdit2 edit,
                                       Node[] oldNodes, Node[] newNodes) {
        addVoiceIndexEdits(synth, mapOldToNew(oldNodes, newNodes), edit, "move PluginVoice");
    }

    /**
     * Sorting uses the copying variant of the old-to-new mapping. The edit is typed as
     * CompoundEdit, so plain Swing compound edits are accepted too.
     */
    public static void sortVoicesEdit(MotifSynth synth, Node[] oldNodes,
            Node[] newNodes, CompoundEdit edit) {
        addVoiceIndexEdits(synth, mapOldToNewCopy(oldNodes, newNodes), edit, "sort PluginVoice");
    }

    /**
     * Tells whether data comes from somewhere other than the plugin voice that owns the
     * clipboard's effects. Effects or a voice count as foreign only when their voice differs from
     * that owner. The listed voice, effects, performance and multi types are always foreign, and
     * anything else is not.
     */
    public static boolean isForeignPaste(Object data) {
        // The clipboard contents must be PluginEffects whose parent is a MotifVoicePlugin; this is
        // the voice compared against below.
        MotifVoicePlugin dest = (MotifVoicePlugin)
                ((PluginEffects) EditUtil
                        .getContents()).getParent();
        MotifVoicePlugin source;
        // PluginEffects is tested before MotifVoicePlugin, and the comparison is by identity, not
        // by name.
        if (data instanceof PluginEffects) {
            source = (MotifVoicePlugin)
                    ((PluginEffects) data)
                            .getParent();
            if (source != dest) {
                return true;
            }
        } else if (data instanceof MotifVoicePlugin) {
            source = (MotifVoicePlugin) data;
            if (source != dest) {
                return true;
            }
        } else if (data instanceof DrumVoice) {
            return true;
        } else if (data instanceof DrumVoiceEffects) {
            return true;
        } else if (data instanceof BaseVoice) {
            return true;
        } else if (data instanceof VoiceEffects) {
            return true;
        } else if (data instanceof Performance) {
            return true;
        } else if (data instanceof EffectsGroup) {
            return true;
        } else if (data instanceof MotifMultiPatch) {
            return true;
        } else if (data instanceof MultiEffects) {
            return true;
        }
        return false;

    }

    /**
     * Pastes clipboard data into the effects of a plugin voice.
     * @param pasteType - The kind of data transfer, move, copy, etc.
     * @param system - Transferable data from the system clipboard.
     * @param dropTarget - The target that data is dropped.
     */
    public static void pasteVoicePairs(MotifSynth synth, int pasteType,
            Transferable system, PluginEffects dropTarget, UndoableEditSupport undoSupport) {
        // Pastes onto a PluginEffects directly. It uses the same unit branches as the effects part
        // of pasteFromTransferable, but has no voice, controller, arpeggio, audition or database
        // branches.
        EditUtil.setTarget(dropTarget, synth);
        String actionName = getActionVerb(pasteType)
                + ((Node) EditUtil.getContents()).getTypeName();
        // The move downgrade happens before any helper runs, so each helper sees the final paste
        // type.
        if (!EditUtil.isMoveAllowed()) {
            pasteType = 1;
        }
        CompoundEdit2 compEdit = new CompoundEdit2(actionName);
        // A whole PluginEffects is swapped in one step, in place of four separate unit edits.
        if (system.isDataFlavorSupported(PluginEffects.dataFlavor)) {
            swapElement(pasteType, (PluginEffects) EditUtil.getContents(),
                    dropTarget, compEdit);
        } else if (system.isDataFlavorSupported(
                VoiceEffects.voiceEffectsFlavor)) {

            EditUtil.getContents();
            addVoicePairEdit(pasteType, dropTarget, compEdit);
        } else if (system.isDataFlavorSupported(
                DrumVoiceEffects.FLAVOR)) {
            EditUtil.getContents();
            addDrumVoiceGroupEdit(pasteType, dropTarget, compEdit);
        } else if (system.isDataFlavorSupported(
                EffectsGroup.effectsGroupFlavor)) {
            EditUtil.getContents();
            addPerformanceGroupEdit(pasteType, dropTarget, compEdit);
        } else if (system.isDataFlavorSupported(
                MultiEffects.flavor)) {
            EditUtil.getContents();
            addMultiGroupEdit(pasteType, dropTarget, compEdit);
        } else if (system.isDataFlavorSupported(
                CommonUnit.FLAVOR)) {
            // The contents are cast to the motif.parts ReverbUnit type. The subclass tests below
            // choose how they are converted into the target's common block.
            motif.parts.ReverbUnit edit = (motif.parts.ReverbUnit) EditUtil.getContents();
            if (edit instanceof VoiceParameters) {
                addPartEdit(pasteType, (VoiceParameters) edit,
                        (PluginCommonParams) dropTarget.getCommon(),
                        compEdit);
            } else if (edit instanceof DrumVoiceEffectUnit) {
                addSlotEdit(pasteType, (DrumVoiceEffectUnit) edit,
                        (PluginCommonParams) dropTarget.getCommon(),
                        compEdit);
            } else if (edit instanceof PluginCommonParams) {
                swapElement(pasteType, (PluginCommonParams) edit,
                        (PluginCommonParams) dropTarget.getCommon(), compEdit);
            } else if (edit instanceof CommonUnit) {
                addDelayEdit(pasteType, (CommonUnit) edit,
                        (PluginCommonParams) dropTarget.getCommon(),
                        compEdit);
            } else if (edit instanceof MultiCommon) {
                addMultiCommonEdit(pasteType, (MultiCommon) edit,
                        (PluginCommonParams) dropTarget.getCommon(),
                        compEdit);
            }
        } else if (system.isDataFlavorSupported(
                ChorusUnit.FLAVOR)) {
            ChorusUnit edit = (ChorusUnit) EditUtil.getContents();
            if (edit instanceof VoiceElement) {
                transferItem(pasteType, (VoiceElement) edit,
                        (CommonEffectUnit) dropTarget.getCommonEffect(),
                        compEdit);
            } else if (edit instanceof DrumChorus) {
                addEffectEdit(pasteType, (DrumChorus) edit,
                        (CommonEffectUnit) dropTarget.getCommonEffect(),
                        compEdit);
            } else if (edit instanceof CommonEffectUnit) {
                swapElement(pasteType, (CommonEffectUnit) edit,
                        (CommonEffectUnit) dropTarget.getCommonEffect(), compEdit);
            } else if (edit instanceof ReverbUnit) {
                addReverbEdit(pasteType, (ReverbUnit) edit,
                        (CommonEffectUnit) dropTarget.getCommonEffect(), compEdit);
            } else if (edit instanceof MultiCommonPlugin) {
                addMultiEffectEdit(pasteType, (MultiCommonPlugin) edit,
                        (CommonEffectUnit) dropTarget.getCommonEffect(), compEdit);
            }
        } else if (system.isDataFlavorSupported(
                InsertEffect.flavor)) {
            // Slot choice follows the same index tests as pasteFromTransferable: index 2, or 4 for
            // InsertEffectUnit, means insertion 1.
            InsertEffect edit = (InsertEffect) EditUtil.getContents();
            if (edit instanceof VoiceLfo) {
                if (edit.getIndex() == 2) {
                    addTimbreEdit(pasteType, (VoiceLfo) edit,
                            (PluginInsertEffect) dropTarget.getInsertion1(), compEdit);
                } else {
                    addTimbreEdit(pasteType, (VoiceLfo) edit,
                            (PluginInsertEffect) dropTarget.getInsertion2(), compEdit);
                }
            } else if (edit instanceof DrumVoiceInsertUnit) {
                if (edit.getIndex() == 2) {
                    addKeyEdit(pasteType, (DrumVoiceInsertUnit) edit,
                            (PluginInsertEffect) dropTarget.getInsertion1(), compEdit);
                } else {
                    addKeyEdit(pasteType, (DrumVoiceInsertUnit) edit,
                            (PluginInsertEffect) dropTarget.getInsertion2(), compEdit);
                }
            } else if (edit instanceof PluginInsertEffect) {
                if (edit.getIndex() == 2) {
                    swapElement(pasteType, (PluginInsertEffect) edit,
                            (PluginInsertEffect) dropTarget.getInsertion1(), compEdit);
                } else {
                    swapElement(pasteType, (PluginInsertEffect) edit,
                            (PluginInsertEffect) dropTarget.getInsertion2(), compEdit);
                }
            } else if (edit instanceof InsertEffectUnit) {
                if (edit.getIndex() == 4) {
                    addInsertEffectEdit(pasteType, (InsertEffectUnit) edit,
                            (PluginInsertEffect) dropTarget.getInsertion1(), compEdit);
                } else {
                    addInsertEffectEdit(pasteType, (InsertEffectUnit) edit,
                            (PluginInsertEffect) dropTarget.getInsertion2(), compEdit);
                }
            }
        }
        // As in the other paste methods, an edit that collected nothing significant is not posted.
        compEdit.end();
        if (compEdit.isSignificant()) {
            undoSupport.postEdit(compEdit);
        }
    }

    /**
     * Pastes only common-block data onto one PluginCommonParams. Any other flavor leaves the
     * compound edit empty, and it is then not posted.
     */
    public static void pasteParts(MotifSynth synth, int pasteType, Transferable system,
                                  PluginCommonParams dropTarget, UndoableEditSupport undoSupport) {
        EditUtil.setTarget(dropTarget, synth);
        String actionName = getActionVerb(pasteType) + ((Node) EditUtil.getContents()).getTypeName();
        if (!EditUtil.isMoveAllowed()) {
            pasteType = 1;
        }
        CompoundEdit2 compEdit = new CompoundEdit2(actionName);
        if (system.isDataFlavorSupported(
                CommonUnit.FLAVOR)) {
            motif.parts.ReverbUnit edit = (motif.parts.ReverbUnit) EditUtil.getContents();
            // Here the exact target type is tested first, so a plugin common block is swapped
            // without conversion.
            if (edit instanceof PluginCommonParams) {
                PasteEdits.swapElement(pasteType, edit, dropTarget, compEdit);
            } else if (edit instanceof VoiceParameters) {
                addPartEdit(pasteType, (VoiceParameters) edit,
                        dropTarget, compEdit);
            } else if (edit instanceof DrumVoiceEffectUnit) {
                addSlotEdit(pasteType, (DrumVoiceEffectUnit) edit,
                        dropTarget, compEdit);
            } else if (edit instanceof CommonUnit) {
                addDelayEdit(pasteType, (CommonUnit) edit,
                        dropTarget, compEdit);
            } else if (edit instanceof MultiCommon) {
                addMultiCommonEdit(pasteType, (MultiCommon) edit,
                        dropTarget, compEdit);
            }
        }
        compEdit.end();
        if (compEdit.isSignificant()) {
            undoSupport.postEdit(compEdit);
        }
    }

    /**
     * Pastes only common-effect data onto one CommonEffectUnit, tested in the same order as
     * pasteParts.
     */
    public static void pasteSlots(MotifSynth synth, int pasteType,
            Transferable system, CommonEffectUnit dropTarget,
            UndoableEditSupport undoSupport) {
        EditUtil.setTarget(dropTarget, synth);
        String actionName = getActionVerb(pasteType) + ((Node) EditUtil.getContents()).getTypeName();
        if (!EditUtil.isMoveAllowed()) {
            pasteType = 1;
        }
        CompoundEdit2 compEdit = new CompoundEdit2(actionName);
        if (system.isDataFlavorSupported(
                ChorusUnit.FLAVOR)) {
            ChorusUnit edit = (ChorusUnit) EditUtil.getContents();
            if (edit instanceof CommonEffectUnit) {
                PasteEdits.swapElement(pasteType, edit, dropTarget, compEdit);
            } else if (edit instanceof VoiceElement) {
                transferItem(pasteType, (VoiceElement) edit,
                        dropTarget, compEdit);
            } else if (edit instanceof DrumChorus) {
                addEffectEdit(pasteType, (DrumChorus) edit,
                        dropTarget, compEdit);
            } else if (edit instanceof ReverbUnit) {
                addReverbEdit(pasteType, (ReverbUnit) edit,
                        dropTarget, compEdit);
            } else if (edit instanceof MultiCommonPlugin) {
                addMultiEffectEdit(pasteType, (MultiCommonPlugin) edit,
                        dropTarget, compEdit);
            }
        }
        compEdit.end();
        if (compEdit.isSignificant()) {
            undoSupport.postEdit(compEdit);
        }
    }

    /**
     * Pastes insert-effect or master-effect data onto one insertion slot. The slot is given by the
     * caller, so no index test is needed.
     */
    public static void pasteTimbres(
        MotifSynth synth, int pasteType, Transferable system,
        PluginInsertEffect dropTarget, UndoableEditSupport undoSupport) {
        EditUtil.setTarget(dropTarget, synth);
        String actionName = getActionVerb(pasteType) + ((Node) EditUtil.getContents()).getTypeName();
        if (!EditUtil.isMoveAllowed()) {
            pasteType = 1;
        }
        CompoundEdit2 compEdit = new CompoundEdit2(actionName);
        if (system.isDataFlavorSupported(
                InsertEffect.flavor)) {
            InsertEffect edit = (InsertEffect) EditUtil.getContents();
            if (edit instanceof PluginInsertEffect) {
                swapElement(pasteType, edit, dropTarget, compEdit);
            } else if (edit instanceof VoiceLfo) {
                addTimbreEdit(pasteType, (VoiceLfo) edit, dropTarget, compEdit);
            } else if (edit instanceof DrumVoiceInsertUnit) {
                addKeyEdit(pasteType, (DrumVoiceInsertUnit) edit,
                        dropTarget, compEdit);
            } else if (edit instanceof InsertEffectUnit) {
                addInsertEffectEdit(pasteType, (InsertEffectUnit) edit,
                        dropTarget, compEdit);
            }
        } else if (system.isDataFlavorSupported(
                motif.performance.MasterEffectUnit.MASTER_EFFECT_FLAVOR)) {
            MasterEffect edit = (MasterEffect)
                    EditUtil.getContents();
            // motif.performance.MasterEffectUnit is written out in full to tell it apart from the
            // imported motif.multi.MasterEffectUnit tested next.
            if (edit instanceof motif.performance.MasterEffectUnit) {
                motif.performance.MasterEffectUnit unit = (motif.performance.MasterEffectUnit) edit;
                // This branch tests pasteType directly against 1, the same value the private
                // helpers test, and copies through an InsertEffect conversion.
                if (pasteType == 1) {
                    PluginInsertEffect copy = ClipboardOps.convert((InsertEffect) unit);
                    copy.setParent(dropTarget.getParent());
                    swapElement(pasteType, copy, dropTarget, compEdit);
                } else {
                    TreeEdit command = new SwapInsertEffectCommand(unit, dropTarget);
                    command.redo();
                    compEdit.addEdit(command);
                }
            } else if (edit instanceof MasterEffectUnit) {
                MasterEffectUnit unit = (MasterEffectUnit) edit;
                if (pasteType == 1) {
                    PluginInsertEffect copy = ClipboardOps.convert((InsertEffect) unit);
                    copy.setParent(dropTarget.getParent());
                    swapElement(pasteType, copy, dropTarget, compEdit);
                } else {
                    TreeEdit command = new SwapEffectUnitCommand(unit, dropTarget);
                    command.redo();
                    compEdit.addEdit(command);
                }
            } else if (edit instanceof SystemMasterEffect) {
                SystemMasterEffect unit = (SystemMasterEffect) edit;
                if (pasteType == 1) {
                    PluginInsertEffect copy = ClipboardOps.convert((InsertEffect) unit);
                    copy.setParent(dropTarget.getParent());
                    swapElement(pasteType, copy, dropTarget, compEdit);
                } else {
                    TreeEdit command = new ReplaceTuneECommand(unit, dropTarget);
                    command.redo();
                    compEdit.addEdit(command);
                }
            }
        }
        compEdit.end();
        if (compEdit.isSignificant()) {
            undoSupport.postEdit(compEdit);
        }
    }

    /**
     * Places a selection of voices starting at dest and then updates what depends on them. The
     * sibling order is captured before transferRange, so a move on a locked synth can remap
     * references from the old order to the new one.
     */
    private static void addVoicesEdit(
            int direction, MotifPluginVoiceSelection sourceVoices, MotifVoicePlugin dest,
            CompoundEdit2 edit) {
        MotifSynth sourceSynth = (MotifSynth) sourceVoices.getModel();
        Node[] oldNodes = dest.getParent().getChildren();
        transferRange(direction, (NodeSelection) sourceVoices, (Node) dest, edit);
        // On a locked destination only a move needs the remap. A copy leaves existing references
        // alone.
        if (EditUtil.isLocked(dest.getModel())) {
            if (direction == 2) {
                moveVoicesEdit((MotifSynth) dest.getModel(), edit, oldNodes,
                        dest.getParent().getChildren());
            }
        } else {
            // On an unlocked destination, one flag is set per pasted voice starting at dest's
            // index. With dest at 5 and three voices, flags 5, 6 and 7 are true. The run must fit
            // within the parent's children, or the flag write goes out of bounds.
            boolean[] pasteFlags = newBooleanArray(dest.getParent().getChildCount(), false);

            for (int i = 0; i < sourceVoices.getChildCount(); i++) {
                pasteFlags[dest.getIndex() + i] = true;
            }
            PasteHelper.copyReferencedData(edit, sourceSynth, (MotifSynth) dest.getModel(),
                    sourceVoices, pasteFlags);
        }
    }

    /**
     * Before performances are copied between synths, brings along the user plugin voices their
     * parts use. Each used voice is either matched to a same-named destination voice or appended
     * into a free run. All copied performances are then remapped. Returns false when the setting
     * is off or no free run is found; returns true once the remap edit is added.
     */
    public static boolean copyPluginSet(CompoundEdit2 subject, MotifSynth source,
                                        MotifSynth dest, Node nodes,
                                        boolean[] pasteFlags) {
        // Accepts one performance, or a selection or collection whose children are performances.
        assert ((nodes instanceof Performance)
                || (nodes instanceof MotifPerformanceSelection)
                || (nodes instanceof PerformanceCollection));
        // With the setting off, nothing is added and the caller sees false.
        if (!Settings.copyUserPluginVoicesWithPerformance) {
            return false;
        }
        // mapVoiceIndices adds to this selection each used voice the destination lacks. An empty
        // selection below means every used voice was matched by name.
        MotifPluginVoiceSelection sourceVoices = new MotifPluginVoiceSelection(source.getPluginVoices());

        //destination index of each used voice that the destination already has
        int[] remap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());
        //selection index of each used voice that has to be added
        int[] replaceRemap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());

        // A single performance maps its own parts. Otherwise each child is cast to Performance and
        // its parts are mapped.
        if (nodes instanceof Performance) {
            mapVoiceIndicesAll(source, dest, sourceVoices,
                    ((Performance) nodes).getParts(), remap, replaceRemap);
        } else {
            for (int i = 0; i < nodes.getChildCount(); i++) {
                mapVoiceIndicesAll(source, dest, sourceVoices,
                ((Performance) nodes.getChild(i)).getParts(), remap, replaceRemap);
            }
        }

        // Voices still to be added must first be placed. If there is no free run, no performances
        // are copied and false is returned.
        if (sourceVoices.getChildCount() != 0) {
            if (appendMappedVoices(subject, dest, sourceVoices, remap, replaceRemap)) {
                copyPerformances(subject, dest, remap, pasteFlags);
            } else {
                return false;
            }
        } else {
            // All used voices already exist in the destination, so the remap holds only name
            // matches and is applied directly.
            copyPerformances(subject, dest, remap, pasteFlags);
        }
        return true;
    }

    /**
     * Same flow as copyPluginSet for multi plugin parts, gated by the multi setting. The resulting
     * remap is applied to the destination's multis.
     */
    public static boolean copyGroupVoices(CompoundEdit2 subject, MotifSynth source,
            MotifSynth dest, Node nodes, boolean[] pasteFlags) {
        assert ((nodes instanceof MultiPluginPart)
                || (nodes instanceof MultiPluginPartSelection)
                || (nodes instanceof MultiPluginPartCollection));
        if (!Settings.copyUserPluginVoicesWithMulti) {
            return false;
        }

        MotifPluginVoiceSelection sourceVoices = new MotifPluginVoiceSelection(source.getPluginVoices());

        //destination index of each used voice that the destination already has
        int[] remap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());
        //selection index of each used voice that has to be added
        int[] replaceRemap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());


        // A single multi plugin part is mapped on its own. Otherwise each child must be a
        // MultiPluginPart.
        if (nodes instanceof MultiPluginPart) {
            mapVoiceIndices(source, dest, sourceVoices, (MultiPluginPart) nodes, remap, replaceRemap);
        } else {
            for (int i = 0; i < nodes.getChildCount(); i++) {
                mapVoiceIndices(source, dest, sourceVoices, (MultiPluginPart) nodes.getChild(i), remap, replaceRemap);
            }
        }

        if (sourceVoices.getChildCount() != 0) {
            if (appendMappedVoices(subject, dest, sourceVoices, remap, replaceRemap)) {
                copyMultis(subject, dest.getMultis(), remap, pasteFlags);
            } else {
                return false;
            }
        } else {
            copyMultis(subject, dest.getMultis(), remap, pasteFlags);
        }
        return true;
    }

    /**
     * Same flow for multi parts copied into one multi patch. The destination synth is taken from
     * that patch.
     */
    public static boolean copyPatchBlock(CompoundEdit2 subject, MotifSynth source,
                                         Node nodes, MotifMultiPatch dest) {
        MotifSynth destSynth = (MotifSynth) dest.getModel();
        assert ((nodes instanceof MultiPart)
                || (nodes instanceof MultiPartSelection)
                || (nodes instanceof MultiPartCollection));
        if (!Settings.copyUserPluginVoicesWithMulti) {
            return false;
        }
        MotifPluginVoiceSelection sourceVoices = new MotifPluginVoiceSelection(source.getPluginVoices());

        // These arrays are sized by the destination's voice slot count instead of its plugin voice
        // count.
        int[] remap = ClipboardOps.newUnmappedArray(destSynth.getVoiceSlotCount());
        int[] afterRemap = ClipboardOps.newUnmappedArray(destSynth.getVoiceSlotCount());

        // A single true flag marks the one destination patch for the remap.
        boolean[] pasteFlags = new boolean[1];
        pasteFlags[0] = true;

        if (nodes instanceof MotifPart) {
            mapVoiceIndices(source, destSynth, sourceVoices,
                            (MultiPart) nodes,
                    remap, afterRemap);
        } else {
            for (int i = 0; i < nodes.getChildCount(); i++) {
                mapVoiceIndices(source, destSynth, sourceVoices,
                                (MotifPart) nodes.getChild(i),
                        remap, afterRemap);
            }
        }

        if (sourceVoices.getChildCount() != 0) {
            if (appendMappedVoices(subject, destSynth, sourceVoices, remap, afterRemap)) {
                copyMultiPatches(subject, dest, remap, pasteFlags);
            } else {
                return false;
            }
        } else {
            copyMultiPatches(subject, dest, remap, pasteFlags);
        }
        return true;
    }

   /**
    * Maps every part of multi, appends any missing voices, then remaps dStore with one true flag.
    * It is gated by the multi setting.
    */
   public static boolean copyPatchEntries(CompoundEdit2 subject, MotifSynth source,
                                          MotifSynth dest, MotifMultiPatch multi,
                                          MotifMultiPatch dStore) {
        if (!Settings.copyUserPluginVoicesWithMulti) {
            return false;
        }

        MotifPluginVoiceSelection sourceVoices = new MotifPluginVoiceSelection(source.getPluginVoices());
        int[] voiceRemap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());
        int[] afterRemap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());
        boolean[] pasteFlags = new boolean[1];
        pasteFlags[0] = true;

        // All parts of the source multi are scanned, so a voice shared by several parts is looked
        // up once by name.
        mapVoiceIndicesAll(source, dest, sourceVoices, multi.getParts(),
                voiceRemap, afterRemap);

        if (sourceVoices.getChildCount() != 0) {
            if (appendMappedVoices(subject, dest, sourceVoices, voiceRemap, afterRemap)) {
                copyMultiPatches(subject, dStore, voiceRemap, pasteFlags);
            } else {
                return false;
            }
        } else {
            copyMultiPatches(subject, dStore, voiceRemap, pasteFlags);
        }
        return true;
    }

    /**
     * Same flow for whole multi patches, or a selection or collection of them, with the remap
     * applied to the destination's multis.
     */
    public static boolean copyEffectVoices(CompoundEdit2 subject, MotifSynth source,
            MotifSynth dest, Node nodes, boolean[] pasteFlags) {
        assert ((nodes instanceof MotifMultiPatch)
                || (nodes instanceof MotifMultiSelection)
                || (nodes instanceof UserMultiCollection));
        if (!Settings.copyUserPluginVoicesWithMulti) {
            return false;
        }

        MotifPluginVoiceSelection sourceVoices = new MotifPluginVoiceSelection(source.getPluginVoices());

        //destination index of each used voice that the destination already has
        int[] remap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());
        //selection index of each used voice that has to be added
        int[] replaceRemap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());

        if (nodes instanceof MotifMultiPatch) {
            mapVoiceIndicesAll(source, dest, sourceVoices, ((MotifMultiPatch) nodes).getParts(), remap, replaceRemap);
        } else {
            for (int i = 0; i < nodes.getChildCount(); i++) {
                mapVoiceIndicesAll(source, dest, sourceVoices, ((MotifMultiPatch) nodes.getChild(i)).getParts(), remap, replaceRemap);
            }
        }

        if (sourceVoices.getChildCount() != 0) {
            if (appendMappedVoices(subject, dest, sourceVoices, remap, replaceRemap)) {
                copyMultis(subject, dest.getMultis(), remap, pasteFlags);
            } else {
                return false;
            }
        } else {
            copyMultis(subject, dest.getMultis(), remap, pasteFlags);
        }
        return true;

    }

    /**
     * Same flow for performance plugin parts, gated by the performance setting, with the remap
     * applied to the destination's performances.
     */
    public static boolean copyTimbreVoices(CompoundEdit2 subject,
                        MotifSynth source, MotifSynth dest, Node nodes,
                        boolean[] pasteFlags) {
        assert ((nodes instanceof PluginPart)
                || (nodes instanceof PerformancePluginPartSelection)
                || (nodes instanceof PluginPartCollection));
        if (!Settings.copyUserPluginVoicesWithPerformance) {
            return false;
        }

        MotifPluginVoiceSelection sourceVoices =
                new MotifPluginVoiceSelection(source.getPluginVoices());

        //destination index of each used voice that the destination already has
        int[] remap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());
        //selection index of each used voice that has to be added
        int[] replaceRemap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());

        if (nodes instanceof PluginPart) {
            mapVoiceIndices(source, dest, sourceVoices,
                            (PluginPart) nodes, remap, replaceRemap);
        } else {
            for (int i = 0; i < nodes.getChildCount(); i++) {
                mapVoiceIndices(source, dest, sourceVoices,
                                (PluginPart) nodes.getChild(i), remap, replaceRemap);
            }
        }

        if (sourceVoices.getChildCount() != 0) {
            if (appendMappedVoices(subject, dest, sourceVoices, remap, replaceRemap)) {
                copyPerformances(subject, dest, remap, pasteFlags);
            } else {
                return false;
            }
        } else {
            copyPerformances(subject, dest, remap, pasteFlags);
        }
        return true;
    }

    /**
     * Same flow for masters, gated by the master setting. The remap is applied to the
     * destination's masters through SplitParamRemap with the caller's flags.
     */
    public static boolean copyMasters(CompoundEdit2 subject, MotifSynth source, MotifSynth dest,
                                      Node nodes, boolean[] pasteFlags) {
        assert ((nodes instanceof Master)
                || (nodes instanceof MotifMasterSelection)
                || (nodes instanceof SongRefSet));
        if (!Settings.copyUserPluginVoicesWithMaster) {
            return false;
        }

        MotifPluginVoiceSelection sourceVoices =
                new MotifPluginVoiceSelection(source.getPluginVoices());
        int[] remap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());
        int[] afterRemap = ClipboardOps.newUnmappedArray(dest.getPluginVoiceCount());

        if (nodes instanceof Master) {
            mapVoiceIndices(source, dest, sourceVoices,
                            (Master) nodes, remap, afterRemap);
        } else {
            for (int i = 0; i < nodes.getChildCount(); i++) {
                mapVoiceIndices(source, dest, sourceVoices,
                                (Master) nodes.getChild(i), remap, afterRemap);
            }
        }


        // Both branches add the same SplitParamRemap. They differ only in whether missing voices
        // had to be appended first.
        if (sourceVoices.getChildCount() != 0) {
            if (appendMappedVoices(subject, dest, sourceVoices, remap, afterRemap)) {
                TreeEdit command = new SplitParamRemap(dest.getMasters(),
                        remap, "copy Masters", pasteFlags);
                command.redo();
                subject.addEdit(command);
            } else {
                return false;
            }
        } else {
            TreeEdit command = new SplitParamRemap(dest.getMasters(),
                                remap, "copy Masters", pasteFlags);
            command.redo();
            subject.addEdit(command);
        }
        return true;
    }


    /**
     * Records where the plugin voice used by a part or master goes: the index of the
     * voice with the same name in the destination, or else its index in the selection
     * of voices to be added.
     */
    private static void mapVoiceIndices(MotifSynth source, MotifSynth dest,
                                        MotifPluginVoiceSelection selectedVoices,
                                        Node node,
                                        int[] remap, int[] selectRemap) {
        // Stays null for nodes that use no plugin voice. Such nodes are skipped below without
        // touching either array.
        MotifVoicePlugin srcVoice = null;
        if (node instanceof MotifPart) {
            MotifPart part = (MotifPart) node;
            // Only voice groups 24, 25 and 26 are looked up. The group minus 24 selects the bank,
            // so group 25 with voice number 10 reads getVoiceAt(1, 10).
            if ((part.getVoiceGroup() == 24)
                    || (part.getVoiceGroup() == 25)
                    || (part.getVoiceGroup() == 26)) {
                // Group 26 is skipped when the destination reports isAvailable, and no mapping is
                // recorded for it.
                if ((part.getVoiceGroup() == 26)
                        && dest.isAvailable()) {
                    srcVoice = null;
                } else {
                    srcVoice = source.getPluginVoices().getVoiceAt(
                            part.getVoiceGroup() - 24,
                            part.getVoiceNumber());
                }
            }
        } else if (node instanceof Master) {
            Master master = (Master) node;
            // Masters are mapped only in mode 0, using the same group range and bank arithmetic as
            // parts.
            if (master.getMode() == 0) {
                if ((master.getVoiceGroup() == 24)
                        || (master.getVoiceGroup() == 25)
                        || (master.getVoiceGroup() == 26)) {
                    srcVoice = source.getPluginVoices().getVoiceAt(
                            master.getVoiceGroup() - 24,
                            master.getVoiceNumber());
                }
            }
        }

        if (srcVoice == null) {
            return;
        }

        // The match is by name, searching from index 0, so the destination's first voice with that
        // name is reused.
        MotifVoicePlugin destVoice = (MotifVoicePlugin) dest.getPluginVoices().findNode(srcVoice.getName(), 0);

        // Found in the destination: the source index maps straight to that voice. If source voice
        // 40 matches destination voice 12, remap[40] becomes 12.
        if (destVoice != null) {
            remap[srcVoice.getIndex()] = destVoice.getIndex();
        } else {
            // Not found: the voice is added to the selection only once, even if several parts use
            // it.
            if (selectedVoices.findByName(srcVoice.getName()) == null) {
                selectedVoices.add(srcVoice);
            }
            // Stores the voice's position in the selection, found by name, so every part sharing
            // the voice gets the same entry. If source voice 40 is the third voice added,
            // selectRemap[40] becomes 2.
            selectRemap[srcVoice.getIndex()] = selectedVoices.indexOf(srcVoice.getName());
        }
    }

    /**
     * Runs mapVoiceIndices over each child of a part list, filling the same selection and arrays
     * each time.
     */
    private static void mapVoiceIndicesAll(MotifSynth source, MotifSynth dest,
                                           MotifPluginVoiceSelection sourceVoices,
                                           ItemList parts, int[] remap,
                                           int[] selectRemap) {
        for (int i = 0; i < parts.getChildCount(); i++) {
            mapVoiceIndices(source, dest, sourceVoices,
                            parts.getChild(i), remap, selectRemap);
        }
    }

    /**
     * Add in the necessary voices in the selection if possible and change the remap
     * to match.
     */
    private static boolean appendMappedVoices(
            CompoundEdit2 subject, MotifSynth dest,
            MotifPluginVoiceSelection sourceVoices, int[] remap, int[] select) {
        // Looks for a run of free slots as long as the selection. Null means there is no room, and
        // the caller abandons the whole copy.
        MotifVoicePlugin destSlot = findVoiceSlot(dest, sourceVoices.getChildCount());
        if (destSlot != null) {
            MotifPluginVoiceSelection sel = sourceVoices;
            int dir = 1;
            MotifVoicePlugin dest2 = destSlot;
            // Direction 1 copies the selected voices into the run, with the same follow-up work as
            // any other voice paste.
            addVoicesEdit(dir, sel, dest2, subject);
            // Turns selection positions into destination indices by adding the run's start. With
            // the run at 100 and select[40] equal to 2, remap[40] becomes 102. Entries equal to -1
            // are left as they were.
            for (int i = 0; i < select.length; i++) {
                if (select[i] != -1) {
                    remap[i] = select[i] + destSlot.getIndex();
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Asks ClipboardOps for the first run of size voices from index 0 that match the dash-string
     * name, and returns the run's first voice or null.
     */
    private static MotifVoicePlugin findVoiceSlot(MotifSynth dest, int size) {
         return (MotifVoicePlugin) ClipboardOps.findNextRun(dest.getPluginVoices(),
                    size, 0, "----------");
    }

    /**
     * Spreads a DrumVoiceEffects block from the clipboard over the target: reverb to common,
     * chorus to common effect, and the two inserts to insertions 1 and 2.
     */
    private static void addDrumVoiceGroupEdit(int direction,
                                        PluginEffects dropTarget,
                                        CompoundEdit2 compEdit) {
        DrumVoiceEffectUnit edit = (DrumVoiceEffectUnit) ((DrumVoiceEffects) EditUtil.getContents()).getReverb();
        DrumChorus fx = (DrumChorus) ((DrumVoiceEffects) EditUtil.getContents()).getChorus();
        DrumVoiceInsertUnit insert1 = (DrumVoiceInsertUnit) ((DrumVoiceEffects) EditUtil.getContents()).getInsert1();
        DrumVoiceInsertUnit insert2 = (DrumVoiceInsertUnit) ((DrumVoiceEffects) EditUtil.getContents()).getInsert2();

        addSlotEdit(direction, edit, (PluginCommonParams) dropTarget.getCommon(), compEdit);
        addEffectEdit(direction, fx, (CommonEffectUnit) dropTarget.getCommonEffect(), compEdit);
        addKeyEdit(direction, insert1, (PluginInsertEffect) dropTarget.getInsertion1(), compEdit);
        addKeyEdit(direction, insert2, (PluginInsertEffect) dropTarget.getInsertion2(), compEdit);

    }

    /**
     * Same two-way pattern as the other unit helpers. A DrumChorus becomes a CommonEffectUnit copy
     * on direction 1; otherwise a ReplacePatternCommand swaps the original in.
     */
    private static void addEffectEdit(int direction, DrumChorus edit,
            CommonEffectUnit dropTarget, CompoundEdit2 compEdit) {
        if (direction == 1) {
            CommonEffectUnit copy = ClipboardOps.convert(edit);
            copy.setParent(dropTarget.getParent());
            PasteEdits.swapElement(direction, copy, dropTarget,
                    compEdit);
        } else {
            TreeEdit command = new ReplacePatternCommand(edit, dropTarget);
            command.redo();
            compEdit.addEdit(command);
        }
    }

    /**
     * A drum effect unit becomes a PluginCommonParams copy on direction 1; otherwise a
     * VoiceBufferEdit swaps it in.
     */
    private static void addSlotEdit(int direction, DrumVoiceEffectUnit toneFx,
                                    PluginCommonParams dropTarget, CompoundEdit2 compEdit) {
        if (direction == 1) {
            PluginCommonParams copy = ClipboardOps.convert(toneFx);
            copy.setParent(dropTarget.getParent());
            PasteEdits.swapElement(direction, copy, dropTarget,
                    compEdit);
        } else {
            TreeEdit command = new VoiceBufferEdit(toneFx, dropTarget);
            command.redo();
            compEdit.addEdit(command);
        }
    }

    /**
     * A drum insert unit becomes a PluginInsertEffect copy on direction 1; otherwise a
     * ReplaceToneCommand swaps it in.
     */
    private static void addKeyEdit(int direction, DrumVoiceInsertUnit edit,
            PluginInsertEffect dropTarget, CompoundEdit2 compEdit) {
        if (direction == 1) {
            PluginInsertEffect copy = ClipboardOps.convert(edit);
            copy.setParent(dropTarget.getParent());
            PasteEdits.swapElement(direction, copy, dropTarget, compEdit);
        } else {
            TreeEdit command = new ReplaceToneCommand(edit,
                    dropTarget);
            command.redo();
            compEdit.addEdit(command);
        }
    }

    /**
     * A performance effects group carries only a common block and a common effect. The target's
     * insertions are left untouched.
     */
    private static void addPerformanceGroupEdit(int direction,
                                        PluginEffects dropTarget,
                                        CompoundEdit2 compEdit) {
        CommonUnit edit = (CommonUnit)
                ((EffectsGroup) EditUtil.getContents()).getCommon();
        ReverbUnit fx = (ReverbUnit)
                ((EffectsGroup) EditUtil.getContents()).getCommonEffect();
        addDelayEdit(direction, edit, (PluginCommonParams) dropTarget.getCommon(), compEdit);
        addReverbEdit(direction, fx, (CommonEffectUnit) dropTarget.getCommonEffect(), compEdit);
    }

    /**
     * A performance ReverbUnit becomes a CommonEffectUnit copy on direction 1; otherwise a
     * SwapEditDrumCommand swaps it in.
     */
    private static void addReverbEdit(int direction, ReverbUnit edit,
            CommonEffectUnit dropTarget, CompoundEdit2 compEdit) {
        if (direction == 1) {
            CommonEffectUnit copy = ClipboardOps.convert(edit);
            copy.setParent(dropTarget.getParent());
            swapElement(direction, copy, dropTarget,
                    compEdit);
        } else {
            TreeEdit command = new SwapEditDrumCommand(edit,
                    dropTarget);
            command.redo();
            compEdit.addEdit(command);
        }
    }

    /**
     * A CommonUnit becomes a PluginCommonParams copy on direction 1; otherwise a
     * SwapPluginCommonCommand swaps it in.
     */
    private static void addDelayEdit(
            int direction, CommonUnit edit,
                                     PluginCommonParams dropTarget, CompoundEdit2 compEdit) {
        if (direction == 1) {
            PluginCommonParams copy = ClipboardOps.convert(edit);
            copy.setParent(dropTarget.getParent());
            swapElement(direction, copy, dropTarget,
                    compEdit);
        } else {
            TreeEdit command = new SwapPluginCommonCommand(edit,
                    dropTarget);
            command.redo();
            compEdit.addEdit(command);
        }
    }

    /**
     * A multi effects group fills only the common and common-effect units, like a performance
     * group.
     */
    private static void addMultiGroupEdit(int direction,
                                        PluginEffects dropTarget,
                                        CompoundEdit2 compEdit) {
        MultiCommon edit =
                (MultiCommon) ((MultiEffects) EditUtil.getContents()).getCommon();
        MultiCommonPlugin fx =
                (MultiCommonPlugin) ((MultiEffects) EditUtil.getContents()).getCommonEffect();

        addMultiCommonEdit(direction, edit,
                (PluginCommonParams) dropTarget.getCommon(), compEdit);
        addMultiEffectEdit(direction, fx,
                (CommonEffectUnit) dropTarget.getCommonEffect(), compEdit);
    }

    /**
     * A MultiCommonPlugin becomes a CommonEffectUnit copy on direction 1; otherwise a
     * SwapEditEffectCommand swaps it in.
     */
    private static void addMultiEffectEdit(
            int direction, MultiCommonPlugin edit,
            CommonEffectUnit dropTarget, CompoundEdit2 compEdit) {
        if (direction == 1) {
            CommonEffectUnit copy = ClipboardOps.convert(edit);
            copy.setParent(dropTarget.getParent());
            swapElement(direction, copy, dropTarget, compEdit);
        } else {
            TreeEdit command = new SwapEditEffectCommand(edit, dropTarget);
            command.redo();
            compEdit.addEdit(command);
        }
    }

    /**
     * A MultiCommon becomes a PluginCommonParams copy on direction 1; otherwise a
     * KeyShiftSwapCommand swaps it in.
     */
    private static void addMultiCommonEdit(
            int direction, MultiCommon edit,
                                           PluginCommonParams dropTarget, CompoundEdit2 compEdit) {
        if (direction == 1) {
            PluginCommonParams copy = ClipboardOps.convert(edit);
            copy.setParent(dropTarget.getParent());
            swapElement(direction, copy, dropTarget,
                    compEdit);
        } else {
            TreeEdit command = new KeyShiftSwapCommand(edit,
                                    dropTarget);
            command.redo();
            compEdit.addEdit(command);
        }
    }

    /**
     * Applies the voice remap to the destination's performances, limited to the flagged entries,
     * and records the edit.
     */
    private static void copyPerformances(
            CompoundEdit2 subject, MotifSynth dest, int[] remap,
            boolean[] pasteFlags) {
        TreeEdit command = new PerformancesCopyEdit(dest.getPerformances(), remap, "copy Performances", pasteFlags);
        command.redo();
        subject.addEdit(command);
    }

    /**
     * Applies the voice remap to the flagged multis of the collection.
     */
    private static void copyMultis(
            CompoundEdit2 subject, UserMultiCollection multis, int[] remap, boolean[] pasteFlags) {
        TreeEdit command = new PitchBendEdit(multis, remap, "copy Multis", pasteFlags);
        command.redo();
        subject.addEdit(command);
    }

    /**
     * Uses the same PitchBendEdit as copyMultis, but on a single multi patch with the caller's
     * flags.
     */
    private static void copyMultiPatches(
            CompoundEdit2 subject, MotifMultiPatch patches, int[] remap, boolean[] pasteFlags) {
        TreeEdit command = new PitchBendEdit(patches, remap, "copy Multis", pasteFlags);
        command.redo();
        subject.addEdit(command);
    }

    /**
     * An InsertEffectUnit becomes a PluginInsertEffect copy on direction 1; otherwise a
     * SwapEditVoiceCommand swaps it in.
     */
    private static void addInsertEffectEdit(int direction,
                                            InsertEffectUnit edit, PluginInsertEffect dropTarget, CompoundEdit2 compEdit) {
        if (direction == 1) {
            PluginInsertEffect copy = ClipboardOps.convert(edit);
            copy.setParent(dropTarget.getParent());
            PasteEdits.swapElement(direction, copy, dropTarget, compEdit);
        } else {
            TreeEdit command = new SwapEditVoiceCommand(edit,
                    dropTarget);
            command.redo();
            compEdit.addEdit(command);
        }
    }

    // same-as members used by callers outside belroTia.paste

    public static boolean canDropCollection(MotifSynth synth, Object dropTarget) {
        // Same rule as canPasteInto.
        return canPasteInto(synth, dropTarget);
    }

    public static boolean canDropPluginVoice(MotifSynth synth, Object dropTarget, int pasteType) {
        // Same rule as canPasteAt.
        return canPasteAt(synth, dropTarget, pasteType);
    }

    public static boolean canDropSelection(MotifSynth synth, Object dropTarget, int pasteType) {
        // Same rule as canMoveAt, so the clipboard contents must be a plugin voice selection.
        return canMoveAt(synth, dropTarget, pasteType);
    }

    public static boolean canDropEffects(Object data) {
        // Same answer as isForeignPaste.
        return isForeignPaste(data);
    }

    public static void addEntries(MotifSynth synth, Node[] oldNodes, Node[] newNodes, CompoundEdit2 edit) {
        // Records the insert remap for voices that have just been added.
        insertVoicesEdit(synth, edit, oldNodes, newNodes);
    }

    public static void applySort(MotifSynth synth, Node[] oldNodes, Node[] newNodes, CompoundEdit2 edit) {
        // Records the sort remap with the node arrays passed through unchanged.
        sortVoicesEdit(synth, oldNodes, newNodes, edit);
    }

    public static void remove(MotifSynth synth, CompoundEdit2 edit, Node[] deleted) {
        // Turns the deleted nodes into their indices, then records the removal remap.
        deleteVoicesEdit(synth, edit, indexesOf(deleted));
    }

    public static void paste(MotifSynth synth, CompoundEdit2 edit, Node[] deleted) {
        // Does the same as remove: the given nodes are treated as deleted.
        remove(synth, edit, deleted);
    }

    public static void move(MotifSynth synth, CompoundEdit2 edit, Node[] oldNodes, Node[] newNodes) {
        // Records the old-to-new remap for a voice move.
        moveVoicesEdit(synth, edit, oldNodes, newNodes);
    }


    public static void transferItem(int direction, PluginVoiceCollection source, PluginVoiceCollection dest,
                                    CompoundEdit2 edit) {
        // Public overload that forwards a collection-to-collection paste to swapVoiceEdit.
        swapVoiceEdit(direction, source, dest, edit);
    }


    // the same-as members other paste classes call

    public static boolean pasteToMultis(CompoundEdit2 subject, MotifSynth source, MotifSynth dest, Node nodes,
                                        boolean[] pasteFlags) {
        // Forwards to copyEffectVoices.
        return copyEffectVoices(subject, source, dest, nodes, pasteFlags);
    }

    public static boolean pasteToMulti(CompoundEdit2 subject, MotifSynth source, MotifSynth dest,
                                       MotifMultiPatch multi, MotifMultiPatch dStore) {
        // Forwards to copyPatchEntries.
        return copyPatchEntries(subject, source, dest, multi, dStore);
    }

    public static boolean pasteToMulti(CompoundEdit2 subject, MotifSynth source, Node nodes, MotifMultiPatch dest) {
        // Forwards to copyPatchBlock.
        return copyPatchBlock(subject, source, nodes, dest);
    }

    public static boolean pasteToVoices(CompoundEdit2 subject, MotifSynth source, MotifSynth dest, Node nodes,
                                        boolean[] pasteFlags) {
        // Forwards to copyGroupVoices.
        return copyGroupVoices(subject, source, dest, nodes, pasteFlags);
    }


    public static void addVoicesEdit(int direction, PluginVoiceCollection source, PluginVoiceCollection dest,
                                     CompoundEdit2 edit) {
        // Unlike the private addVoicesEdit, this collection overload goes through swapVoiceEdit,
        // so unequal sizes paste only the overlap starting at voice 0.
        swapVoiceEdit(direction, source, dest, edit);
    }
}
