package motif.multi;

import java.awt.datatransfer.DataFlavor;
import common.tree.Node;
import motif.parts.EffectParams;
import motif.parts.MotifPart;
import motif.performance.PerformancePart;
import motif.performance.PerformancePartCollection;

/**
 * One part of a multi, carrying its own transfer flavor.
 */
public class MultiPart extends MotifPart {

	public static final DataFlavor flavor;

	static {
		flavor = new DataFlavor(MultiPart.class, "Motif Multi Part");
	}

	public static final DataFlavor FLAVOR = flavor;

	public MultiPart(Node parent, int index) {
		super(parent, index);

		flavors[0] = flavor;
	}

	@Override
	public Object clone() {
		MultiPart part = new MultiPart(parent, index);
		// describe() is what copies state into the new part.
		describe(part);
		return part;
	}

	@Override
	public final String getDisplayName() {
		return "Multi Part";
	}

	/**
	 * The new unit is created at index 0 and is activated only after describe() has filled it.
	 */
	public final PerformancePart createUnit(PerformancePartCollection parent) {
		PerformancePart unit = new PerformancePart(parent, 0);
		describe(unit);
		unit.activate();
		return unit;
	}

	/*
	 * part -> part collection -> multi -> owner
	 */
	public final EffectParams getOwnerSettings() {
		// The node three levels up must be EffectParams, or the cast throws.
		return (EffectParams) getParent().getParent().getParent();
	}

	/*
	 * false when the owning multi belongs to the user multi collection
	 */
	public final boolean isInUserMulti() {
		if (getParent().getParent().getParent() instanceof UserMultiCollection) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the owner parameter at the index given by getVoiceNumber().
	 */
	public final int getPartValue() {
		return getOwnerSettings().getParam(getVoiceNumber());
	}

	/**
	 * Writes the owner parameter at the index given by getProgram().
	 */
	public final void setPartValue(int value) {
		getOwnerSettings().setParam(getProgram(), value);
	}

	// same-as spellings the callers use
	public final EffectParams getParams() {
		return getOwnerSettings();
	}

	public final EffectParams getEffectParams() {
		return getOwnerSettings();
	}

	public final EffectParams getMultiOwner() {
		return getOwnerSettings();
	}

	/*
	 * the owner's parameter that holds this part's sample wave: the program
	 */
	public final int getWaveParam() {
		return getProgram();
	}

	/*
	 * bank MSB and LSB (63/60: a mixing voice, 63/50: a sample voice)
	 */
	public final byte getBankCode() {
		return getBankMsb();
	}

	public final byte getProgramCode() {
		return getBankLsb();
	}

	/**
	 * The collection this part belongs to, which is its direct parent.
	 */
	public final Node getCollection() {
		return getParent();
	}
}
