/*
 * Escape-key action for the router dialog: like the Close Channel button, it clears running to
 * stop the worker, then hides and disposes the dialog.
 */
package belroTia.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseOnEscapeAction extends AbstractAction
{
   private MidiRouterDialog owner;
   
   CloseOnEscapeAction(MidiRouterDialog owner)
   {
      this.owner = owner;
   }
   
   @Override
   public void actionPerformed(ActionEvent evt)
   {
      owner.running = false;
      owner.dialog.setVisible(false);
      owner.dialog.dispose();
   }
}
