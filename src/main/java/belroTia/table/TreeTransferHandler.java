/*
 * Decides which data flavors the tree accepts on a drop and builds what is dragged out of it.
 * Accepted flavors are the synth flavor plus, for voices, drum voices, plugin voices,
 * performances, multis, masters, arpeggios, patterns, songs, song chains, mixing voices and waves,
 * mostly a collection flavor, a single-item flavor and a Motif selection flavor for each kind. A
 * drag with one node selected hands over that entry node itself. A drag with several nodes
 * selected wraps all selected paths in a database selection class picked by the dragged node's
 * type. Completing a drop runs no command here.
 */
package belroTia.table;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import d.arpeggio.ArpeggioCollection;
import d.arpeggio.MotifArpeggio;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;
import motif.pattern.Pattern;
import motif.pattern.PatternCollection;
import motif.performance.Performance;
import motif.performance.PerformanceCollection;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginVoiceCollection;
import app.song.SongChain;
import app.song.SongCollection;
import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import app.wave.Wave;
import app.wave.WaveCollection;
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
import belroTia.selection.MotifVoiceSelection;
import belroTia.selection.MotifWaveSelection;
import common.tree.Node;
import common.tree.NodeTransferHandler;
import common.tree.TransferOptions;
import motif.master.Master;
import motif.master.SongRefSet;
import app.song.SongEntry;
import app.song.SongChainEntry;

/** Transfer handler for drag-and-drop of tree nodes. */
final class TreeTransferHandler extends NodeTransferHandler {

  /** Object tree. */
  private ObjectTree tree;

  /**
   * Constructor.
   * @param tree tree
   * @param c component
   * @param listener listener
   */
  public TreeTransferHandler(
       ObjectTree tree,
       Component c,
       TransferOptions listener) {
    // The superclass receives the component and transfer options. The tree is kept separately
    // because createTransferable needs its selection count and paths.
    super(c, listener);
    this.tree = tree;
  }

  /** Check whether the flavor can be transferred. */
  @Override
  protected final boolean isAcceptedFlavor(
      DataFlavor dataFlavor) {
    // Returns true when the flavor equals any one listed flavor. The negated tests are joined by
    // AND, so a single match makes the whole condition false. For example, Wave.dataFlavor fails
    // its own inequality, the condition becomes false, and the method falls through to true. The
    // order of the tests does not change the result.
    if (!dataFlavor.equals(
          belroTia.MotifSynth.flavor) &&
          !dataFlavor.equals(
            VoiceCollection.
            voiceCollectionFlavor) &&
          !dataFlavor.equals(BaseVoice.FLAVOR) &&
          !dataFlavor.equals(
            MotifVoiceSelection.VOICE_FLAVOR) &&
          !dataFlavor.equals(
            DrumVoiceCollection.FLAVOR) &&
          !dataFlavor.equals(DrumVoice.FLAVOR) &&
          !dataFlavor.equals(
            MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR) &&
          !dataFlavor.equals(
            PluginVoiceCollection.dataFlavor) &&
          !dataFlavor.equals(
            MotifVoicePlugin.VOICE_FLAVOR) &&
          !dataFlavor.equals(
            MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR) &&
          !dataFlavor.equals(
            PerformanceCollection.
            performanceCollectionFlavor) &&
          !dataFlavor.equals(Performance.flavor) &&
          !dataFlavor.equals(
            MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR) &&
          !dataFlavor.equals(
            UserMultiCollection.flavor) &&
          !dataFlavor.equals(MotifMultiPatch.MOTIF_MULTI_FLAVOR) &&
          !dataFlavor.equals(
            MotifMultiSelection.MULTI_FLAVOR) &&
          !dataFlavor.equals(SongRefSet.flavor) &&
          !dataFlavor.equals(Master.flavor) &&
          !dataFlavor.equals(MotifMasterSelection.MASTER_FLAVOR) &&
          !dataFlavor.equals(ArpeggioCollection.FLAVOR) &&
          !dataFlavor.equals(MotifArpeggio.flavor) &&
          !dataFlavor.equals(
            MotifArpeggioSelection.ARPEGGIO_FLAVOR) &&
          !dataFlavor.equals(PatternCollection.flavor) &&
          !dataFlavor.equals(Pattern.flavor) &&
          !dataFlavor.equals(
            MotifPatternSelection.PATTERN_FLAVOR) &&
          !dataFlavor.equals(
            SongCollection.songCollectionFlavor) &&
          !dataFlavor.equals(SongEntry.flavor) &&
          !dataFlavor.equals(MotifSongSelection.SONG_FLAVOR) &&
          !dataFlavor.equals(SongChain.songChainFlavor) &&
          !dataFlavor.equals(SongChainEntry.songChainEntryFlavor) &&
          !dataFlavor.equals(
              MotifSongChainSelection.SONG_CHAIN_FLAVOR) &&
          !dataFlavor.equals(
              MixingVoiceCollection.motifCollectionFlavor) &&
          !dataFlavor.equals(MixingVoice.motifFlavor) &&
          !dataFlavor.equals(
            MotifMixingVoiceSelection.MIXING_VOICE_FLAVOR) &&
          !dataFlavor.equals(
            Wave.dataFlavor) &&
          !dataFlavor.equals(
            MotifWaveSelection.WAVE_FLAVOR) &&
          !dataFlavor.equals(
            WaveCollection.dataFlavor)) {
      // Reached only when the flavor differs from every listed one.
      return false;
    }
    return true;
  }

  /** Create transferable on starting a drag. */
  @Override
  protected final Transferable createTransferable(Node node) {
    // A single node transfers itself; several nodes transfer as a selection.
    if (tree.getSelectionCount()==1) {
      // Node must be a Transferable, since it is returned as one, so a matching entry needs no
      // wrapper. Fully qualified names pick the clipboard song and song chain entry classes,
      // because SongEntry and SongChainEntry are also imported from app.song for the flavor tests.
      if (node instanceof VoiceEntry ||
            node instanceof DrumVoiceEntry ||
            node instanceof PluginVoiceEntry ||
            node instanceof PerformanceEntry ||
            node instanceof MultiEntry ||
            node instanceof MasterEntry ||
            node instanceof ArpeggioEntry ||
            node instanceof PatternEntry ||
            node instanceof clipboard.SongEntry ||
            node instanceof clipboard.SongChainEntry ||
            node instanceof MixingVoiceEntry ||
            node instanceof WaveEntry ) {
        // With one node selected, no selection object is built from the tree paths.
        return node;
      }
    } else {
      // The selection class is chosen by the type of the node passed in, yet it receives every
      // selected path, so the other selected nodes go into that same class whatever their own
      // type. The branches are tested in this order.
      if (node instanceof VoiceEntry) {
        return new DatabaseVoiceSelection(
         tree.getSelectionPaths());
      } else if (node instanceof DrumVoiceEntry) {
        return new DatabaseDrumVoiceSelection(
         tree.getSelectionPaths());
      } else if (node instanceof PluginVoiceEntry) {
        return new DatabasePluginVoiceSelection(
          tree.getSelectionPaths());
      } else if (node instanceof PerformanceEntry) {
        return new DatabasePerformanceSelection(
          tree.getSelectionPaths());
      } else if (node instanceof MultiEntry) {
        return new DatabaseMultiSelection(
          tree.getSelectionPaths());
      } else if (node instanceof MasterEntry) {
        return new DatabaseMasterSelection(
          tree.getSelectionPaths());
      } else if (node instanceof ArpeggioEntry) {
        return new DatabaseArpeggioSelection(
          tree.getSelectionPaths());
      } else if (node instanceof PatternEntry) {
        return new DatabasePatternSelection(
          tree.getSelectionPaths());
      } else if (node instanceof clipboard.SongEntry) {
        // This is clipboard.SongEntry again, not the app.song class used for the flavor.
        return new DatabaseSongSelection(
          tree.getSelectionPaths());
      } else if (node instanceof MixingVoiceEntry) {
        return new DatabaseMixingVoiceSelection(
          tree.getSelectionPaths());
      } else if (node instanceof WaveEntry) {
        return new DatabaseWaveSelection(
          tree.getSelectionPaths());
      }
    }
    // Returned when no branch above matched the node's type.
    return null;
  }

  /**
   * Update tree node on completing a drop.
   * @param node node
   * @param name name
   */
  @Override
  protected final void runCommand(
      Node node,
      String name) {
  }
}
