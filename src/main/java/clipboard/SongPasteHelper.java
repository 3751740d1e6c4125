package clipboard;

import common.EditUtil;
import common.undo.CompoundEdit2;
import app.song.SongChain;
import app.edit.ControllerEdit;
import app.edit.SongSequenceEdit;
import app.edit.TypeThreeParamRemap;
import app.frame.base.PatchEditor;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.DatabaseSongSelection;

import java.util.Vector;
import common.tree.Node;
import common.core.Settings;
import common.model.archive.ReferenceTable;
import common.model.archive.ArchiveNode;
import motif.master.Master;

/**
 * Provides utility methods for pasting and copying songs between the library and a synthesizer,
 * built on the transfer operations of {@link ClipboardOps}.
 */
public final class SongPasteHelper extends ClipboardOps {

  /**
   * Adds the songs referenced by a synthesizer's song chain to the library, or reactivates them
   * if they are already there, and maps each chain slot to the library song.
   *
   * @param library    The library receiving the songs.
   * @param sourceList The song chain referencing the songs.
   * @param slots      The slot map that receives the library song ids.
   * @param recorder   The slot recorder tracking the operation, may be {@code null}.
   */
  public static void pasteSongs(MotifLibrary library, SongChain sourceList, ReferenceTable slots, ArchiveNode recorder) {
    MotifSynth synth = (MotifSynth) sourceList.getModel();
    for (int i = 0; i < sourceList.getChildCount(); i++) {
      app.song.SongChainEntry chainEntry = sourceList.getEntry(i);
      // Only chain values below 125 are looked up as songs. Other entries are skipped and their
      // slots are left unmapped.
      if (chainEntry.getValue() < 125) {
        app.song.SongEntry sourceSong = synth.getSongEntry(chainEntry.getValue());
        SongEntry targetSong = (SongEntry) library.getSongs().find(sourceSong);
        if (targetSong == null) {
          // Create a new song
          targetSong = new SongEntry(sourceSong);
          targetSong.setModified(true);
          // Copy associated data
          BankCopier.loadSongVoices(library, sourceSong, targetSong.getLinks(), recorder);
          CopyHelper.copyBankMultiTones(library, sourceSong, targetSong.getSlots(), recorder);
          ClipboardCopier.copyMultiMasterEvents(library, sourceSong, targetSong.getSlots(), recorder);
          ClipboardCopier2.pasteEntryVoices(library, sourceSong, targetSong.getSlots(), recorder);
          ClipboardCopier2.pasteMaster(library, sourceSong, targetSong.getSlots(), recorder);
          CopyHelper.copyPluginWaves(library, sourceSong, targetSong.getLinks(), recorder);
          // Add the new song to the library
          library.addEntry(library.getSongs(), targetSong);
        } else if (!targetSong.isModified()) {
          // Mark the song as ready
          targetSong.reset();
          // reset runs before the flag is set again, so a reactivated song ends up modified. A
          // song that is already modified skips this branch and is left as it is, but its id is
          // still mapped.
          targetSong.setModified(true);
          library.update(targetSong);
          library.nodeChanged(targetSong);
        }
        // Map the slot to the song's id
        slots.put(i, targetSong.getId());

        // Record the bank creation or update
        if (recorder != null) {
          // The recorder key is the source song index offset by 4608. For example, index 3 gives
          // 4611, the same scheme used in pasteEntry.
          recorder.mapSlot(4608 + sourceSong.getIndex(), targetSong.getId());
        }
      }
    }
  }

  /**
   * Adds the song referenced by a master to the library, or reactivates it if it is already
   * there, and maps the master's song slot to the library song.
   *
   * @param library      The library receiving the song.
   * @param sourceMaster The master referencing the song.
   * @param slots        The slot map that receives the library song id.
   * @param recorder     The slot recorder tracking the operation, may be {@code null}.
   */
  public static void pasteEntry(MotifLibrary library, Master sourceMaster, ReferenceTable slots, ArchiveNode recorder) {
    MotifSynth synth = (MotifSynth) sourceMaster.getModel();
    // Only type 3 masters reference a song; other types do nothing. The id is always stored under
    // slot 5, the slot that mapMaster reads back.
    if (sourceMaster.getType() == 3) {
      app.song.SongEntry sourceSong = synth.getSongEntry(sourceMaster.getIndex());
      SongEntry targetSong = (SongEntry) library.getSongs().find(sourceSong);
      if (targetSong == null) {
        // Create a new song
        targetSong = new SongEntry(sourceSong);
        targetSong.setModified(true);
        // Copy associated data
        BankCopier.loadSongVoices(library, sourceSong, targetSong.getLinks(), recorder);
        CopyHelper.copyBankMultiTones(library, sourceSong, targetSong.getSlots(), recorder);
        ClipboardCopier.copyMultiMasterEvents(library, sourceSong, targetSong.getSlots(), recorder);
        ClipboardCopier2.pasteEntryVoices(library, sourceSong, targetSong.getSlots(), recorder);
        ClipboardCopier2.pasteMaster(library, sourceSong, targetSong.getSlots(), recorder);
        CopyHelper.copyPluginWaves(library, sourceSong, targetSong.getLinks(), recorder);
        // Add the new song to the library
        library.addEntry(library.getSongs(), targetSong);
      } else if (!targetSong.isModified()) {
        // Mark the song as ready
        targetSong.reset();
        targetSong.setModified(true);
        library.update(targetSong);
        library.nodeChanged(targetSong);
      }
      // Map the slot to the song's id
      slots.put(5, targetSong.getId());

      // Record the bank creation or update
      if (recorder != null) {
        recorder.mapSlot(4608 + sourceSong.getIndex(), targetSong.getId());
      }
    }
  }

  /**
   * Determines whether data can be pasted into the synthesizer: the mode must be 1, the
   * synthesizer must not be locked and the data must be a song entry.
   *
   * @param synth The target synthesizer bank.
   * @param data  The data object to paste.
   * @param mode  The paste mode.
   * @return {@code true} if the data can be pasted, {@code false} otherwise.
   */
  public static boolean canPaste(MotifSynth synth, Object data, int mode) {
    // Only mode 1 accepts a paste.
    if (mode != 1) return false;
    if (EditUtil.isLocked(synth)) return false;
    if (data instanceof app.song.SongEntry) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Checks if there is sufficient room in the synthesizer's song table to paste the clipboard's
   * songs starting at the given song entry.
   *
   * @param synth The current synthesizer bank.
   * @param data  The song entry where the paste starts.
   * @param mode  The paste mode.
   * @return {@code true} if there is sufficient room, {@code false} otherwise.
   */
  public static boolean hasRoomToPaste(MotifSynth synth, Object data, int mode) {
    if (mode != 1) return false;
    if (EditUtil.isLocked(synth)) return false;
    if (data instanceof app.song.SongEntry) {
      // The clipboard contents are assumed to be a DatabaseSongSelection; any other type throws
      // ClassCastException.
      DatabaseSongSelection sourceSongs = (DatabaseSongSelection) EditUtil.getContents();
      int start = ((app.song.SongEntry) data).getIndex();
      // The run from start to start plus count minus one must lie inside the table. For example, a
      // start of 120 with 10 songs in a 128-entry table gives 130 > 128, so the check fails.
      if (start + sourceSongs.getChildCount() > synth.getSongTable().getChildCount()) return false;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Records the copying of a library song to an entry of the synthesizer's song table. Unless the
   * synthesizer is locked, the data referenced by the song is copied as well.
   *
   * @param songEntry The song to be copied.
   * @param target    The target entry in the synthesizer's song table.
   * @param edit      The edit record used to track changes
   */
  public static void recordSongCopy(int type, SongEntry songEntry, app.song.SongEntry target, CompoundEdit2 edit) {
    Node organizer = target.getSlotsNode();
    MotifLibrary library = (MotifLibrary) songEntry.getModel();
    MotifSynth synth = (MotifSynth) target.getModel();
    // Both editors are built from the entries as they are before transferItem runs, and are
    // applied only after the referenced data has been copied.
    PatchEditor patchEdit = new PatchEditor(songEntry, target, edit);
    ControllerEdit controllerEdit = new ControllerEdit(songEntry, target, edit);
    ClipboardOps.transferItem(type, songEntry, target, edit);
    // The lock is checked on the model of the target's slot node. When it is locked, only the song
    // itself is transferred and the editors are never applied.
    if (!EditUtil.isLocked(organizer.getModel())) {
      // Mark the target slot
      boolean[] mask = newBooleanArray(target.getSlotsNode().getChildCount(), false);
      mask[target.getIndex()] = true;
      BankCopier.copyMultiList(edit, library, (MotifSynth) target.getModel(), songEntry, mask);
      CopyHelper.copyMultisInSlots(edit, library, (MotifSynth) target.getModel(), songEntry, mask);
      ClipboardCopier.copyMultiTrack(edit, library, (MotifSynth) target.getModel(), songEntry, mask);
      ClipboardCopier2.copySongs(edit, library, (MotifSynth) target.getModel(), songEntry, mask);
      // The entry is read back from the synthesizer after the copies, so the editors receive its
      // current value.
      app.song.SongEntry cSong = synth.getSongEntry(target.getIndex());

      patchEdit.applyValue(cSong.getValue());
      controllerEdit.applyNote(cSong.getValue());
    }
  }

  /**
   * Records the copying of a selection of library songs to consecutive entries of the
   * synthesizer's song table, starting at the target entry, together with the data they reference.
   *
   * @param selection The songs to be copied.
   * @param target    The first target entry in the synthesizer's song table.
   * @param edit      The edit record used to track changes
   */
  public static void recordSongsCopy(int type, DatabaseSongSelection selection, app.song.SongEntry target,
                                     CompoundEdit2 edit) {
    Vector<PatchEditor> patchEdits = new Vector<>();
    Vector<ControllerEdit> controllerEdits = new Vector<>();
    MotifLibrary library = (MotifLibrary) selection.getModel();
    app.song.SongEntry seek = target;
    // The editors pair each selected song with consecutive table entries reached through next().
    // They are built before transferRange runs, and the loop below applies them in the same order.
    for (int i = 0; i < selection.getChildCount(); i++) {
      SongEntry cSong = (SongEntry) selection.getItem(i);
      patchEdits.add(new PatchEditor(cSong, seek, edit));
      controllerEdits.add(new ControllerEdit(cSong, seek, edit));
      seek = (app.song.SongEntry) seek.next();
    }
    ClipboardOps.transferRange(type, selection, target, edit);
    // The mask spans the whole table, with target index through target index plus count minus one
    // set. For example, a target at 4 and three songs marks 4, 5 and 6. A range running past the
    // table end throws ArrayIndexOutOfBoundsException.
    boolean[] mask = newBooleanArray(target.getSlotsNode().getChildCount(), false);
    for (int i = 0; i < selection.getChildCount(); i++) {
      mask[target.getIndex() + i] = true;
    }
    // The first target entry is read back from the slot node after the transfer, and each pass
    // advances to the next entry.
    app.song.SongEntry cSong = (app.song.SongEntry) target.getSlotsNode().getItem(target.getIndex());
    for (int i = 0; i < selection.getChildCount(); i++) {
      SongEntry song = (SongEntry) selection.getItem(i);
      BankCopier.copyMultiList(edit, library, (MotifSynth) cSong.getModel(), song, mask);
      CopyHelper.copyMultisInSlots(edit, library, (MotifSynth) cSong.getModel(), song, mask);
      ClipboardCopier.copyMultiTrack(edit, library, (MotifSynth) cSong.getModel(), song, mask);
      ClipboardCopier2.copySongs(edit, library, (MotifSynth) cSong.getModel(), song, mask);
      PatchEditor patchEdit = patchEdits.get(i);
      ControllerEdit controllerEdit = controllerEdits.get(i);
      patchEdit.applyToSong(cSong);
      controllerEdit.applyNote(cSong);
      cSong = (app.song.SongEntry) cSong.next();
    }
  }

  /**
   * Transfers a library song chain to the synthesizer. When songs are enabled, the library songs
   * it references are mapped to songs already in the synthesizer's song table or pasted into free
   * entries, and the synthesizer's song list is remapped accordingly.
   *
   * @param behavior   The transfer type.
   * @param sourceList The library song chain to transfer.
   * @param target     The song chain of the synthesizer receiving it.
   * @param edit       The edit record used to track changes and undo.
   */
  public static void copySongsToClipboard(int behavior, SongChainEntry sourceList, SongChain target,
                                          CompoundEdit2 edit) {
    MotifLibrary library = (MotifLibrary) sourceList.getModel();
    ClipboardOps.transferItem(behavior, sourceList, target, edit);
    // With songs disabled, only the chain itself is transferred.
    if (Settings.songsEnabled) {
      MotifSynth synthesizer = (MotifSynth) target.getModel();
      // Select songs
      DatabaseSongSelection songSelection = new DatabaseSongSelection(library.getSongs());
      // Both arrays are sized by slot count and start unmapped. sourceEntries ends up holding
      // table positions, while targetEntries holds positions within the selection until
      // pasteSongsAt converts them.
      int[] sourceEntries = ClipboardOps.newUnmappedArray(synthesizer.getSlotCount());
      int[] targetEntries = ClipboardOps.newUnmappedArray(synthesizer.getSlotCount());
      boolean[] mask = ClipboardOps.newBooleanArray(SongChain.entryCount, false);
      ReferenceTable slots = sourceList.getSlots();
      SongChain songChain = sourceList.getSongChainData();
      for (int i = 0; i < SongChain.entryCount; i++) {
        int cSongIndex = slots.getReference(i);
        if (cSongIndex != -1) {
          // Every chain entry with a reference is marked, even when its library song cannot be
          // found.
          mask[i] = true;
          SongEntry cSong = (SongEntry) library.getSongs().find(cSongIndex);
          if (cSong != null) {
            app.song.SongEntry songEntry = cSong.getSongData();
            songEntry.setSlotValue(songChain.getEntry(i).getValue());
            // A song already in the synthesizer's table is matched by song id and reused instead
            // of being pasted again.
            app.song.SongEntry qSong = (app.song.SongEntry) synthesizer.getSongTable()
                                                     .lookup(cSong.getSongData().getSongId());
            if (qSong != null) {
              sourceEntries[songEntry.getIndex()] = qSong.getIndex();
            } else {
              // A song referenced by several entries is added to the selection only once, and all
              // of those entries share its position.
              if (songSelection.findById(cSong.getId()) == null) {
                songSelection.add(cSong);
              }
              targetEntries[songEntry.getIndex()] = songSelection
                  .indexOf(songEntry.getSongId());
            }
          }
        }
      }
      // An empty selection means every referenced song is already in the song table, so the remap
      // runs without pasting. If no free run is found, the remap is skipped, but the chain
      // transfer above has already been added to the edit.
      if (songSelection.getChildCount() == 0 || pasteSongsAt(edit, synthesizer, songSelection, sourceEntries, targetEntries)) {
        SongSequenceEdit songEdit = new SongSequenceEdit(synthesizer.getSongList(),
                                                         sourceEntries, "copy Songs", mask);
        // The remap is applied once here and then added to the compound edit, so undoing the edit
        // reverses it together with the paste.
        songEdit.redo();
        edit.addEdit(songEdit);
      }
    }
  }

  /**
   * Pastes the selected songs into the first free run of the synthesizer's song table that is
   * large enough, and maps the pending entries to their new positions.
   *
   * @param edit            The edit record used to track changes.
   * @param synthesizer     The synthesizer receiving the songs.
   * @param selection       The songs to be pasted.
   * @param sourceSelection The mapping of entries to song table positions.
   * @param targetSelection The positions within the selection of songs not yet in the song table, or -1.
   * @return {@code true} if the pasting operation was successful, {@code false} if there was insufficient space.
   */
  private static boolean pasteSongsAt(CompoundEdit2 edit, MotifSynth synthesizer, DatabaseSongSelection selection, int[] sourceSelection,
                                      int[] targetSelection) {
    // Find the next available location for the paste
    app.song.SongEntry target = allocateSongs(synthesizer, selection.getChildCount());
    // A null here means no free run was large enough; nothing is pasted and both arrays are left
    // unchanged.
    if (target != null) {
      // Paste the song
      recordSongsCopy(1, selection, target, edit);
      // Map the pasted songs to their positions in the song table
      for (int i = 0; i < targetSelection.length; i++) {
        if (targetSelection[i] != -1) {
          // Worked example: a song at position 2 of the selection, pasted into a run starting at
          // entry 40, maps to table entry 42; entries left at -1 keep their earlier mapping.
          sourceSelection[i] = targetSelection[i] + target.getIndex();
        }
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Finds the next run of empty entries in the song table that is large enough for the
   * specified number of songs.
   *
   * @param synth  The current synthesizer bank.
   * @param spaces The number of consecutive empty entries required for pasting.
   * @return The first entry of the run, or {@code null} if no run is found.
   */
  private static app.song.SongEntry allocateSongs(MotifSynth synth, int spaces) {
    // The search starts at entry 0 and looks for a run of entries matching "Empty Song".
    return (app.song.SongEntry) findNextRun(synth.getSongTable(), spaces, 0, "Empty Song");
  }

  /**
   * Copies the songs referenced by the given masters into the synthesizer, when masters are
   * enabled, and remaps the synthesizer's masters to them.
   *
   * @param book     The library containing the songs.
   * @param synth    The synthesizer receiving the songs.
   * @param songList A single master entry or a node containing master entries.
   * @return {@code false} if masters are disabled or the songs could not be pasted.
   */
  public static boolean copyMasters(CompoundEdit2 edit, MotifLibrary book, MotifSynth synth,
                                    Node songList, boolean[] mask) {
    if (!Settings.mastersEnabled) {
      return false;
    }
    // Select songs
    DatabaseSongSelection selection = new DatabaseSongSelection();
    selection.setOwner(book);
    int[] sourceSelection = ClipboardOps.newUnmappedArray(synth.getSlotCount());
    int[] targetSelection = ClipboardOps.newUnmappedArray(synth.getSlotCount());
    // songList holds either a single MasterEntry or a node whose children are all MasterEntry; any
    // other child throws ClassCastException.
    if (songList instanceof MasterEntry master) {
      mapMaster(book, synth, selection, master, sourceSelection, targetSelection);
    } else {
      for (int i = 0; i < songList.getChildCount(); i++) {
        MasterEntry master = (MasterEntry) songList.getItem(i);
        mapMaster(book, synth, selection, master, sourceSelection, targetSelection);
      }
    }
    // As with song chains, an empty selection still applies the remap, and a failed paste leaves
    // the masters unchanged.
    if (selection.getChildCount() == 0 || pasteSongsAt(edit, synth, selection, sourceSelection, targetSelection)) {
      TypeThreeParamRemap masterEdit = new TypeThreeParamRemap(synth.getMasters(), sourceSelection,
                                                               "copy Masters", mask);
      masterEdit.redo();
      edit.addEdit(masterEdit);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Maps the song of a master entry either to a song already in the synthesizer's song table or
   * to a position within the selection of songs to paste.
   *
   * @param library         The library containing the songs.
   * @param synth           The synthesizer receiving the songs.
   * @param songs           The song selection list.
   * @param master          The master entry to map.
   * @param sourceSelection The mapping of entries to song table positions.
   * @param targetSelection The positions within the selection of songs not yet in the song table.
   */
  private static void mapMaster(MotifLibrary library, MotifSynth synth, DatabaseSongSelection songs,
                                MasterEntry master, int[] sourceSelection, int[] targetSelection) {
    ReferenceTable slots = master.getSlots();
    Master masterSong = master.getMasterData();
    // Slot 5 holds the song reference written by pasteEntry; -1 means the master has no song.
    int songIndex = slots.getReference(5);
    if (songIndex != -1) {
      SongEntry song = (SongEntry) library.getSongs().find(songIndex);
      if (song == null) {
        // A master whose song is no longer in the library is left unmapped in both arrays.
        return;
      }
      app.song.SongEntry songEntry = song.getSongData();
      // The master's index becomes the song's slot value before the song is looked up.
      songEntry.setSlotValue(masterSong.getIndex());
      app.song.SongEntry qSong = (app.song.SongEntry) synth.getSongTable().lookup(songEntry.getSongId());
      if (qSong != null) {
        sourceSelection[songEntry.getIndex()] = qSong.getIndex();
      } else {
        if (songs.findById(songEntry.getSongId()) == null) {
          songs.add(song);
        }
        targetSelection[songEntry.getIndex()] = songs.indexOf(songEntry.getSongId());
      }
    }
  }

    public static boolean canDropSelection(MotifSynth synth, Object target, int mode) {
        // A drop is allowed only when the whole clipboard selection fits from the target entry
        // onward.
        return hasRoomToPaste(synth, target, mode);
    }
}
