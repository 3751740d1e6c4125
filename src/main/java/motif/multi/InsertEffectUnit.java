/*
 * Defines an insert effect unit for a multi. On reset it clears the effect type and all sixteen
 * parameters, clone copies its values into a new unit with the same parent and index, and its
 * label combines a number taken from the index with the effect name.
 */
package motif.multi;

import common.tree.Node;
import motif.parts.EffectNames;
import motif.parts.InsertEffect;

public final class InsertEffectUnit extends InsertEffect {

	public InsertEffectUnit(Node parent, int priority) {
		super(parent, priority);

		reset();
		initialize();
	}

	@Override
	public final void reset() {
		super.reset();

		// The superclass reset runs first, and then the type and every parameter are set to zero.
		type = 0x0000;
		param1 = 0x0000;
		param2 = 0x0000;
		param3 = 0x0000;
		param4 = 0x0000;
		param5 = 0x0000;
		param6 = 0x0000;
		param7 = 0x0000;
		param8 = 0x0000;
		param9 = 0x0000;
		param10 = 0x0000;
		param11 = 0x0000;
		param12 = 0x0000;
		param13 = 0x0000;
		param14 = 0x0000;
		param15 = 0x0000;
		param16 = 0x0000;
	}

	@Override
	public final Object clone() {
		InsertEffectUnit part = new InsertEffectUnit(parent, index);
		copyTo(part);
		return part;
	}

	@Override
	public final String getDisplayName() {
		return "Performance Insert Effect Unit";
	}

	@Override
	public final String toString() {
		// Three is subtracted from the index, so index 4 reads as Insert Effect 1 and index 5
		// reads as Insert Effect 2.
		return "Insert Effect " + Integer.toString(index - 3) + " "
				+ "Type: " + EffectNames.effectName(type);
	}
}
