package belroTia.table;

import java.awt.Component;

import common.UndoableAction;
import common.undo.TreeEdit;
import app.edit.ReceiveMemoryAction;
import belroTia.BelroTia;
import common.tree.Node;

/**
 * This class runs the edit for the selected nodes and updates the display
 */
final class ExportSelectionTask extends UndoableAction {

	/** The action that started this task */
	private ExportSelectionAction owner;
	
	/** The selected nodes */
	private Node []selections;
	
	/**
	 *	Create the task for the given nodes
	 *	@param owner the action that started this task
	 *	@param parent the parent window for error messages
	 *	@param selections the selected nodes
	 */
	ExportSelectionTask(ExportSelectionAction owner, Component parent, Node []selections) {
		// The parent component goes to the base class for error messages.
		super(parent);		
		this.owner = owner;
		this.selections = selections;
	}	
	
	/**
	 * This method implements the task action...
	 */
	@Override
	public final void perform() {
		
		// create the action
		TreeEdit edit = new ReceiveMemoryAction(owner.table.getParent(), BelroTia.getSynth(), selections);
		// Applied before posting, so the undo entry describes a receive that has already happened.
		edit.redo();
		ReceiveMemoryAction recallAction = (ReceiveMemoryAction)edit;
		
		// ok, now post the undo
		owner.table.undoSupport.postEdit(recallAction);
		
		// refresh the node model and the display
		owner.table.model.getNodeModel().refresh();
		// The model is refreshed first, so the controls update against the received data.
		owner.table.context.getApplication().updateControls();
	}
	
	/**
	 * This method includes any abort handling
	 */
	@Override
	public final void finish() {
	}
}
