/*
 * Pastes voice elements and element collections from the clipboard into a destination tree, with
 * each change recorded for undo. The two clipboard entry points call EditUtil.setTarget first,
 * read the clipboard through EditUtil.getContents, switch to mode 1 when EditUtil.isMoveAllowed
 * returns false, and then branch on the flavors the Transferable supports. Element and collection
 * transfers go through transferItem into one CompoundEdit2. When the destination model is not
 * locked, WaveEdits then copies notes or keys for one flagged parent position. Preset and wave
 * drops post a single ElementWaveCommand instead.
 */
package belroTia.paste;

import common.EditUtil;
import common.tree.Node;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;

import app.edit.ElementWaveCommand;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoableEditSupport;

import app.arpeggio.PresetWave;
import app.voice.ElementCollection;
import app.voice.VoiceElement2;
import app.wave.Wave;
import belroTia.MotifSynth;
import belroTia.selection.MotifVoiceElementSelection;

public final class ElementListPaste extends ClipboardOps {

	public static void pasteAllElements(MotifSynth synth, int pasteMode, Transferable contents,
			ElementCollection masterDest, UndoableEditSupport undoFramework) {
		EditUtil.setTarget(masterDest, synth);

		// The label uses the mode as it was passed in, before the override below.
		String labelName = getActionVerb(pasteMode) + " all Elements";
		boolean clashDetected = EditUtil.isMoveAllowed();
		if (!clashDetected)
			pasteMode = 1;

		// Only a collection on the clipboard produces an edit, and that compound edit is posted
		// without an isSignificant check.
		if (contents.isDataFlavorSupported(ElementCollection.elementCollectionFlavor)) {
			CompoundEdit2 pasteEdit = new CompoundEdit2(labelName);
			final ElementCollection t = (ElementCollection) EditUtil.getContents();
			pasteListPair(pasteMode, t, masterDest, pasteEdit);
			pasteEdit.end();
			undoFramework.postEdit(pasteEdit);
		}
	}

	static public void pasteListElement(MotifSynth synth, int pasteMode, Transferable contents, VoiceElement2 masterDest,
			UndoableEditSupport undoFramework) {
		EditUtil.setTarget(masterDest, synth);

		String labelName = getActionVerb(pasteMode) + ( (Node) EditUtil.getContents()).getName();

		boolean clashDetected = EditUtil.isMoveAllowed();
		if (!clashDetected)
			pasteMode = 1;
		CompoundEdit2 pasteEdit = new CompoundEdit2(labelName);

		if (contents.isDataFlavorSupported(VoiceElement2.VOICE_FLAVOR)) {
			final VoiceElement2 t = (VoiceElement2) EditUtil.getContents();
			final MotifSynth s = (MotifSynth) t.getModel();
			transferItem(pasteMode, t, masterDest, pasteEdit);
			if (!EditUtil.isLocked(masterDest.getModel())) {
				// The flag array is sized to the children of the destination's great-grandparent,
				// with the grandparent's slot set true. For example, 4 children and a grandparent
				// at index 2 give flags for positions 0 to 3, with position 2 true.
				boolean[] sel = newBooleanArray(masterDest.getParent().getParent().getParent().getChildCount(), false);
				sel[masterDest.getParent().getParent().getIndex()] = true;
				WaveEdits.copyNotes(pasteEdit, s, masterDest, t, sel);
			}
		} else if (contents.isDataFlavorSupported(MotifVoiceElementSelection.VOICE_ELEMENT_FLAVOR)) {
			MotifVoiceElementSelection t = (MotifVoiceElementSelection) EditUtil.getContents();
			MotifSynth s = (MotifSynth) t.getModel();
			MotifVoiceElementSelection source = t;
			VoiceElement2 target = masterDest;
			transferItem(pasteMode, source, target, pasteEdit);
			if (!EditUtil.isLocked(target.getModel())) {
				boolean[] sel = newBooleanArray(target.getParent().getParent().getParent().getChildCount(), false);
				sel[target.getParent().getParent().getIndex()] = true;
				WaveEdits.copyNotes(pasteEdit, s, target, source, sel);
			}
		} else if (contents.isDataFlavorSupported(PresetWave.dataFlavor)) {
			PresetWave t = (PresetWave) EditUtil.getContents();
			// A preset at index 4 gives ElementWaveCommand(masterDest, 0, 5), while plain waves
			// below pass container 1 and their index unchanged. Both commands are posted on their
			// own, so pasteEdit receives nothing in these branches.
			postMoveEdit(masterDest, 0, t.getIndex() + 1, undoFramework);
		} else if (contents.isDataFlavorSupported(Wave.dataFlavor)) {
			Wave t = (Wave) EditUtil.getContents();
			postMoveEdit(masterDest, 1, t.getIndex(), undoFramework);
		}
		pasteEdit.end();
		if (pasteEdit.isSignificant())
			undoFramework.postEdit(pasteEdit);
	}

	/*
	 * Public Access point.
	 */

	static public boolean pasteListIfMatch(MotifSynth synth, Node dropDest, int pasteMode) {
		// The cast runs before the destination check, so the clipboard must hold a
		// MotifVoiceElementSelection or null even when the result will be false.
		final MotifVoiceElementSelection oldNode = (MotifVoiceElementSelection) EditUtil.getContents();
		boolean dropMatch = false;
		if (dropDest instanceof VoiceElement2) {
			// Destinations other than VoiceElement2 return false; otherwise canDropAt gets the
			// sibling count, which includes the destination itself.
			int siblingCount = dropDest.getParent().getChildCount();
			dropMatch = canDropAt(synth, oldNode, dropDest, siblingCount, pasteMode);
		} 
		return dropMatch;
	}

	/*
	 * Defer all Transfers to these methods.
	 */

	// List Helpers

	static public void pasteListPair(int pasteMode, ElementCollection oldNode, ElementCollection newNode,
			CompoundEdit2 pasteEdit) {
		final MotifSynth s = (MotifSynth) oldNode.getModel();
		transferItem(pasteMode, oldNode, newNode, pasteEdit);
		if (!EditUtil.isLocked(newNode.getModel())) {
			// This is the same flag scheme one level up, keyed to the parent's index, and
			// WaveEdits.copyKeys adds its edits to the same compound edit.
			boolean[] sel = newBooleanArray(newNode.getParent().getParent().getChildCount(), false);
			sel[newNode.getParent().getIndex()] = true;
			WaveEdits.copyKeys(pasteEdit, s, newNode, oldNode, sel);
		}
	}

	// private methods

	private static void postMoveEdit(VoiceElement2 oldNode, int containerIx, int elementIx,
			UndoableEditSupport undoFramework) {
		TreeEdit edit = null;
		edit = new ElementWaveCommand(oldNode, containerIx, elementIx);
		ElementWaveCommand waveEdit = (ElementWaveCommand) edit;
		ElementWaveCommand waveEditAlias = (ElementWaveCommand) edit;
		// The command is applied at once and posted by itself, outside any compound edit.
		edit.redo();
		undoFramework.postEdit(waveEdit);
	}

	// same-as members used by callers outside belroTia.paste

	static public boolean canDropSelection(MotifSynth synth, Node dropDest, int pasteMode) {
		return pasteListIfMatch(synth, dropDest, pasteMode);
	}
}
