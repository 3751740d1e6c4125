/*
 * Table action that moves items within the current table as one significant undoable step. It
 * applies an InsertEdit for the selection, then passes the parent's child arrays from before and
 * after that edit, along with the same edit, to a helper chosen by table kind. It clears the table
 * selection last.
 */
package belroTia.table;

import common.tree.Node;
import common.tree.NodeSelection;
import belroTia.paste.ClipboardPaster;
import belroTia.paste.PasteEdits;
import belroTia.paste.PasteHandler;
import belroTia.paste.PasteHandler3;
import belroTia.paste.PasteHelper;
import belroTia.paste.PatternPaste;
import belroTia.paste.SongEditor;
import belroTia.paste.WaveEdits;
import common.undo.InsertEdit;
import common.table.TableKind;

final class TableSelectionAction extends TableItemAction {
  /**
   * Kept here as well because the superclass field of the same name is private.
   */
  private VoiceTablePane table;

  TableSelectionAction(VoiceTablePane table) {
    super(table);
    this.table = table;
  }

  @Override
  protected final void execute(NodeSelection ns) {
    // Marked significant so that an undo manager treats this move as a step of its own instead of
    // passing over it.
    this.edit.setSignificant(true);

    // Node order before and after the move, handed to the table's own edit helper
    Node[] nodes = ns.getParent().getChildren();
    // addEdit has to run between the two getChildren calls; if it ran after the second call, both
    // arrays would be read before the insert.
    addEdit(new InsertEdit(ns));
    Node[] nodes2 = ns.getParent().getChildren();

    // Only eight table kinds get a follow-up helper; master, mixing voice and multi tables keep
    // just the insert.
    if (((MotifTableModel)table.model).getTableType() == TableKind.VOICE_TABLE)
      PasteEdits.moveVoices(table.document, edit, nodes, nodes2);
    else if (((MotifTableModel)table.model).getTableType() == TableKind.DRUM_VOICE_TABLE)
      PasteHandler.moveEdits(table.document, edit, nodes, nodes2);
    else if (((MotifTableModel)table.model).getTableType() == TableKind.PLUGIN_VOICE_TABLE)
      ClipboardPaster.moveVoicesEdit(table.document, edit, nodes, nodes2);
    else if (((MotifTableModel)table.model).getTableType() == TableKind.PERFORMANCE_TABLE)
      PasteHandler3.movePerformances(table.document, edit, nodes, nodes2);
    else if (((MotifTableModel)table.model).getTableType() == TableKind.SONG_TABLE)
      SongEditor.moveSongs(table.document, edit, nodes, nodes2);
    else if (((MotifTableModel)table.model).getTableType() == TableKind.PATTERN_TABLE)
      PatternPaste.movePatterns(table.document, edit, nodes, nodes2);
    else if (((MotifTableModel)table.model).getTableType() == TableKind.ARPEGGIO_TABLE)
      PasteHelper.moveArpeggio(table.document, edit, nodes, nodes2);
    else if (((MotifTableModel)table.model).getTableType() == TableKind.WAVE_TABLE)
      WaveEdits.moveWaves(table.document, edit, nodes, nodes2);

    // Cleared last, after the helper has used both snapshots.
    table.clearSelection();
  }

}
