/*
 * Records an arpeggio number change on one assign node so it can be undone and redone. The old
 * number is read when the edit is built, and each direction writes one of the two stored numbers
 * back and fires a change notice.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;

/**
 * Assigns an arpeggio number to an arpeggio assign node.
 */
public final class ArpeggioAssignEdit extends TreeEdit {

    private motif.parts.ArpeggioSfAssignType target = null;
    private int newArpeggio;
    private int oldArpeggio;

    public ArpeggioAssignEdit(final motif.parts.ArpeggioSfAssignType assignType, final int index) {
        this.target = assignType;
        container = assignType.getParent();
        nodes = new Node[1];
        nodes[0] = assignType;
        // The old number is read here, before any redo runs, so the edit must be built while the
        // node still holds its prior number.
        this.oldArpeggio = this.target.getArpeggio();
        this.newArpeggio = index;
        this.presentationName = "set Arpeggio";
    }

    @Override
    public final void undo() {
        this.target.setArpeggio(this.oldArpeggio);
        super.fireChanged();
    }

    @Override
    public final void redo() {
        this.target.setArpeggio(this.newArpeggio);
        super.fireChanged();
    }
}
