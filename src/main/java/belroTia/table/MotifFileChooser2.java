package belroTia.table;

import java.awt.Component;

import common.DialogHelper;
import common.FileChooser;
import common.PatchEditor;
import common.PatchSource;

/**
 * This is a patch editor dialog that uses the Motif file chooser.
 */
public final class MotifFileChooser2 extends PatchEditor {

	/**
	 * This method creates a patch editor dialog
	 * @param parent the parent of this dialog
	 * @param title the title of the dialog
	 * @param defaultName the default name for the dialog
	 * @param dlgHelper the dialog helper
	 * @param source the patch source
	 */
	public MotifFileChooser2(	Component		parent,
								String 			title,
								String			defaultName,
								DialogHelper	dlgHelper,
								PatchSource		source) {
		
		// build the parent
		super(parent, title, defaultName, dlgHelper, source);
	}
	
	/**
	 * Each call returns a new MotifFileChooser in place of the base chooser.
	 */
	@Override
	protected final FileChooser createFileChooser() {
		return new MotifFileChooser();
	}
}
