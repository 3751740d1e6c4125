/*
 * Pastes voice controller units and controller sets. Every edit here is a MoveEdit in mode 2 and a
 * CopyEdit in any other mode, and each is applied with redo as it is made and then added to one
 * compound edit. The two clipboard entry points call EditUtil.setTarget first and switch to mode 1
 * when EditUtil.isMoveAllowed returns false.
 */
package belroTia.paste;

import common.EditUtil;
import common.tree.Node;
import common.undo.CompoundEdit2;
import common.undo.MoveEdit;
import common.undo.TreeEdit;


import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoableEditSupport;

import app.voice.VoiceControllerSet;
import app.voice.VoiceControllers;
import belroTia.MotifSynth;
import belroTia.selection.MotifVoiceControllerSetSelection;
import common.undo.CopyEdit;

public final class UnitPaste extends ClipboardOps {

/**
 * Only VoiceControllerSet destinations can match. For them the clipboard must hold a
 * MotifVoiceControllerSetSelection, and the parent must be a VoiceControllers, whose child count
 * is passed to canDropAt along with destLoc.
 */
public static boolean pasteUnitIfMatch(MotifSynth synth, Object dest, int destLoc) {
	boolean dropMatch = false;
	if(dest instanceof VoiceControllerSet) {
		MotifVoiceControllerSetSelection oldNode = (MotifVoiceControllerSetSelection) EditUtil.getContents();
		VoiceControllers commonParent = (VoiceControllers) ((Node) dest).getParent();
		dropMatch = canDropAt(synth, oldNode, (Node) dest, commonParent.getChildCount(), destLoc);
	}	
	return dropMatch;
}

  public static void pasteControllerUnit(MotifSynth synth, int pasteMode, Transferable contents,
      VoiceControllers masterDest, UndoableEditSupport undoFramework) {
    EditUtil.setTarget(masterDest, synth);

    String labelName = getActionVerb(pasteMode) + " Controller Unit";
    boolean clashDetected = EditUtil.isMoveAllowed();
    if (!clashDetected)
      pasteMode = 1;

    // Any other flavor builds and posts nothing.
    if (contents.isDataFlavorSupported(VoiceControllers.voiceControllerUnitFlavor)) {
     CompoundEdit2 pasteEdit = new CompoundEdit2(labelName);
      final VoiceControllers t = (VoiceControllers) EditUtil.getContents();
      pasteControllerPair(pasteMode, t, masterDest, pasteEdit);
      pasteEdit.end();
      undoFramework.postEdit(pasteEdit);
    }
  }

  static public void pasteUnitElements(MotifSynth synth, int pasteMode, Transferable contents, VoiceControllerSet masterDest,
      UndoableEditSupport undoFramework) {
    EditUtil.setTarget(masterDest, synth);

    String labelName = getActionVerb(pasteMode) + ( (Node) EditUtil.getContents()).getName();
    boolean clashDetected = EditUtil.isMoveAllowed();
    if (!clashDetected)
      pasteMode = 1;
    CompoundEdit2 pasteEdit = new CompoundEdit2(labelName);

    if (contents.isDataFlavorSupported(VoiceControllerSet.voiceControllerSetFlavor)) {
      final VoiceControllerSet t = (VoiceControllerSet) EditUtil.getContents();
      pasteUnitElementPair(pasteMode, t, masterDest, pasteEdit);
    } else if (contents.isDataFlavorSupported(MotifVoiceControllerSetSelection.VOICE_CONTROLLER_SET_FLAVOR)) {
     // Selected sets land on consecutive siblings starting at the destination's index, so with the
     // destination at 3 and two selected sets they go to 3 and 4. When stepFwd is false, every set
     // goes to index 3.
     int index = masterDest.getIndex();
      boolean stepFwd = true;
      MotifVoiceControllerSetSelection t = (MotifVoiceControllerSetSelection) EditUtil.getContents();
      // moving forward among siblings of the same parent keeps the target index fixed
      if (pasteMode == 2 && EditUtil.isLocked(synth) && masterDest.getParent() == t.getChild(0).getParent()
          && t.getChild(0).getIndex() < masterDest.getIndex())
        stepFwd = false;
      for (int ix = 0; ix < t.getChildCount(); ix++) {
        VoiceControllerSet source = (VoiceControllerSet) t.getChild(ix);
        // The destination is fetched again from the parent by index on each pass, so the parent
        // needs a child at every index the loop reaches.
        masterDest = (VoiceControllerSet) masterDest.getParent().getChild(index);
        pasteUnitElementPair(pasteMode, source, masterDest, pasteEdit);
        index += (stepFwd) ? 1 : 0;
      }
    } else
      return;
    pasteEdit.end();
    undoFramework.postEdit(pasteEdit);
  }

  /*
   * Defer all Transfers to these methods.
   */

  private static void pasteUnitElementPair(int pasteMode, VoiceControllerSet oldNode, VoiceControllerSet newNode,
      CompoundEdit2 pasteEdit) {
    TreeEdit edit = null;
    if (pasteMode == 2) {
      edit = new MoveEdit(oldNode, newNode); 
    } else {
      edit = new CopyEdit(oldNode, newNode);
   }
    edit.redo();
    pasteEdit.addEdit(edit);
  }

  static public void pasteControllerPair(int pasteMode, VoiceControllers oldNode, VoiceControllers newNode,
      CompoundEdit2 pasteEdit) {
    final int childCount = oldNode.getChildCount();
    // When the child counts are equal, the whole unit is moved or copied in a single edit.
    if (childCount == newNode.getChildCount()) {
      TreeEdit edit = null;
      if (pasteMode == 2) {
        edit = new MoveEdit(oldNode, newNode);
      } else {
        edit = new CopyEdit(oldNode, newNode);
      }
      edit.redo();
      pasteEdit.addEdit(edit);
      return;
    }
    // Otherwise only children 0 and 1 are paired, each in its own edit, so both nodes need at
    // least two children. For example, a source with 3 children pasted onto a destination with 2
    // pairs children 0 and 1 and leaves source child 2 out.
    for (int ix = 0; ix < 2; ix++) {
      TreeEdit edit = null;
      if (pasteMode == 2) {
        edit = new MoveEdit(oldNode.getChild(ix), newNode.getChild(ix));
      } else {
        edit = new CopyEdit(oldNode.getChild(ix), newNode.getChild(ix));
      }
      edit.redo();
      pasteEdit.addEdit(edit);
    }
  }

	// same-as members used by callers outside belroTia.paste

	public static boolean canDropSelection(MotifSynth synth, Object dest, int destLoc) {
		// This delegates to pasteUnitIfMatch with the same arguments.
		return pasteUnitIfMatch(synth, dest, destLoc);
	}


	// the same-as members other paste classes call

	static public void pasteControllers(int pasteMode, VoiceControllers oldNode, VoiceControllers newNode,
			CompoundEdit2 pasteEdit) {
		// This delegates to pasteControllerPair, so whole-unit or two-child pairing applies here
		// too.
		pasteControllerPair(pasteMode, oldNode, newNode, pasteEdit);
	}
}
