/*
 * Adapts the shared Motif part as a multi plugin part with its own clipboard flavor. Both clone
 * and createUnit use describe to carry this part's values into a new node: clone makes a
 * MultiPluginPart with the same parent and index, and createUnit makes a PluginPart at index 0
 * under the given collection.
 */
package motif.multi;

import java.awt.datatransfer.DataFlavor;
import common.tree.Node;
import motif.parts.MotifPart;
import motif.performance.PluginPart;
import motif.performance.PluginPartCollection;

public class MultiPluginPart extends MotifPart {

	public static final DataFlavor flavor;

	static {
		flavor = new DataFlavor(MultiPluginPart.class, "Motif Multi Plugin Part");
	}

	public static final DataFlavor FLAVOR = flavor;

	public MultiPluginPart(Node parent, int index) {
		super(parent, index);

		flavors[0] = flavor;
	}

	@Override
	public Object clone() {
		MultiPluginPart part = new MultiPluginPart(parent, index);
		describe(part);
		return part;
	}

	@Override
	public final String getDisplayName() {
		return "Multi Plugin Part";
	}

	public final PluginPart createUnit(PluginPartCollection parent) {
		// Unlike the multi part's createUnit, no activate call follows describe.
		PluginPart unit = new PluginPart(parent, 0);
		describe(unit);
		return unit;
	}

}
