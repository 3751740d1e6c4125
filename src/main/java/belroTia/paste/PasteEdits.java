package belroTia.paste;

import bundle.VoiceBundle;
import bundle.VoiceBundlePaste;
import common.AppFrame;
import common.Clipboard;
import common.model.Node;
import common.model.NodeGroup;
import common.model.NodeList;
import common.model.Preferences;
import common.undo.UndoGroup;
import data.base.ArpeggioSettings;
import data.base.ChorusEffect;
import data.base.ControllerSet;
import data.base.InsertionEffect;
import data.base.ReverbEffect;
import data.base.VariationEffect;
import data.base.VoicePart;
import app.drum.DrumChorus;
import data.drum.DrumEffects;
import data.drum.DrumInsertion;
import app.drum.DrumKey;
import app.drum.DrumKeyCollection;
import data.drum.DrumReverb;
import app.drum.DrumVoice;
import data.drum.DrumVoiceBank;
import data.master.Master;
import data.master.MasterBank;
import data.multi.Multi;
import data.multi.MultiBank;
import data.multi.MultiChorus;
import motif.multi.MultiEffects;
import data.multi.MultiPartList;
import data.multi.MultiPartListCollection;
import data.multi.MultiPluginParts;
import data.multi.MultiReverb;
import data.multi.MultiVariation;
import motif.performance.Performance;
import data.performance.PerformanceBank;
import data.performance.PerformanceChorus;
import data.performance.PerformanceEffects;
import data.performance.PerformanceInsertion;
import data.performance.PerformancePartList;
import data.performance.PerformancePartListCollection;
import data.performance.PerformancePluginParts;
import data.performance.PerformanceReverb;
import data.performance.PerformanceVariation;
import data.plugin.PluginEffect;
import data.sample.SampleVoice;
import data.sample.SampleVoiceChorus;
import data.sample.SampleVoiceEffects;
import data.sample.SampleVoiceInsertion;
import data.sample.SampleVoiceReverb;
import data.transfer.VoiceTransfer;
import data.voice.Voice;
import data.voice.VoiceBank;
import data.voice.VoiceChorus;
import data.voice.VoiceCommon;
import app.voice.VoiceEffects;
import data.voice.VoiceElements;
import data.voice.VoiceInsertion;
import data.voice.VoiceReverb;
import data.wave.Wave;
import data.wave.WaveList;
import edits.DrumVoiceRemapEdit;
import edits.MasterVoiceRemapEdit;
import edits.MultiVoiceRemapEdit;
import edits.PasteDrumChorusEdit;
import edits.PasteDrumInsertionEdit;
import edits.PasteDrumReverbEdit;
import edits.PasteInsertionEdit;
import edits.PasteMultiChorusEdit;
import edits.PasteMultiReverbEdit;
import edits.PasteMultiVariationEdit;
import edits.PastePerformanceChorusEdit;
import edits.PastePerformanceInsertionEdit;
import edits.PastePerformanceReverbEdit;
import edits.PastePerformanceVariationEdit;
import edits.PastePluginEffectEdit;
import edits.PasteSampleVoiceChorusEdit;
import edits.PasteSampleVoiceInsertionEdit;
import edits.PasteSampleVoiceReverbEdit;
import edits.PerformanceVoiceRemapEdit;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import belroTia.MotifDocument;
import belroTia.selection.DrumKeySelection;
import belroTia.transfer.DrumVoiceSelection;
import belroTia.transfer.MasterSelection;
import belroTia.transfer.MultiPartListSelection;
import belroTia.transfer.MultiSelection;
import belroTia.transfer.PerformancePartListSelection;
import belroTia.transfer.PerformanceSelection;
import belroTia.transfer.VoiceBundleSelection;
import belroTia.transfer.VoiceSelection;
import belroTia.transfer.VoiceSelectionTransfer;

/**
 * Paste operations for voices and voice effects, and copying of the user voices that pasted
 * masters, multis, drum voices and performances refer to.
 */
public class PasteEdits extends PasteSupport {

    /**
     * Resolves the user voice referenced by an element of the source document. A voice with the
     * same name in the target is mapped directly; any other is queued in the selection.
     */
    private static void collectReferencedVoice(MotifDocument source, MotifDocument target, VoiceSelection missing,
            Node element, int[] voiceMap, int[] pendingMap) {
        Voice voice = null;
        if (element instanceof VoicePart) {
            VoicePart part = (VoicePart) element;
            if (part.getBank() == 8 || part.getBank() == 9 || part.getBank() == 10) {
                if (part.getBank() == 10 && !target.hasUserBank3()) {
                    voice = null;
                } else {
                    voice = source.getVoices().getVoice(part.getBank() - 8, part.getNumber());
                }
            }
        } else if (element instanceof DrumKey) {
            DrumKey key = (DrumKey) element;
            if (key.isEnabled() && key.getSourceType() == 1
                    && (key.getBank() == 8 || key.getBank() == 9 || key.getBank() == 10)) {
                if (key.getBank() == 10 && !target.hasUserBank3()) {
                    voice = null;
                } else {
                    voice = source.getVoices().getVoice(key.getBank() - 8, key.getNumber());
                }
            }
        } else if (element instanceof Master) {
            Master master = (Master) element;
            if (master.getMode() == 0
                    && (master.getBank() == 8 || master.getBank() == 9 || master.getBank() == 10)) {
                voice = source.getVoices().getVoice(master.getBank() - 8, master.getNumber());
            }
        }
        if (voice == null) {
            return;
        }
        Voice existing = (Voice) target.getVoices().findByName(voice.getName());
        if (existing != null) {
            voiceMap[voice.getIndex()] = existing.getIndex();
            return;
        }
        if (missing.findByName(voice.getName()) == null) {
            missing.add(voice);
        }
        pendingMap[voice.getIndex()] = missing.indexOf(voice.getName());
    }

    private static void collectReferencedVoices(MotifDocument source, MotifDocument target, VoiceSelection missing,
            NodeList elements, int[] voiceMap, int[] pendingMap) {
        for (int i = 0; i < elements.getChildCount(); i++) {
            collectReferencedVoice(source, target, missing, elements.getChild(i), voiceMap, pendingMap);
        }
    }

    /** Pastes the queued voices into free slots of the target and completes the voice map. */
    private static boolean insertCollectedVoices(UndoGroup undo, MotifDocument target, VoiceSelection missing,
            int[] voiceMap, int[] pendingMap) {
        Voice start = findFreeVoices(target, missing.getChildCount());
        if (start != null) {
            paste(1, missing, start, undo);
            for (int i = 0; i < pendingMap.length; i++) {
                if (pendingMap[i] != -1) {
                    voiceMap[i] = pendingMap[i] + start.getIndex();
                }
            }
            return true;
        }
        return false;
    }

    public static boolean copyMasters(UndoGroup undo, MotifDocument source, MotifDocument target, Node masters,
            boolean[] selected) {
        assert masters instanceof Master || masters instanceof MasterSelection || masters instanceof MasterBank;
        if (!Preferences.pasteMasterVoices) {
            return false;
        }
        VoiceSelection missing = new VoiceSelection(source.getVoices());
        int[] voiceMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        if (masters instanceof Master) {
            collectReferencedVoice(source, target, missing, (Master) masters, voiceMap, pendingMap);
        } else {
            for (int i = 0; i < masters.getChildCount(); i++) {
                collectReferencedVoice(source, target, missing, (Master) masters.getChild(i), voiceMap, pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        MasterVoiceRemapEdit edit = new MasterVoiceRemapEdit(target.getMasters(), voiceMap, "copy Masters", selected);
        edit.redo();
        undo.addEdit(edit);
        return true;
    }

    public static boolean copyMulti(UndoGroup undo, MotifDocument source, MotifDocument target, Multi sourceMulti,
            Multi targetMulti) {
        if (!Preferences.pasteMultiVoices) {
            return false;
        }
        VoiceSelection missing = new VoiceSelection(source.getVoices());
        int[] voiceMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        boolean[] selected = new boolean[1];
        selected[0] = true;
        collectReferencedVoices(source, target, missing, sourceMulti.getParts(), voiceMap, pendingMap);
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapMultiVoices(undo, targetMulti, voiceMap, selected);
        return true;
    }

    public static boolean copyMultis(UndoGroup undo, MotifDocument source, MotifDocument target, Node multis,
            boolean[] selected) {
        assert multis instanceof Multi || multis instanceof MultiSelection || multis instanceof MultiBank;
        if (!Preferences.pasteMultiVoices) {
            return false;
        }
        VoiceSelection missing = new VoiceSelection(source.getVoices());
        int[] voiceMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        if (multis instanceof Multi) {
            collectReferencedVoices(source, target, missing, ((Multi) multis).getParts(), voiceMap, pendingMap);
        } else {
            for (int i = 0; i < multis.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, ((Multi) multis.getChild(i)).getParts(), voiceMap,
                        pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapMultiVoices(undo, target, voiceMap, selected);
        return true;
    }

    public static boolean copyDrumVoices(UndoGroup undo, MotifDocument source, MotifDocument target, Node drumVoices,
            boolean[] selected) {
        assert drumVoices instanceof DrumVoice || drumVoices instanceof DrumVoiceSelection
                || drumVoices instanceof DrumVoiceBank;
        VoiceSelection missing = new VoiceSelection(source.getVoices());
        int[] voiceMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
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
        DrumVoiceRemapEdit edit = new DrumVoiceRemapEdit(target.getDrumVoices(), voiceMap, "copy Drum Voices",
                selected);
        edit.redo();
        undo.addEdit(edit);
        return true;
    }

    public static boolean copyDrumKeys(UndoGroup undo, MotifDocument source, MotifDocument target, Node keys,
            boolean[] selected) {
        assert keys instanceof DrumKey || keys instanceof DrumKeySelection || keys instanceof DrumKeyCollection;
        VoiceSelection missing = new VoiceSelection(source.getVoices());
        int[] voiceMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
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
        DrumVoiceRemapEdit edit = new DrumVoiceRemapEdit(target.getDrumVoices(), voiceMap, "copy Drum Voices",
                selected);
        edit.redo();
        undo.addEdit(edit);
        return true;
    }

    public static boolean copyMultiPartLists(UndoGroup undo, MotifDocument source, MotifDocument target, Node parts,
            boolean[] selected) {
        assert parts instanceof MultiPartList || parts instanceof MultiPartListSelection
                || parts instanceof MultiPartListCollection;
        if (!Preferences.pasteMultiVoices) {
            return false;
        }
        VoiceSelection missing = new VoiceSelection(source.getVoices());
        int[] voiceMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        if (parts instanceof MultiPartList) {
            collectReferencedVoices(source, target, missing, (MultiPartList) parts, voiceMap, pendingMap);
        } else {
            for (int i = 0; i < parts.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, (MultiPartList) parts.getChild(i), voiceMap,
                        pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapMultiVoices(undo, target, voiceMap, selected);
        return true;
    }

    public static boolean copyMultiParts(UndoGroup undo, MotifDocument source, Node parts, Multi multi) {
        MotifDocument target = (MotifDocument) multi.getDocument();
        assert parts instanceof MultiPartList || parts instanceof MultiPartListSelection
                || parts instanceof MultiPartListCollection;
        if (!Preferences.pasteMultiVoices) {
            return false;
        }
        VoiceSelection missing = new VoiceSelection(source.getVoices());
        int[] voiceMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        boolean[] selected = new boolean[1];
        selected[0] = true;
        if (parts instanceof MultiPartList) {
            collectReferencedVoices(source, target, missing, (MultiPartList) parts, voiceMap, pendingMap);
        } else {
            for (int i = 0; i < parts.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, (MultiPartList) parts.getChild(i), voiceMap,
                        pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapMultiVoices(undo, multi, voiceMap, selected);
        return true;
    }

    public static boolean copyPerformances(UndoGroup undo, MotifDocument source, MotifDocument target,
            Node performances, boolean[] selected) {
        assert performances instanceof Performance || performances instanceof PerformanceSelection
                || performances instanceof PerformanceBank;
        if (!Preferences.pastePerformanceVoices) {
            return false;
        }
        VoiceSelection missing = new VoiceSelection(source.getVoices());
        int[] voiceMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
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

    public static boolean copyPerformancePartLists(UndoGroup undo, MotifDocument source, MotifDocument target,
            Node parts, boolean[] selected) {
        assert parts instanceof PerformancePartList || parts instanceof PerformancePartListSelection
                || parts instanceof PerformancePartListCollection;
        if (!Preferences.pastePerformanceVoices) {
            return false;
        }
        VoiceSelection missing = new VoiceSelection(source.getVoices());
        int[] voiceMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        int[] pendingMap = PasteSupport.createIndexMap(target.getVoiceCapacity());
        if (parts instanceof PerformancePartList) {
            collectReferencedVoices(source, target, missing, (PerformancePartList) parts, voiceMap, pendingMap);
        } else {
            for (int i = 0; i < parts.getChildCount(); i++) {
                collectReferencedVoices(source, target, missing, (PerformancePartList) parts.getChild(i), voiceMap,
                        pendingMap);
            }
        }
        if (missing.getChildCount() != 0 && !insertCollectedVoices(undo, target, missing, voiceMap, pendingMap)) {
            return false;
        }
        remapPerformanceVoices(undo, target, voiceMap, selected);
        return true;
    }

    public static void pasteFromClipboard(AppFrame frame, MotifDocument document, int mode,
            Transferable transferable, Voice voice, UndoableEditSupport support) {
        Clipboard.setTarget(voice, document);
        String title = actionPrefix(mode) + ((Node) Clipboard.getContents()).getTitle();
        if (!Clipboard.isSwapAllowed()) {
            mode = 1;
        }
        UndoGroup undo = new UndoGroup(title);
        if (transferable.isDataFlavorSupported(VoiceTransfer.FLAVOR)) {
            Voice source = ((VoiceTransfer) Clipboard.getContents()).getVoice();
            if (confirmOverwrite(frame, document.getVoices(), source)) {
                paste(mode, source, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(VoiceSelectionTransfer.FLAVOR)) {
            VoiceSelection selection = ((VoiceSelectionTransfer) Clipboard.getContents()).getSelection();
            if (confirmOverwrite(frame, document.getVoices(), selection)) {
                paste(mode, selection, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(Voice.FLAVOR)) {
            Voice source = (Voice) Clipboard.getContents();
            if (confirmOverwrite(frame, document.getVoices(), source)) {
                paste(mode, source, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(VoiceSelection.FLAVOR)) {
            VoiceSelection selection = (VoiceSelection) Clipboard.getContents();
            if (confirmOverwrite(frame, document.getVoices(), selection)) {
                paste(mode, selection, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(ArpeggioSettings.FLAVOR)) {
            ArpeggioPaste.paste(mode, (ArpeggioSettings) Clipboard.getContents(), voice.getArpeggio(), undo);
        } else if (transferable.isDataFlavorSupported(ControllerSet.FLAVOR)) {
            ControllerPaste.paste(mode, (ControllerSet) Clipboard.getContents(), voice.getControllers(), undo);
        } else if (transferable.isDataFlavorSupported(VoiceElements.FLAVOR)) {
            ElementPaste.paste(mode, (VoiceElements) Clipboard.getContents(), voice.getElements(), undo);
        } else if (transferable.isDataFlavorSupported(VoiceCommon.FLAVOR)) {
            CommonPaste.paste(mode, (VoiceCommon) Clipboard.getContents(), voice.getCommon(), undo);
        } else if (transferable.isDataFlavorSupported(VoiceEffects.FLAVOR)) {
            pasteNode(mode, (VoiceEffects) Clipboard.getContents(), voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(DrumEffects.FLAVOR)) {
            pasteDrumEffects(mode, voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(SampleVoiceEffects.FLAVOR)) {
            pasteSampleVoiceEffects(mode, voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(PerformanceEffects.FLAVOR)) {
            pastePerformanceEffects(mode, voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(MultiEffects.FLAVOR)) {
            pasteMultiEffects(mode, voice.getEffects(), undo);
        } else if (transferable.isDataFlavorSupported(ReverbEffect.FLAVOR)) {
            ReverbEffect reverb = (ReverbEffect) Clipboard.getContents();
            if (reverb instanceof VoiceReverb) {
                pasteNode(mode, (Node) (VoiceReverb) reverb, (Node) (VoiceReverb) voice.getEffects().getReverb(),
                        undo);
            } else if (reverb instanceof DrumReverb) {
                paste(mode, (DrumReverb) reverb, (VoiceReverb) voice.getEffects().getReverb(), undo);
            } else if (reverb instanceof SampleVoiceReverb) {
                paste(mode, (SampleVoiceReverb) reverb, (VoiceReverb) voice.getEffects().getReverb(), undo);
            } else if (reverb instanceof PerformanceReverb) {
                paste(mode, (PerformanceReverb) reverb, (VoiceReverb) voice.getEffects().getReverb(), undo);
            } else if (reverb instanceof MultiReverb) {
                paste(mode, (MultiReverb) reverb, (VoiceReverb) voice.getEffects().getReverb(), undo);
            }
        } else if (transferable.isDataFlavorSupported(ChorusEffect.FLAVOR)) {
            ChorusEffect chorus = (ChorusEffect) Clipboard.getContents();
            if (chorus instanceof VoiceChorus) {
                pasteNode(mode, (Node) (VoiceChorus) chorus, (Node) (VoiceChorus) voice.getEffects().getChorus(),
                        undo);
            } else if (chorus instanceof DrumChorus) {
                paste(mode, (DrumChorus) chorus, (VoiceChorus) voice.getEffects().getChorus(), undo);
            } else if (chorus instanceof SampleVoiceChorus) {
                paste(mode, (SampleVoiceChorus) chorus, (VoiceChorus) voice.getEffects().getChorus(), undo);
            } else if (chorus instanceof PerformanceChorus) {
                paste(mode, (PerformanceChorus) chorus, (VoiceChorus) voice.getEffects().getChorus(), undo);
            } else if (chorus instanceof MultiChorus) {
                paste(mode, (MultiChorus) chorus, (VoiceChorus) voice.getEffects().getChorus(), undo);
            }
        } else if (transferable.isDataFlavorSupported(InsertionEffect.FLAVOR)) {
            InsertionEffect insertion = (InsertionEffect) Clipboard.getContents();
            if (insertion instanceof VoiceInsertion) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (VoiceInsertion) insertion, (VoiceInsertion) voice.getEffects().getInsertionA(), undo);
                } else {
                    paste(mode, (VoiceInsertion) insertion, (VoiceInsertion) voice.getEffects().getInsertionB(), undo);
                }
            } else if (insertion instanceof DrumInsertion) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (DrumInsertion) insertion, (VoiceInsertion) voice.getEffects().getInsertionA(), undo);
                } else {
                    paste(mode, (DrumInsertion) insertion, (VoiceInsertion) voice.getEffects().getInsertionB(), undo);
                }
            } else if (insertion instanceof SampleVoiceInsertion) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (SampleVoiceInsertion) insertion,
                            (VoiceInsertion) voice.getEffects().getInsertionA(), undo);
                } else {
                    paste(mode, (SampleVoiceInsertion) insertion,
                            (VoiceInsertion) voice.getEffects().getInsertionB(), undo);
                }
            } else if (insertion instanceof PerformanceInsertion) {
                if (insertion.getIndex() == 4) {
                    paste(mode, (PerformanceInsertion) insertion,
                            (VoiceInsertion) voice.getEffects().getInsertionA(), undo);
                } else {
                    paste(mode, (PerformanceInsertion) insertion,
                            (VoiceInsertion) voice.getEffects().getInsertionB(), undo);
                }
            }
        } else if (transferable.isDataFlavorSupported(VoiceBundle.FLAVOR)) {
            VoiceBundle bundle = (VoiceBundle) Clipboard.getContents();
            if (PasteSupport.confirmOverwrite(frame, document.getVoices(), bundle)) {
                VoiceBundlePaste.paste(mode, bundle, voice, undo);
            }
        } else if (transferable.isDataFlavorSupported(VoiceBundleSelection.FLAVOR)) {
            VoiceBundleSelection bundles = (VoiceBundleSelection) Clipboard.getContents();
            if (PasteSupport.confirmOverwrite(frame, document.getVoices(), bundles)) {
                VoiceBundlePaste.paste(mode, bundles, voice, undo);
            }
        }
        undo.end();
        if (undo.isSignificant()) {
            support.postEdit(undo);
        }
    }

    public static void pasteFromClipboard(MotifDocument document, int mode, Transferable transferable,
            VoiceChorus target, UndoableEditSupport support) {
        Clipboard.setTarget(target, document);
        String title = actionPrefix(mode) + ((Node) Clipboard.getContents()).getTitle();
        if (!Clipboard.isSwapAllowed()) {
            mode = 1;
        }
        UndoGroup undo = new UndoGroup(title);
        if (transferable.isDataFlavorSupported(ChorusEffect.FLAVOR)) {
            ChorusEffect chorus = (ChorusEffect) Clipboard.getContents();
            if (chorus instanceof VoiceChorus) {
                pasteNode(mode, chorus, target, undo);
            } else if (chorus instanceof DrumChorus) {
                paste(mode, (DrumChorus) chorus, target, undo);
            } else if (chorus instanceof SampleVoiceChorus) {
                paste(mode, (SampleVoiceChorus) chorus, target, undo);
            } else if (chorus instanceof PerformanceChorus) {
                paste(mode, (PerformanceChorus) chorus, target, undo);
            } else if (chorus instanceof MultiChorus) {
                paste(mode, (MultiChorus) chorus, target, undo);
            }
        }
        undo.end();
        if (undo.isSignificant()) {
            support.postEdit(undo);
        }
    }

    public static void pasteFromClipboard(MotifDocument document, int mode, Transferable transferable,
            VoiceBank target, UndoableEditSupport support) {
        Clipboard.setTarget(target, document);
        String title = actionPrefix(mode) + " all Voices";
        if (!Clipboard.isSwapAllowed()) {
            mode = 1;
        }
        if (transferable.isDataFlavorSupported(VoiceBank.FLAVOR)) {
            UndoGroup undo = new UndoGroup(title);
            paste(mode, (VoiceBank) Clipboard.getContents(), document.getVoices(), undo);
            undo.end();
            support.postEdit(undo);
        }
    }

    public static void pasteFromClipboard(MotifDocument document, int mode, Transferable transferable,
            VoiceEffects target, UndoableEditSupport support) {
        Clipboard.setTarget(target, document);
        String title = actionPrefix(mode) + ((Node) Clipboard.getContents()).getTitle();
        if (!Clipboard.isSwapAllowed()) {
            mode = 1;
        }
        UndoGroup undo = new UndoGroup(title);
        if (transferable.isDataFlavorSupported(VoiceEffects.FLAVOR)) {
            pasteNode(mode, (VoiceEffects) Clipboard.getContents(), target, undo);
        } else if (transferable.isDataFlavorSupported(DrumEffects.FLAVOR)) {
            pasteDrumEffects(mode, target, undo);
        } else if (transferable.isDataFlavorSupported(SampleVoiceEffects.FLAVOR)) {
            pasteSampleVoiceEffects(mode, target, undo);
        } else if (transferable.isDataFlavorSupported(PerformanceEffects.FLAVOR)) {
            pastePerformanceEffects(mode, target, undo);
        } else if (transferable.isDataFlavorSupported(MultiEffects.FLAVOR)) {
            pasteMultiEffects(mode, target, undo);
        } else if (transferable.isDataFlavorSupported(ReverbEffect.FLAVOR)) {
            ReverbEffect reverb = (ReverbEffect) Clipboard.getContents();
            if (reverb instanceof VoiceReverb) {
                pasteNode(mode, (Node) (VoiceReverb) reverb, (Node) (VoiceReverb) target.getReverb(), undo);
            } else if (reverb instanceof DrumReverb) {
                paste(mode, (DrumReverb) reverb, (VoiceReverb) target.getReverb(), undo);
            } else if (reverb instanceof SampleVoiceReverb) {
                paste(mode, (SampleVoiceReverb) reverb, (VoiceReverb) target.getReverb(), undo);
            } else if (reverb instanceof PerformanceReverb) {
                paste(mode, (PerformanceReverb) reverb, (VoiceReverb) target.getReverb(), undo);
            } else if (reverb instanceof MultiReverb) {
                paste(mode, (MultiReverb) reverb, (VoiceReverb) target.getReverb(), undo);
            }
        } else if (transferable.isDataFlavorSupported(ChorusEffect.FLAVOR)) {
            ChorusEffect chorus = (ChorusEffect) Clipboard.getContents();
            if (chorus instanceof VoiceChorus) {
                pasteNode(mode, (Node) (VoiceChorus) chorus, (Node) (VoiceChorus) target.getChorus(), undo);
            } else if (chorus instanceof DrumChorus) {
                paste(mode, (DrumChorus) chorus, (VoiceChorus) target.getChorus(), undo);
            } else if (chorus instanceof SampleVoiceChorus) {
                paste(mode, (SampleVoiceChorus) chorus, (VoiceChorus) target.getChorus(), undo);
            } else if (chorus instanceof PerformanceChorus) {
                paste(mode, (PerformanceChorus) chorus, (VoiceChorus) target.getChorus(), undo);
            } else if (chorus instanceof MultiChorus) {
                paste(mode, (MultiChorus) chorus, (VoiceChorus) target.getChorus(), undo);
            }
        } else if (transferable.isDataFlavorSupported(InsertionEffect.FLAVOR)) {
            InsertionEffect insertion = (InsertionEffect) Clipboard.getContents();
            if (insertion instanceof VoiceInsertion) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (VoiceInsertion) insertion, (VoiceInsertion) target.getInsertionA(), undo);
                } else {
                    paste(mode, (VoiceInsertion) insertion, (VoiceInsertion) target.getInsertionB(), undo);
                }
            } else if (insertion instanceof DrumInsertion) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (DrumInsertion) insertion, (VoiceInsertion) target.getInsertionA(), undo);
                } else {
                    paste(mode, (DrumInsertion) insertion, (VoiceInsertion) target.getInsertionB(), undo);
                }
            } else if (insertion instanceof SampleVoiceInsertion) {
                if (insertion.getIndex() == 2) {
                    paste(mode, (SampleVoiceInsertion) insertion, (VoiceInsertion) target.getInsertionA(), undo);
                } else {
                    paste(mode, (SampleVoiceInsertion) insertion, (VoiceInsertion) target.getInsertionB(), undo);
                }
            } else if (insertion instanceof PerformanceInsertion) {
                if (insertion.getIndex() == 4) {
                    paste(mode, (PerformanceInsertion) insertion, (VoiceInsertion) target.getInsertionA(), undo);
                } else {
                    paste(mode, (PerformanceInsertion) insertion, (VoiceInsertion) target.getInsertionB(), undo);
                }
            }
        }
        undo.end();
        if (undo.isSignificant()) {
            support.postEdit(undo);
        }
    }

    public static void pasteFromClipboard(MotifDocument document, int mode, Transferable transferable,
            VoiceInsertion target, UndoableEditSupport support) {
        Clipboard.setTarget(target, document);
        String title = actionPrefix(mode) + ((Node) Clipboard.getContents()).getTitle();
        if (!Clipboard.isSwapAllowed()) {
            mode = 1;
        }
        UndoGroup undo = new UndoGroup(title);
        if (transferable.isDataFlavorSupported(InsertionEffect.FLAVOR)) {
            InsertionEffect insertion = (InsertionEffect) Clipboard.getContents();
            if (insertion instanceof VoiceInsertion) {
                paste(mode, (VoiceInsertion) insertion, target, undo);
            } else if (insertion instanceof DrumInsertion) {
                paste(mode, (DrumInsertion) insertion, target, undo);
            } else if (insertion instanceof SampleVoiceInsertion) {
                paste(mode, (SampleVoiceInsertion) insertion, target, undo);
            } else if (insertion instanceof PerformanceInsertion) {
                paste(mode, (PerformanceInsertion) insertion, target, undo);
            }
        } else if (transferable.isDataFlavorSupported(VariationEffect.FLAVOR)) {
            VariationEffect variation = (VariationEffect) Clipboard.getContents();
            if (variation instanceof PerformanceVariation) {
                PerformanceVariation source = (PerformanceVariation) variation;
                if (mode == 1) {
                    VoiceInsertion converted = PasteSupport.toVoiceInsertion((InsertionEffect) source);
                    converted.setParent(target.getParent());
                    pasteNode(mode, (Node) converted, (Node) target, undo);
                } else {
                    PastePerformanceVariationEdit edit = new PastePerformanceVariationEdit(source, target);
                    edit.redo();
                    undo.addEdit(edit);
                }
            } else if (variation instanceof MultiVariation) {
                MultiVariation source = (MultiVariation) variation;
                if (mode == 1) {
                    VoiceInsertion converted = PasteSupport.toVoiceInsertion((InsertionEffect) source);
                    converted.setParent(target.getParent());
                    pasteNode(mode, (Node) converted, (Node) target, undo);
                } else {
                    PasteMultiVariationEdit edit = new PasteMultiVariationEdit(source, target);
                    edit.redo();
                    undo.addEdit(edit);
                }
            } else if (variation instanceof PluginEffect) {
                PluginEffect source = (PluginEffect) variation;
                if (mode == 1) {
                    VoiceInsertion converted = PasteSupport.toVoiceInsertion((InsertionEffect) source);
                    converted.setParent(target.getParent());
                    pasteNode(mode, (Node) converted, (Node) target, undo);
                } else {
                    PastePluginEffectEdit edit = new PastePluginEffectEdit(source, target);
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

    public static void pasteFromClipboard(MotifDocument document, int mode, Transferable transferable,
            VoiceReverb target, UndoableEditSupport support) {
        Clipboard.setTarget(target, document);
        String title = actionPrefix(mode) + ((Node) Clipboard.getContents()).getTitle();
        if (!Clipboard.isSwapAllowed()) {
            mode = 1;
        }
        UndoGroup undo = new UndoGroup(title);
        if (transferable.isDataFlavorSupported(ReverbEffect.FLAVOR)) {
            ReverbEffect reverb = (ReverbEffect) Clipboard.getContents();
            if (reverb instanceof VoiceReverb) {
                pasteNode(mode, reverb, target, undo);
            } else if (reverb instanceof DrumReverb) {
                paste(mode, (DrumReverb) reverb, target, undo);
            } else if (reverb instanceof SampleVoiceReverb) {
                paste(mode, (SampleVoiceReverb) reverb, target, undo);
            } else if (reverb instanceof PerformanceReverb) {
                paste(mode, (PerformanceReverb) reverb, target, undo);
            } else if (reverb instanceof MultiReverb) {
                paste(mode, (MultiReverb) reverb, target, undo);
            }
        }
        undo.end();
        if (undo.isSignificant()) {
            support.postEdit(undo);
        }
    }

    public static Voice findFreeVoices(MotifDocument document, int count) {
        return (Voice) PasteSupport.findFreeRange(document.getVoices(), count, 0, "Init Voice");
    }

    public static boolean canPasteVoiceReference(Object target, int mode) {
        if (!(target instanceof PerformancePartList) && !(target instanceof MultiPartList)
                && !(target instanceof DrumKey) && !(target instanceof Master)) {
            return false;
        }
        if (mode == 2) {
            return false;
        }
        if (target instanceof DrumKey) {
            Node contents = (Node) Clipboard.getContents();
            if (contents instanceof Wave || contents instanceof WaveList) {
                return false;
            }
        }
        return true;
    }

    public static boolean canPasteVoiceBank(MotifDocument document, Object target) {
        if (target instanceof MotifDocument) {
            if (!Clipboard.isSource(document) && document.acceptsVoiceBank()) {
                return true;
            }
        } else if (target instanceof VoiceBank && !Clipboard.isSource(document)) {
            return true;
        }
        return false;
    }

    public static boolean canPasteEffects(Object target) {
        Voice source = (Voice) ((VoiceEffects) Clipboard.getContents()).getParent();
        if (target instanceof VoiceEffects) {
            Voice voice = (Voice) ((VoiceEffects) target).getParent();
            if (voice != source) {
                return true;
            }
        } else if (target instanceof Voice) {
            Voice voice = (Voice) target;
            if (voice != source) {
                return true;
            }
        } else {
            if (target instanceof DrumVoice) {
                return true;
            }
            if (target instanceof DrumEffects) {
                return true;
            }
            if (target instanceof SampleVoice) {
                return true;
            }
            if (target instanceof SampleVoiceEffects) {
                return true;
            }
            if (target instanceof Performance) {
                return true;
            }
            if (target instanceof PerformanceEffects) {
                return true;
            }
            if (target instanceof Multi) {
                return true;
            }
            if (target instanceof MultiEffects) {
                return true;
            }
        }
        return false;
    }

    public static boolean canPasteVoiceSelection(MotifDocument document, Object target, int mode) {
        if (target instanceof Voice) {
            return canPaste(document, (VoiceSelection) Clipboard.getContents(), (Node) target,
                    document.getVoices().getChildCount(), mode);
        }
        return false;
    }

    public static boolean canPasteVoice(MotifDocument document, Object target, int mode) {
        if (target instanceof Voice) {
            if (Clipboard.isSource(document)) {
                if (target == Clipboard.getContents()) {
                    return false;
                }
                return true;
            }
            return true;
        }
        if (target instanceof VoicePart) {
            if (!Clipboard.isSource(document)) {
                return false;
            }
            if (!(((VoicePart) target).getParent() instanceof PerformancePluginParts)
                    && !(((VoicePart) target).getParent() instanceof MultiPluginParts)) {
                if (mode == 2) {
                    return false;
                }
                return true;
            }
            return false;
        }
        if (target instanceof Master) {
            if (!Clipboard.isSource(document)) {
                return false;
            }
            if (mode == 2) {
                return false;
            }
            return true;
        }
        if (target instanceof DrumKey) {
            if (!Clipboard.isSource(document)) {
                return false;
            }
            if (mode == 2) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static void paste(int mode, DrumChorus source, VoiceChorus target, UndoGroup undo) {
        if (mode == 1) {
            VoiceChorus converted = PasteSupport.toVoiceChorus(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteDrumChorusEdit edit = new PasteDrumChorusEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void pasteDrumEffects(int mode, VoiceEffects target, UndoGroup undo) {
        DrumReverb reverb = (DrumReverb) ((DrumEffects) Clipboard.getContents()).getReverb();
        DrumChorus chorus = (DrumChorus) ((DrumEffects) Clipboard.getContents()).getChorus();
        DrumInsertion insertionA = (DrumInsertion) ((DrumEffects) Clipboard.getContents()).getInsertionA();
        DrumInsertion insertionB = (DrumInsertion) ((DrumEffects) Clipboard.getContents()).getInsertionB();
        paste(mode, reverb, (VoiceReverb) target.getReverb(), undo);
        paste(mode, chorus, (VoiceChorus) target.getChorus(), undo);
        paste(mode, insertionA, (VoiceInsertion) target.getInsertionA(), undo);
        paste(mode, insertionB, (VoiceInsertion) target.getInsertionB(), undo);
    }

    public static void paste(int mode, DrumInsertion source, VoiceInsertion target, UndoGroup undo) {
        if (mode == 1) {
            VoiceInsertion converted = PasteSupport.toVoiceInsertion(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteDrumInsertionEdit edit = new PasteDrumInsertionEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void paste(int mode, DrumReverb source, VoiceReverb target, UndoGroup undo) {
        if (mode == 1) {
            VoiceReverb converted = PasteSupport.toVoiceReverb(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteDrumReverbEdit edit = new PasteDrumReverbEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void paste(int mode, MultiChorus source, VoiceChorus target, UndoGroup undo) {
        if (mode == 1) {
            VoiceChorus converted = PasteSupport.toVoiceChorus(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteMultiChorusEdit edit = new PasteMultiChorusEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void pasteMultiEffects(int mode, VoiceEffects target, UndoGroup undo) {
        MultiReverb reverb = (MultiReverb) ((MultiEffects) Clipboard.getContents()).getReverb();
        MultiChorus chorus = (MultiChorus) ((MultiEffects) Clipboard.getContents()).getChorus();
        paste(mode, reverb, (VoiceReverb) target.getReverb(), undo);
        paste(mode, chorus, (VoiceChorus) target.getChorus(), undo);
    }

    public static void paste(int mode, MultiReverb source, VoiceReverb target, UndoGroup undo) {
        if (mode == 1) {
            VoiceReverb converted = PasteSupport.toVoiceReverb(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteMultiReverbEdit edit = new PasteMultiReverbEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void paste(int mode, PerformanceChorus source, VoiceChorus target, UndoGroup undo) {
        if (mode == 1) {
            VoiceChorus converted = PasteSupport.toVoiceChorus(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PastePerformanceChorusEdit edit = new PastePerformanceChorusEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void pastePerformanceEffects(int mode, VoiceEffects target, UndoGroup undo) {
        PerformanceReverb reverb = (PerformanceReverb) ((PerformanceEffects) Clipboard.getContents()).getReverb();
        PerformanceChorus chorus = (PerformanceChorus) ((PerformanceEffects) Clipboard.getContents()).getChorus();
        paste(mode, reverb, (VoiceReverb) target.getReverb(), undo);
        paste(mode, chorus, (VoiceChorus) target.getChorus(), undo);
    }

    public static void paste(int mode, PerformanceInsertion source, VoiceInsertion target, UndoGroup undo) {
        if (mode == 1) {
            VoiceInsertion converted = PasteSupport.toVoiceInsertion(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PastePerformanceInsertionEdit edit = new PastePerformanceInsertionEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void paste(int mode, PerformanceReverb source, VoiceReverb target, UndoGroup undo) {
        if (mode == 1) {
            VoiceReverb converted = PasteSupport.toVoiceReverb(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PastePerformanceReverbEdit edit = new PastePerformanceReverbEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void paste(int mode, SampleVoiceChorus source, VoiceChorus target, UndoGroup undo) {
        if (mode == 1) {
            VoiceChorus converted = PasteSupport.toVoiceChorus(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteSampleVoiceChorusEdit edit = new PasteSampleVoiceChorusEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void pasteSampleVoiceEffects(int mode, VoiceEffects target, UndoGroup undo) {
        SampleVoiceReverb reverb = (SampleVoiceReverb) ((SampleVoiceEffects) Clipboard.getContents()).getReverb();
        SampleVoiceChorus chorus = (SampleVoiceChorus) ((SampleVoiceEffects) Clipboard.getContents()).getChorus();
        SampleVoiceInsertion insertionA =
                (SampleVoiceInsertion) ((SampleVoiceEffects) Clipboard.getContents()).getInsertionA();
        SampleVoiceInsertion insertionB =
                (SampleVoiceInsertion) ((SampleVoiceEffects) Clipboard.getContents()).getInsertionB();
        paste(mode, reverb, (VoiceReverb) target.getReverb(), undo);
        paste(mode, chorus, (VoiceChorus) target.getChorus(), undo);
        paste(mode, insertionA, (VoiceInsertion) target.getInsertionA(), undo);
        paste(mode, insertionB, (VoiceInsertion) target.getInsertionB(), undo);
    }

    public static void paste(int mode, SampleVoiceInsertion source, VoiceInsertion target, UndoGroup undo) {
        if (mode == 1) {
            VoiceInsertion converted = PasteSupport.toVoiceInsertion(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteSampleVoiceInsertionEdit edit = new PasteSampleVoiceInsertionEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void paste(int mode, SampleVoiceReverb source, VoiceReverb target, UndoGroup undo) {
        if (mode == 1) {
            VoiceReverb converted = PasteSupport.toVoiceReverb(source);
            converted.setParent(target.getParent());
            pasteNode(mode, (Node) converted, (Node) target, undo);
            return;
        }
        PasteSampleVoiceReverbEdit edit = new PasteSampleVoiceReverbEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void paste(int mode, Voice source, Voice target, UndoGroup undo) {
        MotifDocument sourceDocument = (MotifDocument) source.getDocument();
        Node bank = target.getParent();
        Node[] previousOrder = target.getParent().getChildren();
        pasteNode(mode, (Node) source, (Node) target, undo);
        if (Clipboard.isSource(bank.getDocument())) {
            if (mode == 2) {
                moveVoices((MotifDocument) target.getDocument(), undo, previousOrder, target.getParent().getChildren());
                return;
            }
        } else {
            // Pasted into another document: bring along what the voice refers to.
            boolean[] selected = createFlags(target.getParent().getChildCount(), false);
            selected[target.getIndex()] = true;
            WaveformPaste.copyWaveforms(undo, sourceDocument, (MotifDocument) target.getDocument(), source, selected);
            ArpeggioPaste.copyArpeggios(undo, sourceDocument, (MotifDocument) target.getDocument(), source, selected);
        }
    }

    public static void paste(int mode, VoiceChorus source, VoiceChorus target, UndoGroup undo) {
        pasteNode(mode, (Node) source, (Node) target, undo);
    }

    public static void paste(int mode, VoiceBank source, VoiceBank target, UndoGroup undo) {
        MotifDocument sourceDocument = (MotifDocument) source.getDocument();
        if (source.getChildCount() == target.getChildCount()) {
            pasteNode(mode, (Node) source, (Node) target, undo);
            if (!Clipboard.isSource(target.getDocument())) {
                boolean[] selected = ElementPaste.createFlags(target.getChildCount(), true);
                WaveformPaste.copyWaveforms(undo, sourceDocument, (MotifDocument) target.getDocument(), source,
                        selected);
                ArpeggioPaste.copyArpeggios(undo, sourceDocument, (MotifDocument) target.getDocument(), source,
                        selected);
                return;
            }
        } else {
            // Banks of different size: paste as many voices as both hold, starting at the first slot.
            VoiceSelection selection = new VoiceSelection();
            int count;
            if (source.getChildCount() < target.getChildCount()) {
                count = source.getChildCount();
            } else {
                count = target.getChildCount();
            }
            for (int i = 0; i < count; i++) {
                selection.add(source.getChild(i));
            }
            paste(mode, selection, target.getVoiceAt(0), undo);
        }
    }

    public static void paste(int mode, VoiceInsertion source, VoiceInsertion target, UndoGroup undo) {
        if (mode == 1) {
            pasteNode(mode, (Node) source, (Node) target, undo);
            return;
        }
        PasteInsertionEdit edit = new PasteInsertionEdit(source, target);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void paste(int mode, VoiceReverb source, VoiceReverb target, UndoGroup undo) {
        pasteNode(mode, (Node) source, (Node) target, undo);
    }

    private static void paste(int mode, VoiceSelection selection, Voice target, UndoGroup undo) {
        MotifDocument sourceDocument = (MotifDocument) selection.getDocument();
        Node[] previousOrder = target.getParent().getChildren();
        pasteGroup(mode, (NodeGroup) selection, (Node) target, undo);
        if (Clipboard.isSource(target.getDocument())) {
            if (mode == 2) {
                moveVoices((MotifDocument) target.getDocument(), undo, previousOrder, target.getParent().getChildren());
                return;
            }
        } else {
            boolean[] selected = createFlags(target.getParent().getChildCount(), false);
            for (int i = 0; i < selection.getChildCount(); i++) {
                selected[target.getIndex() + i] = true;
            }
            WaveformPaste.copyWaveforms(undo, sourceDocument, (MotifDocument) target.getDocument(), selection,
                    selected);
            ArpeggioPaste.copyArpeggios(undo, sourceDocument, (MotifDocument) target.getDocument(), selection,
                    selected);
        }
    }

    private static void remapMultiVoices(UndoGroup undo, Multi multi, int[] voiceMap, boolean[] selected) {
        MultiVoiceRemapEdit edit = new MultiVoiceRemapEdit(multi, voiceMap, "copy Multis", selected);
        edit.redo();
        undo.addEdit(edit);
    }

    private static void remapMultiVoices(UndoGroup undo, MotifDocument document, int[] voiceMap,
            boolean[] selected) {
        MultiVoiceRemapEdit edit = new MultiVoiceRemapEdit(document.getSongMultis(), voiceMap, "copy Multis",
                selected);
        edit.redo();
        undo.addEdit(edit);
    }

    private static void remapPerformanceVoices(UndoGroup undo, MotifDocument document, int[] voiceMap,
            boolean[] selected) {
        PerformanceVoiceRemapEdit edit = new PerformanceVoiceRemapEdit(document.getPerformances(), voiceMap,
                "copy Performances", selected);
        edit.redo();
        undo.addEdit(edit);
    }

    public static void deleteVoices(MotifDocument document, UndoGroup undo, int[] deleted) {
        remapVoiceReferences(document, createDeleteMap(document.getVoices().getChildCount(), deleted), undo,
                "delete Voice");
    }

    /** Updates every voice reference in the document after the voice slots changed by the given map. */
    private static void remapVoiceReferences(MotifDocument document, int[] voiceMap, CompoundEdit edit,
            String name) {
        if (document.hasDrumVoices()) {
            DrumVoiceRemapEdit drumEdit = new DrumVoiceRemapEdit(document.getDrumVoices(), voiceMap, name);
            drumEdit.redo();
            edit.addEdit(drumEdit);
        }
        if (Preferences.remapPerformances && document.hasPerformances()) {
            PerformanceVoiceRemapEdit performanceEdit =
                    new PerformanceVoiceRemapEdit(document.getPerformances(), voiceMap, name);
            performanceEdit.redo();
            edit.addEdit(performanceEdit);
        }
        if (Preferences.remapMultis && document.hasMultis()) {
            MultiVoiceRemapEdit songEdit = new MultiVoiceRemapEdit(document.getSongMultis(), voiceMap, name);
            songEdit.redo();
            edit.addEdit(songEdit);
            MultiVoiceRemapEdit patternEdit = new MultiVoiceRemapEdit(document.getPatternMultis(), voiceMap, name);
            patternEdit.redo();
            edit.addEdit(patternEdit);
            MultiVoiceRemapEdit templateEdit = new MultiVoiceRemapEdit(document.getTemplateMultis(), voiceMap, name);
            templateEdit.redo();
            edit.addEdit(templateEdit);
        }
        if (Preferences.remapMasters && document.hasMasters()) {
            MasterVoiceRemapEdit masterEdit = new MasterVoiceRemapEdit(document.getMasters(), voiceMap, name);
            masterEdit.redo();
            edit.addEdit(masterEdit);
        }
    }

    public static void insertVoices(MotifDocument document, CompoundEdit edit, Node[] previousOrder,
            Node[] currentOrder) {
        remapVoiceReferences(document, createInsertMap(document.getVoices().getChildCount(), previousOrder,
                currentOrder), edit, "insert Voice");
    }

    private static void moveVoices(MotifDocument document, UndoGroup undo, Node[] previousOrder,
            Node[] currentOrder) {
        remapVoiceReferences(document, createMoveMap(previousOrder, currentOrder), undo, "move Voice");
    }

    public static void sortVoices(MotifDocument document, Node[] previousOrder, Node[] currentOrder,
            CompoundEdit edit) {
        remapVoiceReferences(document, createSortMap(previousOrder, currentOrder), edit, "sort Voice");
    }
}
