/*
 * Node that owns a performance's six effect units: common, reverb, master EQ, master effect and
 * two insert effects, added as children in that order. Each unit is also kept in a typed field.
 * setChild, clone and buildModel keep those fields and the child positions in step. buildModel
 * converts each unit through ClipboardOps into the matching slot 0 to 5 of a new MultiEffects.
 * getChildCount hides the two insert units when the attached model reports isAvailable.
 */
package motif.performance;

import java.awt.datatransfer.DataFlavor;
import motif.multi.MultiEffects;
import belroTia.Selectable;
import belroTia.paste.ClipboardOps;
import common.tree.Node;
import common.tree.NodeModel;

public class EffectsGroup extends Node {

    /**
     * Typed references to the children. Each must be the same object as the child at its position,
     * from 0 for common to 5 for insert B, or edits made through a getter will not reach the tree.
     */
    private CommonUnit commonUnit;
    private ReverbUnit reverbUnit;
    private MasterEqUnit masterEqUnit;
    private MasterEffectUnit masterEffectUnit;
    private InsertEffectUnit insertEffectA;
    private InsertEffectUnit insertEffectB;

    public static final DataFlavor effectsGroupFlavor = new DataFlavor(EffectsGroup.class, "Motif Performance Effects");

    public static final DataFlavor FLAVOR = effectsGroupFlavor;

    public EffectsGroup(Node parent, int index) {
        // The group's own index is fixed at 0, whatever index is passed in.
        super(parent, 0);
        nameLength = 0;
        flavors[0] = effectsGroupFlavor;

        commonUnit = new CommonUnit(this, 0);
        reverbUnit = new ReverbUnit(this, 0);
        masterEqUnit = new MasterEqUnit(this, 0);
        masterEffectUnit = new MasterEffectUnit(this, 0);
        insertEffectA = new InsertEffectUnit(this, 0);
        insertEffectB = new InsertEffectUnit(this, 0);

        // This order fixes the child positions. clone reads them back by index 0 to 5, and
        // getChildCount drops the last two.
        super.add(commonUnit);
        super.add(reverbUnit);
        super.add(masterEqUnit);
        super.add(masterEffectUnit);
        super.add(insertEffectA);
        super.add(insertEffectB);
        this.reset();
    }

    @Override
    public final void reset() {
        // The node itself is reset first, then each unit in child order.
        super.reset();
        commonUnit.reset();
        reverbUnit.reset();
        masterEqUnit.reset();
        masterEffectUnit.reset();
        insertEffectA.reset();
        insertEffectB.reset();
    }

    public final MasterEqUnit getMasterEqUnit() {
        return masterEqUnit;
    }

    public final MasterEffectUnit getMasterEffectUnit() {
        return masterEffectUnit;
    }

    public final motif.parts.ReverbUnit getCommonUnit() {
        return commonUnit;
    }

    public final motif.parts.ChorusUnit getReverbUnit() {
        return reverbUnit;
    }

    @Override
    public final void setChild(Node node, int position) {
        // After the base class stores the node, the matching field is repointed so the getters
        // return the replacement. Insert units are told apart only by getTypeId: 4 means A and 5
        // means B. An insert unit with any other type id is stored as a child but changes neither
        // field.
        super.setChild(node, position);
        if (node instanceof CommonUnit) {
            commonUnit = (CommonUnit) node;
        } else if (node instanceof ReverbUnit) {
            reverbUnit = (ReverbUnit) node;
        } else if (node instanceof MasterEqUnit) {
            masterEqUnit = (MasterEqUnit) node;
        } else if (node instanceof MasterEffectUnit) {
            masterEffectUnit = (MasterEffectUnit) node;
        } else if (node instanceof InsertEffectUnit && node.getTypeId() == 4) {
            insertEffectA = (InsertEffectUnit) node;
        } else if (node instanceof InsertEffectUnit && node.getTypeId() == 5) {
            insertEffectB = (InsertEffectUnit) node;
        }
    }

    @Override
    public final String getDisplayName() {
        return this.toString();
    }

    @Override
    public Object clone() {
        EffectsGroup copy = new EffectsGroup(parent, 0);
        super.copyInto(copy);
        // The fields are read back from the copy's child positions 0 to 5 after copyInto, so they
        // point at the children the copy holds once copying is done.
        copy.commonUnit = (CommonUnit) copy.children.get(0);
        copy.reverbUnit = (ReverbUnit) copy.children.get(1);
        copy.masterEqUnit = (MasterEqUnit) copy.children.get(2);
        copy.masterEffectUnit = (MasterEffectUnit) copy.children.get(3);
        copy.insertEffectA = (InsertEffectUnit) copy.children.get(4);
        copy.insertEffectB = (InsertEffectUnit) copy.children.get(5);
        return copy;
    }

    @Override
    public String toString() {
        return "Effects Units";
    }

    public final MultiEffects buildModel() {
        // The model is created with no parent at index 0. Each setChild slot matches this group's
        // child position for the same unit.
        MultiEffects multiEffects = new MultiEffects(null, 0);
        multiEffects.setChild(ClipboardOps.multiCommonFromReverb(commonUnit), 0);
        multiEffects.setChild(ClipboardOps.multiCommonPluginFromChorus(reverbUnit), 1);
        multiEffects.setChild(ClipboardOps.multiMasterEqFromEq(masterEqUnit), 2);
        multiEffects.setChild(ClipboardOps.multiMasterEffectFromMaster(masterEffectUnit), 3);
        multiEffects.setChild(ClipboardOps.multiInsertEffectFromInsert(insertEffectA), 4);
        multiEffects.setChild(ClipboardOps.multiInsertEffectFromInsert(insertEffectB), 5);
        return multiEffects;
    }

    @Override
    public final int getChildCount() {
        NodeModel nodeModel;
        if ((nodeModel = this.getModel()) == null) {
            // Without a model, every child is counted.
            return children.size();
        }
        // The two insert effect units are left out when the model reports this flag
        if (((Selectable) nodeModel).isAvailable()) {
            // With six children and the flag set, the count is 4, leaving common, reverb, master
            // EQ and master effect. Any model attached here must implement Selectable, or the cast
            // throws.
            return children.size() - 2;
        }
        return children.size();
    }

    public final InsertEffectUnit getInsertEffectA() {
        return insertEffectA;
    }

    public final InsertEffectUnit getInsertEffectB() {
        return insertEffectB;
    }

    // same-as spellings the callers use
    public final motif.parts.ReverbUnit getReverb() {
        // getReverb and getCommon both return the commonUnit field, not reverbUnit.
        return getCommonUnit();
    }

    public final motif.parts.ReverbUnit getCommon() {
        return getCommonUnit();
    }

    public final motif.parts.ChorusUnit getChorus() {
        // getChorus, getPluginCommon and getCommonEffect all return the reverbUnit field, typed as
        // the ChorusUnit it extends.
        return getReverbUnit();
    }

    public final motif.parts.ChorusUnit getPluginCommon() {
        return getReverbUnit();
    }

    public final MasterEffectUnit getMasterEffect() {
        return getMasterEffectUnit();
    }

    public final MasterEqUnit getMasterEq() {
        return getMasterEqUnit();
    }

    public final InsertEffectUnit getInsertA() {
        return getInsertEffectA();
    }

    public final InsertEffectUnit getInsertB() {
        return getInsertEffectB();
    }

    // BulkDump reads and writes a performance's units as general, arpeggio, reverb, chorus, master effect, master EQ
    public final InsertEffectUnit getGeneral() {
        // getGeneral maps to insert A and getArpeggio to insert B.
        return getInsertEffectA();
    }

    public final InsertEffectUnit getArpeggio() {
        return getInsertEffectB();
    }

    // the chorus unit (ClipboardPaster's group paste)
    public final motif.parts.ChorusUnit getCommonEffect() {
        return getReverbUnit();
    }
}
