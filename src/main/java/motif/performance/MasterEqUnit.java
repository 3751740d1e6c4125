/*
 * Performance master EQ unit. It resets and initializes on construction, and clone makes a new
 * unit at the same parent and index, then copies the settings into it.
 */
package motif.performance;

import motif.parts.MasterEq;
import common.tree.Node;

public final class MasterEqUnit extends MasterEq {

    public MasterEqUnit(Node parent, int index) {
        super(parent, index);
        this.reset();
        initialize();
    }

    @Override
    public final Object clone() {
        MasterEqUnit copy = new MasterEqUnit(parent, index);
        this.copyTo(copy);
        return copy;
    }

    @Override
    public final String getDisplayName() {
        return "Performance Master EQ Unit";
    }
}
