package belroTia.table;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

import clipboard.MotifLibrary;
import common.EditContext;
import common.LibraryDocumentSupport;
import common.model.TreePane;
import common.table.BaseTable;
import common.tree.NodeModel;

/**
 *	This is the document support class containing all document specific data and helper methods
 */
public final class MotifLibraryDocumentSupport extends LibraryDocumentSupport {
	
	/**
	 *	Create a new document support data object for a given document and model 
	 *	@param anEditContext the parent document
	 *	@param aModel the model set for this document
	 *	@param aHelpSet the helpset for this document
	 *	@param aHelpBroker the help broker for this document
	 *	@param aUndoSupport the undo support for this document
	 */
	public MotifLibraryDocumentSupport(EditContext anEditContext,  NodeModel aModel, HelpSet aHelpSet, HelpBroker aHelpBroker, UndoableEditSupport aUndoSupport) {
		super(anEditContext, aModel, aHelpSet, aHelpBroker, aUndoSupport);
	}
	
	/**
	 *	@return a newly constructed tree pane managing the tree structure display
	 */
	@Override
	public final TreePane createTree() {
		// The pane is stored in the inherited tree field as well as returned. The model must be a
		// MotifLibrary or the cast throws.
		return tree = new ObjectTree((MotifLibrary)model, undoSupport, editContext, editContext);
	}
	
	/**
	 *	@return a newly constructed table pane
	 */
	@Override
	public final BaseTable createTable() {
		// Unlike the tree, the table also gets this support object. The edit context is passed
		// twice here too.
		return table = new ObjectTable((MotifLibrary)model, this, undoSupport, editContext, editContext);
	}
}
