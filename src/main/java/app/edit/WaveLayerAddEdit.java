/*
 * Adds one WaveKeybank layer to a Wave node on redo and removes it on undo, telling the tree model
 * of each change.
 */
package app.edit;

import common.tree.Node;
import common.undo.TreeEdit;
import app.wave.WaveKeybank;
import app.wave.Wave;

public final class WaveLayerAddEdit extends TreeEdit {

    public WaveLayerAddEdit(Node parent, int count) {
        this.parent = parent;
        // a single layer is added; count is not used
        nodes = new Node[1];
		for (int n = 0; n < nodes.length; ++n) {
            // Throws ClassCastException unless parent is a Wave; the layer is built once here and
            // every redo adds that same object.
            nodes[n] = new WaveKeybank((Wave)this.parent, n);
        }
        presentationName = "add Wave Layer";
        if(nodes.length > 1) {
            presentationName += "s";
        }
	}

	@Override
	public void undo() {
		// Removes the last child once per added node, so it relies on the added layers still being
		// at the end of the child list.
		for(int n = nodes.length - 1; n >= 0; --n) {
            parent.removeChild(parent.getChildCount() - 1);
        }

        parent.getModel().removeNodes(nodes);
        parent.getModel().notifyChanged(parent);
	}

	@Override
	public void redo() {
		for (int n = 0; n < nodes.length; ++n) {
            parent.addChild(nodes[n]);
        }
        // The model is told of the new nodes only after all have been attached.
        parent.getModel().addNodes(nodes);
        parent.getModel().notifyChanged(parent);
	}
}
