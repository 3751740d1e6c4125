/*
 * Governs data transfer for the tree. It decides which data flavors it will take, builds what is
 * exported from the current selection, and sends an incoming transfer to one of two paste actions
 * chosen by the kind of destination node. isAcceptedFlavor is a flat list of flavors.
 * createTransferable exports a single selected node as itself, or wraps several selected paths in
 * a selection object matched to the clicked node's type. runCommand picks the paste action. The
 * last two depend on the owner tree, so their results follow its selection at call time.
 */
package belroTia.table;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import common.tree.ItemList;
import common.tree.Node;
import common.tree.NodeModel;
import common.tree.TransferOptions;
import clipboard.ArpeggioEntry;
import clipboard.DrumVoiceEntry;
import clipboard.MasterEntry;
import clipboard.MixingVoiceEntry;
import clipboard.MultiEntry;
import clipboard.PatternEntry;
import clipboard.PerformanceEntry;
import clipboard.PluginVoiceEntry;
import clipboard.VoiceEntry;
import clipboard.WaveEntry;
import d.arpeggio.ArpeggioCollection;
import d.arpeggio.MotifArpeggio;
import motif.parts.Arpeggio;
import motif.parts.ArpeggioSfAssignType;
import motif.parts.AuditionUnit;
import motif.parts.ChorusUnit;
import motif.parts.InsertEffect;
import motif.parts.MasterEffect;
import motif.parts.MasterEq;
import app.drum.DrumChorus;
import app.drum.DrumKey;
import app.drum.DrumKeyCollection;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import app.drum.DrumVoiceEffectUnit;
import app.drum.DrumVoiceEffects;
import app.drum.DrumVoiceInsertUnit;
import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiCommon;
import motif.multi.MultiCommonPlugin;
import motif.multi.MultiEffects;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;
import motif.multi.UserMultiCollection;
import motif.pattern.Pattern;
import motif.pattern.PatternCollection;
import motif.performance.AdPartCollection;
import motif.performance.CommonUnit;
import motif.performance.EffectsGroup;
import motif.performance.InsertEffectUnit;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;
import motif.performance.PluginPart;
import motif.performance.PluginPartCollection;
import motif.plugin.CommonEffectUnit;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginCommonParams;
import motif.plugin.PluginEffects;
import motif.plugin.PluginVoiceCollection;
import app.arpeggio.PresetArpeggio;
import app.arpeggio.PresetAudition;
import app.arpeggio.PresetDrumVoice;
import app.arpeggio.PresetGmDrumVoice;
import app.arpeggio.PresetGmVoice;
import app.arpeggio.PresetVoice;
import app.arpeggio.PresetWave;
import app.song.SongChain;
import app.song.SongCollection;
import app.system.SystemEffects;
import app.system.SystemMasterEffect;
import app.system.SystemMasterEq;
import app.voice.BaseVoice;
import app.voice.ElementCollection;
import app.voice.VoiceCollection;
import app.voice.VoiceControllerSet;
import app.voice.VoiceControllers;
import app.voice.VoiceEffects;
import app.voice.VoiceElement;
import app.voice.VoiceElement2;
import app.voice.VoiceLfo;
import app.voice.VoiceParameters;
import app.wave.Wave;
import app.wave.WaveCollection;
import belroTia.MotifSynth;
import belroTia.selection.ArpeggioSfTypeSelection;
import belroTia.selection.DatabaseArpeggioSelection;
import belroTia.selection.DatabaseDrumVoiceSelection;
import belroTia.selection.DatabaseMasterSelection;
import belroTia.selection.DatabaseMixingVoiceSelection;
import belroTia.selection.DatabaseMultiSelection;
import belroTia.selection.DatabasePatternSelection;
import belroTia.selection.DatabasePerformanceSelection;
import belroTia.selection.DatabasePluginVoiceSelection;
import belroTia.selection.DatabaseSongSelection;
import belroTia.selection.DatabaseVoiceSelection;
import belroTia.selection.DatabaseWaveSelection;
import belroTia.selection.DrumKeySelection;
import belroTia.selection.MasterZoneSelection;
import belroTia.selection.MotifArpeggioSelection;
import belroTia.selection.MotifDrumVoiceSelection;
import belroTia.selection.MotifMasterSelection;
import belroTia.selection.MotifMixingVoiceSelection;
import belroTia.selection.MotifMultiSelection;
import belroTia.selection.MotifPatternSelection;
import belroTia.selection.MotifPerformanceSelection;
import belroTia.selection.MotifPluginVoiceSelection;
import belroTia.selection.MotifSongChainSelection;
import belroTia.selection.MotifSongSelection;
import belroTia.selection.MotifVoiceControllerSetSelection;
import belroTia.selection.MotifVoiceElementSelection;
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MotifWaveSelection;
import belroTia.selection.MultiPartSelection;
import belroTia.selection.MultiPluginPartSelection;
import belroTia.selection.PerformanceAdPartSelection;
import belroTia.selection.PerformancePartSelection;
import belroTia.selection.PerformancePluginPartSelection;
import common.tree.NodeTransferHandler;
import clipboard.SongChainEntry;
import clipboard.SongEntry;
import motif.parts.ReverbUnit;
import motif.master.Master;
import motif.master.SongRefSet;
import motif.master.Zone;
import motif.multi.MasterEffectUnit;
import motif.multi.MasterEqUnit;
import motif.performance.AdPart;
import motif.plugin.PluginInsertEffect;
import app.system.ReplySource;

final class TableTransferHandler extends NodeTransferHandler {
  /**
   * Tree whose selection count and selection paths drive createTransferable, and which is handed
   * to the paste actions that runCommand creates.
   */
  private MotifTree owner;

  /**
   * The component and the transfer options go to the base handler unchanged; the owner is used
   * only for selection queries and to build paste actions.
   */
  public TableTransferHandler(MotifTree owner, Component component, TransferOptions options) {
    super(component, options);
    this.owner = owner;
  }

  /**
   * Acceptance depends only on the flavor, never on the drop target or the current selection.
   * DataFlavor.equals compares the MIME primary type, subtype and representation class, so a
   * flavor with a matching name but a different representation class is not accepted.
   */
  @Override
  protected final boolean isAcceptedFlavor(DataFlavor dataFlavor) {
    // The list is grouped by item kind. For most kinds it holds the collection flavor, the
    // single-item flavor and the multi-item selection flavor, so a kind is taken whether one node
    // or several were exported. The last block covers database entry flavors and their selection
    // flavors. The performance-package effect units are written with full names because the same
    // simple names are imported from other packages for use elsewhere in this class.
    if (      dataFlavor.equals(MotifSynth.flavor)
           || dataFlavor.equals(ReplySource.flavor)

           || dataFlavor.equals(VoiceCollection.voiceCollectionFlavor)
           || dataFlavor.equals(BaseVoice.FLAVOR)
           || dataFlavor.equals(MotifVoiceSelection.VOICE_FLAVOR)

           || dataFlavor.equals(ElementCollection.elementCollectionFlavor)
           || dataFlavor.equals(VoiceElement2.VOICE_FLAVOR)
           || dataFlavor.equals(MotifVoiceElementSelection.VOICE_ELEMENT_FLAVOR)

           || dataFlavor.equals(VoiceEffects.voiceEffectsFlavor)

           || dataFlavor.equals(VoiceParameters.FLAVOR)
           || dataFlavor.equals(VoiceElement.FLAVOR)
           || dataFlavor.equals(VoiceLfo.flavor)
           || dataFlavor.equals(VoiceControllers.voiceControllerUnitFlavor)

           || dataFlavor.equals(VoiceControllerSet.voiceControllerSetFlavor)
           || dataFlavor.equals(MotifVoiceControllerSetSelection.VOICE_CONTROLLER_SET_FLAVOR)

           || dataFlavor.equals(Arpeggio.FLAVOR)

           || dataFlavor.equals(ArpeggioSfAssignType.FLAVOR)
           || dataFlavor.equals(ArpeggioSfTypeSelection.ARPEGGIO_SF_TYPE_FLAVOR)

           || dataFlavor.equals(AuditionUnit.FLAVOR)

           || dataFlavor.equals(DrumVoiceCollection.FLAVOR)
           || dataFlavor.equals(DrumVoice.FLAVOR)
           || dataFlavor.equals(MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR)

           || dataFlavor.equals(DrumKeyCollection.FLAVOR)
           || dataFlavor.equals(DrumKey.flavor)
           || dataFlavor.equals(DrumKeySelection.DRUM_KEY_FLAVOR)

           || dataFlavor.equals(DrumVoiceEffects.FLAVOR)

           || dataFlavor.equals(PluginVoiceCollection.dataFlavor)
           || dataFlavor.equals(MotifVoicePlugin.VOICE_FLAVOR)
           || dataFlavor.equals(MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR)

           || dataFlavor.equals(DrumVoiceEffectUnit.FLAVOR)
           || dataFlavor.equals(DrumChorus.FLAVOR)
           || dataFlavor.equals(DrumVoiceInsertUnit.flavor)

           || dataFlavor.equals(PluginEffects.dataFlavor)
           || dataFlavor.equals(PluginCommonParams.FLAVOR)
           || dataFlavor.equals(CommonEffectUnit.FLAVOR)
           || dataFlavor.equals(PluginInsertEffect.flavor)

           || dataFlavor.equals(PresetVoice.dataFlavor)
           || dataFlavor.equals(PresetDrumVoice.dataFlavor)
           || dataFlavor.equals(PresetGmVoice.dataFlavor)
           || dataFlavor.equals(PresetGmDrumVoice.dataFlavor)
           || dataFlavor.equals(PresetWave.dataFlavor)
           || dataFlavor.equals(PresetArpeggio.dataFlavor)
           || dataFlavor.equals(PresetAudition.dataFlavor)

           || dataFlavor.equals(PerformanceCollection.performanceCollectionFlavor)

           || dataFlavor.equals(Performance.flavor)
           || dataFlavor.equals(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR)

           || dataFlavor.equals(PerformancePartCollection.performancePartCollectionFlavor)
           || dataFlavor.equals(PerformancePart.performancePartFlavor)
           || dataFlavor.equals(PerformancePartSelection.PERFORMANCE_PART_FLAVOR)

           || dataFlavor.equals(PluginPartCollection.pluginPartCollectionFlavor)
           || dataFlavor.equals(PluginPart.pluginPartFlavor)
           || dataFlavor.equals(PerformancePluginPartSelection.PERFORMANCE_PLUGIN_PART_FLAVOR)

           || dataFlavor.equals(AdPartCollection.adPartCollectionFlavor)
           || dataFlavor.equals(AdPart.adPartFlavor)
           || dataFlavor.equals(PerformanceAdPartSelection.PERFORMANCE_AD_PART_FLAVOR)

           || dataFlavor.equals(EffectsGroup.effectsGroupFlavor)
           || dataFlavor.equals(CommonUnit.flavor)
           || dataFlavor.equals(motif.performance.ReverbUnit.flavor)
           || dataFlavor.equals(motif.performance.MasterEffectUnit.flavor)
           || dataFlavor.equals(motif.performance.MasterEqUnit.flavor)
           || dataFlavor.equals(InsertEffectUnit.flavor)

           || dataFlavor.equals(SongRefSet.flavor)

           || dataFlavor.equals(Master.flavor)
           || dataFlavor.equals(MotifMasterSelection.MASTER_FLAVOR)

           || dataFlavor.equals(Zone.flavor)
           || dataFlavor.equals(MasterZoneSelection.MASTER_ZONE_FLAVOR)

           || dataFlavor.equals(WaveCollection.dataFlavor)
           || dataFlavor.equals(Wave.dataFlavor)
           || dataFlavor.equals(MotifWaveSelection.WAVE_FLAVOR)

           || dataFlavor.equals(SongCollection.songCollectionFlavor)
           || dataFlavor.equals(app.song.SongEntry.flavor)
           || dataFlavor.equals(MotifSongSelection.SONG_FLAVOR)

           || dataFlavor.equals(SongChain.songChainFlavor)
           || dataFlavor.equals(app.song.SongChainEntry.songChainEntryFlavor)
           || dataFlavor.equals(MotifSongChainSelection.SONG_CHAIN_FLAVOR)

           || dataFlavor.equals(PatternCollection.flavor)
           || dataFlavor.equals(Pattern.flavor)
           || dataFlavor.equals(MotifPatternSelection.PATTERN_FLAVOR)

           || dataFlavor.equals(MixingVoiceCollection.motifCollectionFlavor)
           || dataFlavor.equals(MixingVoice.motifFlavor)
           || dataFlavor.equals(MotifMixingVoiceSelection.MIXING_VOICE_FLAVOR)

           || dataFlavor.equals(ArpeggioCollection.FLAVOR)
           || dataFlavor.equals(MotifArpeggio.flavor)
           || dataFlavor.equals(MotifArpeggioSelection.ARPEGGIO_FLAVOR)

           || dataFlavor.equals(UserMultiCollection.flavor)
           || dataFlavor.equals(MotifMultiPatch.MOTIF_MULTI_FLAVOR)
           || dataFlavor.equals(MotifMultiSelection.MULTI_FLAVOR)

           || dataFlavor.equals(MultiPartCollection.flavor)
           || dataFlavor.equals(MultiPart.flavor)
           || dataFlavor.equals(MultiPartSelection.MULTI_PART_FLAVOR)

           || dataFlavor.equals(MultiPluginPartCollection.flavor)
           || dataFlavor.equals(MultiPluginPart.flavor)
           || dataFlavor.equals(MultiPluginPartSelection.MULTI_PLUGIN_PART_FLAVOR)

           || dataFlavor.equals(MultiEffects.flavor)
           || dataFlavor.equals(MultiCommon.flavor)
           || dataFlavor.equals(MultiCommonPlugin.flavor)

           || dataFlavor.equals(MasterEffect.masterFlavor)
           || dataFlavor.equals(MasterEqUnit.flavor)

           || dataFlavor.equals(SystemEffects.systemEffectsFlavor)
           || dataFlavor.equals(SystemMasterEffect.flavor)
           || dataFlavor.equals(SystemMasterEq.flavor)

           || dataFlavor.equals(VoiceEntry.voiceFlavor)
           || dataFlavor.equals(DatabaseVoiceSelection.DATABASE_VOICE_FLAVOR)
           || dataFlavor.equals(DrumVoiceEntry.flavor)
           || dataFlavor.equals(DatabaseDrumVoiceSelection.DATABASE_DRUM_VOICE_FLAVOR)
           || dataFlavor.equals(PluginVoiceEntry.flavor)
           || dataFlavor.equals(DatabasePluginVoiceSelection.DATABASE_PLUGIN_VOICE_FLAVOR)
           || dataFlavor.equals(MultiEntry.flavor)
           || dataFlavor.equals(DatabaseMultiSelection.DATABASE_MULTI_FLAVOR)
           || dataFlavor.equals(PerformanceEntry.flavor)
           || dataFlavor.equals(DatabasePerformanceSelection.DATABASE_PERFORMANCE_FLAVOR)
           || dataFlavor.equals(ArpeggioEntry.flavor)
           || dataFlavor.equals(DatabaseArpeggioSelection.DATABASE_ARPEGGIO_FLAVOR)
           || dataFlavor.equals(app.song.SongEntry.ENTRY_FLAVOR)
           || dataFlavor.equals(app.song.SongChainEntry.flavor)
           || dataFlavor.equals(DatabaseSongSelection.DATABASE_SONG_FLAVOR)
           || dataFlavor.equals(PatternEntry.flavor)
           || dataFlavor.equals(DatabasePatternSelection.DATABASE_PATTERN_FLAVOR)
           || dataFlavor.equals(MixingVoiceEntry.flavor)
           || dataFlavor.equals(DatabaseMixingVoiceSelection.DATABASE_MIXING_VOICE_FLAVOR)
           || dataFlavor.equals(MasterEntry.flavor)
           || dataFlavor.equals(DatabaseMasterSelection.DATABASE_MASTER_FLAVOR)
           || dataFlavor.equals(WaveEntry.flavor)
           || dataFlavor.equals(DatabaseWaveSelection.DATABASE_WAVE_FLAVOR)
       ) {
      // Returned for any flavor in the list above.
      return true;
    }
    // Returned for every flavor outside the list, for example a plain text flavor, so the transfer
    // is refused.
    return false;
  }

  /**
   * Chooses the export form from the clicked node and the tree's selection count. A single
   * selected node of a listed type is returned itself, which compiles only because Node is a
   * subtype of Transferable. When several nodes are selected, a selection object is built from all
   * selected paths, and root only decides which wrapper is used. Null means nothing is exported;
   * this happens for unlisted types, and for a multi-selection of a kind that has no wrapper, such
   * as several VoiceLfo nodes.
   */
  @Override
  protected final Transferable createTransferable(Node root) {
    // Only a count of exactly one takes this branch; a count of zero falls to the else branch,
    // where wrappers are built from whatever getSelectionPaths returns.
    if (owner.getSelectionCount() == 1) {
      // A single selected node is its own transferable
      if (root instanceof MotifSynth)
        return root;
      // The tests run from top to bottom and the first match returns. Since every match returns
      // the same root, the order in this branch changes nothing in the result.
      if (root instanceof ReplySource)
        return root;
      // Voice family: the voice collection, a voice, and its element, effect, parameter, LFO and
      // controller subnodes, matching the voice flavors accepted above.
      if (root instanceof VoiceCollection)
        return root;
      if (root instanceof BaseVoice)
        return root;
      if (root instanceof ElementCollection)
        return root;
      if (root instanceof VoiceElement2)
        return root;
      if (root instanceof VoiceEffects)
        return root;
      if (root instanceof VoiceParameters)
        return root;
      if (root instanceof VoiceElement)
        return root;
      if (root instanceof VoiceLfo)
        return root;
      if (root instanceof VoiceControllers)
        return root;
      if (root instanceof VoiceControllerSet)
        return root;
      // Arpeggio, arpeggio switch assign type and audition nodes are exported whole.
      if (root instanceof Arpeggio)
        return root;
      if (root instanceof ArpeggioSfAssignType)
        return root;
      if (root instanceof AuditionUnit)
        return root;
      // Drum family: the drum voice collection, single drum voices, key collections and keys.
      if (root instanceof DrumVoiceCollection)
        return root;
      if (root instanceof DrumVoice)
        return root;
      if (root instanceof DrumKeyCollection)
        return root;
      if (root instanceof DrumKey)
        return root;

      // Drum effect nodes, including the chorus and insert units, have no wrapper in the else
      // branch, so they can only be exported one at a time.
      if (root instanceof DrumVoiceEffects)
        return root;
      if (root instanceof DrumVoiceEffectUnit)
        return root;
      if (root instanceof DrumChorus)
        return root;
      if (root instanceof DrumVoiceInsertUnit)
        return root;

      // Plugin voice family, with the plugin's effects, common parameters and effect units.
      if (root instanceof PluginVoiceCollection)
        return root;
      if (root instanceof MotifVoicePlugin)
        return root;
      if (root instanceof PluginEffects)
        return root;
      if (root instanceof PluginCommonParams)
        return root;
      if (root instanceof CommonEffectUnit)
        return root;
      if (root instanceof PluginInsertEffect)
        return root;
      // Preset entries are exported only one at a time; none of the preset types has a selection
      // wrapper below, so selecting several returns null.
      if (root instanceof PresetVoice)
        return root;
      if (root instanceof PresetDrumVoice)
        return root;
      if (root instanceof PresetGmVoice)
        return root;
      if (root instanceof PresetGmDrumVoice)
        return root;
      if (root instanceof PresetWave)
        return root;
      if (root instanceof PresetArpeggio)
        return root;
      if (root instanceof PresetAudition)
        return root;

      // Performance family: collections, performances, and the part collections of normal, plugin
      // and Ad parts.
      if (root instanceof PerformanceCollection)
        return root;
      if (root instanceof Performance)
        return root;
      if (root instanceof PerformancePartCollection)
        return root;
      if (root instanceof PerformancePart)
        return root;
      if (root instanceof PluginPartCollection)
        return root;
      if (root instanceof PluginPart)
        return root;
      if (root instanceof AdPartCollection)
        return root;
      if (root instanceof AdPart)
        return root;
      // The effects group and common unit open the performance effect nodes.
      if (root instanceof EffectsGroup)
        return root;
      if (root instanceof CommonUnit)
        return root;
      // Written with full names because the simple names ReverbUnit, MasterEffectUnit and
      // MasterEqUnit are imported from motif.parts and motif.multi.
      if (root instanceof motif.performance.ReverbUnit)
        return root;
      if (root instanceof motif.performance.MasterEffectUnit)
        return root;
      if (root instanceof motif.performance.MasterEqUnit)
        return root;
      if (root instanceof InsertEffectUnit)
        return root;

      // Master-related nodes: song reference sets, masters and zones.
      if (root instanceof SongRefSet)
        return root;

      if (root instanceof Master)
        return root;

      if (root instanceof Zone)
        return root;

      // Arpeggio collection and user arpeggio nodes.
      if (root instanceof ArpeggioCollection)
        return root;
      if (root instanceof MotifArpeggio)
        return root;

      // The song types are written with the app.song package because the simple names SongEntry
      // and SongChainEntry are imported from the clipboard package.
      if (root instanceof SongCollection)
        return root;

      if (root instanceof app.song.SongEntry)
        return root;

      if (root instanceof SongChain)
        return root;

      if (root instanceof app.song.SongChainEntry)
        return root;

      // Pattern collection and single patterns.
      if (root instanceof PatternCollection)
        return root;

      if (root instanceof Pattern)
        return root;

      // Wave collection and single waves.
      if (root instanceof WaveCollection)
        return root;

      if (root instanceof Wave)
        return root;

      // Mixing voice collection and single mixing voices.
      if (root instanceof MixingVoiceCollection)
        return root;
      if (root instanceof MixingVoice)
        return root;

      // Multi family: the user multi collection, multi patches, their part collections and parts,
      // and their effect and common nodes.
      if (root instanceof UserMultiCollection)
        return root;

      if (root instanceof MotifMultiPatch)
        return root;

      if (root instanceof MultiPartCollection)
        return root;

      if (root instanceof MultiPart)
        return root;

      if (root instanceof MultiPluginPartCollection)
        return root;

      if (root instanceof MultiPluginPart)
        return root;

      if (root instanceof MultiEffects)
        return root;

      if (root instanceof MultiCommon)
        return root;

      if (root instanceof MultiCommonPlugin)
        return root;
      // These are the motif.multi units imported above, which are different types from the
      // performance-package units tested earlier.
      if (root instanceof MasterEffectUnit)
        return root;
      if (root instanceof MasterEqUnit)
        return root;

      // System effect nodes; any node type not matched in this branch falls through to the final
      // null.
      if (root instanceof SystemEffects)
        return root;
      if (root instanceof SystemMasterEffect)
        return root;
      if (root instanceof SystemMasterEq)
        return root;
    }
    else {
      // Several selected nodes are wrapped in a selection of all selected paths
      if (root instanceof MixingVoice)
        return new MotifMixingVoiceSelection(owner.getSelectionPaths());
      // In this branch the order matters because the first match picks the wrapper. MixingVoice is
      // tested before BaseVoice, so a mixing voice that is also a BaseVoice still gets the mixing
      // voice wrapper.
      if (root instanceof BaseVoice)
        return new MotifVoiceSelection(owner.getSelectionPaths());
      if (root instanceof VoiceElement2)
        return new MotifVoiceElementSelection(owner.getSelectionPaths());
      if (root instanceof VoiceControllerSet)
        return new MotifVoiceControllerSetSelection(owner.getSelectionPaths());
      if (root instanceof ArpeggioSfAssignType)
        return new ArpeggioSfTypeSelection(owner.getSelectionPaths());
      if (root instanceof DrumVoice)
        return new MotifDrumVoiceSelection(owner.getSelectionPaths());
      if (root instanceof MotifVoicePlugin)
        return new MotifPluginVoiceSelection(owner.getSelectionPaths());
      if (root instanceof DrumKey)
        return new DrumKeySelection(owner.getSelectionPaths());
      // Every wrapper receives all selected paths, so a mixed selection is wrapped by the type of
      // root. For example, a performance and a voice selected together, with the performance as
      // root, give a MotifPerformanceSelection over both paths.
      if (root instanceof Performance)
        return new MotifPerformanceSelection(owner.getSelectionPaths());
      if (root instanceof PerformancePart)
        return new PerformancePartSelection(owner.getSelectionPaths());
      if (root instanceof PluginPart)
        return new PerformancePluginPartSelection(owner.getSelectionPaths());
      if (root instanceof AdPart)
        return new PerformanceAdPartSelection(owner.getSelectionPaths());
      if (root instanceof Master)
        return new MotifMasterSelection(owner.getSelectionPaths());
      if (root instanceof Zone)
        return new MasterZoneSelection(owner.getSelectionPaths());
      // Multi patches and user arpeggios get their own selection wrappers.
      if (root instanceof MotifMultiPatch)
        return new MotifMultiSelection(owner.getSelectionPaths());
      if (root instanceof MotifArpeggio)
        return new MotifArpeggioSelection(owner.getSelectionPaths());
      if (root instanceof MultiPart)
        return new MultiPartSelection(owner.getSelectionPaths());
      if (root instanceof MultiPluginPart)
        return new MultiPluginPartSelection(owner.getSelectionPaths());
      // Songs and song chain entries are matched by the app.song types, not by the clipboard
      // entries that share their simple names.
      if (root instanceof app.song.SongEntry)
        return new MotifSongSelection(owner.getSelectionPaths());
      if (root instanceof app.song.SongChainEntry)
        return new MotifSongChainSelection(owner.getSelectionPaths());
      if (root instanceof Pattern)
        return new MotifPatternSelection(owner.getSelectionPaths());
      if (root instanceof Wave)
        return new MotifWaveSelection(owner.getSelectionPaths());
    }
    // Reached when the node matched nothing in its branch, for example a lone motif.parts
    // MasterEq, so nothing is exported.
    return null;
  }

  /**
   * Decides how a received transfer is applied to destNode; flavor is passed unchanged to
   * whichever paste action runs.
   */
  @Override
  protected final void runCommand(Node destNode, String flavor) {
    // Generic item lists and models, along with the container and effect-unit node types listed,
    // go to PasteSwitchAction; every other node type goes to PasteAction.
    if (   destNode instanceof ItemList
        || destNode instanceof NodeModel
        || destNode instanceof VoiceControllers
        || destNode instanceof Arpeggio
        || destNode instanceof AuditionUnit
        || destNode instanceof VoiceEffects
        || destNode instanceof DrumVoiceEffects
        || destNode instanceof PluginEffects
        || destNode instanceof EffectsGroup
        || destNode instanceof MultiEffects
        || destNode instanceof ReplySource
        || destNode instanceof SystemEffects
        || destNode instanceof ReverbUnit
        || destNode instanceof ChorusUnit
        || destNode instanceof InsertEffect
        || destNode instanceof MasterEffect
        || destNode instanceof MasterEq
      ) {
      // A new action is built for each call and invoked directly with a null event rather than
      // from a menu.
      new PasteSwitchAction(owner, flavor).actionPerformed(null);
    }
    else
      new PasteAction(owner, flavor).actionPerformed(null);
  }

}
