/*
 * Bound to the Escape key in RenameDialog. It marks the rename unconfirmed and then closes the
 * dialog, so the blocked show call returns false.
 */
package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction2 extends AbstractAction
{
    private RenameDialog owner;

    CancelAction2(RenameDialog owner, String string)
    {
        super(string);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        this.owner.confirmed = false;
        this.owner.dialog.setVisible(false);
        this.owner.dialog.dispose();
    }
}
