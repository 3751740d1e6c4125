/*
 * Shows a dialog that lists every slot where the selected row's entry is used, as found by the
 * project's findSlots. A label above the list says whether the entry is used at all. Nothing is
 * modified, so finish has nothing to do.
 */
package belroTia.table;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import common.DialogHelper;
import common.UndoableAction;
import common.tree.Node;
import common.data.entry.DatabaseEntry;

final class FileUsageAction extends UndoableAction
{
    private EntryPanel panel;

    FileUsageAction(EntryPanel panel, Component owner)
    {
        super(owner);
        this.panel = panel;
    }

    @Override
    public final void perform()
    {
        // getSelectedRow gives -1 when no row is selected. The method stops when getItemAt yields
        // no entry for the row.
        int selection = this.panel.table.getSelectedRow();
        Node entry = this.panel.table.getItemAt(selection);
        if (entry == null)
            return;
        String name = new String(entry.getName());
        // The entry is cast to DatabaseEntry, so this action expects rows that hold database
        // entries. An empty result switches the label to the not-used wording.
        Vector list = this.panel.table.project.findSlots((DatabaseEntry)entry);
        String suffix;
        if (list.size() > 0)
            suffix = "\" is used by     ";
        else
            suffix = "\" is not used      ";
        final JDialog dialog = new
            JDialog(this.panel.table.owner.getApplication(), "List File Usage");
        JList content = new JList(list);
        JScrollPane scroll = new JScrollPane(content);
        // Name and suffix are joined as they stand: a name Piano with slots gives the label Piano"
        // is used by.
        JLabel text = new JLabel(name + suffix);
        DialogHelper.setHelpTopic(dialog.getRootPane(), "EditList");
        dialog.getContentPane().add(text , "North");
        dialog.getContentPane().add(scroll , "Center");
        // The dialog is placed at the table owner's screen position, and pack sizes it to fit the
        // label and list before it is shown.
        dialog.setLocation(this.panel.table.owner.getLocationOnScreen());
        dialog.pack();
        dialog.setVisible(true);
        dialog.toFront();
    }

    /**
     * Nothing to complete, since the dialog only displays data.
     */
    @Override
    public final void finish()
    {
    }
}
