/*
 * Fixed list of four performance parts under a performance. The constructor adds parts 0 to 3 and
 * resets them. createCollection turns each part into a MultiPart in slots 0 to 3 of a new
 * MultiPartCollection for a given multi patch. getPart(Performance) first asks the performance for
 * a patch, passing its parent as the PerformanceCollection, then runs createCollection on this
 * list.
 */
package motif.performance;

import java.awt.datatransfer.DataFlavor;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPartCollection;
import common.tree.ItemList;
import common.tree.Node;

public class PerformancePartCollection extends ItemList {

    public static final DataFlavor performancePartCollectionFlavor = new DataFlavor(PerformancePartCollection.class, "Motif Performance Part Collection");

    public static final DataFlavor FLAVOR = performancePartCollectionFlavor;

    public PerformancePartCollection(Node parent) {
        super(parent, 0);
        name = "Parts";
        nameLength = name.length();
        flavors[0] = performancePartCollectionFlavor;
        for (int i = 0; i < 4; i++) {
            // The count 4 matches the loops in reset and createCollection, which use children 0 to
            // 3 and expect all four to be present.
            this.add(new PerformancePart(this, i));
        }
        this.reset();
    }

    @Override
    public final void reset() {
        for (int i = 0; i < 4; i++) {
            this.get(i).reset();
        }
    }

    @Override
    public Object clone() {
        // The cast requires the parent to be a Performance, or a ClassCastException is thrown.
        PerformancePartCollection copy = new PerformancePartCollection((Performance) this.parent);
        super.copyInto(copy);
        return copy;
    }

    public final PerformancePart getPart(int i) {
        return (PerformancePart) super.get(i);
    }

    // the typed item, as callers read it with get(i)
    public final PerformancePart get(int i) {
        return (PerformancePart) getChild(i);
    }

    @Override
    public final String getDisplayName() {
        return "Parts";
    }

    @Override
    public String toString() {
        return "Parts";
    }

    public final MultiPartCollection createCollection(MotifMultiPatch patch) {
        MultiPartCollection collection = new MultiPartCollection(patch);
        for (int i = 0; i < 4; i++) {
            // Each part is built with the MultiPartCollection overload, so it is parented to the
            // new collection at index 0 and then set at position i.
            collection.setChild(this.getPart(i).createPart(collection), i);
        }
        return collection;
    }

    public final PerformancePart getItem(int i) {
        return (PerformancePart) getChild(i);
    }

    // these parts as multi parts, in a multi built from the performance
    public final MultiPartCollection getPart(Performance performance) {
        // The performance's parent must be a PerformanceCollection, or the cast throws.
        return createCollection(performance.createPatch((PerformanceCollection) performance.getParent()));
    }
}
