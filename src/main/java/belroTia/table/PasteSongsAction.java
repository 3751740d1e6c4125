package belroTia.table;

import common.node.NodeSelection;
import app.edit.PasteSongsCommand;

final class PasteSongsAction extends TableItemAction
{
	PasteSongsAction(VoiceTablePane table) { super(table); }
	
  	/** 
	 * Pastes the given songs
	 */
	@Override
	protected final void performOn(NodeSelection transferable) 
	{
		runCommand(new PasteSongsCommand(transferable));
	}
}
