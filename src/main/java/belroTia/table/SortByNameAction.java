package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEditSupport;

import app.song.SongCollection;
import app.voice.VoiceCollection;
import app.wave.WaveCollection;
import belroTia.MotifSynth;
import belroTia.paste.ClipboardPaster;
import belroTia.paste.PasteEdits;
import belroTia.paste.PasteHandler;
import belroTia.paste.PasteHandler3;
import belroTia.paste.PasteHelper;
import belroTia.paste.PatternPaste;
import belroTia.paste.SongEditor;
import belroTia.paste.WaveEdits;
import common.tree.Node;
import common.undo.CompoundEdit2;
import common.undo.SortEdit;
import d.arpeggio.ArpeggioCollection;
import app.drum.DrumVoiceCollection;
import motif.pattern.PatternCollection;
import motif.performance.PerformanceCollection;
import motif.plugin.PluginVoiceCollection;

/**
 * "Sort by Name": sorts the collection selected in the tree or shown in the table by name
 * and moves the references to its objects along (undoable).
 */
final class SortByNameAction extends AbstractAction {

  private MotifTree tree;
  private VoiceTablePane table;

  SortByNameAction(MotifTree tree) {
    this.tree = tree;
  }

  SortByNameAction(VoiceTablePane table) {
    this.table = table;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    sort(tree, table, 0);
  }

  /**
   * Sorts the collection selected in the tree, or else the one shown in the table.
   *
   * @param tree the tree, or null
   * @param table the table, or null
   * @param mode 0 by name, 1 by category (SortEdit)
   */
  static void sort(MotifTree tree, VoiceTablePane table, int mode) {
    MotifSynth synth;
    Node collection;
    UndoableEditSupport undoSupport;
    // Only one of tree and table is non-null. The tree is checked first.
    if (tree != null) {
      // Nothing is sorted unless exactly one node is selected.
      if (tree.getSelectionCount() != 1) return;
      collection = (Node) tree.getLastSelectedPathComponent();
      synth = tree.device;
      undoSupport = tree.undoSupport;
    }
    else {
      // An empty table has no row to find its collection from, so nothing is sorted.
      if (table.getRowCount() == 0) return;
      // The collection is the parent of the first row, so all rows are taken to share that one
      // parent.
      collection = table.getItemAt(0).getParent();
      synth = table.document;
      undoSupport = table.undoSupport;
    }
    // One compound edit, so the sort and the reference updates undo and redo as a single step.
    CompoundEdit2 edit = new CompoundEdit2(null);
    SortEdit sort = new SortEdit(collection, mode);
    sort.redo();
    edit.addEdit(sort);
    // Read after redo(), so this holds the new order.
    Node[] sorted = collection.getChildren();
    // A collection of any other type is sorted without updating references, and the edit then
    // holds only the sort.
    if (collection instanceof VoiceCollection)
      PasteEdits.applySort(synth, sort.getNodes(), sorted, edit);
    else if (collection instanceof DrumVoiceCollection)
      PasteHandler.applySort(synth, sort.getNodes(), sorted, edit);
    else if (collection instanceof PluginVoiceCollection)
      ClipboardPaster.applySort(synth, sort.getNodes(), sorted, edit);
    else if (collection instanceof PerformanceCollection)
      PasteHandler3.applySort(synth, sort.getNodes(), sorted, edit);
    else if (collection instanceof WaveCollection)
      WaveEdits.applySort(synth, sort.getNodes(), sorted, edit);
    else if (collection instanceof SongCollection)
      SongEditor.applySort(synth, sort.getNodes(), sorted, edit);
    else if (collection instanceof PatternCollection)
      PatternPaste.applySort(synth, sort.getNodes(), sorted, edit);
    else if (collection instanceof ArpeggioCollection)
      PasteHelper.applySort(synth, sort.getNodes(), sorted, edit);
    // The compound edit is closed before it goes into the undo history.
    edit.end();
    undoSupport.postEdit(edit);
  }
}
