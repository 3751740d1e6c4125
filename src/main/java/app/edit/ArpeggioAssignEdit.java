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
        parent = assignType.getParent();
        nodes = new Node[1];
        nodes[0] = assignType;
        this.oldArpeggio = this.target.getArpeggioNumber();
        this.newArpeggio = index;
        this.presentationName = "set Arpeggio";
    }

    @Override
    public final void undo() {
        this.target.setAssignType(this.oldArpeggio);
        super.selectNodes();
    }

    @Override
    public final void redo() {
        this.target.setAssignType(this.newArpeggio);
        super.selectNodes();
    }
}
