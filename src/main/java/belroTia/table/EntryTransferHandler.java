/*
 * Connects the entry table to the drag-and-drop and clipboard handling supplied by
 * CellActionFactory. isSupportedFlavor accepts a fixed set of data flavors: synths, plus each
 * entry type in single-entry, selection and collection forms. createTransferable turns the current
 * selection into one transferable object. That object is the entry itself when one row is
 * selected, or otherwise a database selection object built from the selected model rows.
 * runCommand treats any command it receives as a delete on the same table.
 */
package belroTia.table;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import common.table.BaseTable;
import common.table.CellActionFactory;
import common.table.TableKind;
import d.arpeggio.ArpeggioCollection;
import d.arpeggio.MotifArpeggio;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import motif.master.Master;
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
import app.song.SongChainEntry;
import app.song.SongCollection;
import app.song.SongEntry;
import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import app.wave.Wave;
import app.wave.WaveCollection;
import belroTia.MotifSynth;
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

public final class EntryTransferHandler extends CellActionFactory
{
    /**
     * Table whose model kind, selected rows and project decide what gets transferred.
     */
    private ObjectTable table;

    public EntryTransferHandler
        (ObjectTable table, Component owner, BaseTable panel)
    {
        super(owner, panel);
        this.table = table;
    }

    /**
     * Each recognised flavor has an empty branch that drops out of the chain to the final return
     * true, and only the last else returns false. To support another flavor, add one more else-if
     * before that else. The checks are grouped by entry type, and most types accept three forms:
     * the single object, the motif selection and the collection.
     */
    @Override
    protected final boolean isSupportedFlavor(DataFlavor flavor)
    {
        // Synths
        if (flavor.equals(MotifSynth.SYNTH_FLAVOR))
            ;
        // Voice
        else if (flavor.equals(BaseVoice.FLAVOR))
            ;
        else if (flavor.equals(MotifVoiceSelection.VOICE_FLAVOR))
            ;
        else if (flavor.equals(VoiceCollection.voiceCollectionFlavor))
            ;
        // Drum Voice
        else if (flavor.equals(DrumVoice.FLAVOR))
            ;
        else if (flavor.equals(MotifDrumVoiceSelection.DRUM_VOICE_FLAVOR))
            ;
        else if (flavor.equals(DrumVoiceCollection.FLAVOR))
            ;
        // Plugin Voice
        else if (flavor.equals(MotifVoicePlugin.VOICE_FLAVOR))
            ;
        else if (flavor.equals(MotifPluginVoiceSelection.PLUGIN_VOICE_FLAVOR))
            ;
        else if (flavor.equals(PluginVoiceCollection.dataFlavor))
            ;
        // Performance
        else if (flavor.equals(Performance.flavor))
            ;
        else if (flavor.equals(MotifPerformanceSelection.MOTIF_PERFORMANCE_FLAVOR))
            ;
        else if (flavor.equals(PerformanceCollection.performanceCollectionFlavor))
            ;
        // Multi
        else if (flavor.equals(MotifMultiPatch.MOTIF_MULTI_FLAVOR))
            ;
        else if (flavor.equals(MotifMultiSelection.MULTI_FLAVOR))
            ;
        else if (flavor.equals(UserMultiCollection.flavor))
            ;
        // Master
        else if (flavor.equals(Master.FLAVOR))
            ;
        else if (flavor.equals(MotifMasterSelection.MASTER_FLAVOR))
            ;
        // Arpeggio
        else if (flavor.equals(ArpeggioCollection.FLAVOR))
            ;
        else if (flavor.equals(MotifArpeggio.flavor))
            ;
        else if (flavor.equals(MotifArpeggioSelection.ARPEGGIO_FLAVOR))
            ;
        // Pattern
        else if (flavor.equals(PatternCollection.flavor))
            ;
        else if (flavor.equals(Pattern.FLAVOR))
            ;
        else if (flavor.equals(MotifPatternSelection.PATTERN_FLAVOR))
            ;
        // Song
        else if (flavor.equals(SongCollection.songCollectionFlavor))
            ;
        else if (flavor.equals(SongEntry.FLAVOR))
            ;
        else if (flavor.equals(MotifSongSelection.SONG_FLAVOR))
            ;
        // Song Chain
        else if (flavor.equals(SongChain.songChainFlavor))
            ;
        else if (flavor.equals(SongChainEntry.songChainEntryFlavor))
            ;
        else if (flavor.equals(MotifSongChainSelection.SONG_CHAIN_FLAVOR))
            ;
        // Mixing Voice
        else if (flavor.equals(MixingVoiceCollection.motifCollectionFlavor))
            ;
        else if (flavor.equals(MixingVoice.motifFlavor))
            ;
        else if (flavor.equals(MotifMixingVoiceSelection.MIXING_VOICE_FLAVOR))
            ;
        // Wave
        else if (flavor.equals(Wave.dataFlavor))
            ;
        else if (flavor.equals(MotifWaveSelection.WAVE_FLAVOR))
            ;
        else if (flavor.equals(WaveCollection.dataFlavor))
            ;
        // Unknown flavor
        else
            return false;
        // Reached only through one of the empty branches, so the flavor matched.
        return true;
    }

    @Override
    protected final Transferable createTransferable()
    {
        // Stays null for table kinds with no case below, such as the file and author tables, and
        // in that case the method returns null.
        Node entry = null;
        // These are model indices, so a sorted view still picks the right children. The same array
        // feeds both the single-entry lookups and the selection objects.
        int dataRows[] = this.table.getSelectedModelRows();
        TableKind kind = ((MotifTableModel2)this.table.model).getTableType();
        switch (kind)
        {
            case VOICE_TABLE:
            {
                // One selected row transfers the collection child itself. For example, a selected
                // view row mapped to model row 3 transfers voice child 3. With more rows, say
                // model rows 1 and 4, a DatabaseVoiceSelection over the project and those rows is
                // built instead.
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getVoices().getChild(dataRows[0]);
                else
                    entry = new DatabaseVoiceSelection(this.table.project, dataRows);
                break;
            }
            case DRUM_VOICE_TABLE:
            {
                // Same single-or-selection choice as the voice case, using the drum voice
                // collection and its selection class.
                if (this.table.getSelectedRowCount() == 1)
                {
                    entry = this.table.project.getDrumVoices().getChild(dataRows[0]);
                }
                else
                    entry = new DatabaseDrumVoiceSelection(this.table.project, dataRows);
                break;
            }
            case PLUGIN_VOICE_TABLE:
            {
                // Plugin voices follow the same pattern: the child at dataRows[0] for one row,
                // otherwise a DatabasePluginVoiceSelection.
                if (this.table.getSelectedRowCount() == 1)
                {
                    entry = this.table.project.getPluginVoices().getChild(dataRows[0]);
                }
                else
                    entry = new DatabasePluginVoiceSelection(this.table.project, dataRows);
                break;
            }
            case PERFORMANCE_TABLE:
            {
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getPerformances().getChild(dataRows[0]);
                else
                    entry = new DatabasePerformanceSelection(this.table.project, dataRows);
                break;
            }
            case MULTI_TABLE:
            {
                // Multis are read through getMultis, and multi-row drags become a
                // DatabaseMultiSelection.
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getMultis().getChild(dataRows[0]);
                else
                    entry = new DatabaseMultiSelection(this.table.project, dataRows);
                break;
            }
            case MASTER_TABLE:
            {
                // Master entries are children of the node returned by getMaster, indexed by model
                // row like the other collections.
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getMaster().getChild(dataRows[0]);
                else
                    entry = new DatabaseMasterSelection(this.table.project, dataRows);
                break;
            }
            case ARPEGGIO_TABLE:
            {
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getArpeggios().getChild(dataRows[0]);
                else
                    entry = new DatabaseArpeggioSelection(this.table.project, dataRows);
                break;
            }
            case PATTERN_TABLE:
            {
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getPatterns().getChild(dataRows[0]);
                else
                    entry = new DatabasePatternSelection(this.table.project, dataRows);
                break;
            }
            case SONG_TABLE:
            {
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getSongs().getChild(dataRows[0]);
                else
                    entry = new DatabaseSongSelection(this.table.project, dataRows);
                break;
            }
            case SONG_CHAIN_TABLE:
            {
                // This case has no else branch, so selecting two or more song chains leaves entry
                // null and nothing is transferred.
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getSongChains().getChild(dataRows[0]);
                break;
            }
            case MIXING_VOICE_TABLE:
            {
                // Mixing voices use the same single-child or DatabaseMixingVoiceSelection choice.
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getMixingVoices().getChild(dataRows[0]);
                else
                    entry = new DatabaseMixingVoiceSelection(this.table.project, dataRows);
                break;
            }
            case WAVE_TABLE:
            {
                // Waves complete the set of kinds that can be transferred. Any kind not listed
                // here keeps entry null.
                if (this.table.getSelectedRowCount() == 1)
                    entry = this.table.project.getWaves().getChild(dataRows[0]);
                else
                    entry = new DatabaseWaveSelection(this.table.project, dataRows);
                break;
            }
        }
        // A child entry that does not implement Transferable would throw ClassCastException at
        // runtime here. A null entry passes through the cast unchanged.
        return (Transferable)entry;
    }

    @Override
    protected final void runCommand(String command)
    {
        // Every command, whatever its text, builds a new DeleteAction named by that command and
        // fires it immediately with a null event.
        new DeleteAction(this.table, command).actionPerformed(null);
    }
}
