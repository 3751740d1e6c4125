/*
 * Remaps arpeggio references when voices, drum voices, plugin voices, mixing voices, performances
 * or multis are copied between two synths, and runs the paste, cut and move checks for arpeggio
 * data. The copy methods share one flow: mapGroup walks each arpeggio group and fills two slot
 * arrays, map for arpeggios the target already has and newmap for ones it lacks. Missing arpeggios
 * are gathered into a MotifArpeggioSelection, pasted into free target slots by
 * insertEmptyArpeggio, and their new slots are merged into map. That map then goes to a command
 * that rewrites the target collection. When arpeggios are inserted, deleted, moved or sorted,
 * addCopyEdits applies an old-to-new slot map to every dependent collection, so stored references
 * follow their arpeggios.
 */
package belroTia.paste;

import clipboard.ArpeggioEntry;
import clipboard.ClipboardCopier2;
import common.EditUtil;
import common.undo.CompoundEdit2;
import app.edit.ChangeEnvelopeCommand;
import app.edit.ElementListCommand;
import app.edit.PartialListCommand;
import app.edit.SetArpeggioCommand;
import app.edit.SetParamsCommand;
import app.edit.SetPartListCommand;
import app.edit.SongChainEdit;
import app.edit.TimbreListCommand;
import app.edit.TrackStateEdit;
import java.awt.datatransfer.Transferable;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;
import d.arpeggio.ArpeggioCollection;
import d.arpeggio.MotifArpeggio;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginVoiceCollection;
import app.arpeggio.PresetArpeggio;
import app.song.SongEntry;
import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import belroTia.MotifSynth;
import belroTia.selection.ArpeggioSfTypeSelection;
import belroTia.selection.DatabaseArpeggioSelection;
import belroTia.selection.MotifArpeggioSelection;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMixingVoiceSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MotifPluginVoiceSelection;
import belroTia.selection.MotifVoiceSelection;
import common.tree.Node;
import common.tree.NodeSelection;
import common.core.Settings;
import app.edit.PluginVoiceEdit;
import app.edit.ArpeggioAssignEdit;

/**
 * All public methods are static; the ClipboardOps base supplies findNextRun, the slot-map
 * builders, canDropAt, getActionVerb and the node-level transferItem overloads used here.
 */
public class PasteHelper extends ClipboardOps {
	  /**
	   * Holds true when assertions are disabled for this class, so the instanceof guards in the
	   * copy methods throw AssertionError only when assertions are enabled.
	   */
	  private static boolean assertOn = ! PasteHelper.class.desiredAssertionStatus();

    /**
     * Records where one arpeggio assignment value should point in the target. An existing match
     * sets map[sourceSlot] to the target slot; otherwise the arpeggio joins the selection and
     * newmap[sourceSlot] holds its index there. Values equal to 16383 are skipped.
     */
    private static void mapUnit(
        MotifSynth source, MotifSynth target, MotifArpeggioSelection selection,
        int assign, int[] map, int[] newmap)
    {
        // only assignments with bit 0x2000 set point at a user arpeggio slot
        if (assign == 16383 ||
            (assign & 0x2000) == 0)
        {
            return;
        }

        // The low eight bits give the source slot, so an assignment of 0x2005 reads the source
        // arpeggio in slot 5.
        MotifArpeggio arpeggio = source.getArpeggioAt(assign & 0xff);

        MotifArpeggio inTarget;
        // Matching is by id, not by slot, so an arpeggio already present in the target at a
        // different slot is reused rather than copied again.
        if ((inTarget = (MotifArpeggio)target.getArpeggios().findChild(arpeggio.getId()))
            != null)
        {
            map[arpeggio.getSlot()] = inTarget.getSlot();
        }
        else
        {
            // The name lookup stops an arpeggio used by several groups or voices from being added
            // twice; indexOf then returns the one shared index.
            if (selection.findByName(arpeggio.getId()) == null) {
                selection.add(arpeggio);
            }
            // newmap holds a selection index, not a target slot; insertEmptyArpeggio later adds
            // the slot where the selection lands.
            newmap[arpeggio.getSlot()] = selection.indexOf(arpeggio.getId());
        }
    }

    /**
     * Maps the group's preset number first, then every child assign type, so all arpeggio
     * references in one group end up in the same map and newmap.
     */
    private static void mapGroup(
        MotifSynth source, MotifSynth target, MotifArpeggioSelection selection,
        Arpeggio arpeggioGroup, int[] map, int[] newmap)
    {
        mapUnit(source, target, selection, arpeggioGroup.getPresetNumber(), map, newmap);

        for (int i = 0; i < arpeggioGroup.getChildCount(); i++) {
            ArpeggioSfAssignType assignType = (ArpeggioSfAssignType)arpeggioGroup.getChild(i);
            mapUnit(source, target, selection, assignType.getAssignType(), map, newmap);
        }
    }

    /**
     * Picks the arpeggio group that belongs to a node of a known kind and maps it; any other node
     * type leaves both arrays unchanged.
     */
    private static void mapGroup(
        MotifSynth source, MotifSynth target, MotifArpeggioSelection selection, Node activity,
        int[] map, int[] newmap)
    {
        Arpeggio aGroup = null;
        if (activity instanceof BaseVoice) {
            aGroup = ((BaseVoice)activity).getArpeggio();
        }
        else if (activity instanceof DrumVoice) {
            aGroup = ((DrumVoice)activity).getCommon();
        }
        else if (activity instanceof MotifVoicePlugin) {
            aGroup = ((MotifVoicePlugin)activity).getReverb();
        }
        else if (activity instanceof MixingVoice) {
            aGroup = ((MixingVoice)activity).getArpeggio();
        }
        else if (activity instanceof Performance) {
            aGroup = ((Performance)activity).getMaster();
        }
        else if (activity instanceof MotifMultiPatch) {
            aGroup = ((MotifMultiPatch)activity).getEffectGroup();
        }
        else if (activity instanceof SongEntry) {
            // Song entries and patterns both reach their group through the song they belong to.
            aGroup = ((SongEntry)activity).getSong().getArpeggio();
        }
        else if (activity instanceof Pattern) {
            aGroup = ((Pattern)activity).getSong().getArpeggio();
        }
        if (aGroup != null) {
            mapGroup(source, target, selection, aGroup, map, newmap);
        }
    }

    /**
     * Pastes the collected arpeggios into the target and merges their final slots into map. It
     * returns false, and changes nothing, when findNextRun finds no place for the selection's
     * size.
     */
    private static boolean insertEmptyArpeggio(
        CompoundEdit2 edit, MotifSynth synth, MotifArpeggioSelection source,
        int[] map, int[] newmap)
    {
        int size = source.getChildCount();
        // The selection's child count is passed as the size of the run to look for, starting from
        // index 0.
        MotifArpeggio default_ = (MotifArpeggio) ClipboardOps.findNextRun(
            synth.getArpeggios(), size, 0, "Empty Arpeggio");

        if (default_ != null)
        {
            MotifSynth target = synth;

            // Selector 1 is passed, so the selection is placed at default_ under that selector,
            // not under selector 2.
            copyArpeggioItems(1, source, default_, edit);

            int index = default_.getSlot();

            // Shifts each selection index by the start slot, e.g. newmap[3] = 1 with a start slot
            // of 40 gives map[3] = 41. Entries still -1 leave map as it was.
            for (int i = 0; i < newmap.length; ++i) {
                if (newmap[i] != -1) {
                    map[i] = newmap[i] + index;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Remaps the arpeggio references inside a single arpeggio group (to) after a paste. It returns
     * false when paste is disabled, the target has no arpeggios, or the missing arpeggios cannot
     * be placed.
     */
    private static boolean copyArpeggioUnit(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Arpeggio from, Arpeggio to)
    {
        if (!Settings.pasteEnabled) {
            return false;
        }
        if (! target.hasArpeggios()) {
            return false;
        }

        MotifArpeggioSelection selection = new MotifArpeggioSelection();

        // Both arrays span every target slot and start unmapped; ClipboardOps.newUnmappedArray
        // supplies their initial value.
        int[] map = ClipboardOps.newUnmappedArray(target.getSlotCount());
        int[] newmap = ClipboardOps.newUnmappedArray(target.getSlotCount());
        PasteHelper.mapGroup(source, target, selection, from, map, newmap);
        // The empty check skips inserting anything when every referenced arpeggio already exists
        // in the target.
        if (selection.getChildCount() != 0) {
            if (! PasteHelper.insertEmptyArpeggio(edit, target, selection, map, newmap)) {
                return false;
            }
        }
        // The command is built only after insertEmptyArpeggio so that map also covers the newly
        // pasted arpeggios.
        TrackStateEdit copyEdit = new TrackStateEdit(to, map, "copy Arpeggio Unit");
        // redo applies the change at once; addEdit then records it in the compound edit so one
        // undo reverts it together with the arpeggio insert.
        copyEdit.redo();
        edit.addEdit(copyEdit);
        return true;
    }

    /**
     * Copies arpeggio references for one drum voice, or for every child of a drum voice selection
     * or collection, into the target's drum voices. includeList is passed through to the command
     * unchanged.
     */
    public static boolean copyDrumVoice(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node from, boolean[] includeList)
    {
    	
        // Runs only with assertions enabled (see assertOn).
        if (!assertOn && !(from instanceof DrumVoice || from instanceof MotifDrumVoiceSelection || from instanceof DrumVoiceCollection)) {
            throw new AssertionError();
        }
        
        if (!Settings.pasteEnabled) {
            return false;
        }
        if (! target.hasArpeggios()) {
            return false;
        }

        MotifArpeggioSelection selection = new MotifArpeggioSelection();

        int[] map = ClipboardOps.newUnmappedArray(target.getSlotCount());
        int[] newmap = ClipboardOps.newUnmappedArray(target.getSlotCount());

        if (from instanceof DrumVoice) {
            PasteHelper.mapGroup(source, target, selection, from, map, newmap);
        }
        else {
            // For a selection or collection each child is cast to DrumVoice, so all children must
            // be drum voices.
            for (int i = 0; i < from.getChildCount(); i++) {
                PasteHelper.mapGroup(source, target, selection, (DrumVoice)from.getChild(i), map, newmap);
            }
        }
        // The same order as copyArpeggioUnit: place missing arpeggios first, then build the
        // remapping command from the finished map.
        if (selection.getChildCount() != 0) {
            if (! PasteHelper.insertEmptyArpeggio(edit, target, selection, map, newmap)) {
                return false;
            }
        }
        // The command works on the whole target drum voice collection, guided by includeList.
        ChangeEnvelopeCommand copyEdit = new ChangeEnvelopeCommand(target.getDrumVoices(), map, "copy Drum Voice", includeList);
        copyEdit.redo();
        edit.addEdit(copyEdit);
        return true;
    }

    /**
     * Same flow as copyDrumVoice, applied to mixing voices and ending in a SetPartListCommand on
     * the target's mixing voices.
     */
    public static boolean copyMixingVoice(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node from, boolean[] includeList)
    {
        if (!assertOn && !(from instanceof MixingVoice || from instanceof MotifMixingVoiceSelection || from instanceof MixingVoiceCollection)) {
            throw new AssertionError();
        }
        if (!Settings.pasteEnabled) {
            return false;
        }
        if (! target.hasArpeggios()) {
            return false;
        }

        MotifArpeggioSelection selection = new MotifArpeggioSelection();

        int[] map = ClipboardOps.newUnmappedArray(target.getSlotCount());
        int[] newmap = ClipboardOps.newUnmappedArray(target.getSlotCount());
        // A single MixingVoice is mapped directly; any other accepted node is treated as a list of
        // mixing voices.
        if (from instanceof MixingVoice) {
            PasteHelper.mapGroup(source, target, selection, from, map, newmap);
        }
        else {
            for (int i = 0; i < from.getChildCount(); i++) {
                PasteHelper.mapGroup(source, target, selection, (MixingVoice)from.getChild(i), map, newmap);
            }
        }
        if (selection.getChildCount() != 0) {
            if (! PasteHelper.insertEmptyArpeggio(edit, target, selection, map, newmap)) {
                return false;
            }
        }
        // Returns true here even when nothing was remapped, since an empty map still yields a
        // command.
        SetPartListCommand copyEdit = new SetPartListCommand(target.getMixingVoices(), map, "copy Mixing Voice", includeList);
        copyEdit.redo();
        edit.addEdit(copyEdit);
        return true;
    }

    /**
     * Same flow for multis, but gated by Settings.multiPasteEnabled instead of pasteEnabled.
     */
    public static boolean copyMulti(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node from, boolean[] includeList)
    {
        if (!assertOn && !(from instanceof MotifMultiPatch || from instanceof MotifMultiSelection || from instanceof UserMultiCollection)) {
            throw new AssertionError();
        }
        if (!Settings.multiPasteEnabled) {
            return false;
        }
        if (! target.hasArpeggios()) {
            return false;
        }

        MotifArpeggioSelection selection = new MotifArpeggioSelection();

        int[] map = ClipboardOps.newUnmappedArray(target.getSlotCount());
        int[] newmap = ClipboardOps.newUnmappedArray(target.getSlotCount());
        if (from instanceof MotifMultiPatch) {
            PasteHelper.mapGroup(source, target, selection, from, map, newmap);
        }
        else {
            for (int i = 0; i < from.getChildCount(); i++) {
                PasteHelper.mapGroup(source, target, selection, (MotifMultiPatch)from.getChild(i), map, newmap);
            }
        }
        if (selection.getChildCount() != 0) {
            if (! PasteHelper.insertEmptyArpeggio(edit, target, selection, map, newmap)) {
                return false;
            }
        }
        SetParamsCommand copyEdit = new SetParamsCommand(target.getMultis(), map, "copy Multi", includeList);
        copyEdit.redo();
        edit.addEdit(copyEdit);
        return true;
    }

    /**
     * Remaps the arpeggio references of one multi (from) into one specific target multi (to).
     * Unlike copyMulti it does not check target.hasArpeggios first.
     */
    public static boolean copyMultis(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target,
        MotifMultiPatch from, MotifMultiPatch to)
    {
        if (!Settings.multiPasteEnabled) {
            return false;
        }

        // Unlike the other copy methods, the selection is built from the source's arpeggio
        // collection, not empty.
        MotifArpeggioSelection selection = new MotifArpeggioSelection(source.getArpeggios());

        int[] map = ClipboardOps.newUnmappedArray(target.getSlotCount());
        int[] newmap = ClipboardOps.newUnmappedArray(target.getSlotCount());

		// A one-element list set to true is passed to SetParamsCommand, since this path has no
		// includeList from the caller.
		boolean [] includeList = new boolean [1];
		includeList [0] = true;

        PasteHelper.mapGroup(source, target, selection, from, map, newmap);
        if (selection.getChildCount() != 0) {
            if (! PasteHelper.insertEmptyArpeggio(edit, target, selection, map, newmap)) {
                return false;
            }
        }
        // The command targets the single patch to, not the whole multi collection.
        SetParamsCommand copyEdit = new SetParamsCommand(to, map, "copy Multis", includeList);
        copyEdit.redo();
        edit.addEdit(copyEdit);
        return true;
    }

    /**
     * Same flow for performances, gated by Settings.performancePasteEnabled and ending in a
     * PartialListCommand.
     */
    public static boolean copyPerformance(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node from, boolean[] includeList)
    {
        if (!assertOn && !(from instanceof Performance || from instanceof MotifPerformanceSelection || from instanceof PerformanceCollection)) {
            throw new AssertionError();
        }
        if (!Settings.performancePasteEnabled) {
            return false;
        }
        if (! target.hasArpeggios()) {
            return false;
        }

        MotifArpeggioSelection selection = new MotifArpeggioSelection();

        int[] map = ClipboardOps.newUnmappedArray(target.getSlotCount());
        int[] newmap = ClipboardOps.newUnmappedArray(target.getSlotCount());

        if (from instanceof Performance) {
	        PasteHelper.mapGroup(source, target, selection, from, map, newmap);
		}
	    else {
        	for (int i = 0; i < from.getChildCount(); i++) {
            	PasteHelper.mapGroup(source, target, selection, (Performance)from.getChild(i), map, newmap);
        	}
    	}

        if (selection.getChildCount() != 0) {
            if (! PasteHelper.insertEmptyArpeggio(edit, target, selection, map, newmap)) {
                return false;
            }
        }
        PartialListCommand copyEdit = new PartialListCommand(target.getPerformances(), map, "copy Performance", includeList);
        copyEdit.redo();
        edit.addEdit(copyEdit);
        return true;
    }

    /**
     * Same flow for plugin voices; each plugin voice contributes the group returned by getReverb
     * in mapGroup.
     */
    public static boolean copyPluginVoice(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node from, boolean[] includeList)
    {
        if (!assertOn && !(from instanceof MotifVoicePlugin || from instanceof MotifPluginVoiceSelection || from instanceof PluginVoiceCollection)) {
            throw new AssertionError();
        }
        if (!Settings.pasteEnabled) {
            return false;
        }
        if (! target.hasArpeggios()) {
            return false;
        }

        MotifArpeggioSelection selection = new MotifArpeggioSelection();

        int[] map = ClipboardOps.newUnmappedArray(target.getSlotCount());
        int[] newmap = ClipboardOps.newUnmappedArray(target.getSlotCount());
        if (from instanceof MotifVoicePlugin) {
            PasteHelper.mapGroup(source, target, selection, from, map, newmap);
        }
        else {
            for (int i = 0; i < from.getChildCount(); i++) {
                PasteHelper.mapGroup(source, target, selection, (MotifVoicePlugin)from.getChild(i), map, newmap);
            }
        }
        if (selection.getChildCount() != 0) {
            if (! PasteHelper.insertEmptyArpeggio(edit, target, selection, map, newmap)) {
                return false;
            }
        }
        // The remap is applied to the target's whole plugin voice collection.
        PluginVoiceEdit copyEdit = new PluginVoiceEdit(target.getPluginVoices(), map, "copy Plugin Voice", includeList);
        copyEdit.redo();
        edit.addEdit(copyEdit);
        return true;
    }

    /**
     * Same flow for normal voices, ending in an ElementListCommand on the target's voices.
     */
    public static boolean copyVoice(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node from, boolean[] includeList)
    {
        if (!assertOn && !(from instanceof BaseVoice || from instanceof MotifVoiceSelection || from instanceof VoiceCollection)) {
            throw new AssertionError();
        }
        if (!Settings.pasteEnabled) {
            return false;
        }
        if (! target.hasArpeggios()) {
            return false;
        }

        MotifArpeggioSelection selection = new MotifArpeggioSelection();

        int[] map = ClipboardOps.newUnmappedArray(target.getSlotCount());
        int[] newmap = ClipboardOps.newUnmappedArray(target.getSlotCount());
        if (from instanceof BaseVoice) {
            PasteHelper.mapGroup(source, target, selection, from, map, newmap);
        }
        else {
            for (int i = 0; i < from.getChildCount(); i++) {
                PasteHelper.mapGroup(source, target, selection, (BaseVoice)from.getChild(i), map, newmap);
            }
        }
        if (selection.getChildCount() != 0) {
            if (! PasteHelper.insertEmptyArpeggio(edit, target, selection, map, newmap)) {
                return false;
            }
        }
        ElementListCommand copyEdit = new ElementListCommand(target.getVoices(), map, "copy Voice", includeList);
        copyEdit.redo();
        edit.addEdit(copyEdit);
        return true;
    }

    /**
     * Pastes clipboard contents onto a single arpeggio. The first supported flavor, checked in the
     * order shown, picks the handler; all changes go into one compound edit that is posted only if
     * significant.
     */
    public static void paste(
        MotifSynth synth, int selector, Transferable transferable,
        MotifArpeggio arpeggio, UndoableEditSupport undoManager)
    {
        EditUtil.setTarget(arpeggio, synth);

        // The edit name is built from the original selector before it may be reset below, so the
        // name keeps the verb for the original selector.
        String editName = ClipboardOps.getActionVerb(selector) + ((Node) EditUtil.getContents()).getTypeName();
        // Falls back to selector 1 whenever EditUtil forbids selector 2's move behaviour.
        if (! EditUtil.isMoveAllowed()) {
            selector = 1;
        }

        CompoundEdit2 edit = new CompoundEdit2(editName);
        if (transferable.isDataFlavorSupported(MotifArpeggio.flavor)) {
            // The sibling array is captured before transferItem so moveArpeggio can compare the
            // old order with the new one.
            Node parent = arpeggio.getParent();
            Node[] arpeggios = arpeggio.getParent().getChildren();
            transferItem(selector, (MotifArpeggio)EditUtil.getContents(), arpeggio, edit);
            // Only with selector 2 on a locked model are references across the synth remapped for
            // the arpeggios' new positions.
            if (EditUtil.isLocked(parent.getModel()) && selector == 2) {
                PasteHelper.moveArpeggio(
                    (MotifSynth) arpeggio.getModel(), edit, arpeggios, arpeggio.getParent().getChildren());
            }
        }
        else if (transferable.isDataFlavorSupported(MotifArpeggioSelection.ARPEGGIO_FLAVOR)) {
            copyArpeggioItems(selector, (MotifArpeggioSelection)EditUtil.getContents(), arpeggio, edit);
        }
        else if (transferable.isDataFlavorSupported(ArpeggioEntry.flavor)) {
            ClipboardCopier2.pasteVoiceAt(selector, (ArpeggioEntry)EditUtil.getContents(), arpeggio, edit);
        }
        else if (transferable.isDataFlavorSupported(DatabaseArpeggioSelection.DATABASE_ARPEGGIO_FLAVOR)) {
            ClipboardCopier2.pasteVoiceSet(selector, (DatabaseArpeggioSelection)EditUtil.getContents(), arpeggio, edit);
        }
        // end closes the compound edit before posting; if no handler matched it stays empty and,
        // when not significant, is not posted.
        edit.end();
        if (edit.isSignificant()) {
            undoManager.postEdit(edit);
        }
    }

    /**
     * Replaces or moves the whole arpeggio collection of synth with the clipboard's collection.
     * Nothing happens unless the transferable offers ArpeggioCollection.FLAVOR.
     */
    public static void pasteSection(
        MotifSynth synth, int selector, Transferable transferable,
        ArpeggioCollection arpeggioTrack, UndoableEditSupport undoManager)
    {
        EditUtil.setTarget(arpeggioTrack, synth);
        String editName = ClipboardOps.getActionVerb(selector) + ((Node) EditUtil.getContents()).getTypeName();
        if (! EditUtil.isMoveAllowed()) {
            selector = 1;
        }
        // The target is always synth's own arpeggio collection; the arpeggioTrack argument only
        // sets EditUtil's target.
        if (transferable.isDataFlavorSupported(ArpeggioCollection.FLAVOR)) {
            CompoundEdit2 edit = new CompoundEdit2(editName);
            ArpeggioCollection from = (ArpeggioCollection)EditUtil.getContents();
            ArpeggioCollection to = synth.getArpeggios();
            transferItem(selector, (Node) from, (Node) to, edit);
            edit.end();
            // Posted without an isSignificant check, unlike the other paste methods.
            undoManager.postEdit(edit);
        }
    }

    /**
     * Pastes onto one arpeggio assign type. Whole assign types or selections of them are
     * transferred as nodes; a group, user arpeggio or preset only sets the assignment value.
     */
    public static void pasteSection(
        MotifSynth synth, int selector, Transferable transferable,
        ArpeggioSfAssignType assign, UndoableEditSupport undoManager)
    {
        EditUtil.setTarget(assign, synth);

    	ArpeggioSfAssignType source;

        String editName = ClipboardOps.getActionVerb(selector) + ((Node) EditUtil.getContents()).getTypeName();
        if (! EditUtil.isMoveAllowed()) {
            selector = 1;
        }

        CompoundEdit2 edit = new CompoundEdit2(editName);
        // Flavors are tried in order, so only the first one the transferable supports is used.
        if (transferable.isDataFlavorSupported(ArpeggioSfAssignType.FLAVOR)) {
            source = (ArpeggioSfAssignType)EditUtil.getContents();
            transferItem(selector, (Node) source, (Node) assign, edit);
        }
        else if (transferable.isDataFlavorSupported(ArpeggioSfTypeSelection.ARPEGGIO_SF_TYPE_FLAVOR)) {
            ArpeggioSfTypeSelection selection = (ArpeggioSfTypeSelection)EditUtil.getContents();
            transferItem(selector, selection, assign, edit);
        }
        else if (transferable.isDataFlavorSupported(Arpeggio.FLAVOR)) {
            Arpeggio arpeggio = (Arpeggio)EditUtil.getContents();
            ArpeggioAssignEdit assignEdit = new ArpeggioAssignEdit(assign, arpeggio.getPresetNumber());
            assignEdit.redo();
            edit.addEdit(assignEdit);
        }
        else if (transferable.isDataFlavorSupported(MotifArpeggio.flavor)) {
            MotifArpeggio arpeggio = (MotifArpeggio)EditUtil.getContents();
            // A user arpeggio is stored as its slot with bit 0x2000 set, e.g. slot 5 becomes
            // 0x2005, which mapUnit later reads back as slot 5.
            ArpeggioAssignEdit assignEdit = new ArpeggioAssignEdit(assign, arpeggio.getSlot() | 0x2000);
            assignEdit.redo();
            edit.addEdit(assignEdit);
        }
        else if (transferable.isDataFlavorSupported(PresetArpeggio.dataFlavor)) {
            PresetArpeggio arpeggio = (PresetArpeggio)EditUtil.getContents();
            // A preset arpeggio is stored as its bare slot, without the 0x2000 bit.
            ArpeggioAssignEdit assignEdit = new ArpeggioAssignEdit(assign, arpeggio.getSlot());
            assignEdit.redo();
            edit.addEdit(assignEdit);
        }
        edit.end();
        if (edit.isSignificant()) {
            undoManager.postEdit(edit);
        }
    }

    /**
     * Pastes onto an arpeggio group: another group is transferred whole, while an assign type,
     * user arpeggio or preset only sets the group's arpeggio value.
     */
    public static void pasteGroup(
        MotifSynth synth, int selector, Transferable transferable,
        Arpeggio group, UndoableEditSupport undoManager)
    {
        EditUtil.setTarget(group, synth);

        String editName = ClipboardOps.getActionVerb(selector) + ((Node) EditUtil.getContents()).getTypeName();
        if (! EditUtil.isMoveAllowed()) {
            selector = 1;
        }

        CompoundEdit2 edit = new CompoundEdit2(editName);
        if (transferable.isDataFlavorSupported(Arpeggio.FLAVOR)) {
            transferItem(selector, (Arpeggio)EditUtil.getContents(), group, edit);
        }
        else if (transferable.isDataFlavorSupported(ArpeggioSfAssignType.FLAVOR)) {
            ArpeggioSfAssignType assign = (ArpeggioSfAssignType)EditUtil.getContents();
            // The assign type's raw value is copied as is, so a user reference keeps its 0x2000
            // bit.
            SetArpeggioCommand groupEdit = new SetArpeggioCommand(group, assign.getAssignType());
            groupEdit.redo();
            edit.addEdit(groupEdit);
        }
        else if (transferable.isDataFlavorSupported(MotifArpeggio.flavor)) {
            MotifArpeggio arpeggio = (MotifArpeggio)EditUtil.getContents();
            // Uses the same 0x2000 slot encoding as the assign-type paste above.
            SetArpeggioCommand groupEdit = new SetArpeggioCommand(group, arpeggio.getSlot() | 0x2000);
            groupEdit.redo();
            edit.addEdit(groupEdit);
        }
        else if (transferable.isDataFlavorSupported(PresetArpeggio.dataFlavor)) {
            PresetArpeggio arp = (PresetArpeggio)EditUtil.getContents();
            SetArpeggioCommand groupEdit = new SetArpeggioCommand(group, arp.getSlot());
            groupEdit.redo();
            edit.addEdit(groupEdit);
        }
        edit.end();
        if (edit.isSignificant()) {
            undoManager.postEdit(edit);
        }
    }

    /**
     * Applies one old-to-new slot map to every collection that can refer to arpeggios, each gated
     * by its Settings flag and by the synth having that collection. Each command is redone
     * immediately and added to edit, so all are undone together.
     */
    private static void addCopyEdits(MotifSynth synth, int[] map, CompoundEdit edit, String name)
    {
        if (Settings.editVoicesEnabled && synth.hasVoices()) {
            ElementListCommand voiceEdit = new ElementListCommand(synth.getVoices(), map, name);
            voiceEdit.redo();
            edit.addEdit(voiceEdit);
        }
        if (Settings.editVoicesEnabled && synth.hasDrumVoices()) {
            ChangeEnvelopeCommand drumEdit = new ChangeEnvelopeCommand(synth.getDrumVoices(), map, name);
            drumEdit.redo();
            edit.addEdit(drumEdit);
        }
        if (Settings.editVoicesEnabled && synth.hasPluginVoices()) {
            PluginVoiceEdit pluginEdit = new PluginVoiceEdit(synth.getPluginVoices(), map, name);
            pluginEdit.redo();
            edit.addEdit(pluginEdit);
        }
        if (Settings.editVoicesEnabled && synth.hasMixingVoices()) {
            SetPartListCommand mixingEdit = new SetPartListCommand(synth.getMixingVoices(), map, name);
            mixingEdit.redo();
            edit.addEdit(mixingEdit);
        }
        if (Settings.editPerformancesEnabled && synth.hasPerformances()) {
            PartialListCommand performanceEdit = new PartialListCommand(synth.getPerformances(), map, name);
            performanceEdit.redo();
            edit.addEdit(performanceEdit);
        }
        if (Settings.editMultisEnabled && synth.hasMultis()) {
            SetParamsCommand multiEdit = new SetParamsCommand(synth.getMultis(), map, name);
            multiEdit.redo();
            edit.addEdit(multiEdit);
        }
        // Songs and timbres are remapped as a pair under the multis flag.
        if (Settings.editMultisEnabled && synth.hasSongs()) {
            SongChainEdit songEdit = new SongChainEdit(synth.getSongs(), map, name);
            songEdit.redo();
            edit.addEdit(songEdit);
            TimbreListCommand timbreEdit = new TimbreListCommand(synth.getTimbres(), map, name);
            timbreEdit.redo();
            edit.addEdit(timbreEdit);
        }
    }

    /**
     * content lists the removed slot indexes; buildRemovalMap turns them and the current arpeggio
     * count into the map applied to all dependent collections.
     */
    public static void deleteArpeggio(MotifSynth synth, CompoundEdit2 edit, int[] content)
    {
        PasteHelper.addCopyEdits(
            synth,
            ClipboardOps.buildRemovalMap(synth.getArpeggios().getChildCount(), content),
            edit,
            "delete Arpeggio");
    }

    /**
     * Builds the map from the child arrays before and after an insert, sized by the current
     * arpeggio count.
     */
    public static void insertArpeggio(MotifSynth synth, CompoundEdit edit, Node[] before, Node[] after)
    {
        PasteHelper.addCopyEdits(
            synth,
            ClipboardOps.findIndexMap(synth.getArpeggios().getChildCount(), before, after),
            edit,
            "insert Arpeggio");
    }
    
    /**
     * before and after are the same arpeggios in their old and new order; the map sends each old
     * slot to its new one.
     */
    public static void moveArpeggio(MotifSynth synth, CompoundEdit2 edit, Node[] before, Node[] after)
    {
        PasteHelper.addCopyEdits(
            synth,
            ClipboardOps.mapOldToNew(before, after),
            edit,
            "move Arpeggio");
    }

    /**
     * Same as moveArpeggio but with mapOldToNewCopy; the argument order differs, with edit last.
     */
    public static void sortArpeggio(MotifSynth synth, Node[] before, Node[] after, CompoundEdit edit)
    {
        PasteHelper.addCopyEdits(
            synth,
            ClipboardOps.mapOldToNewCopy(before, after),
            edit,
            "sort Arpeggio");
    }

    /**
     * Transfers a selection of arpeggios onto at, then remaps references if the arpeggios were
     * moved inside a locked model.
     */
    public static void copyArpeggioItems(
        int selector, MotifArpeggioSelection in, MotifArpeggio at, CompoundEdit2 edit)
    {
        // Captured before the transfer; reading the children afterwards would already give the new
        // order.
        Node[] arpeggios = at.getParent().getChildren();

        transferItem(selector, (NodeSelection) in, (Node) at, edit);
        
        // The order of this check differs from paste, but the condition is the same: selector 2
        // and a locked model.
        if (selector == 2 && EditUtil.isLocked(at.getModel())) {
            PasteHelper.moveArpeggio(
                (MotifSynth) at.getModel(), edit, arpeggios, at.getParent().getChildren());
        }
    }

    /**
     * Transfers one arpeggio collection onto another as nodes, with no reference remapping.
     */
    public static void copyTrack(
        int selector,
        ArpeggioCollection from,
        ArpeggioCollection to,
        CompoundEdit2 edit)
    {
        transferItem(selector, (Node) from, (Node) to, edit);
    }

    /**
     * Transfers one arpeggio group onto another and, when the destination model is not locked,
     * remaps the arpeggio references of the group now in the destination's place.
     */
    public static void transferItem(int selector, Arpeggio from, Arpeggio to, CompoundEdit2 edit) {
        // The source synth and the destination parent are read before the transfer, because the
        // transfer can replace to in its parent.
        MotifSynth fromSynth = (MotifSynth) from.getModel();
        Node toParent = to.getParent();
        transferItem(selector, (Node) from, (Node) to, edit);
        // Locked models are skipped here; the boolean result of copyArpeggioUnit is not checked.
        if (! EditUtil.isLocked(toParent.getModel())) {
            // Re-reads the child at to's slot, so the remap acts on whatever node the transfer
            // left there.
            Arpeggio its = (Arpeggio)to.getParent().getChild(to.getSlot());
            PasteHelper.copyArpeggioUnit(
                edit, fromSynth, (MotifSynth) its.getModel(), from, its);
        }
    }

    /**
     * Assign types accept a paste unless they are the clipboard contents themselves; groups accept
     * any selector except 2; all other targets refuse.
     */
    public static boolean canPasteInto(Object to, int selector) {
        if (to instanceof ArpeggioSfAssignType) {
            if (to ==  EditUtil.getContents()) {
                return false;
            }
        }
        else if (to instanceof Arpeggio) {
            if (selector == 2) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * User arpeggios can be cut unless they are the clipboard contents; groups and assign types
     * only with selector 1; anything else refuses.
     */
    public static boolean canCutFrom(Object from, int selector)
    {
        if (from instanceof MotifArpeggio) {
            if (from ==  EditUtil.getContents()) {
                return false;
            }
        }
        else if (from instanceof Arpeggio) {
            if (selector != 1) {
                return false;
            }
        }
        else if (from instanceof ArpeggioSfAssignType) {
            if (selector != 1) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Groups can be moved unless they are the clipboard contents; assign types with any selector
     * but 2. For a voice, drum voice, plugin voice, performance or multi, it fails when the item
     * is the parent of the clipboard's group.
     */
    public static boolean canMove(Object item, int selector) {
        if (item instanceof Arpeggio) {
            if (item == EditUtil.getContents()) {
	            return false;
            }
        }
        else if (item instanceof ArpeggioSfAssignType) {
            if (selector == 2) {
                return false;
            }
        }
        else if (item instanceof BaseVoice ||
			item instanceof DrumVoice ||
			item instanceof MotifVoicePlugin ||
			item instanceof Performance ||
			item instanceof MotifMultiPatch) {
            // This branch reads the clipboard contents as an Arpeggio to compare its parent.
            if (item == ((Arpeggio)EditUtil.getContents()).getParent()) {
                return false;
            }
        }
        else {
	        return false;
        }
        return true;
    }

    /**
     * True only for a group or assign type with selector 1.
     */
    public static boolean canSelectGroup(Object item, int selector) {
        if ((item instanceof Arpeggio || item instanceof ArpeggioSfAssignType) && selector == 1) {
            return true;
        }
        return false;
    }



	/**
	 * A synth target needs an unlocked synth that has arpeggios; an arpeggio collection target
	 * needs only an unlocked synth. The lock test is always on synth, not on target.
	 */
	public static boolean canPaste(MotifSynth synth, Object target) {
		if (target instanceof MotifSynth) {
			if (! EditUtil.isLocked(synth) && synth.hasArpeggios()) {
				return true;
			}
		}
		else if (target instanceof ArpeggioCollection) {
			if (! EditUtil.isLocked(synth)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For a user arpeggio target, ClipboardOps.canDropAt decides, with the synth's arpeggio count
	 * as the limit; other targets refuse.
	 */
	public static boolean canPasteUnit(MotifSynth synth, Object target, int mode) {
		if (target instanceof MotifArpeggio) {
			return ClipboardOps.canDropAt(
				synth,
				(MotifArpeggioSelection) EditUtil.getContents(),
				(Node) target,
				synth.getArpeggios().getChildCount(),
				mode);
		}
		return false;
	}

  /**
   * For an assign type target, canDropAt decides with a fixed limit of 5; other targets refuse.
   */
  public static boolean canPasteArpeggio(MotifSynth synth, Object target, int mode) {
		if (target instanceof ArpeggioSfAssignType) {
			return ClipboardOps.canDropAt(
				synth,
				(ArpeggioSfTypeSelection) EditUtil.getContents(),
				(Node) target,
				5,
				mode);
		}
		return false;
	}

    // same-as members used by callers outside belroTia.paste

    public static boolean canDropArpeggioSettings(Object item, int selector) {
        // Each method in this group forwards to one of the checks or edits above under another
        // name and adds no logic.
        return canMove(item, selector);
    }

    public static boolean canDropSfAssignType(Object to, int selector) {
        return canPasteInto(to, selector);
    }

    public static boolean canDropPreset(Object item, int selector) {
        return canSelectGroup(item, selector);
    }

    public static boolean canDropArpeggio(Object from, int selector) {
        return canCutFrom(from, selector);
    }

    public static boolean canDropCollection(MotifSynth synth, Object target) {
        return canPaste(synth, target);
    }

    public static boolean canDropSelection(MotifSynth synth, Object target, int mode) {
        return canPasteUnit(synth, target, mode);
    }

    public static boolean canDropSfAssignSelection(MotifSynth synth, Object target, int mode) {
        return canPasteArpeggio(synth, target, mode);
    }

    public static void addEntries(MotifSynth synth, Node[] before, Node[] after, CompoundEdit2 edit) {
        insertArpeggio(synth, edit, before, after);
    }

    public static void applySort(MotifSynth synth, Node[] before, Node[] after, CompoundEdit2 edit) {
        sortArpeggio(synth, before, after, edit);
    }

    /**
     * Turns the deleted nodes into their indexes, then applies the removal map.
     */
    public static void remove(MotifSynth synth, CompoundEdit2 edit, Node[] deleted) {
        deleteArpeggio(synth, edit, indexesOf(deleted));
    }

    /**
     * Same as remove: this paste overload deletes the given arpeggios and remaps references.
     */
    public static void paste(MotifSynth synth, CompoundEdit2 edit, Node[] deleted) {
        remove(synth, edit, deleted);
    }

    public static void move(MotifSynth synth, CompoundEdit2 edit, Node[] before, Node[] after) {
        moveArpeggio(synth, edit, before, after);
    }


    /**
     * Overload for whole collections; unlike the Arpeggio overload, it performs no reference
     * remapping.
     */
    public static void transferItem(int selector, ArpeggioCollection from, ArpeggioCollection to, CompoundEdit2 edit) {
        copyTrack(selector, from, to, edit);
    }


    // the same-as members other paste classes call

    public static boolean copyToMultis(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node from, boolean[] includeList)
    {
        // The methods in this group forward to the copy and transfer methods above; the result, if
        // any, is the forwarded one.
        return copyMulti(edit, source, target, from, includeList);
    }

    public static boolean copyToMulti(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, MotifMultiPatch from, MotifMultiPatch to)
    {
        return copyMultis(edit, source, target, from, to);
    }

    public static boolean copyReferencedData(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node from, boolean[] includeList)
    {
        return copyPluginVoice(edit, source, target, from, includeList);
    }

    public static boolean remapDrumVoices(
        CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node from, boolean[] includeList)
    {
        return copyDrumVoice(edit, source, target, from, includeList);
    }

    public static void pasteArpeggio(int selector, Arpeggio from, Arpeggio to, CompoundEdit2 edit) {
        transferItem(selector, from, to, edit);
    }

    public static void pasteArpeggioItems(int selector, Arpeggio from, Arpeggio to, CompoundEdit2 edit) {
        transferItem(selector, from, to, edit);
    }


    /**
     * Also forwards to the Arpeggio transferItem overload, so a group paste still remaps
     * references when the destination is unlocked.
     */
    public static void copyArpeggioItems(int selector, Arpeggio from, Arpeggio to, CompoundEdit2 edit) {
        transferItem(selector, from, to, edit);
    }
}
