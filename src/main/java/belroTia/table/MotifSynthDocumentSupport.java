package belroTia.table;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

import common.DocumentSupport;
import common.EditContext;
import common.model.TreePane;
import belroTia.MotifSynth;
import common.table.BaseTable;
import common.tree.NodeModel;

/**
 *	This is the document support class containing all document specific data and helper methods
 */
public final class MotifSynthDocumentSupport extends DocumentSupport {
	
	/**
	 *	Create a new document support data object for a given document and model 
	 *	@param anEditContext the parent document
	 *	@param aModel the model set for this document
	 *	@param aHelpSet the helpset for this document
	 *	@param aHelpBroker the help broker for this document
	 *	@param aUndoSupport the undo support for this document
	 */
	public MotifSynthDocumentSupport(EditContext anEditContext, NodeModel aModel, HelpSet aHelpSet, HelpBroker aHelpBroker, UndoableEditSupport aUndoSupport) {
		super(anEditContext, aModel, aHelpSet, aHelpBroker, aUndoSupport);
	}
	
	/**
	 *	@return a newly constructed tree pane managing the tree structure display
	 */
	@Override
	public final TreePane createTree() {
		// The pane is stored in the inherited tree field as well as returned. The model must be a
		// MotifSynth or the cast throws.
		return tree = new MotifTree((MotifSynth)model, undoSupport, editContext, editContext);
	}
	
	/**
	 *	@return a newly constructed table pane
	 */
	@Override
	public final BaseTable createTable() {
		// The VoiceTablePane is the table that this package's table actions work on.
		return table = new VoiceTablePane((MotifSynth)model, undoSupport, editContext, editContext);
	}
}
