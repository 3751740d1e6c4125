/*
 * On a window-close request it only clears running so the worker stops; DISPOSE_ON_CLOSE disposes
 * the dialog itself.
 */
package belroTia.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseOnWindowListener extends WindowAdapter
{
   private MidiRouterDialog owner;
   
   CloseOnWindowListener(MidiRouterDialog owner) { this.owner = owner; }
   
   @Override
   public void windowClosing(WindowEvent evt)
   {
      owner.running = false;
   }
}
