/*
 * Turns clipboard pastes and drag-and-drop onto a Multi and its pieces into one undoable compound
 * edit. The pieces are patches, part collections, parts, plugin parts, effect blocks, and the
 * master effect and EQ. Each public entry point registers the drop target with EditUtil.setTarget
 * and reads the dragged object back through EditUtil.getContents. It picks a branch by the first
 * data flavor the Transferable supports and hands off to private helpers that transfer nodes,
 * convert foreign effect blocks into Multi form, or retune parts. Every sub-step is applied at
 * once with redo() and added to one shared CompoundEdit2, which the entry point ends and posts
 * only when it is significant. Voice- and arpeggio-linked data is carried over afterwards by
 * PasteEdits, PasteHandler, ClipboardPaster and PasteHelper, gated on what both synths support.
 */
package belroTia.paste;

import clipboard.ClipboardCopier2;
import clipboard.MultiEntry;

import common.EditContext;
import common.EditUtil;
import common.MasterPatchListManager;
import common.tree.Node;
import common.tree.NodeSelection;
import common.undo.CompoundEdit2;
import common.undo.RenameEdit;
import common.undo.ReplaceEdit;

import app.edit.MotifOutlineEdit;
import app.edit.MotifPhraseEdit;
import app.edit.MotifRhythmEdit;
import app.edit.MultiNoteEdit;
import app.edit.ReplaceNoteCommand;
import app.edit.ReplaceVoiceCommand;
import app.edit.ReverbSwapCommand;
import app.edit.SequenceSwapCommand;
import app.edit.MultiBufferEdit;
import app.edit.SetSongProgramCommand;
import app.edit.SwapEditSourceCommand;

import app.arpeggio.PresetDrumVoice;
import app.arpeggio.PresetGmDrumVoice;
import app.arpeggio.PresetGmVoice;
import app.arpeggio.PresetVoice;

import app.drum.DrumChorus;
import app.drum.DrumVoice;
import app.drum.DrumVoiceEffectUnit;
import app.drum.DrumVoiceEffects;
import app.drum.DrumVoiceInsertUnit;

import mixing.voice.MixingVoice;

import motif.multi.MasterEffectUnit;
import motif.multi.MasterEqUnit;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiCommon;
import motif.multi.MultiCommonPlugin;
import motif.multi.MultiEffects;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;
import motif.multi.UserMultiCollection;

import motif.parts.Arpeggio;
import motif.parts.ChorusUnit;
import motif.parts.InsertEffect;
import motif.parts.MasterEffect;
import motif.parts.MasterEq;
import motif.parts.MotifPart;

import motif.pattern.Pattern;

import motif.performance.CommonUnit;
import motif.performance.EffectsGroup;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;
import motif.performance.PluginPart;
import motif.performance.PluginPartCollection;
import motif.performance.ReverbUnit;

import motif.plugin.CommonEffectUnit;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginCommonParams;
import motif.plugin.PluginEffects;
import motif.plugin.PluginInsertEffect;

import app.song.SongEntry;

import app.system.SystemEffects;
import app.system.SystemMasterEffect;
import app.system.SystemMasterEq;

import app.voice.BaseVoice;
import app.voice.VoiceEffects;
import app.voice.VoiceElement;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;

import app.wave.Wave;

import belroTia.MotifSynth;
import belroTia.selection.DatabaseMultiSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MultiPartSelection;
import belroTia.selection.MultiPluginPartSelection;
import belroTia.selection.PerformancePartSelection;
import belroTia.selection.PerformancePluginPartSelection;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;
import app.edit.SwapMultiCommonCommand;
import app.edit.DeleteAction;
import app.edit.RemapPartsCommand;
import app.edit.SwapMultiCommonPluginCommand;
import app.edit.SwapEditLoopCommand;
import app.edit.SwapMasterEqUnitCommand;
import app.edit.EnvelopeSwapCommand;
import app.edit.SetPerformancePartVoiceCommand;
import app.edit.PartTimbreCommand;
import motif.parts.EffectParams;

/**
 *  class for clipboard paste operations
 */
public final class PasteHandler2 extends ClipboardOps {

  /**
   * Pastes one Multi patch onto another. The MasterPatchListManager and MultiNoteEdit are built
   * first, against the source and target part groups as they are before the transfer. The node is
   * then transferred and the patch now at the target's index is read back. Per-part fix-ups and
   * linked data are applied to that patch, and the two managers replay their items onto it.
   * Example: pasting a patch held inside an EffectParams owner into a plain Multi slot ends with a
   * rename of the new patch to that owner's name.
   */
  private static void pasteSingle(int action, MotifMultiPatch source, MotifMultiPatch target, CompoundEdit2 compoundEdit) {
    // srcSynth only feeds the linked-data step, while dstSynth also drives the lock check and the
    // part fix-ups in addSegmentEdits.
    MotifSynth srcSynth = (MotifSynth) source.getModel();
    MotifSynth dstSynth = (MotifSynth) target.getModel();
    
    // Create copiers for this paste operation
    MasterPatchListManager masterPatchListManager = new MasterPatchListManager(action, 
        source.getPartGroup(), target.getPartGroup(), compoundEdit);
    // Both managers receive the same action and compound edit, so anything they record lands in
    // the same undo step as the transfer.
    MultiNoteEdit multiNoteEdit = new MultiNoteEdit(action, 
        source.getPartGroup(), target.getPartGroup(), compoundEdit);

    // copy item
    transferItem(action, (Node) source, (Node) target, compoundEdit);
    // Rather than reusing target, this fetches the child now sitting at the target's index. All
    // later steps therefore work on whatever node the transfer left in that position.
    MotifMultiPatch pasted = (MotifMultiPatch)target.getParent().getChild(target.getIndex());
    // Fix-ups run on every part and plugin part of the pasted patch before any linked data is
    // copied.
    addSegmentEdits(dstSynth, pasted, compoundEdit);

    // Linked voice and arpeggio data is copied only while the destination synth is not locked. The
    // managers below run in either case.
    if (! EditUtil.isLocked(dstSynth))
      pasteWithLinks(srcSynth, dstSynth, source, pasted, compoundEdit);

    // Apply items using managers
    masterPatchListManager.applyItemsFrom(pasted);
    // Runs after masterPatchListManager, so both work on the same pasted patch in a fixed order.
    multiNoteEdit.applyTrack(pasted);

    // keep the name of the source owner when pasting out of it
    if ((pasted.getParent() instanceof EffectParams == false) &&
        (source.getParent() instanceof EffectParams)) {
      // The rename is redone immediately and then recorded, so undoing the compound edit also
      // restores the earlier name along with the rest of the paste.
      RenameEdit rename = new RenameEdit(pasted, source.getParent().getName());
      rename.redo();
      compoundEdit.addEdit(rename);
    }
  }

  /**
   * Copies voice- and arpeggio-linked data for a pasted Multi patch. When the target lives in a
   * UserMultiCollection, a flag array as long as that collection marks only the target's slot, the
   * plural ...ToMultis helpers run, and the method returns. Otherwise the single-patch helpers
   * receive the patch re-read from the target slot. Voice steps need hasVoices on both synths and
   * arpeggio steps need hasArpeggios on both, so a paste between synths with different features
   * copies only what both support.
   */
  public static void pasteWithLinks(MotifSynth src, MotifSynth dst, MotifMultiPatch source, MotifMultiPatch target, CompoundEdit2 edit) {
    if (target.getParent() instanceof UserMultiCollection) {
      // Example: a collection of 8 Multis with the target at index 3 gives {false, false, false,
      // true, false, false, false, false}.
      boolean[] targets = ClipboardOps.newBooleanArray(target.getParent().getChildCount(), false);
      targets[target.getIndex()] = true;

      // The three voice helpers run in the same order in both branches: PasteEdits, then
      // PasteHandler, then ClipboardPaster.
      if (src.hasVoices() && dst.hasVoices()) {
        PasteEdits.pasteToMultis(edit, src, dst, source, targets);
        PasteHandler.copyToMultis(edit, src, dst, source, targets);
        ClipboardPaster.pasteToMultis(edit, src, dst, source, targets);
      }
      if (src.hasArpeggios() && dst.hasArpeggios())
        PasteHelper.copyToMultis(edit, src, dst, source, targets);
      return;
    }

    // Read back from the parent for the same reason as in pasteSingle, so the helpers see the node
    // currently in the target slot.
    MotifMultiPatch pasted = (MotifMultiPatch)target.getParent().getChild(target.getIndex());

    if (src.hasVoices() && dst.hasVoices()) {
      PasteEdits.pasteToMulti(edit, src, dst, source, pasted);
      PasteHandler.copyToMulti(edit, src, dst, source, pasted);
      ClipboardPaster.pasteToMulti(edit, src, dst, source, pasted);
    }
    if (src.hasArpeggios() && dst.hasArpeggios())
      PasteHelper.copyToMulti(edit, src, dst, source, pasted);
  }

  /**
   * Adapts a performance's part collection to the Multi overload. The source synth's performance 0
   * is handed to source.getPart, and the resulting Multi part collection is pasted through
   * pasteFromMultiPart(MultiPartCollection, ...). Performance 0 is always the one passed.
   */
  private static void pasteFromMultiPart(int action, PerformancePartCollection source, MultiPartCollection target, CompoundEdit2 compoundEdit) {
    MotifSynth srcSynth = (MotifSynth) source.getModel();
    Performance perf = srcSynth.getPerformances().getPerformance(0);
    pasteFromMultiPart(action, source.getPart(perf), target, compoundEdit);
  } 
  
  /**
   * Plugin-part counterpart of the method above. Performance 0 of the source synth converts the
   * plugin parts before the MultiPluginPartCollection overload does the paste.
   */
  private static void pasteFromMultiPartSet(int action, PluginPartCollection source, MultiPluginPartCollection target, CompoundEdit2 compoundEdit) {
    MotifSynth srcSynth = (MotifSynth) source.getModel();
    Performance perf = srcSynth.getPerformances().getPerformance(0);
    pasteFromMultiPartSet(action, source.getPart(perf), target, compoundEdit);
  } 
  
  /**
   * Pastes a whole collection of Multis. With equal child counts, the collection is transferred as
   * one node, fix-ups run over every patch, and linked data is copied with every slot flagged.
   * With different counts, it falls back to a sequence paste of the first min(source, target)
   * Multis, starting at the target's first Multi. Example: 5 source Multis onto 3 slots paste
   * source Multis 0 to 2 into slots 0 to 2.
   */
  public static void pasteMulti(int action, UserMultiCollection source, UserMultiCollection target, CompoundEdit2 compoundEdit) {
    // All flags start true because in the equal-size case every slot of the target receives a
    // Multi. The other branch builds its own flags inside pasteSequence.
    boolean[] targets = ClipboardOps.newBooleanArray(target.getChildCount(), true);
    MotifSynth srcSynth = (MotifSynth) source.getModel();
    MotifSynth dstSynth = (MotifSynth) target.getModel();
    
    if (source.getChildCount() == target.getChildCount()) {
      // Casting both arguments to Node makes Java select the Node overload of transferItem. The
      // UserMultiCollection overload near the end of this class would call pasteMulti again.
      transferItem(action, (Node) source, (Node) target, compoundEdit);
      UserMultiCollection pasted = (UserMultiCollection) target.getParent().getChild(target.getIndex());
      // Fix-ups walk every patch of the collection now at the target's index, not the old target
      // reference.
      addMultiEdits(dstSynth, pasted, compoundEdit);
      
      // Linked data for the whole collection is gated on both synths having voices or arpeggios,
      // as in pasteWithLinks.
      if (srcSynth.hasVoices() && dstSynth.hasVoices()) {
        PasteEdits.pasteToMultis(compoundEdit, srcSynth, (MotifSynth)pasted.getModel(), source, targets);
        PasteHandler.copyToMultis(compoundEdit, srcSynth, (MotifSynth)pasted.getModel(), source, targets);
        ClipboardPaster.pasteToMultis(compoundEdit, srcSynth, (MotifSynth)pasted.getModel(), source, targets);
      }
      if (srcSynth.hasArpeggios() && dstSynth.hasArpeggios())
        PasteHelper.copyToMultis(compoundEdit, srcSynth, (MotifSynth)pasted.getModel(), source, targets);

    } else {
      // different sizes: paste as many Multis as both collections hold
      MotifMultiSelection sequence = new MotifMultiSelection((MotifSynth) source.getParent());
      sequence.setOwner(source.getParent());
      // The smaller of the two child counts, so every selected Multi has a slot from target Multi
      // 0 onward. Example: counts 5 and 3 give 3.
      int last = (source.getChildCount() < target.getChildCount()) ?
            (source.getChildCount()) : (target.getChildCount());
      for (int i = 0; i < last; i ++)
        sequence.add(source.getChild(i));
      // Pasting the selection at the target's first Multi lays the chosen Multis out from slot 0
      // in their source order.
      pasteSequence(action, sequence, target.getMulti(0), compoundEdit);
    }
  }

  /**
   * Checks whether a Multi-part selection on the clipboard may land on obj. A MultiPart target is
   * checked by canPasteInto with 16 as its count argument under any action. A PerformancePart
   * target is checked only with action 1 and a count argument of 4. Any other object, or a failed
   * check, gives false. The clipboard contents are cast to MultiPartSelection, so callers ask only
   * when the clipboard holds one.
   */
  public static boolean canPasteSelection(MotifSynth synth, Object obj, int action) {
    if (obj instanceof MultiPart) {
      if (canPasteInto(synth, (MultiPartSelection) EditUtil.getContents(), (Node)obj, 16, action))
        return true;
    } else if (obj instanceof PerformancePart) {
      MultiPartSelection clip = (MultiPartSelection) EditUtil.getContents();
      if (action == 1 && canPasteInto(synth, clip, (Node)obj, 4, action))
        return true;
    }

    return false;
  } 
    
  /**
   * paste using transferable interface
   */
  public static void pasteTransfer(EditContext context, MotifSynth synth, int action, Transferable data, 
            MotifMultiPatch targetPatch, UndoableEditSupport undoSupport) {
    // The target is registered with EditUtil before any contents are read or the move check is
    // made. Every entry point in this class keeps that order.
    EditUtil.setTarget(targetPatch, synth);

    // The undo name is built from the action as passed in, before it may be forced to 1 below. A
    // refused move is therefore still labelled with the caller's verb.
    String name = getActionVerb(action) + ((Node)EditUtil.getContents()).getTypeName();
    // force clone if multiple items selected
    if (!EditUtil.isMoveAllowed())
      action = 1;
    // Every branch below adds its steps to this one edit, so the whole paste undoes as a single
    // step.
    CompoundEdit2 edit = new CompoundEdit2(name);

    // Flavors are tested in this fixed order, and only the first one the Transferable supports is
    // handled. The payload itself comes from EditUtil.getContents, not from data. A Transferable
    // supporting none of them leaves the edit with no steps.
    if (data.isDataFlavorSupported(MotifMultiPatch.MOTIF_MULTI_FLAVOR)) {
      MotifMultiPatch source = (MotifMultiPatch) EditUtil.getContents();
      // Confirmation is asked only when the target sits in a UserMultiCollection. A target
      // anywhere else is pasted without asking, and a declined confirmation pastes nothing.
      if (! (targetPatch.getParent() instanceof UserMultiCollection) ||
            ClipboardOps.confirmReplace(context, synth.getPerformances(), source))
        pasteSingle(action, source, targetPatch, edit);
   
    } else if (data.isDataFlavorSupported(MotifMultiSelection.MULTI_FLAVOR)) {
      // A selection of Multis always asks for confirmation before pasteSequence runs.
      MotifMultiSelection selection = (MotifMultiSelection) EditUtil.getContents();
      if (ClipboardOps.confirmReplace(context, synth.getPerformances(), selection))
        pasteSequence(action, selection, targetPatch, edit);

    } else if (data.isDataFlavorSupported(MultiPartCollection.flavor)) {
      // For a Multi part collection, the target is the patch's part group rather than the patch
      // itself.
      pasteFromMultiPart(action, (MultiPartCollection) EditUtil.getContents(), targetPatch.getPartGroup(), edit);

    } else if (data.isDataFlavorSupported(MultiPluginPartCollection.flavor)) {
      // Plugin part collections go to the patch's plugin part group instead.
      pasteFromMultiPartSet(action, (MultiPluginPartCollection) EditUtil.getContents(), targetPatch.getPluginPartGroup(), edit);
     
    } else if (data.isDataFlavorSupported(Performance.performanceFlavor)) {
      // A performance is first turned into a Multi patch with createPatch against its own synth's
      // performance collection. It is then pasted like a copied Multi, with no confirmation step.
      Performance perf = (Performance) EditUtil.getContents();
      pasteSingle(action, perf.createPatch(((MotifSynth) perf.getModel()).getPerformances()), targetPatch, edit);

    } else if (data.isDataFlavorSupported(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR)) {
      // Each selected performance is converted into a patch and added to a fresh selection owned
      // by the source synth's performance collection. That selection then goes through
      // pasteSequence like a copied run of Multis, in the same order.
      MotifPerformanceSelection performances = (MotifPerformanceSelection) EditUtil.getContents();
      MotifMultiSelection patches = new MotifMultiSelection();
      patches.setOwner(((MotifSynth) performances.getParent().getModel()).getPerformances());
      for (int i = 0; i < performances.getChildCount(); i ++)
        patches.addChild(((Performance) performances.getChild(i)).createPatch(((MotifSynth) performances.getParent().getModel()).getPerformances()));
      pasteSequence(action, patches, targetPatch, edit);

    } else if (data.isDataFlavorSupported(PerformancePartCollection.performancePartCollectionFlavor)) {
      // Performance part collections use the performance-0 adapter overload of pasteFromMultiPart.
      pasteFromMultiPart(action, (PerformancePartCollection) EditUtil.getContents(), targetPatch.getPartGroup(), edit);

    } else if (data.isDataFlavorSupported(PluginPartCollection.pluginPartCollectionFlavor)) {
      pasteFromMultiPartSet(action, (PluginPartCollection) EditUtil.getContents(), targetPatch.getPluginPartGroup(), edit);

    } else if (data.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor)) {
      EditUtil.getContents();
      // The group helpers read the clipboard contents themselves and write into the patch's
      // MultiEffects, one converter per block.
      pasteGroupPairs(action, targetPatch.getMultiEffects(), edit);

    } else if (data.isDataFlavorSupported(DrumVoiceEffects.FLAVOR)) {
      EditUtil.getContents();
      pasteGroupEvents(action, targetPatch.getMultiEffects(), edit);

    } else if (data.isDataFlavorSupported(PluginEffects.dataFlavor)) {
      EditUtil.getContents();
      pasteGroupSpans(action, targetPatch.getMultiEffects(), edit);

    } else if (data.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor)) {
      EditUtil.getContents();
      pasteGroupQuads(action, targetPatch.getMultiEffects(), edit);

    } else if (data.isDataFlavorSupported(MultiEffects.flavor)) {
      // A whole MultiEffects block of the same kind is transferred directly, with no conversion.
      transferItem(action, (MultiEffects) EditUtil.getContents(), targetPatch.getMultiEffects(), edit);

    } else if (data.isDataFlavorSupported(SystemEffects.systemEffectsFlavor)) {
      EditUtil.getContents();
      pasteGroupMarks(action, targetPatch.getMultiEffects(), edit);

    } else if (data.isDataFlavorSupported(motif.parts.ReverbUnit.FLAVOR)) {
      // motif.parts.ReverbUnit, named in full here, is a different type from the imported
      // ReverbUnit from motif.performance that the ChorusUnit branch tests.
      motif.parts.ReverbUnit part = (motif.parts.ReverbUnit)EditUtil.getContents();

      // The instanceof tests run top to bottom and the first match wins. A MultiCommon is
      // transferred as is, and each other common type goes through its own add...OutlineEdit
      // converter. A part matching none of them adds nothing to the edit.
      if (part instanceof MultiCommon) 
                  transferItem(action, part, targetPatch.getMultiEffects().getCommon(), edit);
      else
      if (part instanceof VoiceParameters)
                  addOutlineEdit(action, (VoiceParameters)part, (MultiCommon)targetPatch.getMultiEffects().getCommon(), edit);
      else
      if (part instanceof DrumVoiceEffectUnit)
                  addSpanOutlineEdit(action, (DrumVoiceEffectUnit)part, (MultiCommon)targetPatch.getMultiEffects().getCommon(), edit);
      else
      if (part instanceof PluginCommonParams)
                  addGlyphOutlineEdit(action, (PluginCommonParams)part, (MultiCommon)targetPatch.getMultiEffects().getCommon(), edit);
      else
      if (part instanceof CommonUnit)
                  addChordOutlineEdit(action, (CommonUnit)part, (MultiCommon)targetPatch.getMultiEffects().getCommon(), edit);
      else
      if (part instanceof MultiCommon)
                  transferItem(action, (MultiCommon)part, (MultiCommon)targetPatch.getMultiEffects().getCommon(), edit);

    } else if (data.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
      // Same pattern for the plugin-common slot. A MultiCommonPlugin is transferred as is, and
      // other types are converted by the addEventEdit or addChordEdit overload chosen by the cast
      // type.
      ChorusUnit part = (ChorusUnit)EditUtil.getContents();

      if (part instanceof MultiCommonPlugin)
                  transferItem(action, part, targetPatch.getMultiEffects().getPluginCommon(), edit);
      else
      if (part instanceof VoiceElement)
                  addEventEdit(action, (VoiceElement)part, (MultiCommonPlugin)targetPatch.getMultiEffects().getPluginCommon(), edit);
      else
      if (part instanceof DrumChorus)
                  addChordEdit(action, (DrumChorus)part, (MultiCommonPlugin)targetPatch.getMultiEffects().getPluginCommon(), edit);
      else
      if (part instanceof CommonEffectUnit)
                  addEventEdit(action, (CommonEffectUnit)part, (MultiCommonPlugin)targetPatch.getMultiEffects().getPluginCommon(), edit);
      else
      if (part instanceof ReverbUnit)
                  addChordEdit(action, (ReverbUnit)part, (MultiCommonPlugin)targetPatch.getMultiEffects().getPluginCommon(), edit);
      else
      if (part instanceof MultiCommonPlugin)
                  transferItem(action, (MultiCommonPlugin)part, (MultiCommonPlugin)targetPatch.getMultiEffects().getPluginCommon(), edit);

    } else if (data.isDataFlavorSupported(InsertEffect.flavor)) {
      // Every insert-effect type maps onto the patch's master effect. This branch has no
      // direct-transfer case.
      InsertEffect part = (InsertEffect)EditUtil.getContents();

      if (part instanceof VoiceLfo)
                  addIntervalEdit(action, (VoiceLfo)part, targetPatch.getMultiEffects().getMasterEffect(), edit);
      else
      if (part instanceof DrumVoiceInsertUnit)
                  addSpanIntervalEdit(action, (DrumVoiceInsertUnit)part, targetPatch.getMultiEffects().getMasterEffect(), edit);
      else
      if (part instanceof PluginInsertEffect)
                  addGlyphIntervalEdit(action, (PluginInsertEffect)part, targetPatch.getMultiEffects().getMasterEffect(), edit);
    
    } else if (data.isDataFlavorSupported(MasterEffect.masterFlavor)) {
      MasterEffect part = (MasterEffect)EditUtil.getContents();

      // The fully named motif.performance.MasterEffectUnit is tested before the imported
      // motif.multi.MasterEffectUnit. Only the latter is transferred without conversion.
      if (part instanceof motif.performance.MasterEffectUnit)
                  addChordIntervalEdit(action, (motif.performance.MasterEffectUnit)part, targetPatch.getMultiEffects().getMasterEffect(), edit);
      else
      if (part instanceof MasterEffectUnit)
                  transferItem(action, (MasterEffectUnit)part, targetPatch.getMultiEffects().getMasterEffect(), edit);
      else
      if (part instanceof SystemMasterEffect)
                  addMarkIntervalEdit(action, (SystemMasterEffect)part, targetPatch.getMultiEffects().getMasterEffect(), edit);
    
    } else if (data.isDataFlavorSupported(MasterEq.flavor)) {
      MasterEq part = (MasterEq)EditUtil.getContents();

      // Same split for EQ. motif.performance.MasterEqUnit is converted, motif.multi.MasterEqUnit
      // is transferred as is, and SystemMasterEq is converted.
      if (part instanceof motif.performance.MasterEqUnit)
                  addChordJoinEdit(action, (motif.performance.MasterEqUnit)part, targetPatch.getMultiEffects().getMasterEq(), edit);
      else
      if (part instanceof MasterEqUnit)
                  transferItem(action, (MasterEqUnit)part, targetPatch.getMultiEffects().getMasterEq(), edit);
      else
      if (part instanceof SystemMasterEq)
                  addMarkJoinEdit(action, (SystemMasterEq)part, targetPatch.getMultiEffects().getMasterEq(), edit);

    } else if (data.isDataFlavorSupported(Arpeggio.FLAVOR)) {
      // Arpeggio data goes to the patch's effect group through PasteHelper, with no confirmation.
      PasteHelper.pasteArpeggioItems(action, (Arpeggio) EditUtil.getContents(), targetPatch.getEffectGroup(), edit);
     
    } else if (data.isDataFlavorSupported(MultiEntry.flavor)) {
      MultiEntry range = (MultiEntry) EditUtil.getContents();
      // A MultiEntry range needs confirmation like a Multi selection; ClipboardCopier2 then pastes
      // it at the target patch.
      if (ClipboardOps.confirmReplace(context, synth.getPerformances(), range))
        ClipboardCopier2.pasteMultiAt(action, range, targetPatch, edit);
      
    } else if (data.isDataFlavorSupported(DatabaseMultiSelection.DATABASE_MULTI_FLAVOR)) {
      DatabaseMultiSelection range = (DatabaseMultiSelection) EditUtil.getContents();
      // A database selection uses confirmReplaceAll rather than confirmReplace before the range
      // paste.
      if (ClipboardOps.confirmReplaceAll(context, synth.getPerformances(), range))
        ClipboardCopier2.pasteMultiRange(action, range, targetPatch, edit);
    }
    
    // Ending the edit closes it to further additions. It is posted only when isSignificant holds,
    // so a declined confirmation or an unmatched flavor adds no step to the undo history.
    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * drop on a collection of Multis
   */
  public static void dropOnMulti(MotifSynth synth, int action, Transferable drop, UserMultiCollection target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);
    
    // The name here is fixed to the whole collection rather than taken from the contents' type
    // name.
    String name = getActionVerb(action) + " all Multis";
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);
    
    // Both branches end in pasteMulti. A performance collection is first rebuilt as a new
    // UserMultiCollection holding one created patch per performance.
    if (drop.isDataFlavorSupported(UserMultiCollection.flavor)) {
      UserMultiCollection source = (UserMultiCollection) EditUtil.getContents();
      pasteMulti(action, source, target, edit);
    
    } else if (drop.isDataFlavorSupported(PerformanceCollection.performanceCollectionFlavor)) {
      PerformanceCollection perfs = (PerformanceCollection) EditUtil.getContents();
      MotifSynth perfSynth = (MotifSynth) perfs.getModel();
      UserMultiCollection source = new UserMultiCollection(perfSynth);
      // One patch per performance, in order. Example: a collection of 4 performances yields a
      // 4-Multi source, which pasteMulti then compares against the target's size.
      for (int i = 0; i < perfs.getChildCount(); i ++)
        source.addChild(perfs.getPerformance(i).createPatch(perfSynth.getPerformances()));
      pasteMulti(action, source, target, edit);
    }
    
    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }
  
  /**
   * drop on a Multi Part
   */
  public static void dropOnTrack(MotifSynth synth, int action, Transferable drop, MultiPart target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);

    String name = getActionVerb(action) + ((Node)EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    // Multi parts and selections of them are transferred. Performance parts are first converted
    // with createPart against the parts of performance 0 of their own synth. Voice, drum, preset,
    // GM and wave drops move no nodes; they retune the target part through addTrackEdit.
    if (drop.isDataFlavorSupported(MultiPart.flavor)) {
      pasteTrackPair(action, (MultiPart)EditUtil.getContents(), target, edit);

    } else if (drop.isDataFlavorSupported(MultiPartSelection.MULTI_PART_FLAVOR)) {
      pasteSegmentIntoTrack(action, (MultiPartSelection)EditUtil.getContents(), target, edit);
    
    } else if (drop.isDataFlavorSupported(PerformancePart.performancePartFlavor)) {
      PerformancePart part = (PerformancePart) EditUtil.getContents();
      // The performance part is converted against performance 0's part collection of its synth,
      // then pasted as a single Multi part.
      pasteTrackPair(action, part.createPart(((MotifSynth) part.getModel()).getPerformances().getPerformance(0).getParts()), target, edit);

    } else if (drop.isDataFlavorSupported(PerformancePartSelection.PERFORMANCE_PART_FLAVOR)) {
      PerformancePartSelection clip = (PerformancePartSelection)EditUtil.getContents();
      MultiPartSelection sequence = new MultiPartSelection();
      // The new selection is owned by performance 0 of the clipboard synth. Each part is converted
      // against that performance's parts, in clip order.
      sequence.setOwner(((MotifSynth) clip.getParent().getModel()).getPerformances().getPerformance(0));
      for (int i = 0; i < clip.getChildCount(); i ++)
                  sequence.addChild(((PerformancePart) clip.getChild(i)).createPart(((MotifSynth) clip.getParent().getModel()).getPerformances().getPerformance(0).getParts()));
      pasteSegmentIntoTrack(action, sequence, target, edit);

    } else if (drop.isDataFlavorSupported(MixingVoice.motifFlavor)) {
      // A mixing voice first sets the voice through SetPerformancePartVoiceCommand, built from the
      // owner's index and count and the part's own index. It then applies msb 63, lsb 60, program
      // 0 through addTrackEdit, so the drop records two steps.
      MixingVoice source = (MixingVoice)EditUtil.getContents();
                  EffectParams owner = target.getMultiOwner();
                  int ownerIndex = owner.getIndex();
                  int count = owner.getCount();
                  int index = target.getIndex();
      SetPerformancePartVoiceCommand tableEdit = new SetPerformancePartVoiceCommand(target, source, count, ownerIndex, index);
      tableEdit.redo();
      edit.addEdit(tableEdit);
      addTrackEdit(target, 63, 60, 0, edit);
      
    } else if (drop.isDataFlavorSupported(BaseVoice.FLAVOR)) {
      BaseVoice source = (BaseVoice)EditUtil.getContents();
                  int index = source.getIndex(); 
      // The voice index is split into 128-wide banks offset by 8. Example: index 300 gives lsb
      // 300/128 + 8 = 10 and program 300 % 128 = 44, so the call is (63, 10, 44).
      addTrackEdit(target, 63, (index/128)+8, index%128, edit);

    } else if (drop.isDataFlavorSupported(DrumVoice.FLAVOR)) {
      DrumVoice source = (DrumVoice)EditUtil.getContents();
                  int index = source.getIndex(); 
      // Drum voices all use lsb 40 with the raw index as program, with no bank split. Example:
      // index 5 gives (63, 40, 5).
      addTrackEdit(target, 63, 40, index, edit);

    } else if (drop.isDataFlavorSupported(PresetVoice.dataFlavor)) {
      PresetVoice source = (PresetVoice)EditUtil.getContents();
                  int index = source.getIndex(); 
      // Same 128-wide split with no offset. Example: index 130 gives lsb 1 and program 2.
      addTrackEdit(target, 63, index/128, index%128, edit);

    } else if (drop.isDataFlavorSupported(PresetDrumVoice.dataFlavor)) {
      PresetDrumVoice source = (PresetDrumVoice)EditUtil.getContents();
                  int index = source.getIndex(); 
      // The bank is offset by 32. Example: index 5 gives (63, 32, 5), and index 200 gives (63, 33,
      // 72).
      addTrackEdit(target, 63, (index/128)+32, index%128, edit);

    } else if (drop.isDataFlavorSupported(PresetGmVoice.dataFlavor)) {
      PresetGmVoice source = (PresetGmVoice)EditUtil.getContents();
                  int index = source.getIndex(); 
      // GM voices use msb 0, lsb 0 and the index as program. Example: index 24 gives (0, 0, 24).
      addTrackEdit(target, 0, 0, index, edit);

    } else if (drop.isDataFlavorSupported(PresetGmDrumVoice.dataFlavor)) {
      PresetGmDrumVoice source = (PresetGmDrumVoice)EditUtil.getContents();
                  int index = source.getIndex(); 
      // GM drum voices use msb 127, lsb 0 and the index as program, with no bank split.
      addTrackEdit(target, 127, 0, index, edit);

    } else if (drop.isDataFlavorSupported(Wave.dataFlavor)) {
      Wave source = (Wave)EditUtil.getContents();
                  int index = source.getIndex(); 
      // slot is always overwritten below. The target part's great-grandparent is either a
      // SongEntry or, in every other case, cast to Pattern, so a drop under anything else fails
      // that cast.
      int slot = 0;
      if (target.getParent().getParent().getParent() instanceof SongEntry) {
        SongEntry patch = (SongEntry)target.getParent().getParent().getParent();
                  slot = patch.getSongIndex();
        // The wave index is stored on the song with the song's own index as slot, through
        // SetSongProgramCommand, redone at once and recorded.
        SetSongProgramCommand command = new SetSongProgramCommand(patch, slot, index);
        command.redo();
        edit.addEdit(command);
      } else {
        Pattern patch = (Pattern)target.getParent().getParent().getParent();
                  // Patterns supply their pattern index as the slot in the same way.
                  slot = patch.getPatternIndex();
        SetSongProgramCommand command = new SetSongProgramCommand(patch, slot, index);
        command.redo();
        edit.addEdit(command);
      }
      // The part is pointed at that slot with msb 63, lsb 50 and program equal to the slot.
      // Example: wave 12 dropped into song 3 records (3, 12) on the song, then (63, 50, 3) on the
      // part.
      addTrackEdit(target, 63, 50, slot, edit);
    }
   
    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * drop on a Multi plugin part
   */
  public static void dropOnMeasure(MotifSynth synth, int action, Transferable drop, MultiPluginPart target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);

    String name = getActionVerb(action) + ((Node)EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);
    
    // Mirrors dropOnTrack for plugin parts. Plugin parts and selections are transferred,
    // performance plugin parts are converted against performance 0's plugin parts, and a voice
    // plugin retunes the part.
    if (drop.isDataFlavorSupported(MultiPluginPart.flavor)) {
      pasteMeasurePair(action, (MultiPluginPart)EditUtil.getContents(), target, edit);

    } else if (drop.isDataFlavorSupported(MultiPluginPartSelection.flavor)) {
      pasteIntoMeasure(action, (MultiPluginPartSelection)EditUtil.getContents(), target, edit);
    
    } else if (drop.isDataFlavorSupported(PluginPart.pluginPartFlavor)) {
      PluginPart part = (PluginPart) EditUtil.getContents();
      pasteMeasurePair(action, part.createPart(((MotifSynth) part.getModel()).getPerformances().getPerformance(0).getPluginParts()), target, edit);

    } else if (drop.isDataFlavorSupported(PerformancePluginPartSelection.PERFORMANCE_PLUGIN_PART_FLAVOR)) {
      PerformancePluginPartSelection clip = (PerformancePluginPartSelection)EditUtil.getContents();
      MultiPluginPartSelection sequence = new MultiPluginPartSelection();
      sequence.setOwner(((MotifSynth) clip.getParent().getModel()).getPerformances().getPerformance(0));
      for (int i = 0; i < clip.getChildCount(); i ++)
                  sequence.addChild(((PluginPart) clip.getChild(i)).createPart(((MotifSynth) clip.getParent().getModel()).getPerformances().getPerformance(0).getPluginParts()));
      pasteIntoMeasure(action, sequence, target, edit);

    } else if (drop.isDataFlavorSupported(MotifVoicePlugin.VOICE_FLAVOR)) {
      MotifVoicePlugin source = (MotifVoicePlugin)EditUtil.getContents();
                  int index = source.getIndex(); 
      // Voice plugins split their index into 64-wide banks offset by 24. Example: index 70 gives
      // lsb 70/64 + 24 = 25 and program 70 % 64 = 6.
      addTrackEdit(target, 63, (index/64)+24, index%64, edit);
    }

    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * drop on Effects Group panel
   */
  public static void dropOnGroup(MotifSynth synth, int action, Transferable drop, MultiEffects target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);

    String name = getActionVerb(action) + ((Node)EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    // Same flavor chain, in the same order, as the effect branches of pasteTransfer, but aimed at
    // this MultiEffects directly rather than at a patch's effects.
    if (drop.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor)) {
      EditUtil.getContents();
      pasteGroupPairs(action, target, edit);

    } else if (drop.isDataFlavorSupported(DrumVoiceEffects.FLAVOR)) {
      EditUtil.getContents();
      pasteGroupEvents(action, target, edit);

    } else if (drop.isDataFlavorSupported(PluginEffects.dataFlavor)) {
      EditUtil.getContents();
      pasteGroupSpans(action, target, edit);

    } else if (drop.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor)) {
      EditUtil.getContents();
      pasteGroupQuads(action, target, edit);

    } else if (drop.isDataFlavorSupported(MultiEffects.flavor)) {
      transferItem(action, (MultiEffects) EditUtil.getContents(), target, edit);

    } else if (drop.isDataFlavorSupported(SystemEffects.systemEffectsFlavor)) {
      EditUtil.getContents();
      pasteGroupMarks(action, target, edit);

    } else if (drop.isDataFlavorSupported(motif.parts.ReverbUnit.FLAVOR)) {
      // Converter choice matches pasteTransfer. The first matching instanceof wins, and unmatched
      // types add nothing.
      motif.parts.ReverbUnit part = (motif.parts.ReverbUnit)EditUtil.getContents();

      if (part instanceof MultiCommon) 
                  transferItem(action, part, target.getCommon(), edit);
      else
      if (part instanceof VoiceParameters)
                  addOutlineEdit(action, (VoiceParameters)part, (MultiCommon)target.getCommon(), edit);
      else
      if (part instanceof DrumVoiceEffectUnit)
                  addSpanOutlineEdit(action, (DrumVoiceEffectUnit)part, (MultiCommon)target.getCommon(), edit);
      else
      if (part instanceof PluginCommonParams)
                  addGlyphOutlineEdit(action, (PluginCommonParams)part, (MultiCommon)target.getCommon(), edit);
      else
      if (part instanceof CommonUnit)
                  addChordOutlineEdit(action, (CommonUnit)part, (MultiCommon)target.getCommon(), edit);
      else
      if (part instanceof MultiCommon)
                  transferItem(action, (MultiCommon)part, (MultiCommon)target.getCommon(), edit);

    } else if (drop.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
      // The imported ReverbUnit tested further down is motif.performance.ReverbUnit, not the
      // motif.parts type of the branch above.
      ChorusUnit part = (ChorusUnit)EditUtil.getContents();

      if (part instanceof MultiCommonPlugin)
                  transferItem(action, part, target.getPluginCommon(), edit);
      else
      if (part instanceof VoiceElement)
                  addEventEdit(action, (VoiceElement)part, (MultiCommonPlugin)target.getPluginCommon(), edit);
      else
      if (part instanceof DrumChorus)
                  addChordEdit(action, (DrumChorus)part, (MultiCommonPlugin)target.getPluginCommon(), edit);
      else
      if (part instanceof CommonEffectUnit)
                  addEventEdit(action, (CommonEffectUnit)part, (MultiCommonPlugin)target.getPluginCommon(), edit);
      else
      if (part instanceof ReverbUnit)
                  addChordEdit(action, (ReverbUnit)part, (MultiCommonPlugin)target.getPluginCommon(), edit);
      else
      if (part instanceof MultiCommonPlugin)
                  transferItem(action, (MultiCommonPlugin)part, (MultiCommonPlugin)target.getPluginCommon(), edit);

    } else if (drop.isDataFlavorSupported(InsertEffect.flavor)) {
      InsertEffect part = (InsertEffect)EditUtil.getContents();

      if (part instanceof VoiceLfo)
                  addIntervalEdit(action, (VoiceLfo)part, target.getMasterEffect(), edit);
      else
      if (part instanceof DrumVoiceInsertUnit)
                  addSpanIntervalEdit(action, (DrumVoiceInsertUnit)part, target.getMasterEffect(), edit);
      else
      if (part instanceof PluginInsertEffect)
                  addGlyphIntervalEdit(action, (PluginInsertEffect)part, target.getMasterEffect(), edit);
    
    } else if (drop.isDataFlavorSupported(MasterEffect.masterFlavor)) {
      // motif.performance.MasterEffectUnit is converted; the imported motif.multi.MasterEffectUnit
      // is transferred directly.
      MasterEffect part = (MasterEffect)EditUtil.getContents();

      if (part instanceof motif.performance.MasterEffectUnit)
                  addChordIntervalEdit(action, (motif.performance.MasterEffectUnit)part, target.getMasterEffect(), edit);
      else
      if (part instanceof MasterEffectUnit)
                  transferItem(action, (MasterEffectUnit)part, target.getMasterEffect(), edit);
      else
      if (part instanceof SystemMasterEffect)
                  addMarkIntervalEdit(action, (SystemMasterEffect)part, target.getMasterEffect(), edit);
    
    } else if (drop.isDataFlavorSupported(MasterEq.flavor)) {
      MasterEq part = (MasterEq)EditUtil.getContents();

      if (part instanceof motif.performance.MasterEqUnit)
                  addChordJoinEdit(action, (motif.performance.MasterEqUnit)part, target.getMasterEq(), edit);
      else
      if (part instanceof MasterEqUnit)
                  transferItem(action, (MasterEqUnit)part, target.getMasterEq(), edit);
      else
      if (part instanceof SystemMasterEq)
                  addMarkJoinEdit(action, (SystemMasterEq)part, target.getMasterEq(), edit);
    }

    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * drop on the Multi common parameters
   */
  public static void dropOnOutline(MotifSynth synth, int action, Transferable drop, MultiCommon target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);

    String name = getActionVerb(action) + ((Node)EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    // Only the common-parameter flavor is handled here; any other drop leaves the edit with no
    // steps.
    if (drop.isDataFlavorSupported(motif.parts.ReverbUnit.FLAVOR)) {
      motif.parts.ReverbUnit part = (motif.parts.ReverbUnit)EditUtil.getContents();

      if (part instanceof MultiCommon) 
                  transferItem(action, part, target, edit);
      else
      if (part instanceof VoiceParameters)
                  addOutlineEdit(action, (VoiceParameters)part, target, edit);
      else
      if (part instanceof DrumVoiceEffectUnit)
                  addSpanOutlineEdit(action, (DrumVoiceEffectUnit)part, target, edit);
      else
      if (part instanceof PluginCommonParams)
                  addGlyphOutlineEdit(action, (PluginCommonParams)part, target, edit);
      else
      if (part instanceof CommonUnit)
                  addChordOutlineEdit(action, (CommonUnit)part, target, edit);
      else
      if (part instanceof MultiCommon)
                  transferItem(action, (MultiCommon)part, target, edit);
    }

    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * drop on the Multi master effect
   */
  public static void dropOnInterval(
      MotifSynth synth, int action, Transferable drop, MasterEffectUnit target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);

    String name = getActionVerb(action) + ((Node)EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    // Only insert-effect and master-effect flavors are handled; both land on this master effect
    // unit.
    if (drop.isDataFlavorSupported(InsertEffect.flavor)) {
      InsertEffect part = (InsertEffect)EditUtil.getContents();

      if (part instanceof VoiceLfo)
                  addIntervalEdit(action, (VoiceLfo)part, target, edit);
      else
      if (part instanceof DrumVoiceInsertUnit)
                  addSpanIntervalEdit(action, (DrumVoiceInsertUnit)part, target, edit);
      else
      if (part instanceof PluginInsertEffect)
                  addGlyphIntervalEdit(action, (PluginInsertEffect)part, target, edit);
    
    } else if (drop.isDataFlavorSupported(MasterEffect.masterFlavor)) {
      MasterEffect part = (MasterEffect)EditUtil.getContents();

      if (part instanceof motif.performance.MasterEffectUnit)
                  addChordIntervalEdit(action, (motif.performance.MasterEffectUnit)part, target, edit);
      else
      if (part instanceof MasterEffectUnit)
                  transferItem(action, (MasterEffectUnit)part, target, edit);
      else
      if (part instanceof SystemMasterEffect)
                  addMarkIntervalEdit(action, (SystemMasterEffect)part, target, edit);
    }

    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * drop on the Multi master EQ
   */
  public static void dropOnJoin(
      MotifSynth synth, int action, Transferable drop, MasterEqUnit target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);

    String name = getActionVerb(action) + ((Node)EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    // Only the master EQ flavor is handled, with the same three-way type split as in
    // pasteTransfer.
    if (drop.isDataFlavorSupported(MasterEq.flavor)) {
      MasterEq part = (MasterEq)EditUtil.getContents();

      if (part instanceof motif.performance.MasterEqUnit)
                  addChordJoinEdit(action, (motif.performance.MasterEqUnit)part, target, edit);
      else
      if (part instanceof MasterEqUnit)
                  transferItem(action, (MasterEqUnit)part, target, edit);
      else
      if (part instanceof SystemMasterEq)
                  addMarkJoinEdit(action, (SystemMasterEq)part, target, edit);
    }

    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * drop on the Multi plugin common parameters
   */
  public static void dropOnEvent(MotifSynth synth, int action, Transferable drop, MultiCommonPlugin target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);

    String name = getActionVerb(action) + ((Node)EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    // Only the chorus-unit flavor is handled. The ReverbUnit tested below is the imported
    // motif.performance type.
    if (drop.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
      ChorusUnit part = (ChorusUnit)EditUtil.getContents();
      
      if (part instanceof MultiCommonPlugin)
                  transferItem(action, part, target, edit);
      else
      if (part instanceof VoiceElement)
                  addEventEdit(action, (VoiceElement)part, target, edit);
      else
      if (part instanceof DrumChorus)
                  addChordEdit(action, (DrumChorus)part, target, edit);
      else
      if (part instanceof CommonEffectUnit)
                  addEventEdit(action, (CommonEffectUnit)part, target, edit);
      else
      if (part instanceof ReverbUnit)
                  addChordEdit(action, (ReverbUnit)part, target, edit);
      else
      if (part instanceof MultiCommonPlugin)
                  transferItem(action, (MultiCommonPlugin)part, target, edit);
    }

    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * Puts a voice element into a Multi's plugin-common slot. With action 1, a new Multi unit is
   * built from the source, given the target's parent as owner, and transferred onto the target.
   * Any other action applies a ReverbSwapCommand between source and target, redone at once and
   * recorded.
   */
  private static void addEventEdit(int action, VoiceElement source, MultiCommonPlugin target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MultiCommonPlugin pasted = ClipboardOps.toMultiUnit(source);
      // The owner is set before the transfer, so the new unit names the same parent as the unit it
      // replaces.
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      ReverbSwapCommand command = new ReverbSwapCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Puts voice parameters into a Multi common block. Action 1 converts and transfers as in
   * addEventEdit; other actions apply a MotifOutlineEdit.
   */
  private static void addOutlineEdit(int action, VoiceParameters source, MultiCommon target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MultiCommon pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      MotifOutlineEdit command = new MotifOutlineEdit(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Puts a voice LFO into a Multi master effect. Action 1 converts and transfers; other actions
   * apply a SequenceSwapCommand.
   */
  private static void addIntervalEdit(int action, VoiceLfo source, MasterEffectUnit target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MasterEffectUnit pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      SequenceSwapCommand command = new SequenceSwapCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * paste the current voice effects into a Multi's effects
   */
  private static void pasteGroupPairs(int action, MultiEffects group, CompoundEdit2 edit) {
    // Both halves come from the same clipboard VoiceEffects. getCore feeds the common block and
    // getFilter the plugin-common block, each through its own converter, so one paste records
    // steps for both.
    VoiceParameters common = (VoiceParameters) ((VoiceEffects)EditUtil.getContents()).getCore();
    VoiceElement element = (VoiceElement) ((VoiceEffects)EditUtil.getContents()).getFilter();
    addOutlineEdit(action, common, (MultiCommon) group.getCommon(), edit);
    addEventEdit(action, element, (MultiCommonPlugin) group.getPluginCommon(), edit);
  }

  /**
   * paste the current performance effects into a Multi's effects
   */
  private static void pasteGroupQuads(int action, MultiEffects group, CompoundEdit2 edit) {
    // The four blocks of a performance EffectsGroup map one-to-one onto the Multi effects, in this
    // order: common, plugin common (read as a ReverbUnit), master effect and master EQ.
    CommonUnit common = (CommonUnit) ((EffectsGroup) EditUtil.getContents()).getCommon();
    ReverbUnit reverb = (ReverbUnit) ((EffectsGroup) EditUtil.getContents()).getPluginCommon();
    motif.performance.MasterEffectUnit masterEffect = ((EffectsGroup) EditUtil.getContents()).getMasterEffect();
    motif.performance.MasterEqUnit masterEq = ((EffectsGroup) EditUtil.getContents()).getMasterEq();
    addChordOutlineEdit(action, common, (MultiCommon) group.getCommon(), edit);
    addChordEdit(action, reverb, (MultiCommonPlugin) group.getPluginCommon(), edit);
    addChordIntervalEdit(action, masterEffect, group.getMasterEffect(), edit);
    addChordJoinEdit(action, masterEq, group.getMasterEq(), edit);
  }

  /**
   * Pastes one Multi part onto another. The parent's child order is saved before the transfer, and
   * afterwards the part at the target index gets its fix-ups. Inside a user Multi, linked voice
   * data goes to the owning patch. Then either the managers replay onto the part and the method
   * returns, or, for action 2 within the same parent, the saved and current orders are recorded as
   * a move. Outside a user Multi, linked data goes to the owning voice.
   */
  private static void pasteTrackPair(int action, MultiPart source, MultiPart target, CompoundEdit2 edit) {
    MotifSynth src = (MotifSynth) source.getModel();
    MotifSynth dst = (MotifSynth) target.getModel();
    Node sourceParent = source.getParent();
    Node targetParent = target.getParent();
    // Captured before transferItem changes the parent's children; moveMultiParts needs this
    // pre-paste order to map old positions to new ones.
    Node[] oldOrder = target.getParent().getChildren();

    // Create copiers for this paste operation
    MasterPatchListManager masterPatchListManager = new MasterPatchListManager(action, 
        source, target, edit);
    MultiNoteEdit multiNoteEdit = new MultiNoteEdit(action, 
        source, target, edit);

    transferItem(action, (Node) source, (Node) target, edit);
    MultiPart pasted = (MultiPart) target.getParent().getChild(target.getIndex());
    addElementEdit(dst, pasted, edit);
    if (pasted.isInUserMulti()) {
      MotifMultiPatch patch = (MotifMultiPatch) pasted.getParent().getParent();
      if (src.hasVoices() && dst.hasVoices()) {
        PasteEdits.pasteToMulti(edit, src, source, patch);
        PasteHandler.copyToMulti(edit, src, source, patch);
      }
      // A different parent, or any action other than 2, finishes with the managers. Only action 2
      // within one parent falls through to record a reorder, and in that case the managers are not
      // applied.
      if (sourceParent != targetParent || action != 2) {
        masterPatchListManager.applyItem(pasted);
        multiNoteEdit.applyEvent(pasted);
        return;
      }
      // same parent with action 2: record the new order of the parts
      moveMultiParts((MultiPartCollection) pasted.getParent(), edit, oldOrder, pasted.getParent().getChildren());
    } else if (src.hasVoices() && dst.hasVoices()) {
      boolean[] targets = ClipboardOps.newBooleanArray(dst.getVoiceCount(), false);
      // The owning voice is the part's grandparent. Example: with 16 voices and the part in voice
      // 5, only flag 5 of 16 is set.
      targets[pasted.getParent().getParent().getIndex()] = true;
      PasteEdits.pasteToVoices(edit, src, dst, source, targets);
      PasteHandler.copyToVoices(edit, src, dst, source, targets);
      masterPatchListManager.applyItem(pasted);
      multiNoteEdit.applyEvent(pasted);
    }
  }

  /**
   * Pastes one plugin part onto another. Plugin-voice data is copied only if dst has voices, the
   * pasted part's model is not locked, and both synths have plugin voices. It goes to the voice
   * flagged at the part's grandparent index when the part sits three levels under a
   * UserMultiCollection, and otherwise to the owning Multi patch. No part managers run here,
   * unlike the MultiPart paths.
   */
  private static void pasteMeasurePair(int action, MultiPluginPart source, MultiPluginPart target, CompoundEdit2 edit) {
    MotifSynth src = (MotifSynth) source.getModel();
    MotifSynth dst = (MotifSynth) target.getModel();

    transferItem(action, (Node) source, (Node) target, edit);
    MultiPluginPart pasted = (MultiPluginPart) target.getParent().getChild(target.getIndex());
    addElementEdit(dst, pasted, edit);
    if (dst.hasVoices() && !EditUtil.isLocked(pasted.getModel()) && src.hasPluginVoices() && dst.hasPluginVoices()) {
      if (pasted.getParent().getParent().getParent() instanceof UserMultiCollection) {
        boolean[] targets = ClipboardOps.newBooleanArray(dst.getVoiceCount(), false);
        targets[pasted.getParent().getParent().getIndex()] = true;
        ClipboardPaster.pasteToVoices(edit, src, dst, source, targets);
        return;
      }
      ClipboardPaster.pasteToMulti(edit, src, source, (MotifMultiPatch) pasted.getParent().getParent());
    }
  }

  /**
   * Selection version of pasteTrackPair. After the transfer, it walks forward from the part at the
   * target index, collecting as many sibling parts as the selection holds, so fix-ups and managers
   * cover every pasted part. Example: 3 parts dropped on part 5 gather parts 5, 6 and 7. A reorder
   * within the same parent under action 2 is recorded from targetParent's children before and
   * after.
   */
  private static void pasteSegmentIntoTrack(int action, MultiPartSelection source, MultiPart target, CompoundEdit2 edit) {
    MotifSynth src = (MotifSynth) source.getModel();
    MotifSynth dst = (MotifSynth) target.getModel();
    Node sourceParent = source.getParent();
    Node targetParent = target.getParent();

    // Create copiers for this paste operation
    MasterPatchListManager masterPatchListManager = new MasterPatchListManager(action, 
        source, target, edit);
    MultiNoteEdit multiNoteEdit = new MultiNoteEdit(action, 
        source, target, edit);
    // The order is saved after the managers are built but before transferItem runs.
    Node[] oldOrder = target.getParent().getChildren();

    transferItem(action, (NodeSelection) source, (Node) target, edit);
    MultiPart pasted = (MultiPart) target.getParent().getChild(target.getIndex());
    Vector parts = new Vector<>();
    MultiPart part = pasted;
    // Expects at least source.getChildCount() parts in the parent from the target index onward.
    for (int i = 0; i < source.getChildCount(); i ++) {
      parts.add(part);
      part = (MultiPart) part.getNextSibling();
    }
    addVectorEdits(dst, parts, edit);
    if (pasted.isInUserMulti()) {
      MotifMultiPatch patch = (MotifMultiPatch) pasted.getParent().getParent();
      if (src.hasVoices() && dst.hasVoices()) {
        PasteEdits.pasteToMulti(edit, src, source, patch);
        PasteHandler.copyToMulti(edit, src, source, patch);
      }
      if (sourceParent != targetParent || action != 2) {
        masterPatchListManager.applyAll(parts);
        multiNoteEdit.applyVector(parts);
        return;
      }
      // same parent with action 2: record the new order of the parts
      moveMultiParts((MultiPartCollection) targetParent, edit, oldOrder, targetParent.getChildren());
    } else if (src.hasVoices() && dst.hasVoices()) {
      // Outside a user Multi, only the voice holding the pasted run is flagged, at its grandparent
      // index among dst's voices.
      boolean[] targets = ClipboardOps.newBooleanArray(dst.getVoiceCount(), false);
      targets[pasted.getParent().getParent().getIndex()] = true;
      PasteEdits.pasteToVoices(edit, src, dst, source, targets);
      PasteHandler.copyToVoices(edit, src, dst, source, targets);
      masterPatchListManager.applyAll(parts);
      multiNoteEdit.applyVector(parts);
    }
  }

  /**
   * Selection version of pasteMeasurePair. It gathers the run starting from target itself rather
   * than re-reading the slot, applies fix-ups to that run, then copies plugin-voice data under the
   * same four conditions.
   */
  private static void pasteIntoMeasure(int action,
      MultiPluginPartSelection source, MultiPluginPart target, CompoundEdit2 edit) {
    MotifSynth src = (MotifSynth) source.getModel();
    MotifSynth dst = (MotifSynth) target.getModel();

    transferItem(action, (NodeSelection) source, (Node) target, edit);
    Vector parts = new Vector<>();
    MultiPluginPart part = target;
    for (int i = 0; i < source.getChildCount(); i ++) {
      parts.add(part);
      part = (MultiPluginPart) part.getNextSibling();
    }
    addVectorEdits(dst, parts, edit);
    if (dst.hasVoices() && !EditUtil.isLocked(target.getModel()) && src.hasPluginVoices() && dst.hasPluginVoices()) {
      if (target.getParent().getParent().getParent() instanceof UserMultiCollection) {
        // Here the flag array is sized by the great-grandparent's child count, not dst's voice
        // count. Example: 8 entries with target's patch at index 2 set only flag 2.
        boolean[] targets = ClipboardOps.newBooleanArray(target.getParent().getParent().getParent().getChildCount(), false);
        targets[target.getParent().getParent().getIndex()] = true;
        ClipboardPaster.pasteToVoices(edit, src, dst, source, targets);
        return;
      }
      ClipboardPaster.pasteToMulti(edit, src, source, (MotifMultiPatch) target.getParent().getParent());
    }
  }

  /**
   * drop on the parts of a Multi
   */
  public static void dropOnMultiParts(MotifSynth synth, int action, Transferable drop, MultiPartCollection target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);

    String name = getActionVerb(action) + " all Multi Parts";
    // The edit is created before the action may be forced to 1. That changes nothing, because the
    // name is already built from the caller's action.
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (!EditUtil.isMoveAllowed())
      action = 1;
     
    // Both flavors end in pasteFromMultiPart, and the overload is chosen by the static type of
    // source. The performance version converts through performance 0 first.
    if (drop.isDataFlavorSupported(MultiPartCollection.flavor)) {
      MultiPartCollection source = (MultiPartCollection) EditUtil.getContents();
      pasteFromMultiPart(action, source, target, edit);
     
    } else if (drop.isDataFlavorSupported(PerformancePartCollection.performancePartCollectionFlavor)) {
      PerformancePartCollection source = (PerformancePartCollection) EditUtil.getContents();
      pasteFromMultiPart(action, source, target, edit);
    }
    
    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * drop on the plugin parts of a Multi
   */
  public static void dropOnMultiPartSet(MotifSynth synth, int action, Transferable drop, MultiPluginPartCollection target, UndoableEditSupport undoSupport) {
    EditUtil.setTarget(target, synth);

    String name = getActionVerb(action) + " all Multi Parts";
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);
     
    // Same routing for plugin part collections, ending in pasteFromMultiPartSet.
    if (drop.isDataFlavorSupported(MultiPluginPartCollection.flavor)) {
      MultiPluginPartCollection source = (MultiPluginPartCollection) EditUtil.getContents();
      pasteFromMultiPartSet(action, source, target, edit);
     
    } else if (drop.isDataFlavorSupported(PluginPartCollection.pluginPartCollectionFlavor)) {
      PluginPartCollection source = (PluginPartCollection) EditUtil.getContents();
      pasteFromMultiPartSet(action, source, target, edit);
    }
    
    edit.end();
    if (edit.isSignificant())
      undoSupport.postEdit(edit);
  }

  /**
   * Pastes a whole part collection. Managers are built on the source and target collections before
   * the transfer. The collection at the target's index is read back and each of its parts gets
   * fix-ups. Under an EffectParams-held patch, linked data goes to that patch; otherwise it goes
   * to the voice flagged at the collection parent's index. The managers replay only when both
   * synths have voices.
   */
  private static void pasteFromMultiPart(int action, MultiPartCollection source, MultiPartCollection target, CompoundEdit2 edit) {
    MotifSynth src = (MotifSynth) source.getModel();
    MotifSynth dst = (MotifSynth) target.getModel();
    
    // Create copiers for this paste operation
    MasterPatchListManager masterPatchListManager = new MasterPatchListManager(action, 
        source, target, edit);
    MultiNoteEdit multiNoteEdit = new MultiNoteEdit(action, 
        source, target, edit);
    
    transferItem(action, (Node) source, (Node) target, edit);
    MultiPartCollection pasted = (MultiPartCollection)target.getParent().getChild(target.getIndex());
    addMultiPartEdits(dst, pasted, edit);
    // The grandparent test separates a patch held under an EffectParams owner, where
    // pasted.getParent() is that patch, from the case where the parent's index is used as a voice
    // slot.
    if (pasted.getParent().getParent() instanceof EffectParams) {
      if (src.hasVoices() && dst.hasVoices()) {
        MotifMultiPatch targetPatch = (MotifMultiPatch)pasted.getParent();
        PasteEdits.pasteToMulti(edit, src, source, targetPatch);
        PasteHandler.copyToMulti(edit, src, source, targetPatch);

        // Apply items using managers
        masterPatchListManager.applyItems(pasted);
        multiNoteEdit.applyEvents(pasted);
        return;
      }
    } else if (src.hasVoices() && dst.hasVoices()) {
      boolean[] targets = ClipboardOps.newBooleanArray(dst.getVoiceCount(), false);
      // Example: a collection whose parent sits at index 7 among 16 voices flags only slot 7.
      targets[pasted.getParent().getIndex()] = true;
      PasteEdits.pasteToVoices(edit, src, dst, source, targets);
      PasteHandler.copyToVoices(edit, src, dst, source, targets);

      // Apply items using managers
      masterPatchListManager.applyItems(pasted);
      multiNoteEdit.applyEvents(pasted);
    }
  }

  /**
   * Plugin-part collection analogue of the method above, with no managers. Under the same four
   * conditions, a UserMultiCollection grandparent gets the parent's index flagged in an array
   * sized by that collection. Otherwise the parent patch receives the data through pasteToMulti.
   */
  private static void pasteFromMultiPartSet(int action, MultiPluginPartCollection source, MultiPluginPartCollection target, CompoundEdit2 edit) {
    MotifSynth src = (MotifSynth) source.getModel();
    MotifSynth dst = (MotifSynth) target.getModel();
    
    transferItem(action, (Node) source, (Node) target, edit);
    MultiPluginPartCollection pasted = (MultiPluginPartCollection)target.getParent().getChild(target.getIndex());
    addMultiPartSetEdits(dst, pasted, edit);
    if (dst.hasVoices() && !EditUtil.isLocked(pasted.getModel()) && src.hasPluginVoices() && dst.hasPluginVoices()) {
      if (pasted.getParent().getParent() instanceof UserMultiCollection) {
        boolean[] targets = ClipboardOps.newBooleanArray(pasted.getParent().getParent().getChildCount(), false);
        targets[pasted.getParent().getIndex()] = true;
        ClipboardPaster.pasteToVoices(edit, src, dst, source, targets);
        return;
      }
      ClipboardPaster.pasteToMulti(edit, src, source, (MotifMultiPatch)pasted.getParent());
    }
  }

  /**
   * A Multi selection may go onto a Multi patch, checked with its parent's child count as the
   * count argument. It may go onto a Performance only under action 1, with the performances'
   * count. Anything else is refused.
   */
  public static boolean canPasteMultis(MotifSynth synth, Object obj, int action) {
    if (obj instanceof MotifMultiPatch)
      return canPasteInto(synth, (MotifMultiSelection) EditUtil.getContents(), (Node)obj, ((MotifMultiPatch)obj).getParent().getChildCount(), action);
    if (obj instanceof Performance) {
      MotifMultiSelection clip = (MotifMultiSelection) EditUtil.getContents();
      if (action == 1)
        return canPasteInto(synth, clip, (Node)obj, ((Performance)obj).getParent().getChildCount(), action);
    }
    return false;
  }

  /**
   * Applies a PartTimbreCommand that sets msb, lsb and program on one part, redone at once and
   * recorded. Every voice, preset and wave drop in this class comes through here, as do
   * addBlockEdit and sendControl.
   */
  public static void addTrackEdit(MotifPart part, int msb, int lsb, int program, CompoundEdit2 edit) {
    PartTimbreCommand select = new PartTimbreCommand(part, msb, lsb, program);
    select.redo();
    edit.addEdit(select);
  }

  /**
   * Pastes a run of Multis starting at target. After the transfer, the run is collected by
   * following next siblings from target, and fix-ups run on each patch. Unless the destination is
   * locked, one flag per pasted Multi is set from target's index onward before linked data is
   * copied. Example: 3 Multis pasted at slot 4 of 16 set flags 4, 5 and 6.
   */
  private static void pasteSequence(int action, MotifMultiSelection source, MotifMultiPatch target, CompoundEdit2 compoundEdit) {
    MotifSynth src = (MotifSynth) source.getModel();
    MotifSynth dst = (MotifSynth) target.getModel();
    
    transferItem(action, (NodeSelection) source, (Node) target, compoundEdit);
    Vector<MotifMultiPatch> pasted = new Vector<MotifMultiPatch>();
    // Unlike pasteSingle, the run starts from the target reference itself rather than a re-read of
    // the slot.
    MotifMultiPatch patch = target;
    for (int i = 0; i < source.getChildCount(); i ++) {
      pasted.add(patch);
      patch = (MotifMultiPatch) patch.getNextSibling();
    }
    addSegmentVectorEdits(dst, pasted, compoundEdit);
    if (!EditUtil.isLocked(target.getModel())) {
      // Flags are sized by the target's parent, so the selection must fit between target's index
      // and the end of that parent.
      boolean[] targets = ClipboardOps.newBooleanArray(target.getParent().getChildCount(), false);
      for (int i = 0; i < source.getChildCount(); i ++)
        targets[target.getIndex() + i] = true;
      if (src.hasVoices() && dst.hasVoices()) {
        PasteEdits.pasteToMultis(compoundEdit, src, (MotifSynth) target.getModel(), source, targets);
        PasteHandler.copyToMultis(compoundEdit, src, (MotifSynth) target.getModel(), source, targets);
        ClipboardPaster.pasteToMultis(compoundEdit, src, (MotifSynth) target.getModel(), source, targets);
      }
      if (src.hasArpeggios() && dst.hasArpeggios())
        PasteHelper.copyToMultis(compoundEdit, src, (MotifSynth) target.getModel(), source, targets);
    }
  }

  /**
   * paste the current drum voice effects into a Multi's effects
   */
  private static void pasteGroupEvents(int action, MultiEffects group, CompoundEdit2 edit) {
    // Drum-voice effects supply two blocks: getReverb feeds the common block through
    // addSpanOutlineEdit, and getChorus feeds the plugin-common block through addChordEdit.
    DrumVoiceEffectUnit common = (DrumVoiceEffectUnit) ((DrumVoiceEffects) EditUtil.getContents()).getReverb();
    DrumChorus chorus = (DrumChorus) ((DrumVoiceEffects) EditUtil.getContents()).getChorus();
    addSpanOutlineEdit(action, common, (MultiCommon) group.getCommon(), edit);
    addChordEdit(action, chorus, (MultiCommonPlugin) group.getPluginCommon(), edit);
  }

  /**
   * Drum chorus into the plugin-common slot. Action 1 converts with toMultiUnit and transfers;
   * other actions apply a ReplaceVoiceCommand.
   */
  private static void addChordEdit(int action, DrumChorus source, MultiCommonPlugin target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MultiCommonPlugin pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      ReplaceVoiceCommand command = new ReplaceVoiceCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Drum voice effect unit into the common block. Action 1 converts and transfers; other actions
   * apply a MultiBufferEdit.
   */
  private static void addSpanOutlineEdit(int action, DrumVoiceEffectUnit source, MultiCommon target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MultiCommon pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      MultiBufferEdit command = new MultiBufferEdit(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Drum insert unit into the master effect. Action 1 converts and transfers; other actions apply
   * a ReplaceNoteCommand.
   */
  private static void addSpanIntervalEdit(int action, DrumVoiceInsertUnit source, MasterEffectUnit target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MasterEffectUnit pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      ReplaceNoteCommand command = new ReplaceNoteCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * paste the current plugin effects into a Multi's effects
   */
  private static void pasteGroupSpans(int action, MultiEffects group, CompoundEdit2 edit) {
    // Plugin effects supply getCommon for the common block and getCommonEffect for the
    // plugin-common block. Each goes through its own converter.
    PluginCommonParams common = (PluginCommonParams) ((PluginEffects) EditUtil.getContents()).getCommon();
    CommonEffectUnit effect = (CommonEffectUnit) ((PluginEffects) EditUtil.getContents()).getCommonEffect();
    addGlyphOutlineEdit(action, common, (MultiCommon) group.getCommon(), edit);
    addEventEdit(action, effect, (MultiCommonPlugin) group.getPluginCommon(), edit);
  }

  /**
   * Chosen over the VoiceElement overload by the static type CommonEffectUnit. Other actions apply
   * a SwapMultiCommonPluginCommand.
   */
  private static void addEventEdit(int action, CommonEffectUnit source, MultiCommonPlugin target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MultiCommonPlugin pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      SwapMultiCommonPluginCommand command = new SwapMultiCommonPluginCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Plugin common parameters into the common block. Action 1 converts and transfers; other actions
   * apply a MotifPhraseEdit.
   */
  private static void addGlyphOutlineEdit(int action, PluginCommonParams source, MultiCommon target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MultiCommon pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      MotifPhraseEdit command = new MotifPhraseEdit(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Plugin insert effect into the master effect. Action 1 converts and transfers; other actions
   * apply a MotifRhythmEdit.
   */
  private static void addGlyphIntervalEdit(int action, PluginInsertEffect source, MasterEffectUnit target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MasterEffectUnit pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      MotifRhythmEdit command = new MotifRhythmEdit(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Takes the imported motif.performance.ReverbUnit into the plugin-common slot. Other actions
   * apply a SwapEditSourceCommand.
   */
  private static void addChordEdit(int action, ReverbUnit source, MultiCommonPlugin target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MultiCommonPlugin pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      SwapEditSourceCommand command = new SwapEditSourceCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Performance common unit into the common block. Action 1 converts and transfers; other actions
   * apply a SwapMultiCommonCommand.
   */
  private static void addChordOutlineEdit(int action, CommonUnit source, MultiCommon target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MultiCommon pasted = ClipboardOps.toMultiUnit(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      SwapMultiCommonCommand command = new SwapMultiCommonCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Master converters use toMultiMaster instead of toMultiUnit. Other actions apply a
   * SwapEditLoopCommand.
   */
  private static void addChordIntervalEdit(int action, motif.performance.MasterEffectUnit source, MasterEffectUnit target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MasterEffectUnit pasted = ClipboardOps.toMultiMaster(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      SwapEditLoopCommand command = new SwapEditLoopCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * Performance master EQ into the Multi master EQ through toMultiMaster. Other actions apply a
   * SwapMasterEqUnitCommand.
   */
  private static void addChordJoinEdit(int action, motif.performance.MasterEqUnit source, MasterEqUnit target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MasterEqUnit pasted = ClipboardOps.toMultiMaster(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      SwapMasterEqUnitCommand command = new SwapMasterEqUnitCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * paste the current system effects into a Multi's effects
   */
  private static void pasteGroupMarks(int action, MultiEffects group, CompoundEdit2 edit) {
    // System effects supply only a master effect and a master EQ, so the target's common and
    // plugin-common blocks are left untouched.
    SystemMasterEffect masterEffect = ((SystemEffects) EditUtil.getContents()).getMasterEffect();
    SystemMasterEq masterEq = ((SystemEffects) EditUtil.getContents()).getMasterEq();
    addMarkIntervalEdit(action, masterEffect, group.getMasterEffect(), edit);
    addMarkJoinEdit(action, masterEq, group.getMasterEq(), edit);
  }

  /**
   * System master effect into the Multi master effect. Other actions apply an EnvelopeSwapCommand.
   */
  private static void addMarkIntervalEdit(int action, SystemMasterEffect source, MasterEffectUnit target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MasterEffectUnit pasted = ClipboardOps.toMultiMaster(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      EnvelopeSwapCommand command = new EnvelopeSwapCommand(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * System master EQ into the Multi master EQ. Action 1 converts and transfers; any other action
   * applies a DeleteAction built from source and target, redone and recorded like the others.
   */
  private static void addMarkJoinEdit(int action, SystemMasterEq source, MasterEqUnit target, CompoundEdit2 compoundEdit) {
    if (action == 1) {
      MasterEqUnit pasted = ClipboardOps.toMultiMaster(source);
      pasted.setOwner(target.getParent());
      transferItem(action, pasted, target, compoundEdit);
    } else {
      DeleteAction command = new DeleteAction(source, target);
      command.redo();
      compoundEdit.addEdit(command);
    }
  }

  /**
   * A Multi patch accepts the drop unless the synth is locked and the patch is the clipboard
   * object itself. A Performance accepts only action 1, and anything else is refused. Example: on
   * a locked synth, a patch dropped onto itself gives false, while one dropped onto another patch
   * gives true.
   */
  public static boolean canPasteRange(MotifSynth synth, Object obj, int action) {
    if (obj instanceof MotifMultiPatch) {
      if (EditUtil.isLocked(synth))
        if (obj == EditUtil.getContents())
          return false;
      return true;
    
    } else if (obj instanceof Performance) {
      return (action == 1);
    }
    return false;
  }
  
  /**
   * Plugin-part version of canPasteSelection. A MultiPluginPart is checked with count argument 16
   * under any action, and a PluginPart with count argument 3 only under action 1.
   */
  public static boolean canPasteEvent(MotifSynth synth, Object obj, int action) {
    if (obj instanceof MultiPluginPart) {
      if (canPasteInto(synth, (MultiPluginPartSelection) EditUtil.getContents(), (Node)obj, 16, action))
        return true;
    } else if (obj instanceof PluginPart) {
      MultiPluginPartSelection clip = (MultiPluginPartSelection) EditUtil.getContents();
      if (action == 1 && canPasteInto(synth, clip, (Node)obj, 3, action))
        return true;
    }
    return false;
  }

  /**
   * The removal map is built from the current child count and the indexes to drop, then applied as
   * an edit named "delete Multi Part".
   */
  public static void deleteMultiParts(MultiPartCollection multi, CompoundEdit2 edit, int[] indexes) {
    addDeleteEdit(multi, ClipboardOps.buildRemovalMap(multi.getChildCount(), indexes), edit, "delete Multi Part");
  }

  /**
   * apply an index map to the parts of a Multi
   */
  private static void addDeleteEdit(MultiPartCollection target, int[] indexes, CompoundEdit compoundEdit, String name) {
    RemapPartsCommand partEdit = new RemapPartsCommand(target, indexes, name);
    partEdit.redo();
    compoundEdit.addEdit(partEdit);
  }

  public static void insertMultiParts(MultiPartCollection multi, CompoundEdit edit, Node[] pre, Node[] post) {
    // The map comes from findIndexMap over the child count and the before and after child arrays.
    addDeleteEdit(multi, ClipboardOps.findIndexMap(multi.getChildCount(), pre, post), edit, "insert Multi Part");
  }

  private static void moveMultiParts(MultiPartCollection multiParts, CompoundEdit2 compoundEdit, Node[] pre, Node[] post) {
    // The map comes from mapOldToNew over the saved and current orders, as passed in by
    // pasteTrackPair and pasteSegmentIntoTrack.
    addDeleteEdit(multiParts, ClipboardOps.mapOldToNew(pre, post), compoundEdit, "move Multi Part");
  }

  /**
   * Applies the per-patch fix-ups to every Multi in the collection, in index order.
   */
  private static void addMultiEdits(MotifSynth motifSynth, UserMultiCollection entry, CompoundEdit2 edit) {
    for (int i = 0; i < entry.getChildCount(); i ++)
      addSegmentEdits(motifSynth, (MotifMultiPatch)entry.getChild(i), edit);
  }

  /**
   * Part group first, then plugin part group; both reach addElementEdit one part at a time.
   */
  private static void addSegmentEdits(MotifSynth motifSynth, MotifMultiPatch track, CompoundEdit2 edit) {
    addMultiPartEdits(motifSynth, track.getPartGroup(), edit);
    addMultiPartSetEdits(motifSynth, track.getPluginPartGroup(), edit);
  }

  /**
   * Each child is cast to MotifPart, so the collection is expected to hold only parts.
   */
  private static void addMultiPartEdits(MotifSynth motifSynth, MultiPartCollection entries, CompoundEdit2 edit) {
    for (int i = 0; i < entries.getChildCount(); i ++)
      addElementEdit(motifSynth, (MotifPart)entries.getChild(i), edit);
  }

  private static void addMultiPartSetEdits(MotifSynth motifSynth, MultiPluginPartCollection elements, CompoundEdit2 edit) {
    for (int i = 0; i < elements.getChildCount(); i ++)
      addElementEdit(motifSynth, (MotifPart)elements.getChild(i), edit);
  }

  /**
   * The Vector is untyped, and each element is cast to MotifPart on the way out.
   */
  private static void addVectorEdits(MotifSynth motifSynth, Vector tracks, CompoundEdit2 edit) {
    for (int i = 0; i < tracks.size(); i ++)
      addElementEdit(motifSynth, (MotifPart) tracks.get(i), edit);
  }

  /**
   * Runs the per-patch fix-ups over each patch gathered by pasteSequence.
   */
  private static void addSegmentVectorEdits(MotifSynth motifSynth, Vector tracks, CompoundEdit2 edit) {
    for (int i = 0; i < tracks.size(); i ++)
      addSegmentEdits(motifSynth, (MotifMultiPatch) tracks.get(i), edit);
  }

  /**
   * If the synth has drum voices, a part whose voice group is 26 is wrapped alone in a
   * MultiPartSelection of its parent, and a ReplaceEdit is applied and recorded. Without drum
   * voices, the same happens for voice group 10. Any other part is left as it is.
   */
  private static void addElementEdit(MotifSynth motifSynth, MotifPart track, CompoundEdit2 edit) {
    if (motifSynth.hasDrumVoices()) {
      if (track.getVoiceGroup() == 0x1a/*26*/) {
                  MultiPartSelection pasted = new MultiPartSelection((MultiPartCollection)track.getParent());
                  pasted.add(track);
        ReplaceEdit replace = new ReplaceEdit(pasted);
        replace.redo();
        edit.addEdit(replace);
        return;
      }
    } else {
      if (track.getVoiceGroup() == 0x0a/*10*/) {
                  MultiPartSelection pasted = new MultiPartSelection((MultiPartCollection)track.getParent());
                  pasted.add(track);
        ReplaceEdit replace = new ReplaceEdit(pasted);
        replace.redo();
        edit.addEdit(replace);
      }
    }
  }

  // same-as members used by callers outside belroTia.paste

  public static boolean canDropMulti(MotifSynth synth, Object obj, int action) {
    // Same answer as canPasteRange under another name; the three canDrop methods below forward to
    // canPasteMultis, canPasteSelection and canPasteEvent in the same way.
    return canPasteRange(synth, obj, action);
  }

  public static boolean canDropSelection(MotifSynth synth, Object obj, int action) {
    return canPasteMultis(synth, obj, action);
  }

  public static boolean canDropPartSelection(MotifSynth synth, Object obj, int action) {
    return canPasteSelection(synth, obj, action);
  }

  public static boolean canDropPluginPartSelection(MotifSynth synth, Object obj, int action) {
    return canPasteEvent(synth, obj, action);
  }

  public static void addBlockEdit(MotifPart part, int msb, int lsb, int program, CompoundEdit2 edit) {
    // addBlockEdit and sendControl both forward unchanged to addTrackEdit, so both record one
    // PartTimbreCommand.
    addTrackEdit(part, msb, lsb, program, edit);
  }

  public static void sendControl(MotifPart part, int msb, int lsb, int program, CompoundEdit2 edit) {
    addTrackEdit(part, msb, lsb, program, edit);
  }

  public static void paste(MultiPartCollection multi, CompoundEdit2 edit, Node[] deleted) {
    // indexesOf turns the deleted nodes into positions, and deleteMultiParts turns those into a
    // removal map.
    deleteMultiParts(multi, edit, indexesOf(deleted));
  }

  public static void move(MultiPartCollection multi, CompoundEdit2 edit, Node[] pre, Node[] post) {
    // Public entry to the private reorder step, with the same before and after child arrays.
    moveMultiParts(multi, edit, pre, post);
  }


  public static void transferItem(int action, UserMultiCollection source, UserMultiCollection target, CompoundEdit2 compoundEdit) {
    // Java picks this overload only when both arguments are statically UserMultiCollection.
    // pasteMulti calls transferItem with Node casts, so it reaches the Node overload and does not
    // come back here.
    pasteMulti(action, source, target, compoundEdit);
  }

  // a song or pattern pasted as a whole: the links of its mix
  public static void pasteWithLinks(MotifSynth src, MotifSynth dst, EffectParams source, EffectParams target, CompoundEdit2 edit) {
    // Passes the Multis of both owners to the patch overload, which copies linked voice and
    // arpeggio data for them.
    pasteWithLinks(src, dst, source.getMulti(), target.getMulti(), edit);
  }
}
