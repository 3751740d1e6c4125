/*
 * Groups a system master EQ and a master effect as this node's two children and also keeps them in
 * fields for direct access. The constructor creates both, adds EQ then effect, and resets.
 * setChild keeps the fields in step when a child is replaced, and getFirstPart and getSecondPart
 * are alternate names for the two getters.
 */
package app.system;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * Motif System Effects.
 *
 */
public class SystemEffects extends Node {
    public static final DataFlavor systemEffectsFlavor= new DataFlavor(SystemEffects.class, "Motif System Effects");

    private SystemMasterEq masterEq;
    private SystemMasterEffect masterEffect;

    /**
     * customizes node for synth, creates master EQ and master effect units
     */
    public static final DataFlavor FLAVOR = systemEffectsFlavor;

    public SystemEffects(Node pParent, int pIndex) {
        // The node is always created at index 0, whatever pIndex is passed.
        super(pParent, 0);

        nameLength= 0;

        flavors[0]= systemEffectsFlavor;

        masterEq = new SystemMasterEq(this, 0);
        masterEffect = new SystemMasterEffect(this, 0);

        masterEffect.setName("Master Effect");

        super.addChild(masterEq);
        super.addChild(masterEffect);

        reset();
    }

    public Object clone() {
        SystemEffects clone= new SystemEffects(parent, 0);

        copyTo(clone);

        return clone;
    }

    public final SystemMasterEq getMasterEq() {
        return masterEq;
    }

    public final SystemMasterEffect getMasterEffect() {
        return masterEffect;
    }

    public final String getTypeName() {
        return toString();
    }

    public String toString() {
        return "Effects Units";
    }

    public final void setChild(Node pChild, int pIndex) {
        // A replacement child of either type also replaces the matching field, so getMasterEq and
        // getMasterEffect return what the child list holds; other types change only the list.
        super.setChild(pChild, pIndex);

        if (pChild instanceof SystemMasterEq) {
            masterEq= (SystemMasterEq)pChild;
        } else if (pChild instanceof SystemMasterEffect) {
            masterEffect= (SystemMasterEffect)pChild;
        }
    }

    // same-as spellings the callers use
    public final SystemMasterEq getFirstPart() {
        return masterEq;
    }

    public final SystemMasterEffect getSecondPart() {
        return masterEffect;
    }
}  // SystemEffects
