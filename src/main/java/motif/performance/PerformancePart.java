/*
 * One part of a performance, with its own transfer flavor, that can be turned into a multi part.
 * createPart makes a new MultiPart at index 0 under the given collection and copies this part's
 * settings into it. The PerformancePartCollection overload builds the part with a null collection
 * and then sets its parent to the performance collection.
 */
package motif.performance;

import java.awt.datatransfer.DataFlavor;
import motif.multi.MultiPart;
import motif.multi.MultiPartCollection;
import motif.parts.MotifPart;
import common.tree.Node;

public class PerformancePart extends MotifPart {

	public static final DataFlavor performancePartFlavor = new DataFlavor(PerformancePart.class, "Motif Performance Part");

	public static final DataFlavor FLAVOR = performancePartFlavor;

	public PerformancePart(Node parent, int index) {
		super(parent, index);
		flavors[0] = performancePartFlavor;
	}

	@Override
	public Object clone() {
		PerformancePart copy = new PerformancePart(parent, index);
		this.copyTo(copy);
		return copy;
	}

	@Override
	public final String getDisplayName() {
		return "Performance Part";
	}

	public final MultiPart createPart(MultiPartCollection collection) {
		MultiPart part = new MultiPart(collection, 0);
		// copyTo writes this part's settings into the MultiPart.
		this.copyTo(part);
		return part;
	}

	// the multi part built from this part, placed under the performance parts
	public final MultiPart createPart(PerformancePartCollection collection) {
		// The cast to MultiPartCollection selects the first overload rather than recursing into
		// this one.
		MultiPart part = createPart((MultiPartCollection) null);
		part.setParent(collection);
		return part;
	}
}
