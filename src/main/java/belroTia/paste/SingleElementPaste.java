/*
 * Pastes an audition unit or a preset audition onto an AuditionUnit destination and records the
 * change for undo.
 */
package belroTia.paste;

import common.EditUtil;
import common.tree.Node;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;

import app.edit.SetVoiceAuditionCommand;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoableEditSupport;

import motif.parts.AuditionUnit;
import app.arpeggio.PresetAudition;
import belroTia.MotifSynth;

public final class SingleElementPaste extends ClipboardOps {

  static public void pasteBlock(MotifSynth synth, int pasteMode, Transferable contents, AuditionUnit masterDest,
      UndoableEditSupport undoFramework) {
    EditUtil.setTarget(masterDest, synth);
    // The label uses the mode as passed in; the mode then becomes 1 when moves are not allowed.
    String labelName = getActionVerb(pasteMode) + ( (Node) EditUtil.getContents()).getName();
    boolean clashDetected = EditUtil.isMoveAllowed();
    if (!clashDetected)
      pasteMode = 1;
    CompoundEdit2 pasteEdit = new CompoundEdit2(labelName);

    // A unit on the clipboard is transferred through pasteBlockPair, and the compound edit is
    // posted without an isSignificant check.
    if (contents.isDataFlavorSupported(AuditionUnit.FLAVOR)) {
      final AuditionUnit t = (AuditionUnit) EditUtil.getContents();
      pasteBlockPair(pasteMode, t, masterDest, pasteEdit);
      pasteEdit.end();
      undoFramework.postEdit(pasteEdit);
    } else if (contents.isDataFlavorSupported(PresetAudition.dataFlavor)) {
      PresetAudition t = (PresetAudition) EditUtil.getContents();
      // A preset sets the destination's audition by the preset's index. The command is applied
      // with redo and posted by itself, so the pasteEdit built above takes no part here. With
      // neither flavor, nothing is posted.
      TreeEdit edit = new SetVoiceAuditionCommand(masterDest, t.getIndex());
      SetVoiceAuditionCommand auditionEdit = (SetVoiceAuditionCommand) edit;
      SetVoiceAuditionCommand auditionEditAlias = (SetVoiceAuditionCommand) edit;
      edit.redo();
      undoFramework.postEdit(auditionEdit);
    }
  }

  /*
   * Defer all Transfers to these methods.
   */

	// Helpers
  static public void pasteBlockPair(int pasteMode, AuditionUnit oldNode, AuditionUnit newNode, CompoundEdit2 pasteEdit) {
    transferItem(pasteMode, oldNode, newNode, pasteEdit);
	}


  // the same-as members other paste classes call

  static public void pasteAudition(int pasteMode, AuditionUnit oldNode, AuditionUnit newNode, CompoundEdit2 pasteEdit) {
    // This delegates to pasteBlockPair, which is a single transferItem call.
    pasteBlockPair(pasteMode, oldNode, newNode, pasteEdit);
  }
}
