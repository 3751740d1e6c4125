/*
 * Table action that wraps the pasted song selection in a PasteSongsCommand and registers it
 * through addEdit.
 */
package belroTia.table;

import app.edit.PasteSongsCommand;
import common.tree.NodeSelection;

final class PasteSongsAction extends TableItemAction
{
	PasteSongsAction(VoiceTablePane table) { super(table); }
	
  	/** 
	 * Pastes the given songs
	 */
	@Override
	protected final void execute(NodeSelection transferable) 
	{
		addEdit(new PasteSongsCommand(transferable));
	}
}
