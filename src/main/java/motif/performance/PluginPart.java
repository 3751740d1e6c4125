/*
 * One plugin part of a performance, with its own transfer flavor, that can be turned into a multi
 * plugin part. createPart makes a new MultiPluginPart at index 0 under the given collection and
 * copies this part's settings into it. The PluginPartCollection overload builds the part with a
 * null collection and then moves its parent to the performance plugin list.
 */
package motif.performance;

import java.awt.datatransfer.DataFlavor;
import motif.multi.MultiPluginPart;
import motif.multi.MultiPluginPartCollection;
import motif.parts.MotifPart;
import common.tree.Node;

public class PluginPart extends MotifPart {

    public static final DataFlavor pluginPartFlavor = new DataFlavor(PluginPart.class, "Motif Performance Plugin Part");

    public static final DataFlavor FLAVOR = pluginPartFlavor;

    public PluginPart(Node parent, int index) {
        super(parent, index);
        // Slot 0 of flavors is replaced so transfers carry the performance plugin part flavor.
        flavors[0] = pluginPartFlavor;
    }

    @Override
    public Object clone() {
        PluginPart copy = new PluginPart(parent, index);
        this.copyTo(copy);
        return copy;
    }

    @Override
    public final String getDisplayName() {
        return "Performance Plugin Part";
    }

    public final MultiPluginPart createPart(MultiPluginPartCollection collection) {
        MultiPluginPart part = new MultiPluginPart(collection, 0);
        this.copyTo(part);
        return part;
    }

    // the multi plugin part built from this part, placed under the performance plugin parts
    public final MultiPluginPart createPart(PluginPartCollection collection) {
        // The cast to MultiPluginPartCollection selects the first overload rather than recursing
        // into this one.
        MultiPluginPart part = createPart((MultiPluginPartCollection) null);
        part.setParent(collection);
        return part;
    }
}
