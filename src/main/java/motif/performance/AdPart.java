/*
 * Performance-level AD part that gives itself its own drag-and-drop flavor and clones into the
 * same subclass, so a copy keeps that flavor.
 */
package motif.performance;

import java.awt.datatransfer.DataFlavor;
import common.tree.Node;

public class AdPart extends motif.parts.AdPart {
    
    public static final DataFlavor adPartFlavor = new DataFlavor(AdPart.class, "Motif Performance AD Part");

    public static final DataFlavor FLAVOR = adPartFlavor;

    public AdPart(Node parent, int index) {
        super(parent, index);
        // Slot 0 of the inherited flavors array is replaced, so transfers of this node carry the
        // performance AD part flavor.
        flavors[0] = adPartFlavor;
    }

    @Override
    public Object clone() {
        AdPart copy = new AdPart(parent, index);
        this.copyTo(copy);
        return copy;
    }

    @Override
    public final String getDisplayName() {
        return "Performance AD Part";
    }
}
