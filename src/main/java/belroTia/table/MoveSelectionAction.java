/*
 * Moves the selected nodes within their parent collection, then lets a collection-specific helper
 * update the device for the new order. The parent's children are captured before and after an
 * InsertEdit is applied. The two arrays go to the helper matching the parent's collection type.
 * For a MultiPart node they go instead to the multi-part helper, together with the parent
 * collection. All edits share this action's undo support, which is marked significant, and the
 * tree selection is cleared at the end.
 */
package belroTia.table;

import common.tree.Node;
import common.tree.NodeAction;
import common.tree.NodeSelection;
import d.arpeggio.ArpeggioCollection;
import app.drum.DrumVoiceCollection;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.pattern.PatternCollection;
import motif.performance.PerformanceCollection;
import motif.plugin.PluginVoiceCollection;
import app.song.SongCollection;
import app.voice.VoiceCollection;
import app.wave.WaveCollection;
import belroTia.paste.ClipboardPaster;
import belroTia.paste.PasteEdits;
import belroTia.paste.PasteHandler;
import belroTia.paste.PasteHandler2;
import belroTia.paste.PasteHandler3;
import belroTia.paste.PasteHelper;
import belroTia.paste.PatternPaste;
import belroTia.paste.SongEditor;
import belroTia.paste.WaveEdits;
import common.undo.InsertEdit;

final class MoveSelectionAction extends NodeAction {
    private MotifTree tree;

    MoveSelectionAction(MotifTree tree1) {
        super(tree1);
        tree = tree1;
    }

    @Override
    protected final void perform(NodeSelection selection) {
        // Marked significant before any edit is applied, so the move and the helper edits that
        // follow are recorded under that flag.
        this.undoSupport.setSignificant(true);
        // This snapshot of the old order is handed to the helper along with the new one, so it can
        // tell which positions changed.
        Node[] before = selection.getParent().getAllChildren();
        this.applyEdit(new InsertEdit(selection));
        // Taken after applyEdit, so it holds the new order; the same parent is read both times.
        Node[] after = selection.getParent().getAllChildren();
        // Only the first matching type is handled. A parent of no listed kind with a node that is
        // not a MultiPart gets no helper call.
        if (selection.getParent() instanceof VoiceCollection) {
            PasteEdits.move(this.tree.device, this.undoSupport, before, after);
        } else if (selection.getParent() instanceof DrumVoiceCollection) {
            PasteHandler.move(this.tree.device, this.undoSupport, before, after);
        } else if (selection.getParent() instanceof PluginVoiceCollection) {
            ClipboardPaster.move(this.tree.device, this.undoSupport, before, after);
        } else if (selection.getParent() instanceof PerformanceCollection) {
            PasteHandler3.move(this.tree.device, this.undoSupport, before, after);
        } else if (selection.getParent() instanceof SongCollection) {
            SongEditor.move(this.tree.device, this.undoSupport, before, after);
        } else if (selection.getParent() instanceof PatternCollection) {
            PatternPaste.move(this.tree.device, this.undoSupport, before, after);
        } else if (selection.getParent() instanceof ArpeggioCollection) {
            PasteHelper.move(this.tree.device, this.undoSupport, before, after);
        } else if (selection.getParent() instanceof WaveCollection) {
            WaveEdits.move(this.tree.device, this.undoSupport, before, after);
        } else if (selection.getNode() instanceof MultiPart) {
            // The parent must be a MultiPartCollection here, or the cast throws.
            PasteHandler2.move((MultiPartCollection) selection.getParent(), this.undoSupport, before, after);
        }

        // The selection is cleared in every case, including when no helper ran.
        this.tree.clearSelection();
    }
}
