package belroTia.table;

import common.FileType;
import common.ExtensionFileFilter;

final class W7wFileType extends ExtensionFileFilter {

	/**
	 *	The constructor for a given extended file definition
	 *
	 *	@param parent the parent file chooser instance implementing a great number of file types in a combobox
	 */
	 W7wFileType(MotifFileChooser parent) {
		// The parent chooser is not kept. Only the extension, description and type are passed on.
		super(	"w7w", 
				"Motif ES Wave Files (W7W)",
				FileType.W7W);
	}
}
