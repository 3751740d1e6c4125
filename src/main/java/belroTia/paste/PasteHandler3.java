package belroTia.paste;

import clipboard.PerformanceEntry;
import clipboard.SongEdits;

import common.EditContext;
import common.EditUtil;
import common.core.Settings;
import common.tree.Node;
import common.tree.NodeSelection;
import common.undo.CompoundEdit2;
import common.undo.TreeEdit;

import app.edit.ArpeggioSwapCommand;
import app.edit.ChannelSwapEdit;
import app.edit.ChorusSwapCommand;
import app.edit.JoinSwapEdit;
import app.edit.MotifLayerEdit;
import app.edit.MotifSectionEdit;
import app.edit.MotifTimbreEdit;
import app.edit.MotifVelocityEdit;
import app.edit.PartialSwapCommand;
import app.edit.PerformanceBufferEdit;
import app.edit.SwapEditTimbreCommand;
import app.edit.SwapHandleOneCommand;
import app.edit.SwapInsertEffectUnitCommand;
import app.edit.TypeOneParamRemap;
import app.edit.VoiceSwapCommand;

import app.drum.DrumVoice;
import app.drum.DrumVoiceEffectUnit;
import app.drum.DrumVoiceEffects;

import motif.master.Master;
import motif.master.SongRefSet;

import motif.multi.MotifMultiPatch;
import motif.multi.MultiCommon;
import motif.multi.MultiCommonPlugin;
import motif.multi.MultiEffects;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;

import motif.parts.ChorusUnit;
import motif.parts.InsertEffect;
import motif.parts.MasterEffect;
import motif.parts.MasterEq;

import motif.performance.AdPart;
import motif.performance.AdPartCollection;
import motif.performance.CommonUnit;
import motif.performance.EffectsGroup;
import motif.performance.InsertEffectUnit;
import motif.performance.MasterEffectUnit;
import motif.performance.MasterEqUnit;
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

import app.voice.BaseVoice;
import app.voice.VoiceEffects;
import app.voice.VoiceElement;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;

import belroTia.MotifSynth;
import belroTia.selection.DatabasePerformanceSelection;
import belroTia.selection.MotifMasterSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MultiPartSelection;
import belroTia.selection.MultiPluginPartSelection;
import belroTia.selection.PerformanceAdPartSelection;
import belroTia.selection.PerformancePartSelection;
import belroTia.selection.PerformancePluginPartSelection;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 *  class for clipboard paste operations on performances, their parts and effects
 */
public final class PasteHandler3 extends ClipboardOps {

  //---------------------------------------------------------------------------
  // performances
  //---------------------------------------------------------------------------

  private static void pasteSingle(int action, Performance source, Performance target, CompoundEdit2 edit) {
    // The clipboard performance's own model is taken as the synth its referenced data comes from;
    // the cast assumes that model is a MotifSynth.
    pasteSingle(action, (MotifSynth) source.getModel(), source, target, edit);
  }

  // srcSynth is the synth the data of the pasted performance refers to
  private static void pasteSingle(int action, MotifSynth srcSynth, Performance source, Performance target,
      CompoundEdit2 edit) {
    // Snapshot of the target collection's children before the transfer. movePerformances compares
    // it with the order after the transfer to build the old-to-new index map for the masters, so
    // it must be taken before transferItem runs.
    Node before[] = target.getParent().getChildren();

    // The transfer runs before the locked check, so the performance itself is pasted in both
    // branches; only the follow-up work differs.
    transferItem(action, (Node) source, (Node) target, edit);
    // A locked target gets no referenced-data copy. Only action 2 remaps the masters, because only
    // that case changes where existing performances sit.
    if (EditUtil.isLocked(target.getModel())) {
      if (action == 2)
        movePerformances((MotifSynth) target.getModel(), edit, before, target.getParent().getChildren());
    } else {
      // One flag per performance in the target collection, with only the pasted slot set, so the
      // copy helpers act on that slot alone. With 128 performances and the target at index 5, only
      // selected[5] is true.
      boolean selected[] = newBooleanArray(target.getParent().getChildCount(), false);
      selected[target.getIndex()] = true;
      copyReferencedData(edit, srcSynth, (MotifSynth) target.getModel(), source, selected);
    }
  }

  /**
   * Same flow as pasteSingle, for a selection pasted from the target performance onward.
   */
  private static void pasteSelection(int action, MotifPerformanceSelection source, Performance target,
      CompoundEdit2 edit) {
    MotifSynth srcSynth = (MotifSynth) source.getModel();
    // Taken before transferRange for the same reason as in pasteSingle: the move remap needs the
    // order before and after.
    Node before[] = target.getParent().getChildren();

    transferRange(action, source, target, edit);
    if (EditUtil.isLocked(target.getModel())) {
      if (action == 2)
        movePerformances((MotifSynth) target.getModel(), edit, before, target.getParent().getChildren());
    } else {
      boolean selected[] = newBooleanArray(target.getParent().getChildCount(), false);
      // Flags one slot per selected performance, starting at the target index and stopping at the
      // end of the collection. Four performances pasted at index 126 of 128 set only selected[126]
      // and selected[127]. The rest of the selection gets no flag, so no referenced data is copied
      // for it.
      for (int i = 0; i < source.getChildCount() && target.getIndex() + i < selected.length; i++)
        selected[target.getIndex() + i] = true;
      copyReferencedData(edit, srcSynth, (MotifSynth) target.getModel(), source, selected);
    }
  }

  // copies the user voices, drum voices, plugin voices and arpeggios the pasted performances use
  private static void copyReferencedData(CompoundEdit2 edit, MotifSynth source, MotifSynth target,
      Node performances, boolean selected[]) {
    // All four helpers receive the same flags and the same source node, which may be a
    // performance, a selection or a collection. They run in this order inside the one compound
    // edit, so a single undo reverts them together with the transfer.
    PasteEdits.copyPerformances(edit, source, target, performances, selected);
    PasteHandler.copyPerformanceSettings(edit, source, target, performances, selected);
    ClipboardPaster.copyPluginSet(edit, source, target, performances, selected);
    PasteHelper.copyPerformance(edit, source, target, performances, selected);
  }

  /**
   * paste a whole performance collection
   */
  public static void copyPerformanceList(int action, PerformanceCollection source, PerformanceCollection target,
      CompoundEdit2 edit) {
    // Read before any transfer so the referenced-data copy uses the clipboard collection's own
    // synth.
    MotifSynth srcSynth = (MotifSynth) source.getModel();

    // With equal sizes the whole collection is transferred as one node and every slot is flagged
    // for the referenced-data copy.
    if (source.getChildCount() == target.getChildCount()) {
      transferItem(action, (Node) source, (Node) target, edit);
      if (!EditUtil.isLocked(target.getModel()))
        copyReferencedData(edit, srcSynth, (MotifSynth) target.getModel(), source,
            newBooleanArray(target.getChildCount(), true));
    } else {
      // different sizes: paste as many Performances as both collections hold
      MotifPerformanceSelection selection = new MotifPerformanceSelection(source);
      // The smaller of the two counts. A source of 64 and a target of 128 give last = 64, so
      // source performances 0 to 63 land on target slots 0 to 63 and the rest stay untouched.
      int last = (source.getChildCount() < target.getChildCount()) ?
          source.getChildCount() : target.getChildCount();
      // The selection is built over the source collection and holds its first last children in
      // order, which pasteSelection lays out from the target's first performance.
      for (int i = 0; i < last; i++)
        selection.add(source.getChild(i));
      // Starting at performance 0 lines up source and target indexes one to one.
      pasteSelection(action, selection, target.getPerformance(0), edit);
    }
  }

  /**
   * The callers cast collections to Node, which selects an overload taking Node. Without those
   * casts, the call in copyPerformanceList would resolve to this method and recurse.
   */
  public static void transferItem(int action, PerformanceCollection source, PerformanceCollection target,
      CompoundEdit2 edit) {
    copyPerformanceList(action, source, target, edit);
  }

  /**
   * paste onto the performance collection
   */
  public static void pastePerformances(MotifSynth synth, int action, Transferable data, PerformanceCollection target,
      UndoableEditSupport undo) {
    // Every entry point registers the target and synth with EditUtil before the move check and the
    // content reads that follow.
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + " all Performances";
    // When moving is not allowed, the action falls back to 1, the value every conversion path
    // below also uses.
    if (!EditUtil.isMoveAllowed())
      action = 1;

    // Only a whole performance collection is accepted here; with any other flavor no edit is built
    // or posted.
    if (data.isDataFlavorSupported(PerformanceCollection.performanceCollectionFlavor)) {
      CompoundEdit2 edit = new CompoundEdit2(name);
      // The pasted collection comes from EditUtil.getContents(), not from the Transferable; the
      // Transferable is used only to test the flavor.
      copyPerformanceList(action, (PerformanceCollection) EditUtil.getContents(), synth.getPerformances(), edit);
      edit.end();
      undo.postEdit(edit);
    }
  }

  /**
   * paste onto a performance, using transferable interface
   */
  public static void pasteTransferable(EditContext context, MotifSynth synth, int action, Transferable data,
      Performance target, UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    // The edit name uses the clipboard content's type name, so the content must be a Node even
    // before its flavor is checked.
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    // One compound edit collects every step of whichever branch runs, so the transfer and the
    // copied references undo together.
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(Performance.flavor)) {
      Performance source = (Performance) EditUtil.getContents();
      // The paste goes ahead only when confirmReplace returns true; otherwise nothing is added to
      // the edit.
      if (confirmReplace(context, synth.getPerformances(), source))
        pasteSingle(action, source, target, edit);

    } else if (data.isDataFlavorSupported(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR)) {
      MotifPerformanceSelection source = (MotifPerformanceSelection) EditUtil.getContents();
      if (confirmReplaceAll(context, synth.getPerformances(), source))
        pasteSelection(action, source, target, edit);

    } else if (data.isDataFlavorSupported(MotifMultiPatch.MOTIF_MULTI_FLAVOR)) {
      // a multi is pasted as the performance built from it
      MotifMultiPatch source = (MotifMultiPatch) EditUtil.getContents();
      // The multi is turned into a new performance built against the target's collection and named
      // after the multi. It is then always pasted with action 1, whatever the requested action.
      Performance converted = source.buildSetup((PerformanceCollection) target.getParent());
      converted.setName(source.getName());
      pasteSingle(1, (MotifSynth) source.getModel(), converted, target, edit);

    } else if (data.isDataFlavorSupported(MotifMultiSelection.MULTI_FLAVOR)) {
      // multis are pasted as the performances built from them, from the target on
      MotifMultiSelection source = (MotifMultiSelection) EditUtil.getContents();
      PerformanceCollection performances = (PerformanceCollection) target.getParent();
      // The loop stops at the shorter of the multi selection and the slots left from the target.
      // Three multis pasted at index 127 of 128 convert only the first.
      for (int i = 0; i < source.getChildCount() && target.getIndex() + i < performances.getChildCount(); i++) {
        MotifMultiPatch multi = (MotifMultiPatch) source.getChild(i);
        Performance converted = multi.buildSetup(performances);
        converted.setName(multi.getName());
        // Each converted multi goes through pasteSingle on its own, so the referenced data is
        // copied slot by slot, each time from the multi selection's synth.
        pasteSingle(1, (MotifSynth) source.getModel(), converted, performances.getPerformance(target.getIndex() + i),
            edit);
      }

    } else if (data.isDataFlavorSupported(PerformancePartCollection.performancePartCollectionFlavor)) {
      PerformancePartCollection source = (PerformancePartCollection) EditUtil.getContents();
      // A part collection dropped on a performance replaces that performance's parts, followed by
      // the parts' referenced-data copy.
      pastePartList(action, (MotifSynth) source.getModel(), source, target.getParts(), edit);

    } else if (data.isDataFlavorSupported(MultiPartCollection.flavor)) {
      MultiPartCollection source = (MultiPartCollection) EditUtil.getContents();
      // createUnits converts the multi parts into performance parts for this performance. The
      // result is new content, so it is pasted with action 1.
      pastePartList(1, (MotifSynth) source.getModel(), source.createUnits(target), target.getParts(), edit);

    } else if (data.isDataFlavorSupported(PluginPartCollection.pluginPartCollectionFlavor)) {
      PluginPartCollection source = (PluginPartCollection) EditUtil.getContents();
      pastePluginPartList(action, (MotifSynth) source.getModel(), source, target.getPluginParts(), edit);

    } else if (data.isDataFlavorSupported(MultiPluginPartCollection.flavor)) {
      MultiPluginPartCollection source = (MultiPluginPartCollection) EditUtil.getContents();
      // The plugin counterpart of the multi part conversion above, also fixed to action 1.
      pastePluginPartList(1, (MotifSynth) source.getModel(), source.createUnits(target), target.getPluginParts(),
          edit);

    } else if (data.isDataFlavorSupported(AdPartCollection.adPartCollectionFlavor)) {
      // AD parts are transferred with no referenced-data copy.
      transferItem(action, (Node) EditUtil.getContents(), target.getAdParts(), edit);

    } else if (data.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor)
        || data.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor)
        || data.isDataFlavorSupported(DrumVoiceEffects.FLAVOR)
        || data.isDataFlavorSupported(PluginEffects.dataFlavor)
        || data.isDataFlavorSupported(MultiEffects.flavor)) {
      // All five effect flavors share one path; pasteEffects then branches on the content's
      // runtime class and maps it unit by unit onto the performance's common effects.
      pasteEffects(action, (Node) EditUtil.getContents(), target.getCommon(), edit);

    } else if (data.isDataFlavorSupported(PerformanceEntry.flavor)) {
      PerformanceEntry entry = (PerformanceEntry) EditUtil.getContents();
      if (confirmReplace(context, synth.getPerformances(), entry))
        SongEdits.copyEntry(action, entry, target, edit);

    } else if (data.isDataFlavorSupported(DatabasePerformanceSelection.DATABASE_PERFORMANCE_FLAVOR)) {
      DatabasePerformanceSelection selection = (DatabasePerformanceSelection) EditUtil.getContents();
      if (confirmReplaceAll(context, synth.getPerformances(), selection))
        SongEdits.copyEntries(action, selection, target, edit);
    }

    // The edit is ended before posting and posted only when isSignificant reports true, so a
    // branch that added nothing does not need a separate check.
    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  //---------------------------------------------------------------------------
  // parts
  //---------------------------------------------------------------------------

  // copies the user voices and drum voices the pasted parts use; parts is a part, selection or collection
  private static void copyPartData(CompoundEdit2 edit, MotifSynth source, Node collection, Node parts) {
    // The collection's parent is the performance that owns the pasted parts; a locked model skips
    // the whole referenced-data copy.
    Performance performance = (Performance) collection.getParent();
    if (EditUtil.isLocked(performance.getModel()))
      return;
    // Flags only the owning performance within the synth's performance collection. Parts pasted
    // into performance 12 set only selected[12].
    boolean selected[] = newBooleanArray(performance.getParent().getChildCount(), false);
    selected[performance.getIndex()] = true;
    // The parts node, whether a single part, a selection or a collection, is passed so the helpers
    // can find the user voices and drum voices those parts use.
    PasteEdits.copyPerformancePartLists(edit, source, (MotifSynth) performance.getModel(), parts, selected);
    PasteHandler.copyVoiceSettings(edit, source, (MotifSynth) performance.getModel(), parts, selected);
  }

  // copies the plugin voices the pasted plugin parts use
  private static void copyPluginPartData(CompoundEdit2 edit, MotifSynth source, Node collection, Node parts) {
    // The same guard and flags as copyPartData, for plugin parts, with a single copy helper.
    Performance performance = (Performance) collection.getParent();
    if (EditUtil.isLocked(performance.getModel()))
      return;
    boolean selected[] = newBooleanArray(performance.getParent().getChildCount(), false);
    selected[performance.getIndex()] = true;
    ClipboardPaster.copyTimbreVoices(edit, source, (MotifSynth) performance.getModel(), parts, selected);
  }

  private static void pastePartList(int action, MotifSynth srcSynth, PerformancePartCollection source,
      PerformancePartCollection target, CompoundEdit2 edit) {
    // The target collection's parent is the performance receiving the parts. Only getParts() of it
    // is passed on, and copyPartData needs only that node's parent.
    Performance performance = (Performance) target.getParent();
    transferItem(action, (Node) source, (Node) target, edit);
    // The clipboard collection, not the target, is given as the parts node, so the copy follows
    // what the source parts referred to.
    copyPartData(edit, srcSynth, performance.getParts(), source);
  }

  private static void pastePluginPartList(int action, MotifSynth srcSynth, PluginPartCollection source,
      PluginPartCollection target, CompoundEdit2 edit) {
    // Mirrors pastePartList for plugin part collections.
    Performance performance = (Performance) target.getParent();
    transferItem(action, (Node) source, (Node) target, edit);
    copyPluginPartData(edit, srcSynth, performance.getPluginParts(), source);
  }

  /**
   * Pastes a whole part collection onto a part collection, either as is or converted from a
   * multi's parts.
   */
  public static void pasteKeyParts(MotifSynth synth, int action, Transferable data, PerformancePartCollection target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + " all Parts";
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(PerformancePartCollection.performancePartCollectionFlavor)) {
      PerformancePartCollection source = (PerformancePartCollection) EditUtil.getContents();
      pastePartList(action, (MotifSynth) source.getModel(), source, target, edit);
    } else if (data.isDataFlavorSupported(MultiPartCollection.flavor)) {
      MultiPartCollection source = (MultiPartCollection) EditUtil.getContents();
      // The multi parts are converted for the performance owning the target collection and pasted
      // with action 1.
      pastePartList(1, (MotifSynth) source.getModel(), source.createUnits((Performance) target.getParent()),
          target, edit);
    }

    // As in the other entry points, nothing reaches the undo history unless the edit turned out
    // significant.
    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  /**
   * Pastes onto one part: a single part, a part selection laid out from the target, or one or more
   * multi parts converted into performance parts.
   */
  public static void pastePerformanceParts(MotifSynth synth, int action, Transferable data, PerformancePart target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);
    // The collection holding the target, used both as the destination for ranges and as the node
    // whose parent gives the performance for the referenced-data copy.
    PerformancePartCollection parts = (PerformancePartCollection) target.getParent();

    if (data.isDataFlavorSupported(PerformancePart.performancePartFlavor)) {
      PerformancePart source = (PerformancePart) EditUtil.getContents();
      transferItem(action, (Node) source, (Node) target, edit);
      copyPartData(edit, (MotifSynth) source.getModel(), parts, source);

    } else if (data.isDataFlavorSupported(PerformancePartSelection.PERFORMANCE_PART_FLAVOR)) {
      PerformancePartSelection source = (PerformancePartSelection) EditUtil.getContents();
      // The selection is laid out from the target part onward; copyPartData then receives the
      // whole selection.
      transferRange(action, source, target, edit);
      copyPartData(edit, (MotifSynth) source.getModel(), parts, source);

    } else if (data.isDataFlavorSupported(MultiPart.flavor)) {
      MultiPart source = (MultiPart) EditUtil.getContents();
      // createUnit builds a new performance part from the multi part, using the target's
      // collection; the new part is transferred with action 1.
      PerformancePart part = source.createUnit(parts);
      transferItem(1, (Node) part, (Node) target, edit);
      copyPartData(edit, (MotifSynth) source.getModel(), parts, part);

    } else if (data.isDataFlavorSupported(MultiPartSelection.MULTI_PART_FLAVOR)) {
      MultiPartSelection source = (MultiPartSelection) EditUtil.getContents();
      // Collects the converted parts so copyPartData sees every one of them at once, not the multi
      // parts they came from.
      PerformancePartSelection converted = new PerformancePartSelection();
      // Bounded by the selection size and by the parts left from the target. Four multi parts
      // dropped on part 14 of 16 convert only the first two.
      for (int i = 0; i < source.getChildCount() && target.getIndex() + i < parts.getChildCount(); i++) {
        PerformancePart part = ((MultiPart) source.getChild(i)).createUnit(parts);
        // Each converted part replaces the part at the matching offset from the target.
        transferItem(1, (Node) part, parts.getChild(target.getIndex() + i), edit);
        converted.add(part);
      }
      copyPartData(edit, (MotifSynth) source.getModel(), parts, converted);
    }

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  /**
   * Whole plugin part collection onto a plugin part collection, either as is or converted from a
   * multi's plugin parts with action 1.
   */
  public static void pasteVoiceParts(MotifSynth synth, int action, Transferable data, PluginPartCollection target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + " all Plugin Parts";
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(PluginPartCollection.pluginPartCollectionFlavor)) {
      PluginPartCollection source = (PluginPartCollection) EditUtil.getContents();
      pastePluginPartList(action, (MotifSynth) source.getModel(), source, target, edit);
    } else if (data.isDataFlavorSupported(MultiPluginPartCollection.flavor)) {
      MultiPluginPartCollection source = (MultiPluginPartCollection) EditUtil.getContents();
      pastePluginPartList(1, (MotifSynth) source.getModel(), source.createUnits((Performance) target.getParent()),
          target, edit);
    }

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  /**
   * The plugin part counterpart of pastePerformanceParts, with the same four cases and the same
   * loop bound.
   */
  public static void pasteBankParts(MotifSynth synth, int action, Transferable data, PluginPart target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);
    PluginPartCollection parts = (PluginPartCollection) target.getParent();

    if (data.isDataFlavorSupported(PluginPart.pluginPartFlavor)) {
      PluginPart source = (PluginPart) EditUtil.getContents();
      transferItem(action, (Node) source, (Node) target, edit);
      copyPluginPartData(edit, (MotifSynth) source.getModel(), parts, source);

    } else if (data.isDataFlavorSupported(PerformancePluginPartSelection.PERFORMANCE_PLUGIN_PART_FLAVOR)) {
      PerformancePluginPartSelection source = (PerformancePluginPartSelection) EditUtil.getContents();
      transferRange(action, source, target, edit);
      copyPluginPartData(edit, (MotifSynth) source.getModel(), parts, source);

    } else if (data.isDataFlavorSupported(MultiPluginPart.flavor)) {
      MultiPluginPart source = (MultiPluginPart) EditUtil.getContents();
      PluginPart part = source.createUnit(parts);
      transferItem(1, (Node) part, (Node) target, edit);
      copyPluginPartData(edit, (MotifSynth) source.getModel(), parts, part);

    } else if (data.isDataFlavorSupported(MultiPluginPartSelection.MULTI_PLUGIN_PART_FLAVOR)) {
      MultiPluginPartSelection source = (MultiPluginPartSelection) EditUtil.getContents();
      PerformancePluginPartSelection converted = new PerformancePluginPartSelection();
      // Three multi plugin parts dropped on the last plugin part convert and transfer only the
      // first.
      for (int i = 0; i < source.getChildCount() && target.getIndex() + i < parts.getChildCount(); i++) {
        PluginPart part = ((MultiPluginPart) source.getChild(i)).createUnit(parts);
        transferItem(1, (Node) part, parts.getChild(target.getIndex() + i), edit);
        converted.add(part);
      }
      copyPluginPartData(edit, (MotifSynth) source.getModel(), parts, converted);
    }

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  /**
   * Whole AD part collection. The edit is created and posted only when the flavor matches, with no
   * significance check.
   */
  public static void pasteAdParts(MotifSynth synth, int action, Transferable data, AdPartCollection target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + " all AD Parts";
    if (!EditUtil.isMoveAllowed())
      action = 1;

    if (data.isDataFlavorSupported(AdPartCollection.adPartCollectionFlavor)) {
      CompoundEdit2 edit = new CompoundEdit2(name);
      transferItem(action, (Node) EditUtil.getContents(), (Node) target, edit);
      edit.end();
      undo.postEdit(edit);
    }
  }

  /**
   * A single AD part or an AD part selection; AD parts never get a referenced-data copy.
   */
  public static void pasteSynthParts(MotifSynth synth, int action, Transferable data, AdPart target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(AdPart.adPartFlavor))
      transferItem(action, (Node) EditUtil.getContents(), (Node) target, edit);
    else if (data.isDataFlavorSupported(PerformanceAdPartSelection.PERFORMANCE_AD_PART_FLAVOR))
      transferRange(action, (PerformanceAdPartSelection) EditUtil.getContents(), target, edit);

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  //---------------------------------------------------------------------------
  // effects
  //---------------------------------------------------------------------------

  // the reverb of a performance; a move of another kind of reverb leaves an initialised one behind
  private static void pasteReverb(int action, motif.parts.ReverbUnit source, CommonUnit target, CompoundEdit2 edit) {
    // Three outcomes, in order. Content of the target's own kind is transferred with the requested
    // action. Action 2 from a known other kind builds a swap command chosen by the source's class.
    // Anything else, including action 1 or an unknown class, is converted into a new unit and
    // transferred with action 1.
    TreeEdit command = null;

    if (source instanceof CommonUnit) {
      transferItem(action, source, target, edit);
      // Returning here keeps the conversion below from also running.
      return;
    }
    if (action == 2) {
      if (source instanceof VoiceParameters)
        command = new MotifLayerEdit(source, target);
      else if (source instanceof PluginCommonParams)
        command = new MotifSectionEdit(source, target);
      else if (source instanceof MultiCommon)
        command = new PartialSwapCommand(source, target);
      else if (source instanceof DrumVoiceEffectUnit)
        command = new PerformanceBufferEdit(source, target);
    }
    if (command != null) {
      // redo applies the command now, and adding it afterwards lets the compound edit undo it;
      // without the redo the swap would not happen until a later redo.
      command.redo();
      edit.addEdit(command);
    } else {
      // The conversion path: a new unit is built from the reverb's data and given the target's
      // parent, placing it in the same performance tree as the unit it replaces before the
      // transfer.
      CommonUnit copy = ClipboardOps.commonUnitFromReverb(source);
      copy.setParent(target.getParent());
      transferItem(1, copy, target, edit);
    }
  }

  // the chorus of a performance
  private static void pasteChorus(int action, ChorusUnit source, ReverbUnit target, CompoundEdit2 edit) {
    // Same three outcomes as pasteReverb, with its own source classes and swap commands for the
    // chorus.
    TreeEdit command = null;

    if (source instanceof ReverbUnit) {
      transferItem(action, source, target, edit);
      return;
    }
    if (action == 2) {
      if (source instanceof VoiceElement)
        command = new ChorusSwapCommand(source, target);
      else if (source instanceof CommonEffectUnit)
        command = new ChannelSwapEdit(source, target);
      else if (source instanceof MultiCommonPlugin)
        command = new SwapEditTimbreCommand(source, target);
    }
    if (command != null) {
      command.redo();
      edit.addEdit(command);
    } else {
      ReverbUnit copy = ClipboardOps.performanceChorusFromChorus(source);
      copy.setParent(target.getParent());
      transferItem(1, copy, target, edit);
    }
  }

  // insertion effect A or B of a performance
  private static void pasteInsertion(int action, InsertEffect source, InsertEffectUnit target, CompoundEdit2 edit) {
    // Same three outcomes for an insertion effect slot. Only two source classes have swap commands
    // for action 2.
    TreeEdit command = null;

    if (source instanceof InsertEffectUnit) {
      transferItem(action, source, target, edit);
      return;
    }
    if (action == 2) {
      if (source instanceof VoiceLfo)
        command = new ArpeggioSwapCommand(source, target);
      else if (source instanceof PluginInsertEffect)
        command = new MotifVelocityEdit(source, target);
    }
    if (command != null) {
      command.redo();
      edit.addEdit(command);
    } else {
      // Converted copies always replace the given target slot; which slot, A or B, is chosen by
      // the caller.
      InsertEffectUnit copy = ClipboardOps.performanceInsertEffectFromInsert(source);
      copy.setParent(target.getParent());
      transferItem(1, copy, target, edit);
    }
  }

  // the master effect of a performance, from another master effect
  private static void pasteMasterEffect(int action, MasterEffect source, MasterEffectUnit target,
      CompoundEdit2 edit) {
    // Same three outcomes in one chain. Only the multi master effect class gets a swap command for
    // action 2.
    if (source instanceof MasterEffectUnit) {
      transferItem(action, source, target, edit);
    } else if (action == 2 && source instanceof motif.multi.MasterEffectUnit) {
      TreeEdit command = new SwapInsertEffectUnitCommand(source, target);
      command.redo();
      edit.addEdit(command);
    } else {
      MasterEffectUnit copy = ClipboardOps.masterEffectUnitFromMaster(source);
      copy.setParent(target.getParent());
      transferItem(1, copy, target, edit);
    }
  }

  // the master effect of a performance, from an insertion effect
  private static void pasteMasterEffect(int action, InsertEffect source, MasterEffectUnit target,
      CompoundEdit2 edit) {
    // For action 2 a command is always built: the two named classes get their own commands and any
    // other insertion effect gets SwapHandleOneCommand. Any other action converts the insertion
    // effect into a master effect unit.
    TreeEdit command;

    if (action == 2) {
      if (source instanceof VoiceLfo)
        command = new VoiceSwapCommand(source, target);
      else if (source instanceof PluginInsertEffect)
        command = new MotifTimbreEdit(source, target);
      else
        command = new SwapHandleOneCommand(source, target);
      command.redo();
      edit.addEdit(command);
    } else {
      MasterEffectUnit copy = ClipboardOps.masterEffectUnitFromInsert(source);
      copy.setParent(target.getParent());
      transferItem(1, copy, target, edit);
    }
  }

  // the master EQ of a performance
  private static void pasteMasterEq(int action, MasterEq source, MasterEqUnit target, CompoundEdit2 edit) {
    // Same pattern for the master EQ. Only the multi master EQ class has a swap command.
    if (source instanceof MasterEqUnit) {
      transferItem(action, source, target, edit);
    } else if (action == 2 && source instanceof motif.multi.MasterEqUnit) {
      TreeEdit command = new JoinSwapEdit(source, target);
      command.redo();
      edit.addEdit(command);
    } else {
      MasterEqUnit copy = ClipboardOps.masterEqUnitFromEq(source);
      copy.setParent(target.getParent());
      transferItem(1, copy, target, edit);
    }
  }

  // pastes the effects of a performance, multi, voice, drum voice or plugin voice unit by unit
  private static void pasteEffects(int action, Node source, EffectsGroup target, CompoundEdit2 edit) {
    // A performance's effects group is transferred whole. Voice, drum voice and plugin voice
    // effects fill only reverb, chorus and the two insertions, leaving the target's master effect
    // and master EQ as they were. Multi effects also fill those two slots.
    if (source instanceof EffectsGroup) {
      transferItem(action, source, target, edit);
    } else if (source instanceof VoiceEffects) {
      VoiceEffects effects = (VoiceEffects) source;
      // Each unit is pasted with its own call, so one effects paste can mix swaps, transfers and
      // conversions, all recorded in the same edit.
      pasteReverb(action, effects.getReverb(), (CommonUnit) target.getReverb(), edit);
      pasteChorus(action, effects.getChorus(), (ReverbUnit) target.getChorus(), edit);
      pasteInsertion(action, effects.getInsertionA(), target.getInsertEffectA(), edit);
      pasteInsertion(action, effects.getInsertionB(), target.getInsertEffectB(), edit);
    } else if (source instanceof DrumVoiceEffects) {
      DrumVoiceEffects effects = (DrumVoiceEffects) source;
      pasteReverb(action, effects.getReverb(), (CommonUnit) target.getReverb(), edit);
      pasteChorus(action, effects.getChorus(), (ReverbUnit) target.getChorus(), edit);
      pasteInsertion(action, effects.getInsertionA(), target.getInsertEffectA(), edit);
      pasteInsertion(action, effects.getInsertionB(), target.getInsertEffectB(), edit);
    } else if (source instanceof PluginEffects) {
      PluginEffects effects = (PluginEffects) source;
      pasteReverb(action, effects.getReverb(), (CommonUnit) target.getReverb(), edit);
      pasteChorus(action, effects.getChorus(), (ReverbUnit) target.getChorus(), edit);
      pasteInsertion(action, effects.getInsertionA(), target.getInsertEffectA(), edit);
      pasteInsertion(action, effects.getInsertionB(), target.getInsertEffectB(), edit);
    } else if (source instanceof MultiEffects) {
      MultiEffects effects = (MultiEffects) source;
      pasteReverb(action, effects.getReverb(), (CommonUnit) target.getReverb(), edit);
      pasteChorus(action, effects.getChorus(), (ReverbUnit) target.getChorus(), edit);
      // A multi's insert effects 1 and 2 map to the performance's insertions A and B in that
      // order.
      pasteInsertion(action, effects.getInsertEffect1(), target.getInsertEffectA(), edit);
      pasteInsertion(action, effects.getInsertEffect2(), target.getInsertEffectB(), edit);
      pasteMasterEffect(action, (MasterEffect) effects.getMasterEffect(), target.getMasterEffect(), edit);
      pasteMasterEq(action, (MasterEq) effects.getMasterEq(), target.getMasterEq(), edit);
    }
  }

  // pastes a single effect unit into the matching slot of the effects
  private static void pasteUnit(int action, Transferable data, EffectsGroup target, CompoundEdit2 edit) {
    // Flavors are tested in this order and the first match wins, so content offering several
    // flavors is pasted as the earliest one.
    if (data.isDataFlavorSupported(motif.parts.ReverbUnit.FLAVOR)) {
      pasteReverb(action, (motif.parts.ReverbUnit) EditUtil.getContents(), (CommonUnit) target.getReverb(), edit);
    } else if (data.isDataFlavorSupported(ChorusUnit.FLAVOR)) {
      pasteChorus(action, (ChorusUnit) EditUtil.getContents(), (ReverbUnit) target.getChorus(), edit);
    } else if (data.isDataFlavorSupported(InsertEffect.flavor)) {
      InsertEffect source = (InsertEffect) EditUtil.getContents();
      // the second insertion of a voice or plugin voice goes to insertion B
      if (source.getIndex() == 2 || source.getIndex() == 4)
        pasteInsertion(action, source, target.getInsertEffectA(), edit);
      else
        pasteInsertion(action, source, target.getInsertEffectB(), edit);
    } else if (data.isDataFlavorSupported(MasterEffect.masterFlavor)) {
      pasteMasterEffect(action, (MasterEffect) EditUtil.getContents(), target.getMasterEffect(), edit);
    } else if (data.isDataFlavorSupported(MasterEq.flavor)) {
      pasteMasterEq(action, (MasterEq) EditUtil.getContents(), target.getMasterEq(), edit);
    }
  }

  /**
   * Whole effects content goes through pasteEffects; anything else is tried as a single unit by
   * pasteUnit, which adds nothing when no unit flavor matches.
   */
  public static void pasteVoiceGroup(MotifSynth synth, int action, Transferable data, EffectsGroup target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(EffectsGroup.effectsGroupFlavor)
        || data.isDataFlavorSupported(VoiceEffects.voiceEffectsFlavor)
        || data.isDataFlavorSupported(DrumVoiceEffects.FLAVOR)
        || data.isDataFlavorSupported(PluginEffects.dataFlavor)
        || data.isDataFlavorSupported(MultiEffects.flavor))
      pasteEffects(action, (Node) EditUtil.getContents(), target, edit);
    else
      pasteUnit(action, data, target, edit);

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  /**
   * Pastes a reverb-flavored unit onto the performance's reverb slot; other flavors leave the edit
   * empty.
   */
  public static void pasteSlot(MotifSynth synth, int action, Transferable data, CommonUnit target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(motif.parts.ReverbUnit.FLAVOR))
      pasteReverb(action, (motif.parts.ReverbUnit) EditUtil.getContents(), target, edit);

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  /**
   * Pastes a chorus-flavored unit onto the performance's chorus slot.
   */
  public static void pasteEffect(MotifSynth synth, int action, Transferable data, ReverbUnit target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(ChorusUnit.FLAVOR))
      pasteChorus(action, (ChorusUnit) EditUtil.getContents(), target, edit);

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  /**
   * A master effect or an insertion effect onto the master effect slot. The master effect flavor
   * is tested first, so content offering both takes that path.
   */
  public static void pasteOscillator(MotifSynth synth, int action, Transferable data, MasterEffectUnit target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(MasterEffect.masterFlavor))
      pasteMasterEffect(action, (MasterEffect) EditUtil.getContents(), target, edit);
    else if (data.isDataFlavorSupported(InsertEffect.flavor))
      pasteMasterEffect(action, (InsertEffect) EditUtil.getContents(), target, edit);

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  /**
   * Pastes a master EQ onto the performance's master EQ slot.
   */
  public static void pasteFilter(MotifSynth synth, int action, Transferable data, MasterEqUnit target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(MasterEq.flavor))
      pasteMasterEq(action, (MasterEq) EditUtil.getContents(), target, edit);

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  /**
   * Pastes an insertion effect onto one insertion slot of a performance.
   */
  public static void pasteModulator(MotifSynth synth, int action, Transferable data, InsertEffectUnit target,
      UndoableEditSupport undo) {
    EditUtil.setTarget(target, synth);
    String name = getActionVerb(action) + ((Node) EditUtil.getContents()).getTypeName();
    if (!EditUtil.isMoveAllowed())
      action = 1;
    CompoundEdit2 edit = new CompoundEdit2(name);

    if (data.isDataFlavorSupported(InsertEffect.flavor))
      pasteInsertion(action, (InsertEffect) EditUtil.getContents(), target, edit);

    edit.end();
    if (edit.isSignificant())
      undo.postEdit(edit);
  }

  //---------------------------------------------------------------------------
  // can drop / can paste checks
  //---------------------------------------------------------------------------

  public static boolean canDropCollection(MotifSynth synth, Object target, int action) {
    // Dropping onto the synth needs it unlocked and holding performances; dropping onto the
    // performance collection needs it unlocked only.
    if (target instanceof MotifSynth)
      return !EditUtil.isLocked(synth) && synth.hasPerformances();
    else if (target instanceof PerformanceCollection)
      return !EditUtil.isLocked(synth);
    return false;
  }

  /**
   * a single performance onto a performance, multi or master
   */
  public static boolean canPasteAmp(MotifSynth synth, Object target, int action) {
    // Onto a performance the drop is refused only when the synth is locked and the target is the
    // dragged performance itself.
    if (target instanceof Performance) {
      if (EditUtil.isLocked(synth) && target == EditUtil.getContents())
        return false;
      return true;
    } else if (target instanceof MotifMultiPatch) {
      // Onto a multi only action 1 is allowed, the action used for every conversion.
      return action == 1;
    } else if (target instanceof Master) {
      // a master refers to a performance of its own synth
      return EditUtil.isLocked(synth) && action != 2;
    }
    return false;
  }

  /**
   * a performance selection onto a performance or multi
   */
  public static boolean canPasteLayer(MotifSynth synth, Object target, int action) {
    // For a performance, the fit is checked against the synth's performance count. For a multi,
    // the fit is checked against the count of the multi's parent collection, and action 1 is also
    // required.
    if (target instanceof Performance)
      return canDropAt(synth, (MotifPerformanceSelection) EditUtil.getContents(), (Node) target,
          synth.getPerformances().getChildCount(), action);
    else if (target instanceof MotifMultiPatch)
      return action == 1 && canDropAt(synth, (MotifPerformanceSelection) EditUtil.getContents(), (Node) target,
          ((Node) target).getParent().getChildCount(), action);
    return false;
  }

  public static boolean canDropPerformance(MotifSynth synth, Object target, int action) {
    return canPasteAmp(synth, target, action);
  }

  public static boolean canDropSelection(MotifSynth synth, Object target, int action) {
    return canPasteLayer(synth, target, action);
  }

  // a dragged collection of parts may go to another performance, or to a multi as a copy
  private static boolean canDropParts(Object target, int action, Class collection, Class multiCollection) {
    // The Class parameters let one method serve both performance parts and plugin parts. Onto a
    // performance, the dragged collection must belong to another performance. Onto a collection of
    // the same kind, it must not be the dragged node itself. Onto a multi or a multi-side
    // collection, only action 1 is allowed.
    Node dragged = (Node) EditUtil.getContents();
    if (target instanceof Performance)
      return dragged.getParent() != target;
    else if (collection.isInstance(target))
      return dragged != target;
    else if (target instanceof MotifMultiPatch || multiCollection.isInstance(target))
      return action == 1;
    return false;
  }

  public static boolean canDropPartCollection(Object target, int action) {
    return canDropParts(target, action, PerformancePartCollection.class, MultiPartCollection.class);
  }

  public static boolean canDropPluginPartCollection(Object target, int action) {
    return canDropParts(target, action, PluginPartCollection.class, MultiPluginPartCollection.class);
  }

  public static boolean canDropAdPartCollection(Object target) {
    // Like canDropParts, with no multi case, so AD part collections can only go to another
    // performance or another AD part collection.
    Node dragged = (Node) EditUtil.getContents();
    if (target instanceof Performance)
      return dragged.getParent() != target;
    else if (target instanceof AdPartCollection)
      return dragged != target;
    return false;
  }

  public static boolean canDropPart(int action, Object target) {
    // A part cannot be dropped on itself; onto a multi part only action 1 is allowed.
    if (target instanceof PerformancePart)
      return target != EditUtil.getContents();
    else if (target instanceof MultiPart)
      return action == 1;
    return false;
  }

  public static boolean canDropPluginPart(int action, Object target) {
    if (target instanceof PluginPart)
      return target != EditUtil.getContents();
    else if (target instanceof MultiPluginPart)
      return action == 1;
    return false;
  }

  public static boolean canDropAdPart(Object target) {
    // An AD part may go onto any AD part but itself.
    if (target instanceof AdPart)
      return target != EditUtil.getContents();
    return false;
  }

  // a part selection fits from the part dropped on to the end of its collection
  private static boolean canDropPartRange(MotifSynth synth, Object target, int action, Class part, Class multiPart) {
    // Uses the target part's own collection size as the bound for canDropAt. Multi-side targets
    // additionally need action 1.
    if (part.isInstance(target))
      return canDropAt(synth, (NodeSelection) EditUtil.getContents(), (Node) target,
          ((Node) target).getParent().getChildCount(), action);
    else if (multiPart.isInstance(target))
      return action == 1 && canDropAt(synth, (NodeSelection) EditUtil.getContents(), (Node) target,
          ((Node) target).getParent().getChildCount(), action);
    return false;
  }

  public static boolean canDropPartSelection(MotifSynth synth, Object target, int action) {
    return canDropPartRange(synth, target, action, PerformancePart.class, MultiPart.class);
  }

  public static boolean canDropPluginPartSelection(MotifSynth synth, Object target, int action) {
    return canDropPartRange(synth, target, action, PluginPart.class, MultiPluginPart.class);
  }

  public static boolean canDropAdPartSelection(MotifSynth synth, Object target, int action) {
    // AD part selections can land only on AD parts; there is no multi case.
    if (target instanceof AdPart)
      return canDropAt(synth, (NodeSelection) EditUtil.getContents(), (Node) target,
          ((Node) target).getParent().getChildCount(), action);
    return false;
  }

  /**
   * the effects of a performance may go to the effects of any other performance, multi or voice
   */
  public static boolean canDropEffects(Object target) {
    // Assumes the dragged content is an effects group whose parent is a performance. Dropping back
    // onto the same performance or its own effects group is refused.
    Performance source = (Performance) ((EffectsGroup) EditUtil.getContents()).getParent();

    if (target instanceof EffectsGroup)
      return ((EffectsGroup) target).getParent() != source;
    else if (target instanceof Performance)
      return target != source;
    else if (target instanceof BaseVoice || target instanceof VoiceEffects
        || target instanceof DrumVoice || target instanceof DrumVoiceEffects
        || target instanceof MotifVoicePlugin || target instanceof PluginEffects
        || target instanceof MotifMultiPatch || target instanceof MultiEffects)
      return true;
    return false;
  }

  //---------------------------------------------------------------------------
  // references of the masters to performances
  //---------------------------------------------------------------------------

  // rewrites the performance numbers of the masters in performance mode
  private static void remapMasters(MotifSynth synth, int map[], CompoundEdit edit, String name) {
    // Runs only when the setting is on and the synth has masters. The TypeOneParamRemap is redone
    // at once and then added, so the masters change now and undo with the rest of the edit.
    // CompoundEdit2 must be a CompoundEdit, since callers pass one here.
    if (Settings.updateMastersAfterPerformanceMove && synth.hasMasters()) {
      TreeEdit masters = new TypeOneParamRemap(synth.getMasters(), map, name);
      masters.redo();
      edit.addEdit(masters);
    }
  }

  /**
   * after the given performances were deleted
   */
  public static void remove(MotifSynth synth, CompoundEdit2 edit, Node deleted[]) {
    // The map is built from the collection's current size and the indexes the deleted nodes held.
    remapMasters(synth, buildRemovalMap(synth.getPerformances().getChildCount(), indexesOf(deleted)), edit,
        "delete Performance");
  }

  /**
   * Delegates to remove unchanged.
   */
  public static void paste(MotifSynth synth, CompoundEdit2 edit, Node deleted[]) {
    remove(synth, edit, deleted);
  }

  /**
   * after performances were inserted
   */
  public static void addEntries(MotifSynth synth, Node before[], Node after[], CompoundEdit2 edit) {
    // The map comes from the performance order before and after the insertion, within the
    // collection's current size.
    remapMasters(synth, findIndexMap(synth.getPerformances().getChildCount(), before, after), edit,
        "insert Performance");
  }

  /**
   * after performances were moved
   */
  public static void movePerformances(MotifSynth synth, CompoundEdit2 edit, Node before[], Node after[]) {
    // The map takes each performance's old position in before to its new position in after.
    remapMasters(synth, mapOldToNew(before, after), edit, "move Performance");
  }

  /**
   * Delegates to movePerformances unchanged.
   */
  public static void move(MotifSynth synth, CompoundEdit2 edit, Node before[], Node after[]) {
    movePerformances(synth, edit, before, after);
  }

  /**
   * after the performances were sorted
   */
  public static void applySort(MotifSynth synth, Node before[], Node after[], CompoundEdit2 edit) {
    // Sorting uses mapOldToNewCopy to build the map, under its own edit name.
    remapMasters(synth, mapOldToNewCopy(before, after), edit, "sort Performance");
  }

  //---------------------------------------------------------------------------
  // performances used by pasted masters
  //---------------------------------------------------------------------------

  // a performance with the same name in the target is used, any other is queued in the selection
  private static void collectPerformance(MotifSynth source, MotifSynth target, MotifPerformanceSelection missing,
      Master master, int map[], int pending[]) {
    // Only masters in mode 1 are considered; others return at once. The master's program number
    // selects a source performance, and a missing one is skipped.
    if (master.getMode() != 1)
      return;
    Performance performance = source.getPerformance(master.getProgram());
    if (performance == null)
      return;
    // A performance with the same name, searched from index 0, is reused and mapped straight to
    // its index, so it is not copied again.
    Performance existing = (Performance) target.getPerformances().findNode(performance.getName(), 0);
    if (existing != null) {
      map[performance.getIndex()] = existing.getIndex();
      return;
    }
    // A performance used by several masters is queued once, by name. pending keeps its position in
    // the queue. If source performance 10 is the first queued, pending[10] becomes 0.
    if (missing.findByName(performance.getName()) == null)
      missing.add(performance);
    pending[performance.getIndex()] = missing.indexOf(performance.getName());
  }

  /**
   * copies the performances the pasted masters use into free slots of the target and points the masters at them
   */
  public static boolean copyPerformances(CompoundEdit2 edit, MotifSynth source, MotifSynth target, Node masters,
      boolean selected[]) {
    // Returns false, with no edit added, when the setting is off or no run of free slots is found.
    // Otherwise it returns true after remapping the selected masters.
    assert masters instanceof Master || masters instanceof MotifMasterSelection || masters instanceof SongRefSet;
    if (!Settings.copyUserPerformancesWithMaster)
      return false;

    MotifPerformanceSelection missing = new MotifPerformanceSelection(source.getPerformances());
    // Both arrays are indexed by source performance number and sized by the target's performance
    // count. Entries left unmapped are skipped by the -1 test below.
    int map[] = newUnmappedArray(target.getPerformanceCount());
    int pending[] = newUnmappedArray(target.getPerformanceCount());

    // A single master is handled directly; a selection or song set is walked child by child, each
    // child cast to Master.
    if (masters instanceof Master)
      collectPerformance(source, target, missing, (Master) masters, map, pending);
    else
      for (int i = 0; i < masters.getChildCount(); i++)
        collectPerformance(source, target, missing, (Master) masters.getChild(i), map, pending);

    if (missing.getChildCount() != 0) {
      // Asks findNextRun for a starting performance for a run as long as the queue, searching from
      // index 0 and passing "Init Perf" as the name. A null result means no such run.
      Performance start = (Performance) findNextRun(target.getPerformances(), missing.getChildCount(), 0,
          "Init Perf");
      if (start == null)
        return false;
      // Queued performances are pasted with action 1 from the start slot, so pasteSelection also
      // copies their own referenced data when the target is unlocked.
      pasteSelection(1, missing, start, edit);
      // Queue positions become target indexes by adding the start index. With the start at 100,
      // pending[10] = 0 gives map[10] = 100 and pending[12] = 1 gives map[12] = 101.
      for (int i = 0; i < pending.length; i++)
        if (pending[i] != -1)
          map[i] = pending[i] + start.getIndex();
    }

    // The remap runs even when nothing was missing, because same-name matches were written into
    // map directly. The selected flags limit it to the pasted masters.
    TreeEdit remap = new TypeOneParamRemap(target.getMasters(), map, "copy Masters", selected);
    remap.redo();
    edit.addEdit(remap);
    return true;
  }
}
