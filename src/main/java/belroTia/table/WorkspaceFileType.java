package belroTia.table;

import common.FileType;
import common.ExtensionFileFilter;

final class WorkspaceFileType extends ExtensionFileFilter {

	/**
	 *	The constructor for a given extended file definition
	 *
	 *	@param parent the parent file chooser instance implementing a great number of file types in a combobox
	 */
	 WorkspaceFileType(MotifFileChooser parent) {
		// Workspace files map to FileType.EMPTY. The parent chooser is not kept.
		super(	"exw", 
				"Workspace Files (EXW)",
				FileType.EMPTY);
	}
}
