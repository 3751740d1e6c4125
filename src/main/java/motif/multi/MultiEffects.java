/*
 * Groups a multi's six effect units as ordered children at positions 0 to 5: common reverb, plugin
 * chorus, master EQ, master effect and two insert effects. Fields mirror those children so the
 * getters need no casts, and setChild and clone keep the fields in step when children are replaced
 * or copied. buildState converts each unit through ClipboardOps into an EffectsGroup at the same
 * position. getChildCount hides the last two children when the model reports available.
 */
package motif.multi;

import java.awt.datatransfer.DataFlavor;
import common.tree.Node;
import common.tree.NodeModel;
import motif.parts.ChorusUnit;
import motif.parts.ReverbUnit;
import motif.performance.EffectsGroup;
import belroTia.Selectable;
import belroTia.paste.ClipboardOps;

public class MultiEffects extends Node {

	private MultiCommon common;
	private MultiCommonPlugin pluginCommon;
	private MasterEqUnit masterEq;
	private MasterEffectUnit masterEffect;
	private InsertEffectUnit insertEffect1;
	private InsertEffectUnit insertEffect2;

	public static final DataFlavor flavor;

	static {
		flavor = new DataFlavor(MultiEffects.class, "Motif Multi Effects");
	}

	public static final DataFlavor FLAVOR = flavor;

	public MultiEffects(Node parent, int priority) {
		super(parent, 0);
		
		nameLength = 0;

		// Replacing slot 0 of flavors makes clipboard transfers identify this node as multi
		// effects.
		flavors[0] = flavor;

		// Each unit is created with index 0. The order of the addChild calls below fixes the
		// positions 0 to 5 that setChild, clone and buildState depend on.
		common = new MultiCommon(this, 0);
		pluginCommon = new MultiCommonPlugin(this, 0);
		masterEq = new MasterEqUnit(this, 0);
		masterEffect = new MasterEffectUnit(this, 0);
		insertEffect1 = new InsertEffectUnit(this, 0);
		insertEffect2 = new InsertEffectUnit(this, 0);

		super.addChild(common);
		super.addChild(pluginCommon);
		super.addChild(masterEq);
		super.addChild(masterEffect);
		super.addChild(insertEffect1);
		super.addChild(insertEffect2);

		// reset goes through the fields, so it can only run once all six units exist.
		reset();		
	}

	@Override
	public final void reset() {
		// The node's own state is reset before the units, in the same order in which they were
		// added.
		super.reset();
		common.reset();
		pluginCommon.reset();
		masterEq.reset();
		masterEffect.reset();
		insertEffect1.reset();
		insertEffect2.reset();
	}

	public final MasterEqUnit getMasterEq() {
		return masterEq;
	}

	public final MasterEffectUnit getMasterEffect() {
		return masterEffect;
	}

	public final ReverbUnit getCommon() {
		return common;
	}

	public final ChorusUnit getPluginCommon() {
		return pluginCommon;
	}

	@Override
	public final void setChild(Node node, int priority) {
		// The superclass stores the node first, and then the matching field is repointed by
		// runtime type. Both insert units share one type, so their position tells them apart:
		// position 4 goes to insertEffect1, position 5 goes to insertEffect2, and an insert unit
		// at any other position updates no field.
		super.setChild(node, priority);

		if (node instanceof MultiCommon) {
			common = (MultiCommon)node;
		} else if (node instanceof MultiCommonPlugin) {
			pluginCommon = (MultiCommonPlugin)node;
		} else if (node instanceof MasterEqUnit) {
			masterEq = (MasterEqUnit) node;
		} else if (node instanceof MasterEffectUnit) {
			masterEffect = (MasterEffectUnit) node;
		} else if (node instanceof InsertEffectUnit
				&& node.getPosition() == 4) {
			insertEffect1 = (InsertEffectUnit) node;
		} else if (node instanceof InsertEffectUnit
				&& node.getPosition() == 5) {
			insertEffect2 = (InsertEffectUnit) node;
		}
	}

	@Override
	public final String getDisplayName() {
		return toString();
	}

	@Override
	public Object clone() {
		// The new instance already has six children, and copyInto fills them from this node.
		// Afterwards the fields are read back from the children list so that they point at
		// whatever nodes are now in it.
		MultiEffects merging = new MultiEffects(parent, 0);
		copyInto(merging);

		merging.common = (MultiCommon) merging.children.get(0);
		merging.pluginCommon = (MultiCommonPlugin) merging.children.get(1);
		merging.masterEq = (MasterEqUnit) merging.children.get(2);
		merging.masterEffect = (MasterEffectUnit) merging.children.get(3);
		merging.insertEffect1 = (InsertEffectUnit) merging.children.get(4);
		merging.insertEffect2 = (InsertEffectUnit) merging.children.get(5);
		return merging;
	}

	@Override
	public String toString() {
		return "Effects Units";
	}

	/*
	 * the last two units are left out when the model's flag is set
	 */
	@Override
	public final int getChildCount() {
		NodeModel model;

		/*
		 * without a model all units are counted
		 */
		if ((model = getModel()) != null) {
			// The model must implement Selectable for this cast. With the flag set and six
			// children the count is 4, which leaves out both insert units.
			if (((Selectable) model).isAvailable()) {
				return children.size() - 2;
			}
			return children.size();
		}
		return children.size();
	}

	public final InsertEffectUnit getInsertEffect1() {
		return insertEffect1;
	}

	public final InsertEffectUnit getInsertEffect2() {
		return insertEffect2;
	}

	public final EffectsGroup buildState() {
		EffectsGroup state;

		// The group is created without a parent, and each converted unit goes to the same position
		// it holds in this node.
		state = new EffectsGroup(null, 0);

		state.setChild(ClipboardOps.commonUnitFromReverb(common), 0);
		state.setChild(ClipboardOps.performanceChorusFromChorus(pluginCommon), 1);
		state.setChild(ClipboardOps.masterEqUnitFromEq(masterEq), 2);
		state.setChild(ClipboardOps.masterEffectUnitFromMaster(masterEffect), 3);

		state.setChild(ClipboardOps.performanceInsertEffectFromInsert(insertEffect1), 4);
		state.setChild(ClipboardOps.performanceInsertEffectFromInsert(insertEffect2), 5);

		return state;
	}

	// same-as spellings the callers use
	public final ReverbUnit getReverb() {
		return getCommon();
	}

	public final ChorusUnit getChorus() {
		return getPluginCommon();
	}

	/**
	 * Variation and insertion map to the first and second insert units, the same as insert A and
	 * insert B.
	 */
	public final InsertEffectUnit getVariation() {
		return getInsertEffect1();
	}

	public final InsertEffectUnit getInsertion() {
		return getInsertEffect2();
	}

	public final InsertEffectUnit getInsertA() {
		return getInsertEffect1();
	}

	public final InsertEffectUnit getInsertB() {
		return getInsertEffect2();
	}

	// BulkDump reads and writes a mixing's units as general, arpeggio, insertion, reverb, master effect, master EQ
	public final InsertEffectUnit getGeneral() {
		return getInsertEffect1();
	}

	/**
	 * Arpeggio and common effect both return the plugin chorus unit, as getChorus does.
	 */
	public final ChorusUnit getArpeggio() {
		return getPluginCommon();
	}

	// the chorus unit (ClipboardPaster's group paste)
	public final ChorusUnit getCommonEffect() {
		return getPluginCommon();
	}
}
