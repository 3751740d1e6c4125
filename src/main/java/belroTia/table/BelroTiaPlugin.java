package belroTia.table;

import javax.swing.JOptionPane;

import common.DialogHelper;
import common.FileType;
import common.MasterPatchListDialog;
import common.PatchEditor;
import common.PatchSource;
import belroTia.cubase.CubasePatchListExporter;
import common.core.Settings;

/**
 * This class implements the patch list dialog of the Motif factory for Cubase
 * 
 */
public final class BelroTiaPlugin extends MasterPatchListDialog {



	/**
	 * This method creates the patch list dialog
	 * 
	 * @param dlgHelper
	 *            the dialog helper
	 */
	public BelroTiaPlugin(DialogHelper dlgHelper) {
		super(dlgHelper, "motif.factory", FileType.MOTIF_ES_SYX);
	}



	/**
	 * This override does not toggle editing. It runs the Cubase patch list export with the flag
	 * and the configured script directory.
	 */
	@Override
	public final void setEditingEnabled(boolean isEnabled) {

		// export to Cubase
		CubasePatchListExporter handler = new CubasePatchListExporter();
		String preference = Settings.cubasePatchScriptDirectory;
		handler.export(this, preference, isEnabled);
	}



	/**
	 * This method checks whether the passed name is a SYX file name
	 * 
	 * @param name
	 *            the name to check
	 * 
	 * @return true if the name ends in .SYX
	 */
	@Override
	public final boolean isNameAvailable(String name) {
		// Upper-casing makes the check case-insensitive, so "bank.syx" and "BANK.SYX" both pass. A
		// null name throws here.
		String cName = name.toUpperCase();
		if (cName.endsWith(".SYX")) {
			return true;
		} else {
			// Any other name is refused only after the user has seen the error dialog.
			JOptionPane.showMessageDialog(this,
					"Only SYX files can be exported to the Cubase Patch list", "motif.factory",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}



	@Override
	public final PatchEditor createEditor(PatchSource source) {
		// The owner must be a DialogHelper or the cast throws.
		return new MotifFileChooser2(this, title, "", (DialogHelper) getOwner(), source);
	}
}
