package belroTia.paste;

import common.undo.CompoundEdit2;
import common.undo.TreeEdit;

import app.edit.WaveLayerAddEdit;

import app.wave.Wave;
import app.wave.WaveKeybank;

public final class ChildPaste extends ClipboardOps {

	/**
	 * Adds a layer to the wave, then transfers the source keybank into its last layer.
	 */
	static public void pasteAppended(int pasteMode, WaveKeybank oldNode, Wave newNode, CompoundEdit2 pasteEdit) {

		TreeEdit edit = new WaveLayerAddEdit(newNode, 1);
		WaveLayerAddEdit layerEdit = (WaveLayerAddEdit) edit;
		WaveLayerAddEdit layerEditAlias = (WaveLayerAddEdit) edit;
		// The layer must exist before the lookup below, so that the last child index names the
		// newly added layer.
		edit.redo();
		pasteEdit.addEdit(layerEdit);
		WaveKeybank destLayer = newNode.getKeybank(newNode.getChildCount() - 1);
		transferItem(pasteMode, oldNode, destLayer, pasteEdit);
	}

}
