/*
 * Fixed list of three plugin parts under a performance. The constructor adds parts 0 to 2 and
 * resets them. createCollection converts each part into a MultiPluginPart in slots 0 to 2 of a new
 * MultiPluginPartCollection for a given multi patch. getChildCount hides the last part when the
 * attached model reports isAvailable, and getPart(Performance) builds a patch from the performance
 * and then runs createCollection on it.
 */
package motif.performance;

import java.awt.datatransfer.DataFlavor;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPluginPartCollection;
import belroTia.Selectable;
import common.tree.ItemList;
import common.tree.NodeModel;

public class PluginPartCollection extends ItemList {

    public static final DataFlavor pluginPartCollectionFlavor = new DataFlavor(PluginPartCollection.class, "Motif Performance Plugin Part Collection");

    public static final DataFlavor FLAVOR = pluginPartCollectionFlavor;

    public PluginPartCollection(Performance performance) {
        super(performance, 0);
        name = "Plugin Parts";
        nameLength = name.length();
        flavors[0] = pluginPartCollectionFlavor;
        for (int i = 0; i < 3; i++) {
            // The count 3 matches the loops in reset and createCollection, which use children 0 to
            // 2 and expect all three to be present.
            this.add(new PluginPart(this, i));
        }
        this.reset();
    }

    @Override
    public final void reset() {
        for (int i = 0; i < 3; i++) {
            this.get(i).reset();
        }
    }

    @Override
    public Object clone() {
        // The cast requires the parent to be a Performance, as the constructor does.
        PluginPartCollection copy = new PluginPartCollection((Performance) this.parent);
        super.copyInto(copy);
        return copy;
    }

    public final PluginPart getPart(int i) {
        return (PluginPart) super.get(i);
    }

    // the typed item, as callers read it with get(i)
    public final PluginPart get(int i) {
        return (PluginPart) getChild(i);
    }

    @Override
    public final String getDisplayName() {
        return "Plugin Parts";
    }

    @Override
    public String toString() {
        return "Plugin Parts";
    }

    public final MultiPluginPartCollection createCollection(MotifMultiPatch patch) {
        MultiPluginPartCollection collection = new MultiPluginPartCollection(patch);
        for (int i = 0; i < 3; i++) {
            // Each part uses the MultiPluginPartCollection overload, so it is parented to the new
            // collection at index 0 and then set at position i.
            collection.setChild(this.getPart(i).createPart(collection), i);
        }
        return collection;
    }

    @Override
    public final int getChildCount() {
        NodeModel nodeModel;
        if ((nodeModel = this.getModel()) == null) {
            // Without a model, every part is counted.
            return children.size();
        }
        // The last plugin part is left out when the model reports this flag
        if (((Selectable) nodeModel).isAvailable()) {
            // With three parts and the flag set, the count is 2, so only parts 0 and 1 show. The
            // model must implement Selectable, or the cast throws.
            return children.size() - 1;
        }
        return children.size();
    }

    public final PluginPart getItem(int i) {
        return (PluginPart) getChild(i);
    }

    public final PluginPart getPluginPart(int i) {
        // Alias of getPart: same position, same cast.
        return getPart(i);
    }

    // these parts as multi plugin parts, in a multi built from the performance
    public final MultiPluginPartCollection getPart(Performance performance) {
        // The performance's parent must be a PerformanceCollection, or the cast throws.
        return createCollection(performance.createPatch((PerformanceCollection) performance.getParent()));
    }
}
