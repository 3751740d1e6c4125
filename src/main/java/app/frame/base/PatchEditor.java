/*
 * Pairs each part of a multi's part collection with a wave reference from a song's or pattern's
 * link table. It then pushes those waves onto the parts of another collection. load fills items
 * and sorts in step, so index i of both refers to part i. applyEdits copies each referenced wave
 * into the incoming part at the same index and, where the stored part belongs to a user multi,
 * records a program change in the shared undo group. The several apply* entry points all end in
 * applyEdits.
 */
package app.frame.base;

import clipboard.CopyHelper;
import clipboard.MotifLibrary;
import clipboard.PatternEntry;
import clipboard.SongEntry;
import clipboard.WaveEntry;


import app.edit.SetSongProgramCommand;

import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.parts.EffectParams;

import java.util.Vector;
import common.model.archive.ReferenceTable;
import common.undo.CompoundEdit2;

public class PatchEditor {

	/**
	 * Holds the parts captured by load, parallel to sorts.
	 */
	private Vector items = new Vector();
	/**
	 * Holds the wave reference for each part in items; -1 means the part has no wave.
	 */
	private Vector sorts = new Vector();
	private MotifLibrary library;
	private CompoundEdit2 undo;

	public PatchEditor(SongEntry entry, EffectParams effectParams, CompoundEdit2 edits) {
		library = (MotifLibrary)entry.getModel();
		entry.getData();
		load(effectParams, entry.getLinks(), edits);
	}

	public PatchEditor(PatternEntry entry, EffectParams effectParams, CompoundEdit2 edits) {
		library = (MotifLibrary)entry.getModel();
		entry.getData();
		load(effectParams, entry.getLinks(), edits);
	}

	private void load(EffectParams effectParams, ReferenceTable waveMap, CompoundEdit2 edits) {
		MultiPartCollection multiPartCollection = effectParams.getEditor().getPartGroup();
		undo = edits;
		for (int i = 0; i < multiPartCollection.getChildCount(); i++) {
			MultiPart multiPart = multiPartCollection.getPart(i);
			items.add(multiPart);
			// the wave numbers of the parts start at index 64
			int j = waveMap.getReference(i + 64);
			sorts.add(Integer.valueOf(j));
		}
	}

	public void applyFromCollection(MultiPartCollection multiPartCollection) {
		Vector vector = new Vector();
		for (int i = 0; i < multiPartCollection.getChildCount(); i++) {
			vector.add(multiPartCollection.getPart(i));
		}
		applyEdits(vector);
	}

	public void applyFromState(MotifMultiPatch multiState) {
		applyFromCollection(multiState.getPartGroup());
	}

	public void applyFromPart(EffectParams effectParams) {
		applyFromState(effectParams.getEditor());
	}

	public void applyFromPart(MotifMultiPatch multiState) {
		applyFromState(multiState);
	}

	public void applyValue(MotifMultiPatch multiState) {
		applyFromState(multiState);
	}

	public void applyToSong(app.song.SongEntry song) {
		// The cast throws ClassCastException if the song is not an EffectParams.
		applyFromPart((EffectParams) song);
	}

	public void applyFromPattern(motif.pattern.Pattern pattern) {
		applyFromPart((EffectParams) pattern);
	}

	/**
	 * Pairs vector entries with items and sorts by position, so a vector longer than items makes
	 * Vector.get throw.
	 */
	public void applyEdits(Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			MultiPart m2 = (MultiPart) items.get(i);
			MultiPart m1 = (MultiPart) vector.get(i);
			int waveNumber = ((Integer) sorts.get(i)).intValue();
			if (waveNumber != -1) {
				WaveEntry entry = (WaveEntry) library.getWaves().getChild(waveNumber);
				if (entry != null) {
					// Copies the wave into the incoming part m1, while the user-multi check below
					// uses the stored part m2.
					CopyHelper.copyWaveMulti(undo, library, entry, m1);
					if (m2.isInUserMulti()) {
						EffectParams effectParams = m2.getOwnerSettings();
						byte part = m2.getProgram();
						int bankIndex = -1;
						SetSongProgramCommand edit = new SetSongProgramCommand(
								effectParams, part, bankIndex);
						// The edit is applied at once with redo and then added to the compound
						// edit, so an undo later reverts it along with the wave copy.
						edit.redo();
						undo.addEdit(edit);
					}
				}
			}
		}
	}

}
