/*
 * Handles the Cancel button of RenameDialog by hiding and disposing the dialog. It leaves
 * confirmed unchanged, so show returns false on a fresh instance.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener
{
    private RenameDialog owner;

    CancelListener2(RenameDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        this.owner.dialog.setVisible(false);
        this.owner.dialog.dispose();
    }
}
