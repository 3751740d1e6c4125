/*
 * Sets or resets the part insert switch of one multi as an undoable edit by swapping whole nodes.
 * Redo puts a clone of the multi in its slot and changes only the clone, while undo puts the
 * original multi back.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import motif.multi.MotifMultiPatch;

/**
 * Sets or resets the part insert switch of a multi.
 */
public final class MotifPartInsertSwitchEdit extends TreeEdit {

    private int mode;
    private motif.parts.MotifPart part;

    public MotifPartInsertSwitchEdit(final int type,
                                     motif.multi.MotifMultiPatch m,
                                     motif.parts.MotifPart mPart) {
    	this.container = m.getParent();
    	this.nodes = new Node[1];
    	this.nodes[0] = m;
        this.mode = type;
        this.part = mPart;
        // 1 sets the switch, 2 resets it
        switch (this.mode) {
            case 1:
                presentationName = "set Part Insert Switch";
                break;
            case 2:
                presentationName = "reset Part Insert Switch";
                break;
            default:
                presentationName = null;
                break;
        }
    }

    @Override
    public final void undo() {
        // The untouched original goes back at the index it reports, replacing whatever clone redo
        // installed.
        container.setChildAt(nodes[0], nodes[0].getIndex());
        super.fireChanged();
    }

    @Override
    public final void redo() {
        // Working on a clone leaves nodes[0] untouched, so undo can restore it exactly. Each redo
        // makes a fresh clone from it.
        MotifMultiPatch m = (MotifMultiPatch)nodes[0].clone();
        container.setChildAt(m, m.getIndex());
        
        switch (mode) {
        case 1:
            m.setInsertSwitch(this.part);
            break;
        case 2:
            m.resetInsertSwitch(this.part);
            break;
        default:
            return;
        }
        super.fireChanged();
    }
}
