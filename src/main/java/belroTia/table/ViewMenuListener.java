/*
 * Switches the table pane's view: the clicked menu item's "ViewNumber" client property names the
 * TableKind set on the table model, and the document is then refreshed.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import common.table.TableKind;


final class ViewMenuListener implements ActionListener
{
	private VoiceTablePane editor;

	ViewMenuListener(VoiceTablePane editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		JMenuItem item = ((JMenuItem)e.getSource());
		TableKind kind = (TableKind)item.getClientProperty("ViewNumber");
		((MotifTableModel)this.editor.model).setTableType(kind);
		this.editor.document.refresh();
	}
}
