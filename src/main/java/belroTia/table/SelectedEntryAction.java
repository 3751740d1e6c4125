/*
 * Base for table actions that work on the selected entries. It supplies BaseTableAction with the
 * project collection behind the current table, chosen by the model's table kind. Subclasses
 * override execute(NodeSelection) to act on what is selected.
 */
package belroTia.table;

import common.table.TableKind;
import common.tree.Node;
import common.tree.BaseTableAction;

abstract class SelectedEntryAction extends BaseTableAction
{
    /**
     * Needed to reach the model's table kind and the project when resolving the current
     * collection.
     */
    private ObjectTable table;

    public SelectedEntryAction(ObjectTable table)
    {
        super(table);
        this.table = table;
    }

    /**
     * Named variant that passes the command text to BaseTableAction, as DeleteAction's named
     * constructor does.
     */
    public SelectedEntryAction(ObjectTable table, String command)
    {
        super(table, command);
        this.table = table;
    }

    @Override
    protected final Node getCurrentItem()
    {
        TableKind kind = ((MotifTableModel2)this.table.model).getTableType();
        switch (kind)
        {
            case VOICE_TABLE:
                return this.table.project.getVoices();
            case DRUM_VOICE_TABLE:
                return this.table.project.getDrumVoices();
            case PLUGIN_VOICE_TABLE:
                return this.table.project.getPluginVoices();
            case PERFORMANCE_TABLE:
                return this.table.project.getPerformances();
            case MULTI_TABLE:
                return this.table.project.getMultis();
            case MASTER_TABLE:
                return this.table.project.getMaster();
            case ARPEGGIO_TABLE:
                return this.table.project.getArpeggios();
            case PATTERN_TABLE:
                return this.table.project.getPatterns();
            case SONG_TABLE:
                return this.table.project.getSongs();
            case SONG_CHAIN_TABLE:
                return this.table.project.getSongChains();
            case MIXING_VOICE_TABLE:
                return this.table.project.getMixingVoices();
            case WAVE_TABLE:
                return this.table.project.getWaves();
            case FILE_TABLE:
                return this.table.project.getFiles();
            case AUTHOR_TABLE:
                return this.table.project.getAuthors();
            // Any other kind gives null. Each table kind named in this package's other switches
            // has a case above.
            default:
                return null;
        }
    }
}
