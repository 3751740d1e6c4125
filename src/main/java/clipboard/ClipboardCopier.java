/*
 * Copies plugin voices between a synth and a library, in two directions. The copy*Events methods
 * store each plugin voice that a performance, multi or master uses as a library entry and record
 * that entry's id in a reference table. The copy* paste methods run a remap helper over every
 * source entry, filling two shared arrays indexed by old voice number. Voices the synth already
 * holds go straight into voiceNumMap, and the rest are collected into one selection.
 * createCopyEdit pastes that selection into a free run and folds its positions into voiceNumMap,
 * and only then is the remap edit built, applied with redo and added to the compound edit.
 */
package clipboard;

import app.edit.PerformancesCopyEdit;
import app.edit.PitchBendEdit;
import app.edit.SplitParamRemap;
import common.EditUtil;
import common.core.Settings;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;
import java.awt.dnd.DnDConstants;
import motif.master.Master;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.performance.PluginPart;
import motif.performance.PluginPartCollection;
import motif.plugin.MotifVoicePlugin;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.DatabasePluginVoiceSelection;
import common.tree.Node;
import common.model.archive.ReferenceTable;
import common.model.archive.ArchiveNode;

public final class ClipboardCopier extends ClipboardOps {

    /**
     * Looks at each plugin part whose type is 24, 25 or 26 and looks up the voice with group type
     * - 24 and the part's index. It finds or creates the library entry for that voice and stores
     * the entry id in the performance's slots at 32 + part position. For example, part 1 with type
     * 25 looks up group 1 and is stored in slot 33. Nothing happens when the synth has no plugin
     * voices or the copyPluginVoices setting is off.
     */
    public static void copyMasterEvents(MotifLibrary lib, Performance patch,
            ReferenceTable slots, ArchiveNode sink) {

        MotifSynth synth = (MotifSynth) patch.getModel();
        if (synth.hasPluginVoices() && Settings.copyPluginVoices) {

            for (int i = 0; i < patch.getPluginParts().getChildCount(); i++) {
                PluginPart part = patch.getPluginParts().getPart(i);
                // part types 24..26 refer to plugin voices
                if (part.getType() == 24
                        || part.getType() == 25
                        || part.getType() == 26) {

                    MotifVoicePlugin voice = synth
                            .getVoiceRegistry().findVoice(
                                    part.getType() - 24,
                                    part.getIndex());

                    PluginVoiceEntry entry = (PluginVoiceEntry) lib
                            .getPluginVoices().find(voice);
                    // A new entry is flagged modified, and pastePluginVoice fills its links before
                    // addEntry inserts it. An existing entry that is not modified is reset and
                    // flagged, then update and nodeChanged report the change. An entry already
                    // flagged modified is left as it is.
                    if (entry == null) {

                        entry = new PluginVoiceEntry(voice);
                        entry.setModified(true);

                        ClipboardCopier2.pastePluginVoice(lib, voice, entry.getLinks(), sink);

                        lib.addEntry(lib.getPluginVoices(), entry);

                    } else if (!entry.isModified()) {

                        entry.reset();
                        entry.setModified(true);
                        lib.update(entry);
                        lib.nodeChanged(entry);
                    }

                    // The slot in the table is 32 + part position, while the sink key is 1536 +
                    // voice number. Part 2 whose voice number is 5 writes slot 34 and sink key
                    // 1541. A null sink skips only the sink mapping.
                    slots.put(i + 32, entry
                            .getId());
                    if (sink != null) {
                        sink.mapSlot(1536
                                + voice.getNumber(), entry.getId());
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as the Performance overload but reads the plugin parts of a multi
     * patch. The two bodies must be changed in step.
     */
    public static void copyMultiMasterEvents(MotifLibrary lib,
            MotifMultiPatch patch, ReferenceTable slots, ArchiveNode sink) {

        MotifSynth synth = (MotifSynth) patch.getModel();
        if (synth.hasPluginVoices() && Settings.copyPluginVoices) {

            for (int i = 0; i < patch.getPluginParts().getChildCount(); i++) {
                MultiPluginPart part = patch.getPluginParts().getPart(i);
                // part types 24..26 refer to plugin voices
                if (part.getType() == 24
                        || part.getType() == 25
                        || part.getType() == 26) {

                    MotifVoicePlugin voice = synth
                            .getVoiceRegistry().findVoice(
                                    part.getType() - 24,
                                    part.getIndex());

                    PluginVoiceEntry entry = (PluginVoiceEntry) lib
                            .getPluginVoices().find(voice);
                    if (entry == null) {

                        entry = new PluginVoiceEntry(voice);
                        entry.setModified(true);

                        ClipboardCopier2.pastePluginVoice(lib, voice, entry.getLinks(), sink);

                        lib.addEntry(lib.getPluginVoices(), entry);

                    } else if (!entry.isModified()) {

                        entry.reset();
                        entry.setModified(true);
                        lib.update(entry);
                        lib.nodeChanged(entry);
                    }

                    slots.put(i + 32, entry
                            .getId());
                    if (sink != null) {
                        sink.mapSlot(1536
                                + voice.getNumber(), entry.getId());
                    }
                }
            }
        }
    }

    /**
     * Accepts a drop only for a copy action on an unlocked synth onto a plugin voice, and only
     * when the clipboard selection fits from the target's number. With target number 60, 8
     * selected voices and 64 voices in the list, 68 > 64 returns false. The cast requires the
     * clipboard contents to be a DatabasePluginVoiceSelection, otherwise a ClassCastException is
     * thrown.
     */
    public static boolean canPasteSlot(MotifSynth synth, Object value,
            int action) {

        if (action != DnDConstants.ACTION_COPY) {
            return false;
        }

        if (EditUtil.isLocked(synth)) {
            return false;
        }

        if (value instanceof MotifVoicePlugin) {

            DatabasePluginVoiceSelection sel = (DatabasePluginVoiceSelection) EditUtil
                    .getContents();

            int base = ((MotifVoicePlugin) value).getNumber();
            if (base + sel.getChildCount() > synth.getVoiceList().getChildCount()) {

                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Makes the same action, lock and type checks as canPasteSlot but does not check whether the
     * selection fits.
     */
    public static boolean canPaste(MotifSynth synth, Object value, int action) {

        if (action != DnDConstants.ACTION_COPY) {
            return false;
        }

        if (EditUtil.isLocked(synth)) {
            return false;
        }

        if (value instanceof MotifVoicePlugin) {

            return true;
        }

        return false;
    }

    /**
     * Transfers the single item first, then copies plugin voices only when the target's parent
     * model is not locked. The boolean map has one flag per sibling, and only the item's own
     * number is set.
     */
    public static void pastePerformance(int action, PluginVoiceEntry source,
            MotifVoicePlugin item, CompoundEdit2 edit) {

        Node parentNode = item.getParent();
        MotifLibrary lib = (MotifLibrary) source.getModel();

        // transfer item

        ClipboardOps.transferItem(action, source, item, edit);

        if (!EditUtil.isLocked(parentNode.getModel())) {

            //copy PluginVoiceSlot map

            boolean[] map = ClipboardOps.newBooleanArray(item.getParent()
                    .getChildCount(), false);
            // item.getNumber() must be below the parent's child count, otherwise the array write
            // throws ArrayIndexOutOfBoundsException.
            map[item.getNumber()] = true;
            ClipboardCopier2.copyPluginVoices(edit, lib, (MotifSynth) item
                    .getModel(), source, map);
        }
    }

    /**
     * Transfers the whole selection as a range that starts at item, then flags the covered numbers
     * for copyPluginVoices. For item 10 with 3 selected voices, flags 10, 11 and 12 are set.
     * Unlike pastePerformance, it does not check the lock here.
     */
    public static void pasteMultiSet(int action, DatabasePluginVoiceSelection sel,
            MotifVoicePlugin item, CompoundEdit2 edit) {

        MotifLibrary lib = (MotifLibrary) sel.getModel();

        // transfer the selected items

        ClipboardOps.transferRange(action, sel, item, edit);

        boolean[] map = ClipboardOps.newBooleanArray(item.getParent().getChildCount(),
                false);
        // The range must fit inside the parent's child count, otherwise the flag write overflows
        // the array. canPasteSlot checks this for drops, and createCopyEdit relies on findNextRun
        // for it.
        for (int i = 0; i < sel.getChildCount(); i++) {
            map[item.getNumber() + i] = true;
        }

        //copy PluginVoiceSlot map

        ClipboardCopier2.copyPluginVoices(edit, lib, (MotifSynth) item.getModel(),
                sel, map);
    }

    //----------
    // paste Performances

    private static void remapPerformance(MotifLibrary lib, MotifSynth synth,
            DatabasePluginVoiceSelection sel, PerformanceEntry entry,
            int[] voiceNumMap, int[] entryNumMap) {

        // Walks four plugin parts and reads each one's library reference from slot 32 + i, where
        // -1 means the part holds none. A reference to an entry that is no longer in the library
        // is skipped. For each part that resolves, the old voice number is mapped either to an
        // existing synth voice or to a position in sel.
        ReferenceTable slots = entry.getSlots();
        Performance patch = entry.getPerformance();
        PluginPartCollection parts = patch.getPluginParts();

        for (int i = 0; i < 4; i++) {

            int entryIndex = slots.getReference(i
                    + 32);
            PluginPart part = (PluginPart) parts.getChild(i);

            if (entryIndex != -1) {

                PluginVoiceEntry voiceEntry = (PluginVoiceEntry) lib.getPluginVoices().find(
                        entryIndex);
                if (voiceEntry == null) {
                    continue;
                }

                MotifVoicePlugin refVoice = voiceEntry.getPluginVoiceData();

                // Rewrites the key of the stored voice data from the part, so the lookup below
                // uses the part's current type and index. For example, type 26 with index 5 gives
                // (2 << 6) + 5 = 133. This changes the library entry's voice object itself.
                refVoice.setKey(((part.getType() - 24) << 6)
                        + part.getIndex());

                MotifVoicePlugin voice = (MotifVoicePlugin) synth
                        .getVoiceRegistry().findVoice(
                                refVoice.getKey());
                if (voice != null) {

                    voiceNumMap[refVoice.getNumber()] = voice.getNumber();

                } else {

                    // The find check keeps sel free of duplicates when several entries refer to
                    // the same missing voice, so they all map to one selection position.
                    if (sel.find(refVoice.getKey()) == null) {
                        sel.add(voiceEntry);
                    }
                    entryNumMap[refVoice.getNumber()] = sel.indexOf(refVoice
                            .getKey());
                }
            }
        }
    }

    /**
     * Asks findNextRun for a run of num voices in the registry, starting at 0 and matched against
     * the given string, then pastes sel there as a copy. Each selection position is then turned
     * into a synth number. For example, entryNumMap[i] = 2 with the run starting at 40 sets
     * voiceNumMap[i] = 42. When no run is found, it returns false and leaves both the edit and
     * voiceNumMap untouched.
     */
    private static boolean createCopyEdit(CompoundEdit2 edit, MotifSynth synth,
            DatabasePluginVoiceSelection sel, int[] voiceNumMap, int[] entryNumMap) {

        boolean copy = false;

        int num = sel.getChildCount();
        MotifVoicePlugin item = (MotifVoicePlugin) ClipboardOps.findNextRun(synth
                .getVoiceRegistry(), num, 0, "----------");
        if (item != null) {

            ClipboardCopier.pasteMultiSet(DnDConstants.ACTION_COPY, sel, item,
                    edit);
            for (int i = 0; i < entryNumMap.length; i++) {
                if (entryNumMap[i] != -1) {
                    voiceNumMap[i] = entryNumMap[i] + item.getNumber();
                }
            }

            copy = true;
        }

        return copy;
    }

    /**
     * Returns false at once when copyPerformances is off. The source is either a single
     * PerformanceEntry or a node whose children are all PerformanceEntry, otherwise a
     * ClassCastException is thrown. Both maps have synth.getPatternCount() elements and are
     * indexed by old voice number, so those numbers must stay below that count.
     */
    public static boolean copyPerformances(CompoundEdit2 edit, MotifLibrary lib,
            MotifSynth synth, Node source, boolean[] map) {

        if (!Settings.copyPerformances) {
            return false;
        }

        DatabasePluginVoiceSelection sel = new DatabasePluginVoiceSelection();
        sel.setOwner(lib);

        int[] voiceNumMap = ClipboardOps.newUnmappedArray(synth.getPatternCount());
        int[] entryNumMap = ClipboardOps.newUnmappedArray(synth.getPatternCount());

        // Every source entry is remapped before any copy is made, so all missing voices land in
        // sel and are pasted as one contiguous run.
        if (source instanceof PerformanceEntry) {

            remapPerformance(lib, synth, sel, (PerformanceEntry) source,
                    voiceNumMap, entryNumMap);

        } else {

            for (int i = 0; i < source.getChildCount(); i++) {
                remapPerformance(lib, synth, sel, (PerformanceEntry) source
                        .getChild(i), voiceNumMap, entryNumMap);
            }
        }

        // When every referenced voice already exists, no voices are copied. When the copy fails,
        // it returns false without building the performance edit.
        if (sel.getChildCount() != 0) {

            if (!createCopyEdit(edit, synth, sel, voiceNumMap, entryNumMap)) {

                return false;
            }
        }

        // The edit is built only after voiceNumMap is complete, because it is given that array to
        // renumber references. Entries left unmapped are the ones createCopyEdit tests against -1.
        // Calling redo applies the change now, and adding it to the compound edit lets it be
        // undone with the rest.
        TreeEdit pe = new PerformancesCopyEdit(synth.getPerformances(), voiceNumMap,
                "copy Performances", map);
        pe.redo();
        edit.addEdit(pe);

        return true;
    }

    //------------------------------------------------------------
    // paste Multis

    private static void remapMultiSlot(MotifLibrary lib, MotifSynth synth,
            DatabasePluginVoiceSelection sel, MultiPluginPart part,
            int[] voiceNumMap, int[] entryNumMap, int entryIndex) {

        // Remaps one multi plugin part whose library reference is entryIndex. It is shared by the
        // multi, multi track and multi row paste paths, and follows the same rules as
        // remapPerformance.
        PluginVoiceEntry voiceEntry = (PluginVoiceEntry) lib.getPluginVoices().find(
                entryIndex);
        if (voiceEntry == null) {
            return;
        }

        MotifVoicePlugin refVoice = voiceEntry.getPluginVoiceData();

        // set voice key that identifies voice type and slot number

        refVoice.setKey(((part.getType() - 24) << 6)
                + part.getIndex());

        MotifVoicePlugin voice = (MotifVoicePlugin) synth.getVoiceRegistry()
                .findVoice(refVoice.getKey());
        if (voice != null) {

            // the plugin voice already exists on the synth

            voiceNumMap[refVoice.getNumber()] = voice.getNumber();

        } else {

            // otherwise the plugin voice is added to the selection to be copied

            if (sel.find(refVoice.getKey()) == null) {
                sel.add(voiceEntry);
            }
            entryNumMap[refVoice.getNumber()] = sel.indexOf(refVoice.getKey());
        }
    }

    /**
     * Only the first three plugin parts are read, so only slots 32, 33 and 34 are checked.
     */
    private static void remapMultis(MotifLibrary lib, MotifSynth synth,
            DatabasePluginVoiceSelection sel, MultiEntry entry, int[] voiceNumMap,
            int[] entryNumMap) {

        ReferenceTable slots = entry.getSlots();
        MotifMultiPatch patch = entry.getMultiData();
        MultiPluginPartCollection parts = patch.getPluginParts();

        for (int i = 0; i < 3; i++) {

            int entryIndex = slots.getReference(i
                    + 32);
            MultiPluginPart part = (MultiPluginPart) parts.getChild(i);

            if (entryIndex != -1) {
                remapMultiSlot(lib, synth, sel, part, voiceNumMap, entryNumMap,
                        entryIndex);
            }
        }
    }

    /**
     * Runs the same remap, copy and edit pipeline as copyPerformances, gated by copyMultis. The
     * final edit is applied to the synth's multi set.
     */
    public static boolean copyMultis(CompoundEdit2 edit, MotifLibrary lib,
            MotifSynth synth, Node source, boolean[] map) {

        if (!Settings.copyMultis) {
            return false;
        }

        DatabasePluginVoiceSelection sel = new DatabasePluginVoiceSelection();
        sel.setOwner(lib);

        int[] voiceNumMap = ClipboardOps.newUnmappedArray(synth.getPatternCount());
        int[] entryNumMap = ClipboardOps.newUnmappedArray(synth.getPatternCount());

        if (source instanceof MultiEntry) {

            remapMultis(lib, synth, sel, (MultiEntry) source, voiceNumMap,
                    entryNumMap);

        } else {

            for (int i = 0; i < source.getChildCount(); i++) {
                remapMultis(lib, synth, sel,
                        (MultiEntry) source.getChild(i), voiceNumMap,
                        entryNumMap);
            }
        }

        if (sel.getChildCount() != 0) {

            if (!createCopyEdit(edit, synth, sel, voiceNumMap, entryNumMap)) {

                return false;
            }
        }

        TreeEdit pe = new PitchBendEdit(synth.getMultiSet(), voiceNumMap,
                "copy Multis", map);
        pe.redo();
        edit.addEdit(pe);

        return true;
    }

    //------------------------------------------------------------
    // paste MultiTrack

    public static void copyMultiMasterEvents(MotifLibrary lib, Pattern patch,
            ReferenceTable slots, ArchiveNode sink) {

        // Forwards the pattern's multi patch to the MotifMultiPatch overload, so the same slots 32
        // + part position are written.
        copyMultiMasterEvents(lib, patch.getPatch(), slots, sink);
    }

    /**
     * Forwards the song's multi patch to the MotifMultiPatch overload.
     */
    public static void copyMultiMasterEvents(MotifLibrary lib, app.song.SongEntry patch,
            ReferenceTable slots, ArchiveNode sink) {
        copyMultiMasterEvents(lib, patch.getPatch(), slots, sink);
    }

    /**
     * Records a plugin voice only when the master's mode is 0 and its group is 24, 25 or 26. The
     * voice is looked up as group - 24 and the master's sub key, so group 24 with sub key 7 looks
     * up (0, 7). Unlike the part-based overloads, the entry id goes into the single slot 2.
     */
    public static void copyMasterEvents(MotifLibrary lib, Master master,
            ReferenceTable slots, ArchiveNode sink) {

        MotifSynth synth = (MotifSynth) master.getModel();
        if (synth.hasPluginVoices() && Settings.copyPluginVoices) {

            if (master.getMode() == 0
                    && (master.getGroup() == 24
                            || master.getGroup() == 25
                            || master.getGroup() == 26)) {

                MotifVoicePlugin voice = synth
                        .getVoiceRegistry().findVoice(master.getGroup() - 24,
                                master.getSubKey());

                PluginVoiceEntry entry = (PluginVoiceEntry) lib
                        .getPluginVoices().find(voice);
                if (entry == null) {

                    entry = new PluginVoiceEntry(voice);
                    entry.setModified(true);

                    ClipboardCopier2.pastePluginVoice(lib, voice, entry.getLinks(), sink);

                    lib.addEntry(lib.getPluginVoices(), entry);

                } else if (!entry.isModified()) {

                    entry.reset();
                    entry.setModified(true);
                    lib.update(entry);
                    lib.nodeChanged(entry);
                }

                slots.put(2, entry.getId());
                if (sink != null) {
                    sink.mapSlot(1536
                            + voice.getNumber(), entry.getId());
                }
            }
        }
    }

    /**
     * Runs the paste pipeline for song entries, gated by the copyTracks setting. The source is
     * either a single SongEntry or a node whose children are all SongEntry. The final edit
     * renumbers voice references in the synth's song set.
     */
    public static boolean copyMultiTrack(CompoundEdit2 edit, MotifLibrary lib,
            MotifSynth synth, Node source, boolean[] map) {

        if (!Settings.copyTracks) {
            return false;
        }

        DatabasePluginVoiceSelection sel = new DatabasePluginVoiceSelection();
        sel.setOwner(lib);

        int[] voiceNumMap = ClipboardOps.newUnmappedArray(synth.getPatternCount());
        int[] entryNumMap = ClipboardOps.newUnmappedArray(synth.getPatternCount());

        if (source instanceof SongEntry) {

            remapMultiTrack(lib, synth, sel, (SongEntry) source, voiceNumMap,
                    entryNumMap);

        } else {

            for (int i = 0; i < source.getChildCount(); i++) {
                remapMultiTrack(lib, synth, sel, (SongEntry) source
                        .getChild(i), voiceNumMap, entryNumMap);
            }
        }

        if (sel.getChildCount() != 0) {

            if (!createCopyEdit(edit, synth, sel, voiceNumMap, entryNumMap)) {

                return false;
            }
        }

        TreeEdit pe = new PitchBendEdit(synth.getSongSet(), voiceNumMap,
                "copy Multis", map);
        pe.redo();
        edit.addEdit(pe);

        return true;
    }

    /**
     * Unlike remapMultis, this reads as many parts as the collection holds, each with its slot at
     * 32 + part position.
     */
    private static void remapMultiTrack(MotifLibrary lib, MotifSynth synth,
            DatabasePluginVoiceSelection sel, SongEntry entry, int[] voiceNumMap,
            int[] entryNumMap) {

        ReferenceTable slots = entry.getSlots();
        app.song.SongEntry node = entry.getSongData();
        MotifMultiPatch patch = node.getPatch();
        MultiPluginPartCollection parts = patch.getPluginParts();

        for (int i = 0; i < parts.getChildCount(); i++) {

            int entryIndex = slots.getReference(i
                    + 32);
            MultiPluginPart part = (MultiPluginPart) parts.getChild(i);

            if (entryIndex != -1) {
                remapMultiSlot(lib, synth, sel, part, voiceNumMap, entryNumMap,
                        entryIndex);
            }
        }
    }

    //------------------------------------------------------------
    // paste MultiRows

    public static boolean copyMultiRows(CompoundEdit2 edit, MotifLibrary lib,
            MotifSynth synth, Node source, boolean[] map) {

        // Also gated by copyTracks, and the maps are sized by getPatternEntryCount rather than
        // getPatternCount. The source is always treated as a container whose children are all
        // PatternEntry, and there is no single-entry branch. The per-part remapping is done
        // inline, and the edit goes to the pattern set.
        if (!Settings.copyTracks) {
            return false;
        }

        DatabasePluginVoiceSelection sel = new DatabasePluginVoiceSelection();
        sel.setOwner(lib);

        int[] voiceNumMap = ClipboardOps.newUnmappedArray(synth
                .getPatternEntryCount());
        int[] entryNumMap = ClipboardOps.newUnmappedArray(synth
                .getPatternEntryCount());

        for (int k = 0; k < source.getChildCount(); k++) {

            PatternEntry entry = (PatternEntry) source.getChild(k);
            ReferenceTable slots = entry.getSlots();
            Pattern node = entry.getPatternData();
            MotifMultiPatch patch = node.getPatch();
            MultiPluginPartCollection parts = patch.getPluginParts();

            for (int i = 0; i < parts.getChildCount(); i++) {

                int entryIndex = slots.getReference(i + 32);
                MultiPluginPart part = (MultiPluginPart) parts.getChild(i);

                if (entryIndex != -1) {
                    remapMultiSlot(lib, synth, sel, part, voiceNumMap,
                            entryNumMap, entryIndex);
                }
            }
        }

        if (sel.getChildCount() != 0) {

            if (!createCopyEdit(edit, synth, sel, voiceNumMap, entryNumMap)) {

                return false;
            }
        }

        TreeEdit pe = new PitchBendEdit(synth.getPatternSet(), voiceNumMap,
                "copy Multis", map);
        pe.redo();
        edit.addEdit(pe);

        return true;
    }

    //------------------------------------------------------------
    // paste Masters

    public static boolean copyMasters(CompoundEdit2 edit, MotifLibrary lib,
            MotifSynth synth, Node source, boolean[] map) {

        // Runs the same pipeline for MasterEntry sources, gated by copyMasters. The final
        // SplitParamRemap edit renumbers voice references in the synth's masters.
        if (!Settings.copyMasters) {
            return false;
        }

        DatabasePluginVoiceSelection sel = new DatabasePluginVoiceSelection();
        sel.setOwner(lib);

        int[] voiceNumMap = ClipboardOps.newUnmappedArray(synth.getPatternCount());
        int[] entryNumMap = ClipboardOps.newUnmappedArray(synth.getPatternCount());

        if (source instanceof MasterEntry) {

            remapMaster(lib, synth, sel, (MasterEntry) source, voiceNumMap,
                    entryNumMap);

        } else {

            for (int i = 0; i < source.getChildCount(); i++) {
                remapMaster(lib, synth, sel, (MasterEntry) source.getChild(i),
                        voiceNumMap, entryNumMap);
            }
        }

        if (sel.getChildCount() != 0) {

            if (!createCopyEdit(edit, synth, sel, voiceNumMap, entryNumMap)) {

                return false;
            }
        }

        TreeEdit pe = new SplitParamRemap(synth.getMasters(), voiceNumMap,
                "copy Masters", map);
        pe.redo();
        edit.addEdit(pe);

        return true;
    }

    private static void remapMaster(MotifLibrary lib, MotifSynth synth,
            DatabasePluginVoiceSelection sel, MasterEntry entry, int[] voiceNumMap,
            int[] entryNumMap) {

        // A master holds at most one plugin voice reference, in slot 2. Its key is rebuilt from
        // the master's group and sub key, for example group 25 with sub key 3 gives 64 + 3 = 67.
        // Then either an existing synth number or a selection position is recorded, as the other
        // remap helpers do.
        ReferenceTable slots = entry.getSlots();
        Master master = entry.getMasterData();
        int entryIndex;

        if ((entryIndex = slots.getReference(2)) != -1) {

            PluginVoiceEntry voiceEntry = (PluginVoiceEntry) lib.getPluginVoices().find(
                    entryIndex);
            if (voiceEntry == null) {
                return;
            }

            MotifVoicePlugin refVoice = voiceEntry.getPluginVoiceData();
            refVoice.setKey(((master.getGroup() - 24) << 6)
                    + master.getSubKey());

            MotifVoicePlugin voice = (MotifVoicePlugin) synth.getVoiceRegistry()
                    .findVoice(refVoice.getKey());
            if (voice != null) {

                voiceNumMap[refVoice.getNumber()] = voice.getNumber();

            } else {

                if (sel.find(refVoice.getKey()) == null) {
                    sel.add(voiceEntry);
                }
                entryNumMap[refVoice.getNumber()] = sel.indexOf(refVoice
                        .getKey());
            }
        }
    }

    /**
     * Drop checks use exactly the rules of canPasteSlot, including the check that the selection
     * fits.
     */
    public static boolean canDropSelection(MotifSynth synth, Object target, int mode) {
        return canPasteSlot(synth, target, mode);
    }
}
