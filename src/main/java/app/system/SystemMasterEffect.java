/*
 * Provides the system-level master effect unit: the constructor resets then initializes the
 * inherited MasterEffect state, and clone builds a new unit at the same parent and index before
 * copying state into it.
 */
package app.system;

import common.tree.Node;

import motif.parts.MasterEffect;

/**
 * System Master Effect Unit.
 *
 */
public final class SystemMasterEffect extends MasterEffect {

    /**
     * customizes Structure, initializes
     */
    public SystemMasterEffect(Node pParent, int pIndex) {
        super(pParent, pIndex);

        reset();
        initialize();
    }

    public final Object clone() {
        SystemMasterEffect clone= new SystemMasterEffect(parent, index);

        copyTo(clone);

        return clone;
    }

    public final String getTypeName() {
        return "System Master Effect Unit";
    }
}  // SystemMasterEffect
