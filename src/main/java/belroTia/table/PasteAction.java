/*
 * Applies a ConvertEventsA edit to the selection, then lets a collection-specific helper update
 * the device for the selection's children. The helper is picked by the type of the parent
 * collection. For a MultiPart node, the children go instead to the multi-part helper, together
 * with the parent collection. Undo support is marked significant at the start, so the helper edits
 * share it, and the tree selection is cleared at the end.
 */
package belroTia.table;

import common.tree.NodeAction;
import common.tree.NodeSelection;
import app.edit.ConvertEventsA;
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

final class PasteAction extends NodeAction {
    private MotifTree tree;

    PasteAction(MotifTree tree1) {
        super(tree1);
        tree = tree1;
    }

    /**
     * Passes a display name through to NodeAction; otherwise it behaves the same as the
     * one-argument constructor.
     */
    PasteAction(MotifTree tree1, String name) {
        super(tree1, name);
        tree = tree1;
    }

    @Override
    protected final void perform(NodeSelection selection) {
        // Marked significant before the first edit is applied, so every edit in this paste is
        // added under that flag.
        this.undoSupport.setSignificant(true);
        // The selection's children are read only after this edit, so the helpers see them as the
        // edit left them.
        this.applyEdit(new ConvertEventsA(selection));
        // Same dispatch order as the move action; only the first matching collection type is
        // handled.
        if (selection.getParent() instanceof VoiceCollection) {
            PasteEdits.paste(this.tree.device, this.undoSupport, selection.getChildren());
        } else if (selection.getParent() instanceof DrumVoiceCollection) {
            PasteHandler.paste(this.tree.device, this.undoSupport, selection.getChildren());
        } else if (selection.getParent() instanceof PluginVoiceCollection) {
            ClipboardPaster.paste(this.tree.device, this.undoSupport, selection.getChildren());
        } else if (selection.getParent() instanceof PerformanceCollection) {
            PasteHandler3.paste(this.tree.device, this.undoSupport, selection.getChildren());
        } else if (selection.getParent() instanceof SongCollection) {
            SongEditor.paste(this.tree.device, this.undoSupport, selection.getChildren());
        } else if (selection.getParent() instanceof PatternCollection) {
            PatternPaste.paste(this.tree.device, this.undoSupport, selection.getChildren());
        } else if (selection.getParent() instanceof ArpeggioCollection) {
            PasteHelper.paste(this.tree.device, this.undoSupport, selection.getChildren());
        } else if (selection.getParent() instanceof WaveCollection) {
            WaveEdits.paste(this.tree.device, this.undoSupport, selection.getChildren());
        } else if (selection.getNode() instanceof MultiPart) {
            // When the node is a MultiPart, the parent must be a MultiPartCollection, or the cast
            // throws.
            PasteHandler2.paste((MultiPartCollection) selection.getParent(), this.undoSupport, selection.getChildren());
        }

        // The selection is cleared whether or not a helper matched.
        this.tree.clearSelection();
    }
}
