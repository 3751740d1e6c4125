/*
 * Pastes effect, EQ and reply-source clipboard items into a synth's system effect tree as one
 * undoable compound edit. The four clipboard entry points take destinations at different depths: a
 * ReplySource, its SystemEffects, or the master effect column or EQ row inside it. Each one calls
 * EditUtil.setTarget, switches to mode 1 when EditUtil.isMoveAllowed returns false, and tests
 * flavors in order so that the first match wins. Within a flavor, an instanceof chain picks a
 * private helper. In mode 1 each single-unit helper builds a system master effect or EQ from the
 * source and transfers it; in other modes it applies a type-specific swap command.
 */
package belroTia.paste;

import common.EditUtil;
import common.tree.Node;
import app.voice.ElementCollection;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;

import app.edit.ClonedSwapEdit;
import app.edit.MotifRegionEdit;
import app.edit.ReplaceMotifCommand;
import app.edit.ReplaceSwapEdit;
import app.edit.SwapEditToneCommand;
import app.edit.WaveSwapCommand;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoableEditSupport;

import motif.parts.InsertEffect;
import motif.parts.MasterEffect;
import motif.parts.MasterEq;
import app.drum.DrumVoiceInsertUnit;
import motif.performance.EffectsGroup;
import motif.performance.InsertEffectUnit;
import motif.multi.MultiEffects;
import motif.multi.UserMultiCollection;
import app.system.ReplySource;
import app.system.SystemEffects;
import app.system.SystemMasterEffect;
import app.system.SystemMasterEq;
import app.voice.VoiceLfo;
import belroTia.MotifSynth;
import app.edit.SwapSystemMasterEffectCommand;
import app.edit.SwapSystemMasterEqCommand;
import motif.performance.MasterEffectUnit;
import motif.performance.MasterEqUnit;
import motif.plugin.PluginInsertEffect;

public final class ElementPaste extends ClipboardOps {

  static public void pasteElement(MotifSynth synth, int pasteMode, Transferable contents, ReplySource masterDest,
      UndoableEditSupport undoFramework) {
    EditUtil.setTarget(masterDest, synth);
    // The label names the clipboard node through a Node cast and uses the mode as passed in,
    // before the override on the next lines.
    String labelName = getActionVerb(pasteMode) + ( (Node) EditUtil.getContents()).getName();
    boolean clashDetected = EditUtil.isMoveAllowed();
    if (!clashDetected)
      pasteMode = 1;
    CompoundEdit2 pasteEdit = new CompoundEdit2(labelName);

    // Reply sources go straight to transferItem. The other branches target parts reached through
    // masterDest.getSystemEffects(), except the user-multi branch, which writes to
    // synth.getUserMulti().
    if (contents.isDataFlavorSupported(ReplySource.replySourceFlavor)) {
      ReplySource source = (ReplySource) EditUtil.getContents();
      pasteSelfPair( pasteMode, source, masterDest, pasteEdit);
    } else if (contents.isDataFlavorSupported(UserMultiCollection.flavor)) {
      PasteHandler2.pasteMulti(pasteMode, (UserMultiCollection) EditUtil.getContents(), synth.getUserMulti(), pasteEdit);
    } else if (contents.isDataFlavorSupported(SystemEffects.systemEffectsFlavor)) {
      SystemEffects effects = (SystemEffects) EditUtil.getContents();
      // The copied SystemEffects lands on the destination's whole SystemEffects node, not on one
      // of its children.
      transferItem(pasteMode, effects, masterDest.getSystemEffects(), pasteEdit);
    } else if (contents.isDataFlavorSupported(VoiceLfo.flavor)) {
      InsertEffect insert = (InsertEffect) EditUtil.getContents();
      if (insert instanceof VoiceLfo) {
        pasteUnitIntoColumn(pasteMode, (VoiceLfo) insert, masterDest.getSystemEffects().getMasterEffect(), pasteEdit);
      } else if (insert instanceof DrumVoiceInsertUnit) {
        pasteHeaderIntoColumn(pasteMode, (DrumVoiceInsertUnit) insert, masterDest.getSystemEffects().getMasterEffect(),
            pasteEdit);
      } else if (insert instanceof PluginInsertEffect) {
        pasteFooterIntoColumn(pasteMode, (PluginInsertEffect) insert, masterDest.getSystemEffects().getMasterEffect(), pasteEdit);
      } else if (insert instanceof InsertEffectUnit) {
        pasteSideIntoColumn(pasteMode, (InsertEffectUnit) insert, masterDest.getSystemEffects().getMasterEffect(), pasteEdit);
      }
    } else if (contents.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor)) {
      // pasteGroupChildren reads the clipboard itself, so no contents are passed to it.
      EditUtil.getContents();
      pasteGroupChildren(pasteMode, masterDest.getSystemEffects(), pasteEdit);
    } else if (contents.isDataFlavorSupported(MultiEffects.flavor)) {
      EditUtil.getContents();
      pasteGroupChildrenAlt(pasteMode, masterDest.getSystemEffects(), pasteEdit);
    } else if (contents.isDataFlavorSupported(SystemEffects.systemEffectsFlavor)) {
      SystemEffects effects = (SystemEffects) EditUtil.getContents();
      transferItem(pasteMode, effects, masterDest.getSystemEffects(), pasteEdit);
    } else if (contents.isDataFlavorSupported(MasterEffect.masterFlavor)) {
      MasterEffect mfx = (MasterEffect) EditUtil.getContents();
      // The performance and multi effect units go through helpers that convert or swap them, while
      // a SystemMasterEffect is transferred as it is.
      if (mfx instanceof MasterEffectUnit) {
        pasteMasterEffectIntoColumn(pasteMode, (MasterEffectUnit) mfx, masterDest.getSystemEffects().getMasterEffect(),
            pasteEdit);
      } else if (mfx instanceof motif.multi.MasterEffectUnit) {
        pasteMultiEffectIntoColumn(pasteMode, (motif.multi.MasterEffectUnit) mfx, masterDest.getSystemEffects().getMasterEffect(),
            pasteEdit);
      } else if (mfx instanceof SystemMasterEffect) {
        SystemMasterEffect sysEffect = (SystemMasterEffect) mfx;
        transferItem(pasteMode, sysEffect, masterDest.getSystemEffects().getMasterEffect(), pasteEdit);
      }
    } else if (contents.isDataFlavorSupported(MasterEq.flavor)) {
      // This mirrors the effect branch for the EQ row: each EQ unit kind goes to its helper, and a
      // SystemMasterEq is transferred directly.
      MasterEq mfx = (MasterEq) EditUtil.getContents();
      if (mfx instanceof MasterEqUnit) {
        pasteSideIntoRow(pasteMode, (MasterEqUnit) mfx, masterDest.getSystemEffects().getMasterEq(), pasteEdit);
      } else if (mfx instanceof motif.multi.MasterEqUnit) {
        pasteMultiEqIntoRow(pasteMode, (motif.multi.MasterEqUnit) mfx, masterDest.getSystemEffects().getMasterEq(), pasteEdit);
      } else if (mfx instanceof SystemMasterEq) {
        SystemMasterEq sysEffect = (SystemMasterEq) mfx;
        transferItem(pasteMode, sysEffect, masterDest.getSystemEffects().getMasterEq(), pasteEdit);
      }
    }
    pasteEdit.end();
    // The edit is posted only when isSignificant reports true.
    if (pasteEdit.isSignificant())
      undoFramework.postEdit(pasteEdit);
  }

  static public void pasteGroup(MotifSynth synth, int pasteMode, Transferable contents, SystemEffects masterDest,
      UndoableEditSupport undoFramework) {
    EditUtil.setTarget(masterDest, synth);
    // This works like pasteElement, but masterDest is the SystemEffects node itself, so helpers
    // receive masterDest.getMasterEffect() or getMasterEq() directly.
    String labelName = getActionVerb(pasteMode) + ( (Node) EditUtil.getContents()).getName();
    boolean clashDetected = EditUtil.isMoveAllowed();
    if (!clashDetected)
      pasteMode = 1;
    CompoundEdit2 pasteEdit = new CompoundEdit2(labelName);

    if (contents.isDataFlavorSupported(SystemEffects.systemEffectsFlavor)) {
      SystemEffects effects = (SystemEffects) EditUtil.getContents();
      transferItem(pasteMode, effects, masterDest, pasteEdit);
    } else if (contents.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor)) {
      EditUtil.getContents();
      // The group helpers paste into both the column and the row of this one destination.
      pasteGroupChildren(pasteMode, masterDest, pasteEdit);
    } else if (contents.isDataFlavorSupported(MultiEffects.flavor)) {
      EditUtil.getContents();
      pasteGroupChildrenAlt(pasteMode, masterDest, pasteEdit);
    } else if (contents.isDataFlavorSupported(SystemEffects.systemEffectsFlavor)) {
      SystemEffects effects = (SystemEffects) EditUtil.getContents();
      transferItem(pasteMode, effects, masterDest, pasteEdit);
    } else if (contents.isDataFlavorSupported(InsertEffect.flavor)) {
      InsertEffect insert = (InsertEffect) EditUtil.getContents();
      if (insert instanceof VoiceLfo) {
        pasteUnitIntoColumn(pasteMode, (VoiceLfo) insert, masterDest.getMasterEffect(), pasteEdit);
      } else if (insert instanceof DrumVoiceInsertUnit) {
        pasteHeaderIntoColumn(pasteMode, (DrumVoiceInsertUnit) insert, masterDest.getMasterEffect(), pasteEdit);
      } else if (insert instanceof PluginInsertEffect) {
        pasteFooterIntoColumn(pasteMode, (PluginInsertEffect) insert, masterDest.getMasterEffect(), pasteEdit);
      } else if (insert instanceof PluginInsertEffect) {
        pasteFooterIntoColumn(pasteMode, (PluginInsertEffect) insert, masterDest.getMasterEffect(), pasteEdit);
      } else if (insert instanceof InsertEffectUnit) {
        pasteSideIntoColumn(pasteMode, (InsertEffectUnit) insert, masterDest.getMasterEffect(), pasteEdit);
      }
    } else if (contents.isDataFlavorSupported(MasterEffect.masterFlavor)) {
      MasterEffect mfx = (MasterEffect) EditUtil.getContents();
      // Each unit kind keeps its own helper, because each helper swaps with a different command
      // class.
      if (mfx instanceof MasterEffectUnit) {
        pasteMasterEffectIntoColumn(pasteMode, (MasterEffectUnit) mfx, masterDest.getMasterEffect(), pasteEdit);
      } else if (mfx instanceof motif.multi.MasterEffectUnit) {
        pasteMultiEffectIntoColumn(pasteMode, (motif.multi.MasterEffectUnit) mfx, masterDest.getMasterEffect(), pasteEdit);
      } else if (mfx instanceof SystemMasterEffect) {
        SystemMasterEffect sysEffect = (SystemMasterEffect) mfx;
        transferItem(pasteMode, sysEffect, masterDest.getMasterEffect(), pasteEdit);
      }
    } else if (contents.isDataFlavorSupported(MasterEq.flavor)) {
      MasterEq mfx = (MasterEq) EditUtil.getContents();
      if (mfx instanceof MasterEqUnit) {
        pasteSideIntoRow(pasteMode, (MasterEqUnit) mfx, masterDest.getMasterEq(), pasteEdit);
      } else if (mfx instanceof motif.multi.MasterEqUnit) {
        pasteMultiEqIntoRow(pasteMode, (motif.multi.MasterEqUnit) mfx, masterDest.getMasterEq(), pasteEdit);
      } else if (mfx instanceof SystemMasterEq) {
        SystemMasterEq sysEffect = (SystemMasterEq) mfx;
        transferItem(pasteMode, sysEffect, masterDest.getMasterEq(), pasteEdit);
      }
    }
    pasteEdit.end();
    if (pasteEdit.isSignificant())
      undoFramework.postEdit(pasteEdit);
  }

  static public void pasteColumn(MotifSynth synth, int pasteMode, Transferable contents, SystemMasterEffect masterDest,
      UndoableEditSupport undoFramework) {
    EditUtil.setTarget(masterDest, synth);
    // Only insert-effect and master-effect flavors are handled for a column, so an EQ or group on
    // the clipboard adds no child edit.
    String labelName = getActionVerb(pasteMode) + ( (Node) EditUtil.getContents()).getName();
    boolean clashDetected = EditUtil.isMoveAllowed();
    if (!clashDetected)
      pasteMode = 1;
    CompoundEdit2 pasteEdit = new CompoundEdit2(labelName);
    if (contents.isDataFlavorSupported(InsertEffect.flavor)) {
      InsertEffect insert = (InsertEffect) EditUtil.getContents();
      if (insert instanceof VoiceLfo) {
        pasteUnitIntoColumn(pasteMode, (VoiceLfo) insert, masterDest, pasteEdit);
      } else if (insert instanceof DrumVoiceInsertUnit) {
        pasteHeaderIntoColumn(pasteMode, (DrumVoiceInsertUnit) insert, masterDest, pasteEdit);
      } else if (insert instanceof PluginInsertEffect) {
        pasteFooterIntoColumn(pasteMode, (PluginInsertEffect) insert, masterDest, pasteEdit);
      } else if (insert instanceof InsertEffectUnit) {
        pasteSideIntoColumn(pasteMode, (InsertEffectUnit) insert, masterDest, pasteEdit);
      }
    } else if (contents.isDataFlavorSupported(MasterEffect.masterFlavor)) {
      MasterEffect mfx = (MasterEffect) EditUtil.getContents();
      if (mfx instanceof MasterEffectUnit) {
        pasteMasterEffectIntoColumn(pasteMode, (MasterEffectUnit) mfx, masterDest, pasteEdit);
      } else if (mfx instanceof motif.multi.MasterEffectUnit) {
        pasteMultiEffectIntoColumn(pasteMode, (motif.multi.MasterEffectUnit) mfx, masterDest, pasteEdit);
      } else if (mfx instanceof SystemMasterEffect) {
        SystemMasterEffect sysEffect = (SystemMasterEffect) mfx;
        transferItem(pasteMode, sysEffect, masterDest, pasteEdit);
      }
    }
    pasteEdit.end();
    if (pasteEdit.isSignificant())
      undoFramework.postEdit(pasteEdit);
  }

  static public void pasteRow(MotifSynth synth, int pasteMode, Transferable contents, SystemMasterEq masterDest,
      UndoableEditSupport undoFramework) {
    EditUtil.setTarget(masterDest, synth);
    // Only the MasterEq flavor is handled for a row destination.
    String labelName = getActionVerb(pasteMode) + ( (Node) EditUtil.getContents()).getName();
    boolean clashDetected = EditUtil.isMoveAllowed();
    if (!clashDetected)
      pasteMode = 1;
    CompoundEdit2 pasteEdit = new CompoundEdit2(labelName);
    if (contents.isDataFlavorSupported(MasterEq.flavor)) {
      MasterEq mfx = (MasterEq) EditUtil.getContents();
      if (mfx instanceof MasterEqUnit) {
        pasteSideIntoRow(pasteMode, (MasterEqUnit) mfx, masterDest, pasteEdit);
      } else if (mfx instanceof motif.multi.MasterEqUnit) {
        pasteMultiEqIntoRow(pasteMode, (motif.multi.MasterEqUnit) mfx, masterDest, pasteEdit);
      } else if (mfx instanceof SystemMasterEq) {
        SystemMasterEq sysEffect = (SystemMasterEq) mfx;
        transferItem(pasteMode, sysEffect, masterDest, pasteEdit);
      }
    }
    pasteEdit.end();
    if (pasteEdit.isSignificant())
      undoFramework.postEdit(pasteEdit);
  }

  /*
   * Defer all Transfers to these methods.
   */

  static public void pasteSelfPair(int pasteMode, ReplySource oldNode, ReplySource newNode, CompoundEdit2 pasteEdit) {
    // Both arguments are cast to Node, so any ReplySource passed here must also be a Node.
    transferItem(pasteMode, (Node) oldNode, (Node) newNode, pasteEdit);
  }

  static private void pasteUnitIntoColumn(int pasteMode, VoiceLfo oldNode, SystemMasterEffect newNode,
      CompoundEdit2 pasteEdit) {
    // Mode 1 builds a SystemMasterEffect from the LFO, gives it the destination's parent, and
    // transfers it onto the destination. The early return stops the swap command below from also
    // running.
    if (pasteMode == 1) {
      SystemMasterEffect newNodeCandidate = ClipboardOps.createSystemMasterEffect(oldNode);
      // The parent is set before transferItem runs, so the candidate already reports the
      // destination's parent during the transfer.
      newNodeCandidate.setParent(newNode.getParent());
      transferItem(pasteMode, newNodeCandidate, newNode, pasteEdit);
      return;
    }
    // In other modes the command is applied at once with redo and then added to the compound edit,
    // so undoing the paste reverses it together with the paste's other edits.
    TreeEdit edit = new WaveSwapCommand(oldNode, newNode);
    WaveSwapCommand typedEdit = (WaveSwapCommand) edit;
    WaveSwapCommand typedEditAlias = (WaveSwapCommand) edit;
    edit.redo();
    pasteEdit.addEdit(typedEdit);
  }

  static private void pasteHeaderIntoColumn(int pasteMode, DrumVoiceInsertUnit oldNode, SystemMasterEffect newNode,
      CompoundEdit2 pasteEdit) {
    // This has the same shape as pasteUnitIntoColumn; only the swap command differs, being
    // ReplaceMotifCommand for drum insert units.
    if (pasteMode == 1) {
      SystemMasterEffect newNodeCandidate = ClipboardOps.createSystemMasterEffect(oldNode);
      newNodeCandidate.setParent(newNode.getParent());
      transferItem(pasteMode, newNodeCandidate, newNode, pasteEdit);
      return;
    }
    TreeEdit edit = new ReplaceMotifCommand(oldNode, newNode);
    ReplaceMotifCommand typedEdit = (ReplaceMotifCommand) edit;
    ReplaceMotifCommand typedEditAlias = (ReplaceMotifCommand) edit;
    edit.redo();
    pasteEdit.addEdit(typedEdit);
  }

  static private void pasteFooterIntoColumn(int pasteMode, PluginInsertEffect oldNode, SystemMasterEffect newNode,
      CompoundEdit2 pasteEdit) {
    // Plugin insert effects use MotifRegionEdit outside mode 1.
    if (pasteMode == 1) {
      SystemMasterEffect newNodeCandidate = ClipboardOps.createSystemMasterEffect(oldNode);
      newNodeCandidate.setParent(newNode.getParent());
      transferItem(pasteMode, newNodeCandidate, newNode, pasteEdit);
      return;
    }
    TreeEdit edit = new MotifRegionEdit(oldNode, newNode);
    MotifRegionEdit typedEdit = (MotifRegionEdit) edit;
    MotifRegionEdit typedEditAlias = (MotifRegionEdit) edit;
    edit.redo();
    pasteEdit.addEdit(typedEdit);
  }

  static private void pasteSideIntoColumn(int pasteMode, InsertEffectUnit oldNode, SystemMasterEffect newNode,
      CompoundEdit2 pasteEdit) {
    // InsertEffectUnit sources use SwapEditToneCommand outside mode 1.
    if (pasteMode == 1) {
      SystemMasterEffect newNodeCandidate = ClipboardOps.createSystemMasterEffect(oldNode);
      newNodeCandidate.setParent(newNode.getParent());
      transferItem(pasteMode, newNodeCandidate, newNode, pasteEdit);
      return;
    }
    TreeEdit edit = new SwapEditToneCommand(oldNode, newNode);
    SwapEditToneCommand typedEdit = (SwapEditToneCommand) edit;
    SwapEditToneCommand typedEditAlias = (SwapEditToneCommand) edit;
    edit.redo();
    pasteEdit.addEdit(typedEdit);
  }

  static private void pasteGroupChildren(int pasteMode, SystemEffects newNode, CompoundEdit2 pasteEdit) {
    // The clipboard must hold an EffectsGroup, and it is read twice, once for each unit.
    MasterEffectUnit oldEffect = ( (EffectsGroup) EditUtil.getContents()).getMasterEffectUnit();
    MasterEqUnit oldEq = ( (EffectsGroup) EditUtil.getContents()).getMasterEqUnit();
    // The effect is pasted before the EQ, and both go into the same compound edit, so one undo
    // reverts the whole group. Each step is a transferItem in mode 1 and a swap command otherwise.
    pasteMasterEffectIntoColumn(pasteMode, oldEffect, newNode.getMasterEffect(), pasteEdit);
    pasteSideIntoRow(pasteMode, oldEq, newNode.getMasterEq(), pasteEdit);
  }

  static private void pasteMasterEffectIntoColumn(int pasteMode, MasterEffectUnit oldNode, SystemMasterEffect newNode,
      CompoundEdit2 pasteEdit) {
    // The candidate comes from createSystemMasterEffect; outside mode 1 the swap is
    // SwapSystemMasterEffectCommand.
    if (pasteMode == 1) {
      SystemMasterEffect newNodeCandidate = ClipboardOps.createSystemMasterEffect(oldNode);
      newNodeCandidate.setParent(newNode.getParent());
      transferItem(pasteMode, newNodeCandidate, newNode, pasteEdit);
      return;
    }
    TreeEdit edit = new SwapSystemMasterEffectCommand(oldNode, newNode);
    SwapSystemMasterEffectCommand typedEdit = (SwapSystemMasterEffectCommand) edit;
    SwapSystemMasterEffectCommand typedEditAlias = (SwapSystemMasterEffectCommand) edit;
    edit.redo();
    pasteEdit.addEdit(typedEdit);
  }

  static private void pasteSideIntoRow(int pasteMode, MasterEqUnit oldNode, SystemMasterEq newNode,
      CompoundEdit2 pasteEdit) {
    if (pasteMode == 1) {
      // The row variant builds its candidate with createSystemMasterEq and keeps the destination
      // row's parent. Outside mode 1 it swaps with SwapSystemMasterEqCommand.
      SystemMasterEq newNodeCandidate = ClipboardOps.createSystemMasterEq(oldNode);
      newNodeCandidate.setParent(newNode.getParent());
      transferItem(pasteMode, newNodeCandidate, newNode, pasteEdit);
      return;
    }
    TreeEdit edit = new SwapSystemMasterEqCommand(oldNode, newNode);
    SwapSystemMasterEqCommand typedEdit = (SwapSystemMasterEqCommand) edit;
    SwapSystemMasterEqCommand typedEditAlias = (SwapSystemMasterEqCommand) edit;
    edit.redo();
    pasteEdit.addEdit(typedEdit);
  }

  static private void pasteGroupChildrenAlt(int pasteMode, SystemEffects newNode, CompoundEdit2 pasteEdit) {
    // This is the multi-effects counterpart of pasteGroupChildren: the clipboard must hold a
    // MultiEffects, and its effect and EQ are pasted in that order.
    motif.multi.MasterEffectUnit oldEffect = ( (MultiEffects) EditUtil.getContents()).getMasterEffect();
    motif.multi.MasterEqUnit oldEq = ( (MultiEffects) EditUtil.getContents()).getMasterEq();
    pasteMultiEffectIntoColumn(pasteMode, oldEffect, newNode.getMasterEffect(), pasteEdit);
    pasteMultiEqIntoRow(pasteMode, oldEq, newNode.getMasterEq(), pasteEdit);
  }

  static private void pasteMultiEffectIntoColumn(int pasteMode, motif.multi.MasterEffectUnit oldNode, SystemMasterEffect newNode,
      CompoundEdit2 pasteEdit) {
    // Multi effect units use ClonedSwapEdit outside mode 1.
    if (pasteMode == 1) {
      SystemMasterEffect newNodeCandidate = ClipboardOps.createSystemMasterEffect(oldNode);
      newNodeCandidate.setParent(newNode.getParent());
      transferItem(pasteMode, newNodeCandidate, newNode, pasteEdit);
      return;
    }
    TreeEdit edit = new ClonedSwapEdit(oldNode, newNode);
    ClonedSwapEdit typedEdit = (ClonedSwapEdit) edit;
    ClonedSwapEdit typedEditAlias = (ClonedSwapEdit) edit;
    edit.redo();
    pasteEdit.addEdit(typedEdit);
  }

  static private void pasteMultiEqIntoRow(int pasteMode, motif.multi.MasterEqUnit oldNode, SystemMasterEq newNode,
      CompoundEdit2 pasteEdit) {
    // Multi EQ units are turned into a SystemMasterEq in mode 1 and swapped with ReplaceSwapEdit
    // otherwise.
    if (pasteMode == 1) {
      SystemMasterEq newNodeCandidate = ClipboardOps.createSystemMasterEq(oldNode);
      newNodeCandidate.setParent(newNode.getParent());
      transferItem(pasteMode, newNodeCandidate, newNode, pasteEdit);
      return;
    }
    TreeEdit edit = new ReplaceSwapEdit(oldNode, newNode);
    ReplaceSwapEdit typedEdit = (ReplaceSwapEdit) edit;
    ReplaceSwapEdit typedEditAlias = (ReplaceSwapEdit) edit;
    edit.redo();
    pasteEdit.addEdit(typedEdit);
  }


  // the same-as members other paste classes call

  static public void paste(int pasteMode, ElementCollection oldNode, ElementCollection newNode, CompoundEdit2 pasteEdit) {
    // This delegates to ElementListPaste.pasteListPair, so collection pastes share its lock check
    // and key copying.
    ElementListPaste.pasteListPair(pasteMode, oldNode, newNode, pasteEdit);
  }
}
