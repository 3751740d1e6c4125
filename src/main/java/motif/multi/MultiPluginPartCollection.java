/*
 * Holds a multi's three plugin parts at indices 0 to 2, built and reset in order, with typed
 * getters that cast the children. createUnits converts all three into a new PluginPartCollection
 * at matching indices. getChildCount can hide the last part, depending on the model's flag.
 */
package motif.multi;

import java.awt.datatransfer.DataFlavor;
import common.tree.ItemList;
import common.tree.Node;
import common.tree.NodeModel;
import motif.performance.Performance;
import motif.performance.PluginPartCollection;
import belroTia.Selectable;

public class MultiPluginPartCollection extends ItemList {

	public static final DataFlavor flavor;

	static {
		flavor = new DataFlavor(MultiPluginPartCollection.class,
				"Motif Multi Plugin Part Collection");
	}

	public static final DataFlavor FLAVOR = flavor;

	public MultiPluginPartCollection(Node parent) {
		super(parent, 0);
		
		name = "Plugin Parts";
		nameLength = name.length();

		flavors[0] = flavor;

		// The count has to match reset and createUnits, which both visit the same three indices.
		for (int i = 0; i < 3; i++) {
			addChild(new MultiPluginPart(this, i));
		}

		reset();
	}

	@Override
	public final void reset() {
		for (int i = 0; i < 3; i++) {
			getChild(i).reset();
		}
	}

	@Override
	public Object clone() {
		// The parent is cast to MotifMultiPatch even though the constructor accepts any Node.
		MultiPluginPartCollection collection =
				new MultiPluginPartCollection((MotifMultiPatch)parent);
		
		copyInto(collection);
		return collection;
	}

	public final MultiPluginPart getPart(int i) {
		return (MultiPluginPart) super.getChild(i);
	}

	// the typed item, as callers read it with get(i)
	public final MultiPluginPart get(int i) {
		return (MultiPluginPart) getChild(i);
	}

	@Override
	public final String getDisplayName() {
		return "Plugin Parts";
	}

	@Override
	public String toString() {
		return "Plugin Parts";
	}

	public final PluginPartCollection createUnits(Performance parent) {
		PluginPartCollection units = new PluginPartCollection(parent);

		// Every part is converted here, whereas the sixteen-part collection converts only its
		// first four.
		for (int i = 0; i < 3; i++) {
			units.setChild(getPart(i).createUnit(units), i);
		}
		return units;
	}

	@Override
	public final int getChildCount() {
		NodeModel model;
		
		/*
		 * without a model all parts are counted; otherwise the last one
		 * is left out when the model's flag is set
		 */
		if ((model = getModel()) != null) {
			// The model must implement Selectable for this cast. With the flag set and three
			// children the count is 2.
			if (((Selectable) model).isAvailable()) {
				return children.size() - 1;
			}
			return children.size();
		} 
		return children.size();
	}

	/**
	 * Returns the same part as getPart and get.
	 */
	public final MultiPluginPart getPluginPart(int i) {
		return getPart(i);
	}
}
