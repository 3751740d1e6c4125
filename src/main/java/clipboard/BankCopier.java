package clipboard;

import common.EditUtil;
import common.core.Settings;
import app.drum.DrumKey;
import app.drum.DrumKeyCollection;
import app.drum.DrumVoice;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;
import app.voice.BaseVoice;
import app.edit.BankSelectEdit;
import app.edit.ChangeControlCommand;
import app.edit.WideParamRemap;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.DatabaseVoiceSelection;
import common.tree.Node;
import common.model.archive.ReferenceTable;
import common.model.archive.ArchiveNode;
import common.undo.CompoundEdit2;
import motif.master.Master;
import app.edit.PerformanceTimbreEdit;

/**
 * Clipboard operations that gather library voices referenced by performances, masters, multi
 * patches, drum voices, patterns and songs. When these items are copied into a synth, each voice
 * reference is remapped to a voice that exists there, and missing voices are created first.
 */
public final class BankCopier extends ClipboardOps {
  /**
   * Load voices for each enabled Performance Part.
   * 
   * @param multiPerformance Multi-Voice Performance.
   * @param indexMap mapping of Part numbers to Voice Indices.
   */

  public static void loadMultiVoices(final MotifLibrary multis,
      final Performance multiPerformance, final ReferenceTable indexMap,
      final ArchiveNode slotMap) {
    final MotifSynth synth = (MotifSynth) multiPerformance.getModel();
    if (!synth.hasVoices() || !Settings.multiAllowed) {
      return;
    }
    for (int i = 0; i < multiPerformance.getParts().getChildCount(); i++) {
      final PerformancePart dp = multiPerformance.getParts().getPart(i);
      // Only kinds 8, 9 and 10 are resolved against the voice library, and only for enabled parts.
      // Subtracting 8 gives the group passed to findVoice, so kind 9 looks in group 1.
      if (dp.isEnabled() && (dp.getKind() == 8 || dp.getKind() == 9 || dp.getKind() == 10)) {

        BaseVoice voice = synth.getVoiceLibrary().findVoice(dp.getKind() - 8, dp.getNumber());
        // An entry already holding this voice is reused, so every part that refers to the same
        // voice maps to one id.
        VoiceEntry entry = (VoiceEntry) multis.getVoices().find(voice);

        if (entry == null) {
          entry = new VoiceEntry(voice);
          // The entry is marked loaded before it is added, so a later part in this loop that uses
          // the same voice finds it and takes neither branch.
          entry.setLoaded(true);

          CopyHelper.copyVoiceWaves(multis, voice, entry.getLinks(), slotMap);
          ClipboardCopier2.pasteBaseVoice(multis, voice, entry.getLinks(), slotMap);
          multis.addEntry(multis.getVoices(), entry);

        }
        else if (!entry.isLoaded()) {
          entry.reset();
          entry.setLoaded(true);
          multis.update(entry);
          multis.nodeChanged((Node) entry);
        }

        // The key is the part index. Parts that are disabled or of another kind get no key, so
        // readers see -1 for them.
        indexMap.put(i, entry.getId());
        // slotMap is optional. When it is given, it records the voice's library index against the
        // entry id.
        if (slotMap != null) {
          slotMap.mapSlot(voice.getIndex(), entry.getId());
        }

      }
    }
  }

  /**
   * Load the voice used by a Master.
   * 
   * @param master Master.
   * @param indexMap mapping of Part numbers to Voice Indices.
   */

  public static void loadMasterVoice(final MotifLibrary multis,
      final Master master, final ReferenceTable indexMap,
      final ArchiveNode slotMap) {
    final MotifSynth synth = (MotifSynth) master.getModel();
    if (!synth.hasVoices() || !Settings.multiAllowed) {
      return;
    }

    // Only a master with part 0 and group 8 to 10 refers to a library voice. The mapping is always
    // stored under key 0, which mapSingleVoiceEntry reads back.
    if (master.getPart() == 0
        && (master.getGroup() == 8 || master.getGroup() == 9 || master
            .getGroup() == 10)) {

      BaseVoice voice =
          synth.getVoiceLibrary().findVoice(master.getGroup() - 8, master.getProgram());

      VoiceEntry entry = (VoiceEntry) multis.getVoices().find(voice);

      if (entry == null) {
        entry = new VoiceEntry(voice);
        entry.setLoaded(true);

        CopyHelper.copyVoiceWaves(multis, voice, entry.getLinks(), slotMap);
        ClipboardCopier2.pasteBaseVoice(multis, voice, entry.getLinks(), slotMap);
        multis.addEntry(multis.getVoices(), entry);

      }
      else if (!entry.isLoaded()) {
        entry.reset();
        entry.setLoaded(true);
        multis.update(entry);
        multis.nodeChanged((Node) entry);
      }

      indexMap.put(0, entry.getId());
      if (slotMap != null) {
        slotMap.mapSlot(voice.getIndex(), entry.getId());
      }

    }
  }

  /**
   * Load voices for each Multi Patch Part.
   * 
   * @param bank Multi Voice Patch.
   * @param indexMap mapping of Part numbers to Voice Indices.
   */

  public static void loadMultiPatchVoices(final MotifLibrary multis,
      final MotifMultiPatch bank, final ReferenceTable indexMap,
      final ArchiveNode slotMap) {
    final MotifSynth synth = (MotifSynth) bank.getModel();
    if (!synth.hasVoices() || !Settings.multiAllowed) {
      return;
    }
    for (int i = 0; i < bank.getParts().getChildCount(); i++) {
      final MultiPart dp = bank.getParts().getPart(i);

      // Unlike performance parts, multi parts have no enabled check. Every part of kind 8 to 10 is
      // loaded.
      if (dp.getKind() == 8 || dp.getKind() == 9
          || dp.getKind() == 10) {

        BaseVoice voice = synth.getVoiceLibrary().findVoice(dp.getKind() - 8, dp.getNumber());
        VoiceEntry entry = (VoiceEntry) multis.getVoices().find(voice);
        if (entry == null) {
          entry = new VoiceEntry(voice);
          entry.setLoaded(true);

          CopyHelper.copyVoiceWaves(multis, voice, entry.getLinks(),
              slotMap);
          ClipboardCopier2.pasteBaseVoice(multis, voice, entry.getLinks(), slotMap);
          multis.addEntry(multis.getVoices(), entry);
        }
        else if (!entry.isLoaded()) {
          entry.reset();
          entry.setLoaded(true);

          multis.update(entry);
          multis.nodeChanged((Node) entry);

        }

        indexMap.put(i, entry.getId());
        if (slotMap != null) {
          slotMap.mapSlot(voice.getIndex(), entry.getId());
        }

      }
    }
  }

  /**
   * Load voices for each Part of a Pattern's Multi Patch.
   * 
   * @param bank Pattern.
   * @param indexMap mapping of Part numbers to Voice Indices.
   */

  public static void loadBankVoices(final MotifLibrary multis,
      final Pattern bank, final ReferenceTable indexMap,
      final ArchiveNode slotMap) {

    // A pattern's voices are those of its multi patch, so the mapping keys are that patch's part
    // indices.
    loadMultiPatchVoices(multis, bank.getPatch(), indexMap, slotMap);

  }

  /**
   * Load voices for each Part of a Song's Multi Patch.
   * 
   * @param song Song.
   * @param indexMap mapping of Part numbers to Voice Indices.
   */

  public static void loadSongVoices(final MotifLibrary multis,
      final app.song.SongEntry song, final ReferenceTable indexMap,
      final ArchiveNode slotMap) {

    // A song's voices are those of its multi patch, so the mapping keys are that patch's part
    // indices.
    loadMultiPatchVoices(multis, song.getPatch(), indexMap, slotMap);

  }

  /**
   * Load Voices for each enabled Drum Part.
   * 
   * @param drum Drum Voice.
   * @param indexMap mapping of Key numbers to Voice Indices.
   */

  public static void loadDrumVoices(final MotifLibrary multis, final DrumVoice drum,
      final ReferenceTable indexMap, final ArchiveNode slotMap) {
    final MotifSynth synth = (MotifSynth) drum.getModel();
    if (!synth.hasVoices() || !Settings.multiAllowed) {
      return;
    }
    for (int i = 0; i < drum.getKeys().getChildCount(); i++) {
      final DrumKey dp = drum.getKeys().getKey(i);

      // A drum key is loaded only when it is enabled, is in mode 1, and its program is 8 to 10.
      // Program minus 8 is the group, as with performance kinds.
      if (dp.isEnabled() && (dp.getMode() == 1)
          && (dp.getProgram() == 8 || dp.getProgram() == 9
              || dp.getProgram() == 10)) {

        BaseVoice voice = synth.getVoiceLibrary().findVoice(dp.getProgram() - 8, dp.getNumber());
        VoiceEntry entry = (VoiceEntry) multis.getVoices().find(voice);
        if (entry == null) {
          entry = new VoiceEntry(voice);
          entry.setLoaded(true);

          CopyHelper.copyVoiceWaves(multis, voice, entry.getLinks(), slotMap);
          ClipboardCopier2.pasteBaseVoice(multis, voice, entry.getLinks(), slotMap);
          multis.addEntry(multis.getVoices(), entry);

        }
        else if (!entry.isLoaded()) {
          entry.reset();
          entry.setLoaded(true);
          multis.update(entry);
          multis.nodeChanged((Node) entry);
        }

        // Drum key entries are stored from index 120 upwards.
        indexMap.put(i + 120, entry.getId());
        if (slotMap != null) {
          slotMap.mapSlot(voice.getIndex(), entry.getId());
        }

      }
    }
  }

  /**
   * Can a voice be pasted ?
   * 
   * @param clipData object on clipboard.
   * @return is paste legal ?
   */

  public static boolean canPasteVoice(final MotifSynth synth,
      final Object clipData, final int mode) {
    // Paste is allowed only in mode 1, only on an unlocked synth, and only for a BaseVoice on the
    // clipboard.
    if (mode != 1) {
      return false;
    }

    if (EditUtil.isLocked(synth)) {
      return false;
    }

    if (clipData instanceof BaseVoice) {
      final BaseVoice clip = (BaseVoice) clipData;

      // The clipboard contents are cast to DatabaseVoiceSelection. Their child count is the number
      // of consecutive slots the paste will fill.
      final DatabaseVoiceSelection selection =
          (DatabaseVoiceSelection) EditUtil.getContents();
      final int slot = clip.getIndex();
      final int nBanks = selection.getChildCount();
      // The pasted run must fit in the library. Slot 250 with 10 entries in a 256-voice library
      // ends at 260 and is refused, while slot 246 ends at exactly 256 and is allowed.
      if (slot + nBanks > synth.getVoiceLibrary().getChildCount()) {
        return false;
      }
      return true;
    }

    return false;
  }

  /**
   * Can a voice be copied ?
   * 
   * @param clipData object on clipboard.
   * @return is copy legal ?
   */

  public static boolean canCopyVoice(final MotifSynth synth,
      final Object clipData, final int mode) {
    // Copy uses the same mode and lock rules as paste but has no range check, because nothing is
    // written to the synth.
    if (mode != 1) {
      return false;
    }

    if (EditUtil.isLocked(synth)) {
      return false;
    }

    if (clipData instanceof BaseVoice) {
      return true;
    }

    return false;
  }

  /**
   * Paste Non Selection Data.
   * 
   * @param clip Clipboard object, a Voice entry.
   * @param target Voice to apply settings to.
   * @param edit Edit to create on.
   */

  public static void applyVoiceSettings(final int mode,
      final VoiceEntry clip, final BaseVoice target,
      final CompoundEdit2 edit) {

    final Node current = target.getParent();
    final MotifLibrary midiLibrary = (MotifLibrary) clip.getModel();
    // The item is transferred even when the target model is locked. Only the dependent performance
    // and voice remaps below are skipped.
    transferItem(mode, clip, target, edit);
    if (EditUtil.isLocked(current.getModel())) {
      return;
    }
    // The mask is sized to the target's siblings and marks only the target slot, so the remap
    // edits touch just that voice.
    final boolean[] selected = newBooleanArray(target.getParent().getChildCount(), false);
    selected[target.getIndex()] = true;
    CopyHelper.copyPerformances(edit, midiLibrary, (MotifSynth) target
        .getModel(), clip, selected);
    ClipboardCopier2.copyVoices(edit, midiLibrary, (MotifSynth) target.getModel(),
        clip, selected);

  }

  /**
   * Paste Non Selection Data.
   * 
   * @param selection Clipboard object, a selection of Voice entries.
   * @param target Voice to apply settings to.
   * @param edit Edit to create on.
   */

  public static void applyBankSettings(final int mode,
      final DatabaseVoiceSelection selection, final BaseVoice target,
      final CompoundEdit2 edit) {

    final MotifLibrary midiLibrary = (MotifLibrary) selection.getModel();
    transferRange(mode, selection, target, edit);
    final boolean[] selected = newBooleanArray(target.getParent().getChildCount(), false);
    for (int i = 0; i < selection.getChildCount(); i++) {
      // Marks one slot per selected entry, starting at the target. Target 5 with 3 entries marks
      // 5, 6 and 7. If target index plus count exceeds the sibling count, this throws
      // ArrayIndexOutOfBoundsException.
      selected[target.getIndex() + i] = true;
    }
    CopyHelper.copyPerformances(edit, midiLibrary, (MotifSynth) target.getModel(), selection,
        selected);
    ClipboardCopier2.copyVoices(edit, midiLibrary, (MotifSynth) target.getModel(),
        selection, selected);

  }

  /**
   * Maps Performance Entries into Library entries. Used to select Library items
   * for copy. Calculates index from indices held by Voice to permit normal
   * referral to voices.
   * 
   * @param midiLibrary Library containing entries.
   * @param synth Target synthesizer.
   * @param selection Selection to add voices to if missing in target.
   * @param master Performance Entry.
   * @param indexMap Mapping from Voice Index to its index with Voice database,
   *          if present.
   * @param masterMap Mapping from Entry index to its index within selection if
   *          newly added.
   */

  private static void mapMasterEntries(
      final MotifLibrary midiLibrary, final MotifSynth synth,
      final DatabaseVoiceSelection selection, final PerformanceEntry master,
      final int[] indexMap, final int[] masterMap) {

    // Reference -1 means the part has no library voice and is skipped.
    final ReferenceTable map = master.getIndexMap();

    final Performance multi = master.getPerformance();
    final PerformancePartCollection parts = multi.getParts();
    for (int i = 0; i < parts.getChildCount(); i++) {
      final int v = map.getReference(i);
      final PerformancePart s = (PerformancePart) parts.getChild(i);
      if (v != -1) {
        final VoiceEntry multiVoice =
            (VoiceEntry) midiLibrary.getVoices().find(v);
        if (multiVoice != null) {
          final BaseVoice mv = multiVoice.getVoice();
          // Minus binds tighter than shift, so the slot is ((kind - 8) << 7) + number. For kind 9
          // and number 5 that gives 128 + 5 = 133. This changes the slot on the library's voice
          // object itself.
          mv.setSlot((s.getKind() - 8 << 7) + s.getNumber());

          // Voices are matched by name. A target voice with the same name is reused and no copy is
          // created.
          final BaseVoice rv =
              (BaseVoice) synth.getVoiceLibrary().findVoiceByName(mv.getName());
          if (rv != null) {
            indexMap[mv.getIndex()] = rv.getIndex();
          }
          else {
            // A voice is added to the selection at most once. Several parts sharing it get the
            // same selection index.
            if (selection.findByName(mv.getName()) == null) {
              selection.add(multiVoice);
            }
            masterMap[mv.getIndex()] = selection.indexOf(mv.getName());
          }
        }

      }
    }
  }

  /**
   * Maps Drum Entries into Library entries. Used to select Library items for
   * copy. Calculates index from indices held by Voice to permit normal referral
   * to voices.
   * 
   * @param midiLibrary Library containing entries.
   * @param synth Target synthesizer.
   * @param selection Selection to add voices to if missing in target.
   * @param drum Drum Entry.
   * @param indexMap Mapping from Voice Index to its index with Voice database,
   *          if present.
   * @param masterMap Mapping from Entry index to its index within selection if
   *          newly added.
   */

  private static void mapDrumIndices(
      final MotifLibrary midiLibrary, final MotifSynth synth,
      final DatabaseVoiceSelection selection, final DrumVoiceEntry drum,
      final int[] indexMap, final int[] masterMap) {

    final ReferenceTable map = drum.getIndexMap();

    final DrumVoice drumVoice = drum.getDrumVoiceData();
    final DrumKeyCollection keys = drumVoice.getKeys();
    for (int i = 0; i < keys.getChildCount(); i++) {
      // Drum references are read at the same +120 offset that loadDrumVoices writes them, so key 3
      // is read from reference 123.
      final int v = map.getReference(i + 120);
      if (v == -1) {
        continue;
      }
      final DrumKey dp = (DrumKey) keys.getChild(i);
      final VoiceEntry multiVoice =
          (VoiceEntry) midiLibrary.getVoices().find(v);
      if (multiVoice != null) {
        final BaseVoice mv = multiVoice.getVoice();
        mv.setSlot((dp.getProgram() - 8 << 7) + dp.getNumber());

        final BaseVoice rv =
            (BaseVoice) synth.getVoiceLibrary().findVoiceByName(mv.getName());
        if (rv != null) {
          indexMap[mv.getIndex()] = rv.getIndex();
        }
        else {

          if (selection.findByName(mv.getName()) == null) {
            selection.add(multiVoice);
          }

          masterMap[mv.getIndex()] = selection.indexOf(mv.getName());
        }

      }
    }
  }

  /**
   * Creates voices which are absent from destination. If none found, no voices
   * remapped.
   * 
   * @param edit Edit to link new paste to.
   * @param synth Current Synthesizer.
   * @param selection Voices of source to be pasted.
   * @param masterMap Fill with new Voice indices for those voices created.
   * 
   * @param indexMap Index within selection of each voice added to it, else -1.
   * 
   * @return was room for the new voices found.
   */

  private static boolean allocateTempVoices(final CompoundEdit2 edit,
      final MotifSynth synth, final DatabaseVoiceSelection selection, final int[] masterMap,
      final int[] indexMap) {

    final int nBanks = selection.getChildCount();
    // A null result means no run of nBanks slots was found. In that case nothing is pasted and
    // false is returned.
    final BaseVoice biv =
        (BaseVoice) findNextRun(synth.getVoiceLibrary(), nBanks, 0, "Init Voice");
    if (biv != null) {
      // The whole selection is pasted as one block starting at the found voice, so selection
      // positions become consecutive slots.
      applyBankSettings(1, selection, biv, edit);

      for (int i = 0; i < indexMap.length; i++) {
        if (indexMap[i] != -1) {
          // A selection index becomes an absolute slot by adding the run start. Index 2 in a run
          // starting at 40 becomes slot 42. Unmapped entries (-1) are left as they are.
          masterMap[i] = indexMap[i] + biv.getIndex();
        }
      }
      return true;
    }

    return false;
  }

  /**
   * Copy Voices from Performances. Create Voices as necessary.
   * 
   * @param edit Edit to add to.
   * @param midiLibrary Source Library.
   * @param synth Target Synth.
   * @param items Items to copy. May be a single entry or a list.
   * 
   * @return if paste succeeded.
   */

  public static boolean copyPerformances(final CompoundEdit2 edit,
      final MotifLibrary midiLibrary, final MotifSynth synth, final Node items,
      final boolean[] selected) {

    if (!Settings.voiceAllowed) {
      return false;
    }

    // The temporary selection is owned by the source library. It collects voices that the target
    // lacks.
    final DatabaseVoiceSelection selection = new DatabaseVoiceSelection();
    selection.setOwner(midiLibrary);

    final int voices = synth.getVoiceCount();
    // Both maps are sized to the target's voice count and indexed by a voice's own index. -1 marks
    // an entry with no mapping.
    final int[] indexMap = newUnmappedArray(voices);
    final int[] masterMap = newUnmappedArray(voices);

    // items may be a single entry or a container whose children are all entries of this type.
    if (items instanceof PerformanceEntry) {
      final PerformanceEntry master = (PerformanceEntry) items;
      mapMasterEntries(midiLibrary, synth, selection, master, indexMap, masterMap);
    }
    else {
      for (int i = 0; i < items.getChildCount(); i++) {
        final PerformanceEntry master = (PerformanceEntry) items.getChild(i);
        mapMasterEntries(midiLibrary, synth, selection, master, indexMap, masterMap);
      }
    }
    // Slots are allocated only when some referenced voice is missing from the target. If there is
    // no room, the method returns false before any remap edit is added.
    if (selection.getChildCount() != 0) {
      if (!allocateTempVoices(edit, synth, selection, indexMap, masterMap)) {
        return false;
      }
    }
    final PerformanceTimbreEdit pasteEdit =
        new PerformanceTimbreEdit(synth.getPerformances(), indexMap,
            "copy Performances", selected);
    // The remap is applied at once and then recorded, so undoing the compound edit reverts it
    // together with any voices created above.
    pasteEdit.redo();
    edit.addEdit(pasteEdit);
    return true;
  }

  /**
   * Copy Voices from Masters. Create Voices as necessary.
   * 
   * @param edit Edit to add to.
   * @param midiLibrary Source Library.
   * @param synth Target Synth.
   * @param items Items to copy. May be a single masterEntry or a list.
   * 
   * @return if paste succeeded.
   */

  public static boolean copyMasters(final CompoundEdit2 edit,
      final MotifLibrary midiLibrary, final MotifSynth synth, final Node items,
      final boolean[] selected) {

    // Masters are gated by masterAllowed, not by voiceAllowed as performances and drum voices are.
    if (!Settings.masterAllowed) {
      return false;
    }

    final DatabaseVoiceSelection selection = new DatabaseVoiceSelection();
    selection.setOwner(midiLibrary);

    final int voices = synth.getVoiceCount();
    final int[] indexMap = newUnmappedArray(voices);
    final int[] masterMap = newUnmappedArray(voices);

    if (items instanceof MasterEntry) {
      final MasterEntry master = (MasterEntry) items;
      // A master has a single voice reference, at key 0.
      mapSingleVoiceEntry(midiLibrary, synth, selection, master, indexMap, masterMap);
    }
    else {
      for (int i = 0; i < items.getChildCount(); i++) {
        final MasterEntry master = (MasterEntry) items.getChild(i);
        mapSingleVoiceEntry(midiLibrary, synth, selection, master, indexMap, masterMap);
      }
    }
    if (selection.getChildCount() != 0) {
      if (!allocateTempVoices(edit, synth, selection, indexMap, masterMap)) {
        return false;
      }
    }

    final WideParamRemap pasteEdit =
        new WideParamRemap(synth.getMasters(), indexMap, "copy Masters",
            selected);
    pasteEdit.redo();
    edit.addEdit(pasteEdit);
    return true;
  }

  /**
   * Copy Voices from Drums. Create Voices as necessary.
   * 
   * @param edit Edit to add to.
   * @param midiLibrary Source Library.
   * @param synth Target Synth.
   * @param items Items to copy. May be a single entry or a list.
   * 
   * @return if paste succeeded.
   */

  public static boolean copyDrumVoices(final CompoundEdit2 edit,
      final MotifLibrary midiLibrary, final MotifSynth synth, final Node items,
      final boolean[] selected) {

    if (!Settings.voiceAllowed) {
      return false;
    }

    final DatabaseVoiceSelection selection = new DatabaseVoiceSelection();
    selection.setOwner(midiLibrary);

    final int voices = synth.getVoiceCount();
    final int[] indexMap = newUnmappedArray(voices);
    final int[] masterMap = newUnmappedArray(voices);

    if (items instanceof DrumVoiceEntry) {
      final DrumVoiceEntry master = (DrumVoiceEntry) items;
      mapDrumIndices(midiLibrary, synth, selection, master, indexMap, masterMap);
    }
    else {
      for (int i = 0; i < items.getChildCount(); i++) {
        final DrumVoiceEntry master = (DrumVoiceEntry) items.getChild(i);
        mapDrumIndices(midiLibrary, synth, selection, master, indexMap, masterMap);
      }
    }
    if (selection.getChildCount() != 0) {
      if (!allocateTempVoices(edit, synth, selection, indexMap, masterMap)) {
        return false;
      }
    }

    final ChangeControlCommand pasteEdit =
        new ChangeControlCommand(synth.getDrumVoices(), indexMap,
            "copy Drum Voices", selected);
    pasteEdit.redo();
    edit.addEdit(pasteEdit);
    return true;
  }

  /**
   * Maps a Multi Part's voice into Library entries. Used to select Library
   * items for copy. Calculates index from indices held by Voice to permit
   * normal referral to voices.
   * 
   * @param midiLibrary Library containing entries.
   * @param synth Target synthesizer.
   * @param selection Selection to add voices to if missing in target.
   * @param s Multi Part.
   * @param indexMap Mapping from Voice Index to its index with Voice database,
   *          if present.
   * @param masterMap Mapping from Entry index to its index within selection if
   *          newly added.
   * @param v Library index of the Part's voice.
   */

  private static void mapMultiVoice(final MotifLibrary midiLibrary,
      final MotifSynth synth, final DatabaseVoiceSelection selection,
      final MultiPart s, final int[] indexMap, final int[] masterMap, final int v) {

    final VoiceEntry multiVoice =
        (VoiceEntry) midiLibrary.getVoices().find(v);
    if (multiVoice == null) {
      return;
    }

    final BaseVoice mv = multiVoice.getVoice();
    mv.setSlot((s.getKind() - 8 << 7) + s.getNumber());

    final BaseVoice rv =
        (BaseVoice) synth.getVoiceLibrary().findVoiceByName(mv.getName());
    if (rv != null) {
      indexMap[mv.getIndex()] = rv.getIndex();
    }
    else {
      if (selection.findByName(mv.getName()) == null) {
        selection.add(multiVoice);
      }
      masterMap[mv.getIndex()] = selection.indexOf(mv.getName());
    }
  }

  /**
   * Maps Multi Entries into Library entries. Used to select Library items for
   * copy. Calculates index from indices held by Voice to permit normal referral
   * to voices.
   * 
   * @param midiLibrary Library containing entries.
   * @param synth Target synthesizer.
   * @param selection Selection to add voices to if missing in target.
   * @param multi Multi Entry.
   * @param indexMap Mapping from Voice Index to its index with Voice database,
   *          if present.
   * @param masterMap Mapping from Entry index to its index within selection if
   *          newly added.
   */

  private static void mapMultiEntries(
      final MotifLibrary midiLibrary, final MotifSynth synth,
      final DatabaseVoiceSelection selection, final MultiEntry multi,
      final int[] indexMap, final int[] masterMap) {

    final ReferenceTable map = multi.getIndexMap();

    final MotifMultiPatch multiBank = multi.getMultiData();
    final MultiPartCollection parts = multiBank.getParts();
    for (int i = 0; i < parts.getChildCount(); i++) {
      final int v = map.getReference(i);
      final MultiPart s = (MultiPart) parts.getChild(i);
      if (v != -1) {
        mapMultiVoice(midiLibrary, synth, selection, s, indexMap, masterMap, v);
      }
    }
  }

  /**
   * Copy Voices from Multis. Create Voices as necessary.
   * 
   * @param edit Edit to add to.
   * @param midiLibrary Source Library.
   * @param synth Target Synth.
   * @param items Items to copy. May be a single entry or a list.
   * 
   * @return if paste succeeded.
   */

  public static boolean copyMultis(final CompoundEdit2 edit,
      final MotifLibrary midiLibrary, final MotifSynth synth, final Node items,
      final boolean[] selected) {

    // Multis, songs and patterns all share the multiCopyAllowed switch.
    if (!Settings.multiCopyAllowed) {
      return false;
    }

    final DatabaseVoiceSelection selection = new DatabaseVoiceSelection();
    selection.setOwner(midiLibrary);

    final int voices = synth.getVoiceCount();
    final int[] indexMap = newUnmappedArray(voices);
    final int[] masterMap = newUnmappedArray(voices);

    if (items instanceof MultiEntry) {
      final MultiEntry multi = (MultiEntry) items;
      mapMultiEntries(midiLibrary, synth, selection, multi, indexMap, masterMap);
    }
    else {
      for (int i = 0; i < items.getChildCount(); i++) {
        final MultiEntry multi = (MultiEntry) items.getChild(i);
        mapMultiEntries(midiLibrary, synth, selection, multi, indexMap, masterMap);
      }
    }
    if (selection.getChildCount() != 0) {
      if (!allocateTempVoices(edit, synth, selection, indexMap, masterMap)) {
        return false;
      }
    }

    final BankSelectEdit pasteEdit =
        new BankSelectEdit(synth.getMultis(), indexMap, "copy Multis",
            selected);
    pasteEdit.redo();
    edit.addEdit(pasteEdit);
    return true;
  }

  /**
   * Copy Voices from Songs. Create Voices as necessary.
   * 
   * @param edit Edit to add to.
   * @param midiLibrary Source Library.
   * @param synth Target Synth.
   * @param items Items to copy. May be a single entry or a list.
   * 
   * @return if paste succeeded.
   */

  public static boolean copyMultiList(final CompoundEdit2 edit,
      final MotifLibrary midiLibrary, final MotifSynth synth,
      final Node items, final boolean[] selected) {

    if (!Settings.multiCopyAllowed) {
      return false;
    }

    final DatabaseVoiceSelection selection = new DatabaseVoiceSelection();
    selection.setOwner(midiLibrary);

    final int voices = synth.getVoiceCount();
    final int[] indexMap = newUnmappedArray(voices);
    final int[] masterMap = newUnmappedArray(voices);

    if (items instanceof SongEntry) {
      final SongEntry multi = (SongEntry) items;
      mapMultiGroup(midiLibrary, synth, selection, multi, indexMap, masterMap);
    }
    else {
      for (int i = 0; i < items.getChildCount(); i++) {
        final SongEntry multi = (SongEntry) items.getChild(i);
        mapMultiGroup(midiLibrary, synth, selection, multi, indexMap, masterMap);
      }
    }
    if (selection.getChildCount() != 0) {
      if (!allocateTempVoices(edit, synth, selection, indexMap, masterMap)) {
        return false;
      }
    }

    final BankSelectEdit pasteEdit =
        new BankSelectEdit(synth.getSongs(), indexMap, "copy Multis",
            selected);
    pasteEdit.redo();
    edit.addEdit(pasteEdit);
    return true;
  }

  /**
   * Copy Voices from Patterns. Create Voices as necessary.
   * 
   * @param edit Edit to add to.
   * @param midiLibrary Source Library.
   * @param synth Target Synth.
   * @param items List of Pattern entries to copy.
   * 
   * @return if paste succeeded.
   */

  public static boolean copyMultiGroup(final CompoundEdit2 edit,
      final MotifLibrary midiLibrary, final MotifSynth synth,
      final Node items, final boolean[] selected) {

    if (!Settings.multiCopyAllowed) {
      return false;
    }

    final DatabaseVoiceSelection selection = new DatabaseVoiceSelection();
    selection.setOwner(midiLibrary);

    final int voices = synth.getVoiceCount();
    final int[] indexMap = newUnmappedArray(voices);
    final int[] masterMap = newUnmappedArray(voices);

    // Unlike the other copy methods, items here must be a container. Each child must be a
    // PatternEntry.
    for (int i = 0; i < items.getChildCount(); i++) {
      final PatternEntry multi = (PatternEntry) items.getChild(i);
      final ReferenceTable map = multi.getIndexMap();

      final Pattern patternBank = multi.getPatternData();
      final MotifMultiPatch multiBank = patternBank.getPatch();
      final MultiPartCollection parts = multiBank.getParts();
      for (int p = 0; p < parts.getChildCount(); p++) {
        // Keys are the part indices of the pattern's multi patch, matching what loadBankVoices
        // stores.
        final int v = map.getReference(p);
        final MultiPart s = (MultiPart) parts.getChild(p);
        if (v != -1) {
          mapMultiVoice(midiLibrary, synth, selection, s, indexMap, masterMap, v);
        }
      }
    }

    if (selection.getChildCount() != 0) {
      if (!allocateTempVoices(edit, synth, selection, indexMap, masterMap)) {
        return false;
      }
    }

    final BankSelectEdit pasteEdit =
        new BankSelectEdit(synth.getPatterns(), indexMap, "copy Multis",
            selected);
    pasteEdit.redo();
    edit.addEdit(pasteEdit);
    return true;
  }

  /**
   * Maps Song Entries into Library entries. Used to select Library items for
   * copy. Calculates index from indices held by Voice to permit normal referral
   * to voices.
   * 
   * @param midiLibrary Library containing entries.
   * @param synth Target synthesizer.
   * @param selection Selection to add voices to if missing in target.
   * @param multi Song Entry.
   * @param indexMap Mapping from Voice Index to its index with Voice database,
   *          if present.
   * @param masterMap Mapping from Entry index to its index within selection if
   *          newly added.
   */

  private static void mapMultiGroup(
      final MotifLibrary midiLibrary, final MotifSynth synth,
      final DatabaseVoiceSelection selection, final SongEntry multi,
      final int[] indexMap, final int[] masterMap) {

    final ReferenceTable map = multi.getIndexMap();

    final app.song.SongEntry song = multi.getSongData();
    final MotifMultiPatch multiBank = song.getPatch();
    final MultiPartCollection parts = multiBank.getParts();
    for (int i = 0; i < parts.getChildCount(); i++) {
      final int v = map.getReference(i);
      final MultiPart s = (MultiPart) parts.getChild(i);
      if (v != -1) {
        mapMultiVoice(midiLibrary, synth, selection, s, indexMap, masterMap, v);
      }
    }
  }

  /**
   * Maps Single Voice Entry into Library entry. Used to select Library items for
   * copy. Calculates index from indices held by Voice to permit normal referral
   * to voices.
   * 
   * @param midiLibrary Library containing entries.
   * @param synth Target synthesizer.
   * @param selection Selection to add voices to if missing in target.
   * @param entry Master Entry.
   * @param indexMap Mapping from Voice Index to its index with Voice database,
   *          if present.
   * @param masterMap Mapping from Master index to its index within selection if
   *          newly added.
   * 
   */

  private static void mapSingleVoiceEntry(
      final MotifLibrary midiLibrary, final MotifSynth synth,
      final DatabaseVoiceSelection selection, final MasterEntry entry,
      final int[] indexMap, final int[] masterMap) {

    final ReferenceTable map = entry.getIndexMap();

    final Master s = entry.getMasterData();
    // Only key 0 is read, matching the single mapping that loadMasterVoice stores.
    final int v = map.getReference(0);
    if (v != -1) {
      final VoiceEntry voice =
          (VoiceEntry) midiLibrary.getVoices().find(v);
      if (voice == null) {
        return;
      }

      final BaseVoice mv = voice.getVoice();
      mv.setSlot((s.getGroup() - 8 << 7) + s.getProgram());

      final BaseVoice rv =
          (BaseVoice) synth.getVoiceLibrary().findVoiceByName(mv.getName());
      if (rv != null) {
        indexMap[mv.getIndex()] = rv.getIndex();
      }
      else {
        if (selection.findByName(mv.getName()) == null) {
          selection.add(voice);
        }
        masterMap[mv.getIndex()] = selection.indexOf(mv.getName());
      }
    }
  }

    /**
     * A drop is allowed under exactly the same rules as a paste.
     */
    public static boolean canDropSelection(MotifSynth synth, Object target, int mode) {
        return canPasteVoice(synth, target, mode);
    }
}
