package belroTia.table;

import common.FileType;
import common.ExtensionFileFilter;

final class W7vFileType extends ExtensionFileFilter {

	/**
	 *	The constructor for a given extended file definition
	 *
	 *	@param parent the parent file chooser instance implementing a great number of file types in a combobox
	 */
	 W7vFileType(MotifFileChooser parent) {
		// The parent chooser is not kept. Only the extension, description and type are passed on.
		super(	"w7v", 
				"Motif ES Voice Files (W7V)",
				FileType.W7V);
	}
}
