/*
 * Provides the system-level master EQ unit: the constructor resets then initializes the inherited
 * MasterEq state, and clone builds a new unit at the same parent and index before copying state
 * into it.
 */
package app.system;

import common.tree.Node;

import motif.parts.MasterEq;

/**
 * System Master Equalizer Unit.
 *
 */
public final class SystemMasterEq extends MasterEq {

    /**
     * customizes Structure, initializes
     */
    public SystemMasterEq(Node pParent, int pIndex) {
        super(pParent, pIndex);

        reset();
        initialize();
    }

    public final Object clone() {
        SystemMasterEq clone= new SystemMasterEq(parent, index);

        copyTo(clone);

        return clone;
    }

    public final String getTypeName() {
        return "System Master EQ Unit";
    }
}  // SystemMasterEq
