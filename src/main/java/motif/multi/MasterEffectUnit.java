/*
 * Makes the shared master effect part usable as a multi unit. It resets and initializes when it is
 * built, and clone copies its values into a new unit with the same parent and index.
 */
package motif.multi;

import common.tree.Node;
import motif.parts.MasterEffect;

public final class MasterEffectUnit extends MasterEffect {

	public MasterEffectUnit(Node parent, int priority) {
		super(parent, priority);

		reset();
		initialize();
	}

	@Override
	public final Object clone() {
		MasterEffectUnit part = new MasterEffectUnit(parent, index);
		copyTo(part);
		return part;
	}

	@Override
	public final String getDisplayName() {
		return "Multi Master Effect Unit";
	}

}
