/*
 * Base for table actions that finds the node an action works on from the kind of table shown. Each
 * table kind maps to the matching root of the table's document, so subclasses only supply their
 * own execute step.
 */
package belroTia.table;

import common.tree.BaseTableAction;
import common.tree.Node;

abstract class TableItemAction extends BaseTableAction {
  private VoiceTablePane table;

  public TableItemAction(VoiceTablePane table) {
    super(table);
    this.table = table;
  }

  public TableItemAction(VoiceTablePane table, String name) {
    super(table, name);
    this.table = table;
  }

  @Override
  protected final Node getCurrentItem() {
    // The model must be a MotifTableModel; for example, a SONG_TABLE yields the document's song
    // root.
    switch (((MotifTableModel)table.model).getTableType()) {
      case VOICE_TABLE : return table.document.getVoiceRoot();
      case PLUGIN_VOICE_TABLE : return table.document.getPluginVoiceRoot();
      case DRUM_VOICE_TABLE : return table.document.getDrumVoiceRoot();
      case MIXING_VOICE_TABLE : return table.document.getMixingVoiceRoot();
      case PERFORMANCE_TABLE : return table.document.getPerformanceRoot();
      case MULTI_TABLE : return table.document.getMultiRoot();
      case PATTERN_TABLE : return table.document.getPatternRoot();
      case SONG_TABLE : return table.document.getSongRoot();
      case MASTER_TABLE : return table.document.getMasterRoot();
      case ARPEGGIO_TABLE : return table.document.getArpeggioRoot();
      case WAVE_TABLE : return table.document.getWaveRoot();
    }
    // Reached for any table kind that has no case, which leaves the action with no current item.
    return null;
  }

}
