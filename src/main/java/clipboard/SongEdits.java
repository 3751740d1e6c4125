/*
 * Clipboard operations that paste or drop performance entries onto a synth's performance slots,
 * and copy the performances that master entries refer to. canPaste and canDrop allow the action
 * only in mode 1 on an unlocked synth. copyEntry and copyEntries run the base copy, then build a
 * per-slot mask and pass it to four helper copiers in a fixed order, all adding to one compound
 * edit. pasteCollection looks up each master's performance, pastes missing ones into a free run of
 * slots, and then remaps the masters' performance numbers in one undoable edit.
 */
package clipboard;

import common.EditUtil;
import common.undo.CompoundEdit2;
import app.edit.TypeOneParamRemap;
import motif.master.Master;
import motif.performance.Performance;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.DatabasePerformanceSelection;
import common.tree.Node;
import common.core.Settings;
import common.model.archive.ArchiveNode;
import common.model.archive.ReferenceTable;

public final class SongEdits extends ClipboardOps {

   /**
    * Pasting also requires the clipboard selection to fit after the target: a target at index 126
    * with a 3-entry selection and 128 performances gives 129, which exceeds 128, so the paste is
    * refused.
    */
   public static boolean canPaste(MotifSynth synth, Object object, int mode) {
      if (mode != 1) {
         return false;
      } else if (EditUtil.isLocked(synth)) {
         return false;
      } else if (object instanceof Performance) {
         DatabasePerformanceSelection selection = (DatabasePerformanceSelection)EditUtil.getContents();
         int index = ((Performance)object).getIndex();
         if (index + selection.getChildCount() > synth.getPerformances().getChildCount()) {
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   public static boolean canDrop(MotifSynth synth, Object object, int mode) {
      if (mode != 1) {
         return false;
      } else if (EditUtil.isLocked(synth)) {
         return false;
      } else {
         return object instanceof Performance;
      }
   }

   public static void copyEntry(int mode, PerformanceEntry entry, Performance performance, CompoundEdit2 compoundEdit) {
      MotifLibrary library = (MotifLibrary)entry.getModel();
      ClipboardOps.copyEntry(mode, entry, performance, compoundEdit);
      // The dependent copiers run only when the synth is unlocked and has voices, and the mask
      // marks only the target performance's slot.
      if (!EditUtil.isLocked(performance.getModel()) && ((MotifSynth)performance.getModel()).hasVoices()) {
         boolean[] selected;
         (selected = ClipboardOps.newBooleanArray(performance.getParent().getChildCount(), false))[performance.getIndex()] = true;
         BankCopier.copyPerformances(compoundEdit, library, (MotifSynth)performance.getModel(), entry, selected);
         CopyHelper.copyPerformances(compoundEdit, library, (MotifSynth)performance.getModel(), entry, selected);
         ClipboardCopier.copyPerformances(compoundEdit, library, (MotifSynth)performance.getModel(), entry, selected);
         ClipboardCopier2.copyPerformances(compoundEdit, library, (MotifSynth)performance.getModel(), entry, selected);
      }

   }

   public static void copyEntries(int mode, DatabasePerformanceSelection selection, Performance performance, CompoundEdit2 compoundEdit) {
      MotifLibrary library = (MotifLibrary)selection.getParent().getModel();
      MotifSynth synth = (MotifSynth)performance.getModel();
      ClipboardOps.copyEntries(mode, selection, performance, compoundEdit);
      if (!EditUtil.isLocked(performance.getModel()) && ((MotifSynth)performance.getModel()).hasVoices()) {
         boolean[] selected = ClipboardOps.newBooleanArray(performance.getParent().getChildCount(), false);
         // Marks the consecutive slots starting at the target: a target at index 5 with 3 entries
         // sets slots 5, 6 and 7.
         for (int index = 0; index < selection.getChildCount(); index++) {
            selected[performance.getIndex() + index] = true;
         }
         BankCopier.copyPerformances(compoundEdit, library, synth, selection, selected);
         CopyHelper.copyPerformances(compoundEdit, library, synth, selection, selected);
         ClipboardCopier.copyPerformances(compoundEdit, library, synth, selection, selected);
         ClipboardCopier2.copyPerformances(compoundEdit, library, synth, selection, selected);
      }

   }

   /**
    * Only masters of type 1 refer to a performance. If the library has no entry for that
    * performance, a new one is built, filled by the four helpers and added. If an entry exists but
    * is unmodified, it is reset, flagged as modified and refreshed. In every type-1 case the entry
    * id goes into reference slot 3, and, when a container is given, into container slot 2560 plus
    * the performance index.
    */
   public static void pasteEntry(MotifLibrary library, Master master, ReferenceTable slots, ArchiveNode container) {
      MotifSynth synth = (MotifSynth)master.getModel();
      if (master.getType() == 1) {
         Performance performance = synth.getPerformance(master.getPerformanceNumber());
         PerformanceEntry entry = (PerformanceEntry)library.getPerformances().find(performance);
         if (entry == null) {
            entry = new PerformanceEntry(performance);
            entry.setModified(true);
            BankCopier.loadMultiVoices(library, performance, entry.getSlots(), container);
            CopyHelper.copyPerformanceTones(library, performance, entry.getLinks(), container);
            ClipboardCopier.copyMasterEvents(library, performance, entry.getSlots(), container);
            ClipboardCopier2.pastePerformance(library, performance, entry.getLinks(), container);
            library.addEntry(library.getPerformances(), entry);
         } else if (!entry.isModified()) {
            entry.reset();
            entry.setModified(true);
            library.update(entry);
            library.nodeChanged((Node)entry);
         }

         slots.put(3, entry.getId());
         if (container != null) {
            container.mapSlot(2560 + performance.getIndex(), entry.getId());
         }
      }

   }

   /**
    * Returns false with no changes when dependency copying is off or no place is found for missing
    * performances. perfMap sends each source performance index to its slot on the synth. perfMap2
    * records, for performances with no match by name, their position in the new selection.
    */
   public static boolean pasteCollection(CompoundEdit2 compoundEdit, MotifLibrary library, MotifSynth synth, Node node, boolean[] selected) {
      if (!Settings.copyDependencies) {
         return false;
      } else {
         DatabasePerformanceSelection selection;
         (selection = new DatabasePerformanceSelection()).setOwner(library);
         int[] perfMap = ClipboardOps.newIndexMap(synth.getPerformanceCount());
         int[] perfMap2 = ClipboardOps.newIndexMap(synth.getPerformanceCount());
         int i;
         if (node instanceof MasterEntry) {
            copyEntryInto(library, synth, selection, (MasterEntry)node, perfMap, perfMap2);
         } else {
            for (i = 0; i < node.getChildCount(); ++i) {
               copyEntryInto(library, synth, selection, (MasterEntry)node.getChild(i), perfMap, perfMap2);
            }
         }

         // performances missing on the synth are pasted into a free run of slots first
         if (selection.getChildCount() != 0) {
            // i serves as a success flag here; it becomes 1 only when findNextRun returns a
            // starting performance for the j entries.
            i = 0;
            int j = selection.getChildCount();
            Performance performance;
            if ((performance = (Performance)ClipboardOps.findNextRun(synth.getPerformances(), j, 0, "Init Perf")) != null) {
               copyEntries(1, selection, performance, compoundEdit);

               // Pasted performances map to the start of the run plus their selection position;
               // for example, position 2 with a run starting at 40 maps to slot 42.
               for (j = 0; j < perfMap2.length; ++j) {
                  if (perfMap2[j] != -1) {
                     perfMap[j] = perfMap2[j] + performance.getIndex();
                  }
               }

               i = 1;
            }

            if (i == 0) {
               return false;
            }
         }

         TypeOneParamRemap remap;
         (remap = new TypeOneParamRemap(synth.getMasters(), perfMap, "copy Masters", selected)).redo();
         compoundEdit.addEdit(remap);
         return true;
      }
   }

   /**
    * Skips masters with no reference in slot 3, and masters whose referenced entry is not in the
    * library. The performance index is set to the master's program number and used as the map key.
    * If the synth already has a performance with that name, the key maps to that slot. Otherwise
    * the entry is added to the selection once per name, and perfMap2 records its position there.
    */
   private static void copyEntryInto(MotifLibrary library, MotifSynth synth, DatabasePerformanceSelection selection, MasterEntry masterEntry, int[] perfMap, int[] perfMap2) {
      ReferenceTable slots = masterEntry.getSlots();
      Master master = masterEntry.getMasterData();
      int id;
      if ((id = slots.getReference(3)) != -1) {
         PerformanceEntry entry;
         if ((entry = (PerformanceEntry)library.getPerformances().find(id)) == null) {
            return;
         }

         Performance performance;
         (performance = entry.getPerformance()).setIndex((int)master.getProgram());
         Performance existing;
         if ((existing = (Performance)synth.getPerformances().findByName(performance.getName())) != null) {
            perfMap[performance.getIndex()] = existing.getIndex();
         } else {
            if (selection.findByName(performance.getName()) == null) {
               selection.add(entry);
            }

            perfMap2[performance.getIndex()] = selection.indexOf(performance.getName());
         }
      }

   }

    public static boolean canDropSelection(MotifSynth synth, Object target, int mode) {
        return canPaste(synth, target, mode);
    }
}
