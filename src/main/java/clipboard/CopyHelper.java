/*
 * Moves Motif drum voices and waves between a library and a synth, together with the items that
 * depend on them. In the library direction, the tone and wave registration methods add each
 * referenced drum voice or wave to the library as a pending entry. They record its entry under a
 * key in the item's ReferenceTable and, when given, under an offset slot in an ArchiveNode. In the
 * synth direction, each copyX method walks the copied entries' tables and resolves every mapped
 * library entry by name against the synth. It gathers the missing ones in a selection, pastes that
 * selection into a free range, and then builds an index-map edit that it applies with redo and
 * adds to the compound edit. All the copyX methods share the same pair of arrays: newTimbres holds
 * the final synth slot, and otherTimbres holds a position in the selection until the paste turns
 * it into a slot.
 */
package clipboard;

import java.awt.dnd.DnDConstants;

import common.EditUtil;
import app.edit.BulkChangeCommand;
import app.edit.ChangeSlotCommand;
import app.edit.ControlValueEdit;
import app.edit.ParameterChangeCommand;
import app.edit.TrackEventsEdit;
import app.edit.ZeroGroupParamRemap;
import app.drum.DrumKey;
import app.drum.DrumKeyCollection;
import app.drum.DrumVoice;
import motif.master.Master;
import mixing.voice.MixingVoice;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.pattern.Pattern;
import motif.performance.Performance;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;
import app.voice.BaseVoice;
import app.voice.ElementCollection;
import app.voice.VoiceElement2;
import app.wave.Wave;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardOps;
import belroTia.selection.DatabaseDrumVoiceSelection;
import belroTia.selection.DatabaseWaveSelection;
import common.tree.Node;
import common.core.Settings;
import common.model.archive.ArchiveNode;
import common.model.archive.ReferenceTable;
import common.undo.CompoundEdit2;
import app.edit.PerformanceControlEdit;
import motif.parts.EffectParams;

/**
 * This class has convenience methods for copying Motif items from one place
 * to another.
 */
public class CopyHelper extends ClipboardOps {
	
	/**
	 * Registers the drum voices used by the drum parts of a performance in the library
	 * and maps each part (part index + 16) to its library entry.
	 */
	public static void copyPerformanceTones(MotifLibrary library, Performance perf, ReferenceTable indexMap, ArchiveNode refTable) {
		MotifSynth synth = (MotifSynth) perf.getModel();
		// Returns before touching indexMap when the synth has no drum voices or voice copying is
		// turned off, so the table then holds no part mappings.
		if (!synth.hasDrumVoices() || !Settings.enableVoices) return;
		
		for (int j = 0; j < perf.getParts().getChildCount(); j++) {
			PerformancePart part = perf.getParts().getPart(j);
			// Only parts whose type equals 40 refer to a drum voice here; every other part is
			// skipped and gets no key in indexMap.
			if (part.getType() != 40) continue;
			DrumVoice tad = synth.getDrumVoices().get(part.getVoiceIndex());
			// An entry found for this drum voice is reused, so a drum voice shared by several
			// parts is registered once and mapped under each part's key.
			DrumVoiceEntry instance = (DrumVoiceEntry) library.getDrumVoices().find(tad);
			// For a new entry, its links and its wave index map are filled before it is added to
			// the library. The entry is marked pending first.
			if (instance == null) {
				instance = new DrumVoiceEntry(tad);
				instance.setPending(true);
				ClipboardCopier2.pasteDrumVoice(library, tad, instance.getLinks(), refTable);
				copyTimbreWaves(library, tad, instance.getIndexMap(), refTable);
				BankCopier.loadDrumVoices(library, tad, instance.getLinks(), refTable);
				library.addEntry(library.getDrumVoices(), instance);
			} else if (!instance.isModified()) {
				instance.reset();
				instance.setPending(true);
				library.update(instance);
				library.nodeChanged(instance);
			}
			int mapped = instance.getId();
			// Part keys are offset by 16, so part 3 is stored under key 19. remapTimbreIndices
			// reads the same k + 16 keys back.
			indexMap.put(j + 16, mapped);
			// The archive slot is 1024 plus the drum voice's slot, so a voice at slot 5 lands at
			// 1029. Wave slots use a 6144 base, which keeps the two kinds apart.
			if (refTable != null)
				refTable.mapSlot(1024 + tad.getSlot(), instance.getId());
		}
	}
	
	/**
	 * Registers the drum voices used by the drum parts of a multi in the library
	 * and maps each part (part index + 16) to its library entry.
	 */
	public static void copyMultiTones(MotifLibrary library, MotifMultiPatch multi, ReferenceTable indexMap, ArchiveNode refTable) {
		MotifSynth synth = (MotifSynth) multi.getModel();
		if (!synth.hasDrumVoices() || !Settings.enableVoices) return;
		
		// Same registration as copyPerformanceTones, applied to the parts of a multi; songs and
		// patterns reach it through copyBankMultiTones.
		for (int j = 0; j < multi.getParts().getChildCount(); j++) {
			MultiPart part = multi.getParts().getPart(j);
			if (part.getType() != 40) continue;
			DrumVoice tad = synth.getDrumVoices().get(part.getVoiceIndex());
			DrumVoiceEntry instance = (DrumVoiceEntry) library.getDrumVoices().find(tad);
			if (instance == null) {
				instance = new DrumVoiceEntry(tad);
				instance.setPending(true);
				ClipboardCopier2.pasteDrumVoice(library, tad, instance.getLinks(), refTable);
				copyTimbreWaves(library, tad, instance.getIndexMap(), refTable);
				BankCopier.loadDrumVoices(library, tad, instance.getLinks(), refTable);
				library.addEntry(library.getDrumVoices(), instance);
			} else if (!instance.isModified()) {
				instance.reset();
				instance.setPending(true);
				library.update(instance);
				library.nodeChanged(instance);
			}
			int mapped = instance.getId();
			indexMap.put(j + 16, mapped);
			if (refTable != null)
				refTable.mapSlot(1024 + tad.getSlot(), instance.getId());
		}
	}
	
	/**
	 * Accepts only a copy drop onto a drum voice of an unlocked synth, and only when the clipboard
	 * selection fits.
	 */
	public static boolean canPasteTone(MotifSynth synth, Object dropTarget, int dropAction) {
		if (dropAction != DnDConstants.ACTION_COPY)
			return false;
		if (EditUtil.isLocked(synth))
			return false;

		if (dropTarget instanceof DrumVoice) {
			// Reads the clipboard as a drum voice selection; other contents make the cast throw
			// ClassCastException.
			DatabaseDrumVoiceSelection selection = (DatabaseDrumVoiceSelection) EditUtil.getContents();
			DrumVoice target = (DrumVoice) dropTarget;
			int toSlot = target.getSlot();			// target slot
			// The selection must fit between the target slot and the end of the synth's tone list.
			// With 64 tones, 3 voices dropped on slot 61 end at 64 and pass, but on slot 62 they
			// reach 65 and are refused.
			if (toSlot + selection.getChildCount() > synth.getTones().getChildCount())
				return false;
			return true;
		}
		return false;
	}
	
	/**
	 * Applies the same action, lock and target-type checks as canPasteTone but never reads the
	 * clipboard or checks for room.
	 */
	public static boolean isPasteTone(MotifSynth synth, Object dropTarget, int dropAction) {
		if (dropAction != DnDConstants.ACTION_COPY)
			return false;
		if (EditUtil.isLocked(synth))
			return false;
		
		if (dropTarget instanceof DrumVoice) {
			return true;
		}
		return false;
	}
	
	public static void transferItem(int actionType, DrumVoiceEntry entry, DrumVoice item, CompoundEdit2 ed) {
		// The target parent is read before the paste and its model decides the lock check below.
		Node targetParent = item.getParent();
		MotifLibrary library = (MotifLibrary) entry.getModel();
		MotifSynth synth;
		
		// The base class performs the paste into the synth. When the target model is locked, it is
		// the only step taken.
		ClipboardOps.transferItem(actionType, entry, item, ed);
		if (EditUtil.isLocked(targetParent.getModel()))		// locked, no dependent data is copied
			return;
		
		// dependent data of the pasted drum voice
		boolean[] existing = newBooleanArray(item.getParent().getChildCount(), false);
		existing[item.getSlot()] = true;
		
		synth = (MotifSynth) item.getModel();
		// Waves are copied first, then the BankCopier and ClipboardCopier2 dependents. Each step
		// adds its own edits to ed, so one undo of ed reverts them all, and the boolean results
		// are not checked.
		copyDrumVoiceWaves(ed, library, synth, entry, existing);
		BankCopier.copyDrumVoices(ed, library, synth, entry, existing);
		ClipboardCopier2.copyDrumVoices(ed, library, synth, entry, existing);
	}
	
	/**
	 * Unlike transferItem, this applies no lock check before copying dependent data.
	 */
	public static void transferRange(int actionType, DatabaseDrumVoiceSelection selection, DrumVoice item, CompoundEdit2 ed) {
		MotifLibrary library = (MotifLibrary) selection.getModel();
		MotifSynth synth;
		
		ClipboardOps.transferRange(actionType, selection, item, ed);

		boolean[] existing = newBooleanArray(item.getParent().getChildCount(), false);
		// Flags one consecutive slot per selected entry, starting at the target: 3 entries dropped
		// on slot 10 flag 10, 11 and 12. A range running past the parent's child count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < selection.getChildCount(); i++)
			existing[item.getSlot() + i] = true;
		synth = (MotifSynth) item.getModel();
		copyDrumVoiceWaves(ed, library, synth, selection, existing);
		BankCopier.copyDrumVoices(ed, library, synth, selection, existing);
		ClipboardCopier2.copyDrumVoices(ed, library, synth, selection, existing);
	}
	
	/**
	 * Resolves the drum voices used by one performance entry's parts, filling newTimbres for those
	 * already in the synth and collecting the rest in the selection.
	 */
	private static void remapTimbreIndices(MotifLibrary library, MotifSynth synth, DatabaseDrumVoiceSelection selection,
			PerformanceEntry per, int newTimbres[], int otherTimbres[]) {
		ReferenceTable indexMap = per.getIndexMap();
		Performance perf = per.getPerformance();
		PerformancePartCollection parts = perf.getParts();
		for (int k = 0; k < parts.getChildCount(); k++) {
			// Reads the mapping that copyPerformanceTones stored under part index plus 16; -1
			// means the part had no drum voice registered.
			int mapped = indexMap.getReference(k + 16);
			PerformancePart part = (PerformancePart) parts.getChild(k);
			if (mapped == -1)
				continue;
			DrumVoiceEntry entry = (DrumVoiceEntry) library.getDrumVoices().find(mapped);
			if (entry == null)
				continue;
			DrumVoice tad = entry.getDrumVoiceData();
			// Writes the part's voice index into the library's drum voice data before it is
			// resolved.
			tad.setPartRef(part.getVoiceIndex());
			
			DrumVoice referenced = (DrumVoice) synth.getDrumVoices().findByName(tad.getName());
			// Resolution is by name. A missing voice is added to the selection once per name, and
			// its position there goes into otherTimbres at the voice's own slot. A present voice
			// puts its synth slot into newTimbres, so a voice at slot 7 whose name sits at synth
			// slot 12 gives newTimbres[7] = 12.
			if (referenced == null) {
				if (selection.findByName(tad.getName()) == null)
					selection.add(entry);
				otherTimbres[tad.getSlot()] = selection.indexOf(tad.getName());
			} else {
				newTimbres[tad.getSlot()] = referenced.getSlot();
			}
		}
	}
	/** 
	 * Copies the drum voices of the selection into the first free range of drum voices
	 * and points the mappings of the absent drum voices at their new slots.
	 */
	private static boolean initDrumAndCopy(CompoundEdit2 ed, 
			MotifSynth synth, DatabaseDrumVoiceSelection selection, int[] newTimbres, int[] otherTimbres) {
		// The count of missing drum voices is the size of the free range requested.
		int slot = selection.getChildCount();
		DrumVoice empty = (DrumVoice) findEmptySlots(synth.getDrumVoices(), slot, 0, "Init Drum");
		// When no free range of that size exists, it returns false before anything is pasted or
		// written to ed.
		if (empty == null)
			return false;
		// Pastes through this class's transferRange, so the new drum voices bring their own waves
		// and other dependents along.
		transferRange(DnDConstants.ACTION_COPY, selection, empty, ed);
		
		// link to the new empty tones location
		for (int i = 0; i < otherTimbres.length; i++) {
			// Turns selection positions into real slots by adding the start of the free range:
			// otherTimbres[7] = 1 with the range at slot 40 gives newTimbres[7] = 41. This relies
			// on the selection's order matching the order of the pasted slots.
			if (otherTimbres[i] != -1)
				newTimbres[i] = otherTimbres[i] + empty.getSlot();
		}
		return true;
	}
	
	public static boolean copyPerformances(CompoundEdit2 ed, MotifLibrary library, MotifSynth synth, Node copiedPerformance, boolean[] existingPerformances) {
		// Returns false with nothing done when performance copying is turned off.
		if (!Settings.enablePerformances)
			return false;

		DatabaseDrumVoiceSelection selection = new DatabaseDrumVoiceSelection();
		selection.setOwner(library);

		// Both arrays are indexed by a drum voice's slot, so they are sized by the synth's voice
		// count and start unmapped.
		int[] newTimbres = newUnmappedArray(synth.getVoiceCount());
		int[] otherTimbres = newUnmappedArray(synth.getVoiceCount());

		// Accepts a single performance entry or a container whose children must all be performance
		// entries, otherwise the cast throws.
		if (copiedPerformance instanceof PerformanceEntry) {
			PerformanceEntry per = (PerformanceEntry) copiedPerformance;
			remapTimbreIndices(library, synth, selection, per, newTimbres, otherTimbres);
		} else {
			for (int i = 0; i < copiedPerformance.getChildCount(); i++) {
				PerformanceEntry per = (PerformanceEntry) copiedPerformance.getChild(i);
				remapTimbreIndices(library, synth, selection, per, newTimbres, otherTimbres);
			}
		}
		
		// drum voices absent from the synth are copied into free slots first
		if (selection.getChildCount() != 0 && !initDrumAndCopy(ed,
						synth, selection, newTimbres, otherTimbres))
			return false;

		// The edit is built only after the missing voices are pasted, so it sees final slots. redo
		// applies it at once and adding it to ed puts it on the same undo step as the paste.
		PerformanceControlEdit indexMapEdit = new PerformanceControlEdit(synth.getPerformances(), newTimbres, "copy Performances", existingPerformances);
		indexMapEdit.redo();
		ed.addEdit(indexMapEdit);
		return true;
	}
	
	/**
	 * Shared per-part resolution for the multi, song and pattern walks; it follows the same name
	 * rule as remapTimbreIndices.
	 */
	private static void remapMultiPartial(MotifLibrary library, MotifSynth synth,
			DatabaseDrumVoiceSelection selection, MultiPart part, int[] newTimbres, int[] otherTimbres, int mapped) {
		// An id with no library entry leaves both arrays untouched for that part.
		DrumVoiceEntry entry = (DrumVoiceEntry) library.getDrumVoices().find(mapped);
		if (entry == null)
			return;
		DrumVoice tad = entry.getDrumVoiceData();
		tad.setPartRef(part.getVoiceIndex());
		
		DrumVoice referenced = (DrumVoice) synth.getDrumVoices().findByName(tad.getName());
		if (referenced == null) {
			if (selection.findByName(tad.getName()) == null)
				selection.add(entry);
			otherTimbres[tad.getSlot()] = selection.indexOf(tad.getName());
		} else {
			newTimbres[tad.getSlot()] = referenced.getSlot();
		}
	}
	
	/**
	 * Walks the parts of a multi entry and resolves each mapped one through remapMultiPartial,
	 * using the k + 16 keys written by copyMultiTones.
	 */
	private static void remapMultiTimbres(MotifLibrary library, MotifSynth synth, DatabaseDrumVoiceSelection selection,
			MultiEntry item, int[] newTimbres, int[] otherTimbres) {
		ReferenceTable indexMap = item.getIndexMap();
		MotifMultiPatch multi = item.getMultiData();
		MultiPartCollection parts = multi.getParts();
		for (int k = 0; k < parts.getChildCount(); k++) {
			int mapped = indexMap.getReference(k + 16);
			MultiPart part = (MultiPart) parts.getChild(k);
			if (mapped == -1)
				continue;
			remapMultiPartial(library, synth, selection, part, newTimbres, otherTimbres, mapped);
		}
	}
	
	/**
	 * Same walk over the multi held by a song entry.
	 */
	private static void remapSongMultis(MotifLibrary library, MotifSynth synth, DatabaseDrumVoiceSelection selection,
			SongEntry item, int[] newTimbres, int[] otherTimbres) {
		ReferenceTable indexMap = item.getIndexMap();
		MotifMultiPatch multi = item.getSongData().getMulti();
		MultiPartCollection parts = multi.getParts();
		for (int k = 0; k < parts.getChildCount(); k++) {
			int mapped = indexMap.getReference(k + 16);
			MultiPart part = (MultiPart) parts.getChild(k);
			if (mapped == -1)
				continue;
			remapMultiPartial(library, synth, selection, part, newTimbres, otherTimbres, mapped);
		}
	}
	
	public static boolean copyMultisInSlots(CompoundEdit2 ed, MotifLibrary library, MotifSynth synth, Node copied, boolean[] existingItems) {
		// Gated by the sequence setting and applied to the synth's songs; a false return means
		// either the setting is off or no free range was found.
		if (!Settings.enableSequences)
			return false;

		DatabaseDrumVoiceSelection selection = new DatabaseDrumVoiceSelection();
		selection.setOwner(library);

		int[] newTimbres = newUnmappedArray(synth.getVoiceCount());
		int[] otherTimbres = newUnmappedArray(synth.getVoiceCount());

		if (copied instanceof SongEntry) {
			SongEntry item = (SongEntry) copied;
			// Accepts a single song entry or a container of song entries.
			remapSongMultis(library, synth, selection, item, newTimbres, otherTimbres);
		} else {
			for (int i = 0; i < copied.getChildCount(); i++) {
				SongEntry item = (SongEntry) copied.getChild(i);
				remapSongMultis(library, synth, selection, item, newTimbres, otherTimbres);
			}
		}
		
		// drum voices absent from the synth are copied into free slots first
		if (selection.getChildCount() != 0 && !initDrumAndCopy(ed,
						synth, selection, newTimbres, otherTimbres))
			return false;

		// Applies the resolved mapping to the synth's songs and records it in ed.
		ControlValueEdit indexMapEdit = new ControlValueEdit(synth.getSongs(), newTimbres, "copy Multis", existingItems);
		indexMapEdit.redo();
		ed.addEdit(indexMapEdit);
		return true;
	}
	
	public static boolean copyPatternMultis(CompoundEdit2 ed, MotifLibrary library, MotifSynth synth, Node copied, boolean[] existingItems) {
		// Unlike the other copyX methods, copied is always treated as a container whose children
		// are pattern entries.
		if (!Settings.enableSequences)
			return false;

		DatabaseDrumVoiceSelection selection = new DatabaseDrumVoiceSelection();
		selection.setOwner(library);

		// These arrays are sized by the synth's pattern count, not its voice count.
		int[] newTimbres = newUnmappedArray(synth.getPatternCount());
		int[] otherTimbres = newUnmappedArray(synth.getPatternCount());

		for (int i = 0; i < copied.getChildCount(); i++) {
			PatternEntry item = (PatternEntry) copied.getChild(i);
			remapPatternMultis(library, synth, selection, newTimbres, otherTimbres, item);
		}
		
		// drum voices absent from the synth are copied into free slots first
		if (selection.getChildCount() != 0 && !initDrumAndCopy(ed,
						synth, selection, newTimbres, otherTimbres))
			return false;

		// Applies the resolved mapping to the synth's patterns.
		ControlValueEdit indexMapEdit = new ControlValueEdit(synth.getPatterns(), newTimbres, "copy Multis", existingItems);
		indexMapEdit.redo();
		ed.addEdit(indexMapEdit);
		return true;
	}

	/**
	 * Resolves the drum voices used by the multi inside one pattern, reading the same part index
	 * plus 16 keys.
	 */
	private static void remapPatternMultis(MotifLibrary library, MotifSynth synth, DatabaseDrumVoiceSelection selection,
			int[] newTimbres, int[] otherTimbres, PatternEntry item) {
		ReferenceTable indexMap = item.getIndexMap();
		Pattern pattern = item.getPatternData();
		MotifMultiPatch multi = pattern.getMulti();
		MultiPartCollection parts = multi.getParts();
		for (int k = 0; k < parts.getChildCount(); k++) {
			int mapped = indexMap.getReference(k + 16);
			MultiPart part = (MultiPart) parts.getChild(k);
			if (mapped == -1)
				continue;
			remapMultiPartial(library, synth, selection, part, newTimbres, otherTimbres, mapped);
		}
	}
	
	/**
	 * A master has one drum voice mapping, kept under key 1 by copyMasterTone, instead of one per
	 * part.
	 */
	private static void remapMasterEntry(MotifLibrary library, MotifSynth synth,
			DatabaseDrumVoiceSelection selection, MasterEntry item, int[] newTimbres, int[] otherTimbres) {
		ReferenceTable indexMap = item.getIndexMap();
		Master master = item.getMasterData();

		int mapped = indexMap.getReference(1);
		if (mapped == -1)
			return;
		DrumVoiceEntry entry = (DrumVoiceEntry) library.getDrumVoices().find(mapped);
		if (entry == null)
			return;
		DrumVoice tad = entry.getDrumVoiceData();
		// The master's voice index is written into the library drum voice before the name lookup.
		tad.setPartRef(master.getVoiceIndex());
		
		DrumVoice referenced = (DrumVoice) synth.getDrumVoices().findByName(tad.getName());
		if (referenced == null) {
			if (selection.findByName(tad.getName()) == null)
				selection.add(entry);
			otherTimbres[tad.getSlot()] = selection.indexOf(tad.getName());
		} else {
			newTimbres[tad.getSlot()] = referenced.getSlot();
		}
	}
	
	public static boolean copyMasters(CompoundEdit2 ed, MotifLibrary library, MotifSynth synth, Node copied, boolean[] existingItems) {
		// Returns false with nothing done when master copying is turned off.
		if (!Settings.enableMasters)
			return false;

		DatabaseDrumVoiceSelection selection = new DatabaseDrumVoiceSelection();
		selection.setOwner(library);

		int[] newTimbres = newUnmappedArray(synth.getVoiceCount());
		int[] otherTimbres = newUnmappedArray(synth.getVoiceCount());

		// Accepts a single master entry or a container of master entries.
		if (copied instanceof MasterEntry) {
			MasterEntry item = (MasterEntry) copied;
			remapMasterEntry(library, synth, selection, item, newTimbres, otherTimbres);
		} else {
			for (int i = 0; i < copied.getChildCount(); i++) {
				MasterEntry item = (MasterEntry) copied.getChild(i);
				remapMasterEntry(library, synth, selection, item, newTimbres, otherTimbres);
			}
		}
		
		// drum voices absent from the synth are copied into free slots first
		if (selection.getChildCount() != 0 && !initDrumAndCopy(ed,
						synth, selection, newTimbres, otherTimbres))
			return false;

		// Applies the resolved mapping to the synth's masters with the same redo-then-record order
		// as the other copies.
		ZeroGroupParamRemap indexMapEdit = new ZeroGroupParamRemap(synth.getMasters(), newTimbres, "copy Masters", existingItems);
		indexMapEdit.redo();
		ed.addEdit(indexMapEdit);
		return true;
	}

	public static void copyVoiceWaves(MotifLibrary library, BaseVoice voice, ReferenceTable indexMap, ArchiveNode refTable) {
		// Does nothing when voice copying is turned off, leaving indexMap unchanged.
		if (!Settings.enableVoices)
			return;
		
		for (int i = 0; i < voice.getElements().getChildCount(); i++) {
			VoiceElement2 element = voice.getElements().getElement(i);
			// Only enabled elements whose user value is 1 reference a wave; others get no key.
			if (!element.isEnabled() || element.getUser() != 1)
				continue;
			
			// The element's value selects the wave in the synth's wave list.
			Wave wave = ((MotifSynth) voice.getModel()).getWaves().get(element.getValue());
			
			WaveEntry entry = (WaveEntry) library.getWaves().find(wave);
			if (entry == null) {
				entry = new WaveEntry(wave);
				entry.setPending(true);
				library.addEntry(library.getWaves(), entry);
			} else if (!entry.isModified()) {
				entry.reset();
				entry.setPending(true);
				library.update(entry);
				library.nodeChanged(entry);
			}
			// indexMap receives the entry's index, while the archive table below receives its id;
			// the two are separate numbers.
			int mapped = entry.getIndex();
			// Keyed by the element's slot, so each wave-using element maps to its library wave.
			indexMap.put(element.getSlot(), mapped);
			if (refTable != null)
				refTable.mapSlot(6144 + wave.getSlot(), entry.getId());
		}
	}
	
	/**
	 * Fills a drum voice's wave index map; the tone registration methods call it while building a
	 * new drum voice entry.
	 */
	public static void copyTimbreWaves(MotifLibrary library, DrumVoice voice, ReferenceTable indexMap, ArchiveNode refTable) {
		if (!Settings.enableVoices)
			return;
		
		for (int i = 0; i < voice.getKeys().getChildCount(); i++) {
			DrumKey key = voice.getKeys().getKey(i);
			// Only enabled keys in mode 2 use a wave, and the key's bank selects which one.
			if (!key.isEnabled() || key.getMode() != 2)
				continue;
			
			Wave wave = ((MotifSynth) voice.getModel()).getWaves().get(key.getBank());
			
			copyWaveReference(library, key, wave, indexMap, refTable);
		}
	}
	
	/**
	 * Registers one key's wave in the library and maps it under the key's slot, using the same
	 * reuse-or-refresh rule as the voice registration.
	 */
	private static void copyWaveReference(MotifLibrary library, DrumKey key, Wave wave, ReferenceTable indexMap, ArchiveNode refTable) {
		WaveEntry entry = (WaveEntry) library.getWaves().find(wave);
		if (entry == null) {
			entry = new WaveEntry(wave);
			entry.setPending(true);
			library.addEntry(library.getWaves(), entry);
		} else if (!entry.isModified()) {
			entry.reset();
			entry.setPending(true);
			library.update(entry);
			library.nodeChanged(entry);
		}
		int mapped = entry.getIndex();
		indexMap.put(key.getSlot(), mapped);
		if (refTable != null)
			refTable.mapSlot(6144 + wave.getSlot(), entry.getId());
	}
	
	/**
	 * Registers the waves referenced by the plugin parts of a multi in the library
	 * and maps each part (part index + 64) to its library entry.
	 */
	public static void copyPluginWaves(MotifLibrary library, EffectParams plugin, ReferenceTable indexMap, ArchiveNode refTable) {
		MotifMultiPatch multi = plugin.getMulti();
		MotifSynth synth = (MotifSynth) multi.getModel();
		// Requires a synth with waves and voice copying turned on.
		if (!synth.hasWaves() || !Settings.enableVoices)
			return;
		
		for (int i = 0; i < multi.getParts().getChildCount(); i++) {
			MultiPart part = multi.getParts().getPart(i);
			// Only parts whose bank MSB is 63 and bank LSB is 50 are handled; every other part is
			// skipped.
			if (part.getBankMsb() != 63 || part.getBankLsb() != 50)
				continue;
			
			// The plugin turns the part's voice index into a wave number, which then selects the
			// synth wave.
			Wave wave = synth.getWave(plugin.getWaveNumber(part.getVoiceIndex()));
			
			WaveEntry entry = (WaveEntry) library.getWaves().find(wave);
			if (entry == null) {
				entry = new WaveEntry(wave);
				entry.setPending(true);
				library.addEntry(library.getWaves(), entry);
			} else if (!entry.isModified()) {
				entry.reset();
				entry.setPending(true);
				library.update(entry);
				library.nodeChanged(entry);
			}
			int mapped = entry.getIndex();
			// Part keys are offset by 64, so part 2 is stored under key 66.
			indexMap.put(i + 64, mapped);
			if (refTable != null)
				refTable.mapSlot(6144 + wave.getSlot(), entry.getId());
		}
	}
	
	/**
	 * Accepts only a copy drop onto a wave of an unlocked synth; the room check is done by
	 * canPasteRange against the wave count.
	 */
	public static boolean canPasteWave(MotifSynth synth, Object dropTarget, int dropAction) {
		if (dropAction != DnDConstants.ACTION_COPY)
			return false;
		if (EditUtil.isLocked(synth))
			return false;
		
		if (dropTarget instanceof Wave) {
			// Assumes the clipboard holds a wave selection; other contents make the cast throw.
			DatabaseWaveSelection selection = (DatabaseWaveSelection) EditUtil.getContents();
			Node target = (Node) dropTarget;
			return canPasteRange(synth, selection, target, synth.getWaves().getChildCount(), dropAction);
		}
		return false;
	}
	
	/**
	 * Same action, lock and target-type checks as canPasteWave without reading the clipboard.
	 */
	public static boolean isPasteWave(MotifSynth synth, Object dropTarget, int dropAction) {
		if (dropAction != DnDConstants.ACTION_COPY)
			return false;
		if (EditUtil.isLocked(synth))
			return false;
		
		if (dropTarget instanceof Wave) {
			return true;
		}
		return false;
	}
	
	/**
	 * A plain paste: unlike drum voices, pasted waves bring no dependent data.
	 */
	public static void pasteWaveEntry(int actionType, WaveEntry entry, Wave target, CompoundEdit2 ed) {
		ClipboardOps.transferItem(actionType, entry, target, ed);
	}
	public static void pasteWaveEntries(int actionType, DatabaseWaveSelection selection, Wave target, CompoundEdit2 ed) {
		ClipboardOps.transferRange(actionType, selection, target, ed);
	}
	
	public static boolean copyWaves(CompoundEdit2 ed, MotifLibrary library, MotifSynth synth, Node copied, boolean[] existingItems) {
		// Returns false with nothing done when wave copying is turned off.
		if (!Settings.enableWaves)
			return false;

		DatabaseWaveSelection selection = new DatabaseWaveSelection();
		selection.setOwner(library);

		// The arrays are indexed by a wave's slot and fixed at 1024 entries, so a wave slot of
		// 1024 or more throws ArrayIndexOutOfBoundsException.
		int[] newTimbres = newUnmappedArray(1024);
		int[] otherTimbres = newUnmappedArray(1024);

		// Accepts a single voice entry or a container whose children must all be voice entries.
		if (copied instanceof VoiceEntry) {
			VoiceEntry entry = (VoiceEntry) copied;
			remapVoiceWaves(library, synth, selection, entry, newTimbres, otherTimbres);
		} else {
			for (int i = 0; i < copied.getChildCount(); i++) {
				VoiceEntry entry = (VoiceEntry) copied.getChild(i);
				remapVoiceWaves(library, synth, selection, entry, newTimbres, otherTimbres);
			}
		}
		
		// waves absent from the synth are copied into free slots first
		if (selection.getChildCount() != 0 && !initWaveAndCopy(ed,
						synth, selection, newTimbres, otherTimbres))
			return false;

		// Applies the resolved wave mapping to the synth's voices, after any missing waves have
		// been pasted.
		TrackEventsEdit indexMapEdit = new TrackEventsEdit(synth.getVoices(), newTimbres, "copy Waves", existingItems);
		indexMapEdit.redo();
		ed.addEdit(indexMapEdit);
		return true;
	}
	public static boolean copyWaveSet(CompoundEdit2 ed, MotifLibrary library, MotifSynth synth, Node copied, boolean[] existingItems) {
		if (!Settings.enableWaves)
			return false;

		DatabaseWaveSelection selection = new DatabaseWaveSelection();
		selection.setOwner(library);

		int[] newTimbres = newUnmappedArray(1024);
		int[] otherTimbres = newUnmappedArray(1024);

		// Same flow as copyWaves for mixing voices, with the mapping applied to the synth's wave
		// set.
		if (copied instanceof MixingVoiceEntry) {
			MixingVoiceEntry entry = (MixingVoiceEntry) copied;
			remapMixingVoiceWaves(library, synth, selection, entry, newTimbres, otherTimbres);
		} else {
			for (int i = 0; i < copied.getChildCount(); i++) {
				MixingVoiceEntry entry = (MixingVoiceEntry) copied.getChild(i);
				remapMixingVoiceWaves(library, synth, selection, entry, newTimbres, otherTimbres);
			}
		}
		
		// waves absent from the synth are copied into free slots first
		if (selection.getChildCount() != 0 && !initWaveAndCopy(ed,
						synth, selection, newTimbres, otherTimbres))
			return false;

		ChangeSlotCommand indexMapEdit = new ChangeSlotCommand(synth.getWaveSet(), newTimbres, "copy Waves", existingItems);
		indexMapEdit.redo();
		ed.addEdit(indexMapEdit);
		return true;
	}
	
	/**
	 * Resolves one element's wave by name: a match in the synth fills newWaves, a miss adds the
	 * entry to the selection once and fills otherWaves.
	 */
	private static void remapElementWave(MotifLibrary library, MotifSynth synth, DatabaseWaveSelection selection,
			VoiceElement2 element, int[] newWaves, int[] otherWaves, int mapped) {
		WaveEntry entry = (WaveEntry) library.getWaves().find(mapped);
		if (entry == null)
			return;
		Wave wave = entry.getWaveData();
		// An entry without wave data is skipped like a missing entry.
		if (wave == null)
			return;
		// The element's value is written into the library wave before the lookup.
		wave.setPartRef(element.getValue());
		
		Wave referenced = (Wave) synth.getWaves().find(wave.getName());
		if (referenced != null) {
			newWaves[wave.getSlot()] = referenced.getSlot();
			return;
		}
		if (selection.findByName(wave.getName()) == null)
			selection.add(entry);
		otherWaves[wave.getSlot()] = selection.indexOf(wave.getName());
	}
	
	private static void remapVoiceWaves(MotifLibrary library, MotifSynth synth, DatabaseWaveSelection selection,
			VoiceEntry item, int[] newWaves, int[] otherWaves) {
		BaseVoice voice = item.getVoice();
		ReferenceTable indexMap = item.getIndexMap();
		ElementCollection elements = voice.getElements();
		for (int i = 0; i < elements.getChildCount(); i++) {
			// Reads mappings by element position i; unmapped elements are skipped.
			int mapped = indexMap.getReference(i);
			VoiceElement2 element = elements.getElement(i);
			if (mapped != -1)
				remapElementWave(library, synth, selection, element, newWaves, otherWaves, mapped);
		}
	}
	
	private static void remapMixingVoiceWaves(MotifLibrary library, MotifSynth synth, DatabaseWaveSelection selection,
			MixingVoiceEntry item, int[] newWaves, int[] otherWaves) {
		MixingVoice voice = item.getMixingVoiceData();
		ReferenceTable indexMap = item.getIndexMap();
		ElementCollection elements = voice.getElements();
		for (int i = 0; i < elements.getChildCount(); i++) {
			int mapped = indexMap.getReference(i);
			VoiceElement2 element = elements.getElement(i);
			if (mapped != -1)
				remapElementWave(library, synth, selection, element, newWaves, otherWaves, mapped);
		}
	}
	
	/**
	 * Copies the waves of the selection into the first free range of waves
	 * and points the mappings of the absent waves at their new slots.
	 */
	private static boolean initWaveAndCopy(CompoundEdit2 ed,
			MotifSynth synth, DatabaseWaveSelection selection, int[] newWaves, int[] otherWaves) {
		// When no free range fits the selection, it returns false before anything is pasted.
		Wave empty = findEmptyWave(synth, selection.getChildCount());
		if (empty == null)
			return false;
		// Uses the base paste directly, so only the waves themselves are copied.
		ClipboardOps.transferRange(DnDConstants.ACTION_COPY, selection, empty, ed);
		
		for (int i = 0; i < otherWaves.length; i++) {
			// Converts selection positions into slots by adding the range start: otherWaves[4] = 0
			// with the free range at 300 gives newWaves[4] = 300.
			if (otherWaves[i] != -1)
				newWaves[i] = otherWaves[i] + empty.getSlot();
		}
		return true;
	}
	
	private static Wave findEmptyWave(MotifSynth synth, int count) {
		// The search starts at slot 0; the label is passed through to findEmptySlots.
		return (Wave) findEmptySlots(synth.getWaves(), count, 0, "Empty Wave");
	}
	
	private static void applyDrumVoiceWaveMap(CompoundEdit2 ed, MotifSynth synth, int[] newWaves, boolean[] existingItems) {
		// Applies the wave mapping to the synth's drum voices, restricted by existingItems, and
		// records the edit in ed after redo has applied it.
		ParameterChangeCommand indexMapEdit = new ParameterChangeCommand(synth.getDrumVoices(), newWaves, "copy Waves", existingItems);
		indexMapEdit.redo();
		ed.addEdit(indexMapEdit);
	}
	
	/**
	 * Called from transferItem and transferRange with the flags of the drum voice slots just
	 * pasted.
	 */
	private static boolean copyDrumVoiceWaves(CompoundEdit2 ed, MotifLibrary library, MotifSynth synth, Node copied, boolean[] existingItems) {
		if (!Settings.enableWaves)
			return false;

		DatabaseWaveSelection selection = new DatabaseWaveSelection();
		selection.setOwner(library);

		int[] newWaves = newUnmappedArray(1024);
		int[] otherWaves = newUnmappedArray(1024);

		// Accepts a single drum voice entry or a container of them.
		if (copied instanceof DrumVoiceEntry) {
			DrumVoiceEntry entry = (DrumVoiceEntry) copied;
			remapDrumVoiceWaves(library, synth, selection, entry, newWaves, otherWaves);
		} else {
			for (int i = 0; i < copied.getChildCount(); i++) {
				DrumVoiceEntry entry = (DrumVoiceEntry) copied.getChild(i);
				remapDrumVoiceWaves(library, synth, selection, entry, newWaves, otherWaves);
			}
		}
		
		// waves absent from the synth are copied into free slots first
		if (selection.getChildCount() != 0 && !initWaveAndCopy(ed,
						synth, selection, newWaves, otherWaves))
			return false;

		applyDrumVoiceWaveMap(ed, synth, newWaves, existingItems);
		return true;
	}
	
	private static void remapDrumVoiceWaves(MotifLibrary library, MotifSynth synth, DatabaseWaveSelection selection,
			DrumVoiceEntry item, int[] newWaves, int[] otherWaves) {
		DrumVoice voice = item.getDrumVoiceData();
		ReferenceTable indexMap = item.getIndexMap();
		DrumKeyCollection keys = voice.getKeys();
		for (int i = 0; i < keys.getChildCount(); i++) {
			// Keys without a mapping are skipped.
			if (indexMap.getReference(i) != -1) {
				// only the low 24 bits are used as the wave entry index
				int mapped = indexMap.getReference(i) & 0xffffff;
				DrumKey key = keys.getKey(i);
				if (mapped != -1)
					remapKeyWave(library, synth, selection, key, newWaves, otherWaves, mapped);
			}
		}
	}
	
	/**
	 * Resolves one drum key's wave by name, with the same present-or-collect rule as
	 * remapElementWave.
	 */
	private static void remapKeyWave(MotifLibrary library, MotifSynth synth, DatabaseWaveSelection selection,
			DrumKey key, int[] newWaves, int[] otherWaves, int mapped) {
		WaveEntry entry = (WaveEntry) library.getWaves().find(mapped);
		if (entry == null)
			return;
		Wave wave = entry.getWaveData();
		if (wave == null)
			return;
		// The key's bank is written into the library wave before the lookup.
		wave.setPartRef(key.getBank());
		
		Wave referenced = (Wave) synth.getWaves().find(wave.getName());
		if (referenced != null) {
			newWaves[wave.getSlot()] = referenced.getSlot();
			return;
		}
		if (selection.findByName(wave.getName()) == null)
			selection.add(entry);
		otherWaves[wave.getSlot()] = selection.indexOf(wave.getName());
	}
	
	public static boolean copyWaveMulti(CompoundEdit2 ed, MotifLibrary library, WaveEntry entry, MultiPart part) {
		// The synth is taken from the part itself, not passed in.
		MotifSynth synth = (MotifSynth) part.getModel();
		if (!Settings.enableMultiWaves)
			return false;

		// The selection is built from the library's wave collection instead of by setting an
		// owner.
		DatabaseWaveSelection selection = new DatabaseWaveSelection(library.getWaves());

		// Arrays are sized by the synth's part count and indexed by the entry's wave slot.
		int[] newTimbres = newUnmappedArray(synth.getPartCount());
		int[] otherTimbres = newUnmappedArray(synth.getPartCount());

		// A single wave entry is resolved: an existing wave of the same name supplies its slot;
		// otherwise the entry is queued for pasting.
		Wave referenced = (Wave) synth.getWaves().find(entry.getName());
		if (referenced != null) {
			newTimbres[entry.getWaveData().getSlot()] = referenced.getSlot();
		} else {
			if (selection.findByName(entry.getName()) == null)
				selection.add(entry);
			otherTimbres[entry.getWaveData().getSlot()] = selection.indexOf(entry.getName());
		}
		
		// waves absent from the synth are copied into free slots first
		if (selection.getChildCount() != 0 && !initWaveAndCopy(ed,
						synth, selection, newTimbres, otherTimbres))
			return false;

		// The edit targets the one part and takes no existingItems flags.
		BulkChangeCommand indexMapEdit = new BulkChangeCommand(part, newTimbres, "copy Multi");
		indexMapEdit.redo();
		ed.addEdit(indexMapEdit);
		return true;
	}
	
	public static boolean copyMultis(CompoundEdit2 ed, MotifLibrary library, MotifSynth synth, Node copied, boolean[] existingItems) {
		// Returns false with nothing done when multi copying is turned off.
		if (!Settings.enableMultis)
			return false;

		DatabaseDrumVoiceSelection selection = new DatabaseDrumVoiceSelection();
		selection.setOwner(library);

		int[] newTimbres = newUnmappedArray(synth.getVoiceCount());
		int[] otherTimbres = newUnmappedArray(synth.getVoiceCount());

		// Accepts a single multi entry or a container of multi entries.
		if (copied instanceof MultiEntry) {
			MultiEntry item = (MultiEntry) copied;
			remapMultiTimbres(library, synth, selection, item, newTimbres, otherTimbres);
		} else {
			for (int i = 0; i < copied.getChildCount(); i++) {
				MultiEntry item = (MultiEntry) copied.getChild(i);
				remapMultiTimbres(library, synth, selection, item, newTimbres, otherTimbres);
			}
		}
		
		// drum voices absent from the synth are copied into free slots first
		if (selection.getChildCount() != 0 && !initDrumAndCopy(ed,
						synth, selection, newTimbres, otherTimbres))
			return false;

		// Applies the resolved mapping to the synth's multis.
		ControlValueEdit indexMapEdit = new ControlValueEdit(synth.getMultis(), newTimbres, "copy Multis", existingItems);
		indexMapEdit.redo();
		ed.addEdit(indexMapEdit);
		return true;
	}
	
	public static void copyBankMultiTones(MotifLibrary library, Pattern pattern, ReferenceTable indexMap, ArchiveNode refTable) {
		// Registers the drum voices of the multi held by the pattern.
		copyMultiTones(library, pattern.getMulti(), indexMap, refTable);
	}
	public static void copyBankMultiTones(MotifLibrary library, app.song.SongEntry song, ReferenceTable indexMap, ArchiveNode refTable) {
		// Same for the multi held by a song entry.
		copyMultiTones(library, song.getMulti(), indexMap, refTable);
	}
	
	/**
	 * Registers the drum voice used by a master in the library and maps it under index 1.
	 */
	public static void copyMasterTone(MotifLibrary library, Master master, ReferenceTable indexMap, ArchiveNode refTable) {
		MotifSynth synth = (MotifSynth) master.getModel();
		// Needs a synth with drum voices and voice copying turned on.
		if (!synth.hasDrumVoices() || !Settings.enableVoices) return;
		// Only a master with mode 0 and group 40 refers to a drum voice; any other master adds no
		// mapping.
		if (!(master.getMode() == 0 && master.getGroup() == 40)) return;
		
		DrumVoice tad = synth.getDrumVoices().get(master.getVoiceIndex());
		DrumVoiceEntry instance = (DrumVoiceEntry) library.getDrumVoices().find(tad);
		if (instance == null) {
			instance = new DrumVoiceEntry(tad);
			instance.setPending(true);
			ClipboardCopier2.pasteDrumVoice(library, tad, instance.getLinks(), refTable);
			copyTimbreWaves(library, tad, instance.getIndexMap(), refTable);
			BankCopier.loadDrumVoices(library, tad, instance.getLinks(), refTable);
			library.addEntry(library.getDrumVoices(), instance);
		} else if (!instance.isModified()) {
			instance.reset();
			instance.setPending(true);
			library.update(instance);
			library.nodeChanged(instance);
		}
		int mapped = instance.getId();
		// Stored under key 1, which remapMasterEntry reads back.
		indexMap.put(1, mapped);
		if (refTable != null)
			refTable.mapSlot(1024 + tad.getSlot(), instance.getId());
	}
}
