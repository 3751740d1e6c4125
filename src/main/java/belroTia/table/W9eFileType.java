package belroTia.table;

import common.FileType;
import common.ExtensionFileFilter;

final class W9eFileType extends ExtensionFileFilter {

	/**
	 *	The constructor for a given extended file definition
	 *
	 *	@param parent the parent file chooser instance implementing a great number of file types in a combobox
	 */
	 W9eFileType(MotifFileChooser parent) {
		// The parent chooser is not kept. Only the extension, description and type are passed on.
		super(	"w9e", 
				"Motif ES Rack Voice Editor Files (W9E)",
				FileType.W9E);
	}
}
