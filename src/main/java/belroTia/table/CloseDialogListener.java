/*
 * Button handler for the router dialog: clears the shared running flag so the worker's loop ends,
 * then hides and disposes the dialog.
 */
package belroTia.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener
{
   private MidiRouterDialog owner;
   
   CloseDialogListener(MidiRouterDialog owner) { this.owner = owner; }
   
   @Override
   public void actionPerformed(ActionEvent evt)
   {
      owner.running = false;
      owner.dialog.setVisible(false);
      owner.dialog.dispose();
   }
}
