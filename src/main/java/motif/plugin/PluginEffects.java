/*
 * Groups a plugin voice's four effect units as child nodes: a reverb-type common unit, a
 * chorus-type common effect and two insert effects. Each unit is reachable both through the
 * children list and through a named field, and the constructor, clone and setChild keep the two in
 * agreement. The getters return these same four objects under several sets of names.
 */
package motif.plugin;

import common.tree.Node;
import motif.parts.ChorusUnit;
import motif.parts.InsertEffect;
import motif.parts.ReverbUnit;

import java.awt.datatransfer.DataFlavor;

/**
 * Store effects data in plugin voice
 *
 */
public class PluginEffects extends Node {
    /**
     * Each field must point at the same object as its entry in children, or getters and children
     * disagree.
     */
    private PluginCommonParams common;
    private CommonEffectUnit commonEffect;
    private PluginInsertEffect insertion1;
    private PluginInsertEffect insertion2;
    public static final DataFlavor dataFlavor = new DataFlavor(PluginEffects.class, "Motif Plugin Voice Effects");

    public PluginEffects(Node parent, int position) {
        super(parent, position);
        nameLength = 0;
        flavors[0] = dataFlavor;

        common = new PluginCommonParams(this, 1);
        commonEffect = new CommonEffectUnit(this, 2);
        insertion1 = new PluginInsertEffect(this, 3);
        insertion2 = new PluginInsertEffect(this, 4);

        // The order of these calls fixes the list slots clone reads back: 0 common, 1 common
        // effect, 2 and 3 the inserts.
        super.addChild(common);
        super.addChild(commonEffect);
        super.addChild(insertion1);
        super.addChild(insertion2);

        insertion1.setName("Insert Effect 1");
        insertion2.setName("Insert Effect 2");

        // Runs last because reset calls reset on each named field, which must already be set.
        reset();
    }

    public final void reset() {
        super.reset();
        common.reset();
        commonEffect.reset();
        insertion1.reset();
        insertion2.reset();
    }

    public Object clone() {
        // The constructor builds four fresh children; after copyTo the fields are re-read from the
        // copy's children list so they match whatever copyTo left there.
        PluginEffects copy = new PluginEffects(parent, index);
        super.copyTo(copy);

        copy.common = (PluginCommonParams) copy.children.get(0);
        copy.commonEffect = (CommonEffectUnit)copy.children.get(1);
        copy.insertion1 = (PluginInsertEffect) copy.children.get(2);
        copy.insertion2 = (PluginInsertEffect) copy.children.get(3);

        return copy;
    }

    public final InsertEffect getInsertion1() {
        return insertion1;
    }

    public final InsertEffect getInsertion2() {
        return insertion2;
    }

    public final ReverbUnit getCommon() {
        return common;
    }

    public final ChorusUnit getCommonEffect() {
        return commonEffect;
    }

    public final void setChild(Node component, int slot) {
        super.setChild(component, slot);
        // After the base class stores the component, the matching field follows by type. The two
        // inserts share a type, so index 2 updates insertion1, index 3 updates insertion2, and any
        // other index changes neither.
        if(component instanceof PluginCommonParams)
        common = (PluginCommonParams)component;
        else if(component instanceof CommonEffectUnit)
                commonEffect = (CommonEffectUnit)component;
        else if(component instanceof PluginInsertEffect && component.getIndex() ==2)
            insertion1 = (PluginInsertEffect)component;
        else if(component instanceof PluginInsertEffect && component.getIndex() ==3)
            insertion2 = (PluginInsertEffect)component;
    }

    public final String getTypeName() {
        return toString();
    }

    public String toString() {
        return "Effects Units";
    }

    // The spellings the file readers and writers (app.bin) use for the units:
    // a voice in a Motif file holds Insertion A, Insertion B, Reverb, Chorus in this order.

    public final InsertEffect getInsertionA() {
        return insertion1;
    }

    public final InsertEffect getInsertionB() {
        return insertion2;
    }

    public final ReverbUnit getReverb() {
        return common;
    }

    public final ChorusUnit getChorus() {
        return commonEffect;
    }

    public final InsertEffect getFirst() {
        return insertion1;
    }

    public final InsertEffect getSecond() {
        return insertion2;
    }

    public final ReverbUnit getThird() {
        return common;
    }

    public final ChorusUnit getFourth() {
        return commonEffect;
    }
}
