/*
 * Makes the shared master EQ part usable as a multi unit. It resets and initializes when it is
 * built, and clone copies its values into a new unit with the same parent and index.
 */
package motif.multi;

import common.tree.Node;
import motif.parts.MasterEq;

public final class MasterEqUnit extends MasterEq {

	public MasterEqUnit(Node parent, int priority) {
		super(parent, priority);

		reset();
		initialize();
	}

	@Override
	public final Object clone() {
		MasterEqUnit part = new MasterEqUnit(parent, index);
		copyTo(part);
		return part;
	}

	@Override
	public final String getDisplayName() {
		return "Multi Master EQ Unit";
	}

}
