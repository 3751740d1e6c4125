/*
 * Handles the OK button of a RenameDialog by copying the panel's choices into the dialog's fields
 * and closing it.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener
{
    private RenameDialog owner;

    OkListener(RenameDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        // These fields must be set before hiding the dialog, because hiding it lets the blocked
        // show call return and read them.
        this.owner.confirmed = true;
        this.owner.name = this.owner.panel.getName();
        this.owner.selectedIndex = this.owner.panel.getTypeIndex();
        this.owner.subIndex = this.owner.panel.getSubIndex();
        this.owner.dialog.setVisible(false);
        this.owner.dialog.dispose();
    }
}
