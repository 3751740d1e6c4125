/*
 * Fixed list of five AD parts under a performance. The constructor adds parts at indexes 0 to 4
 * and then resets each one. clone builds a new five-part list under the same parent and lets
 * ItemList copy the contents into it.
 */
package motif.performance;

import java.awt.datatransfer.DataFlavor;
import common.tree.ItemList;

public class AdPartCollection extends ItemList {

    public static final DataFlavor adPartCollectionFlavor = new DataFlavor(AdPartCollection.class, "Motif Performance AD Part Collection");

    public static final DataFlavor FLAVOR = adPartCollectionFlavor;

    public AdPartCollection(Performance performance) {
        super(performance, 0);
        name = "AD Parts";
        nameLength = name.length();
        flavors[0] = adPartCollectionFlavor;
        // The count 5 must match the loop in reset, which calls get(i) for 0 to 4 and expects all
        // five children to be present.
        for (int i = 0; i < 5; i++) {
            this.add(new AdPart(this, i));
        }
        this.reset();
    }

    @Override
    public final void reset() {
        for (int i = 0; i < 5; i++) {
            this.get(i).reset();
        }
    }

    @Override
    public Object clone() {
        // The cast requires the parent to be a Performance, as the constructor does, or a
        // ClassCastException is thrown.
        AdPartCollection copy = new AdPartCollection((Performance) this.parent);
        super.copyInto(copy);
        return copy;
    }

    public final AdPart getPart(int i) {
        return (AdPart) super.get(i);
    }

    // the typed item, as callers read it with get(i)
    public final AdPart get(int i) {
        return (AdPart) getChild(i);
    }

    @Override
    public final String getDisplayName() {
        return "AD Parts";
    }

    @Override
    public String toString() {
        return "AD Parts";
    }

    public final AdPart getItem(int i) {
        return (AdPart) getChild(i);
    }

    public final AdPart getAddPart(int i) {
        // Alias of getPart: same position, same cast.
        return getPart(i);
    }
}
