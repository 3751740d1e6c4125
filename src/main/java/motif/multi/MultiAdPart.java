/*
 * Adapts the shared AD part for a multi, giving it its own clipboard data flavor and a clone that
 * copies its values into a new part.
 */
package motif.multi;

import java.awt.datatransfer.DataFlavor;
import common.tree.Node;
import motif.parts.AdPart;

public class MultiAdPart extends AdPart {

	private static DataFlavor flavor;
	

	static {
		flavor = new DataFlavor(MultiAdPart.class, "Motif Multi AD Part");
	}

	public MultiAdPart(Node parent, int i) {
		super(parent, i);
		
		// Replacing slot 0 of flavors makes clipboard transfers identify this node as a multi AD
		// part.
		flavors[0] = flavor;
	}

	@Override
	public Object clone() {
		MultiAdPart part = new MultiAdPart(parent, index);
		copyTo(part);
		return part;
	}

	@Override
	public final String getDisplayName() {
		return "Multi AD Part";
	}

}
