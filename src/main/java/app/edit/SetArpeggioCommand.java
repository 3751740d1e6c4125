/*
 * Swaps the number of an arpeggio group between the value read at construction and the requested
 * one, and selects the group after each change.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import motif.parts.Arpeggio;

/**
 * Sets the arpeggio number (0x2000 marks a user arpeggio) of an arpeggio group.
 */
public final class SetArpeggioCommand extends TreeEdit {

    private Arpeggio target = null;
    private int newArpeggio;
    private int oldArpeggio;

    public SetArpeggioCommand(final Arpeggio group, final int number) {
        this.target = group;
        parent = group.getParent();
        nodes = new Node[1];
        nodes[0] = group;
        // Read here, so undo returns to the number held when the command was built, even if the
        // group changed before the first redo.
        this.oldArpeggio = this.target.getArpeggioNumber();
        this.newArpeggio = number;
        this.presentationName = "set Arpeggio";
    }

    @Override
    public final void undo() {
        this.target.setPresetNumber(this.oldArpeggio);
        super.selectNodes();
    }

    @Override
    public final void redo() {
        this.target.setPresetNumber(this.newArpeggio);
        super.selectNodes();
    }
}
