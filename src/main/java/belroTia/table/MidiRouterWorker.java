/*
 * Background routine behind the router dialog. It opens the input device named in Settings for the
 * chosen target and connects that device's transmitter to a MidiRouteReceiver feeding the hub's
 * output connection. It then polls the dialog's running flag every 50 ms, and when the flag clears
 * it closes the source and the output connection.
 */
package belroTia.table;

import java.awt.Component;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

import common.ErrorDialog;
import common.UndoableAction;
import common.core.Settings;
import common.sysex.MidiTarget;
import common.core.sysex.SysexHub;

final class MidiRouterWorker extends UndoableAction
{
   private MidiTarget mode;
   private MidiRouterDialog owner;

   MidiRouterWorker(MidiRouterDialog owner, Component parent, MidiTarget mode)
   {
      super(parent);
      this.owner = owner;
      this.mode = mode;
   }

   @Override
   public void perform()
   {
      MidiDevice source = null;
      try
      {
        if (mode == MidiTarget.PRIMARY) { source = MidiRouterDialog.findMidiDevice(Settings.keyboardInputPort); }
        else                            { source = MidiRouterDialog.findMidiDevice(Settings.secondaryInputName); }
         
        if (source != null)
        {
          source.open();
        }
      }
      catch (MidiUnavailableException ex)
      {
        ErrorDialog.show("Application Error", ex);
      }
      
      // midiTarget is set before the receiver is built because the receiver is given it at
      // construction.
      if (mode == MidiTarget.PRIMARY) { owner.midiTarget = SysexHub.getPrimaryConnection(); }
      else                            { owner.midiTarget = SysexHub.getSecondaryConnection(); }
      
      Receiver r = new MidiRouteReceiver(owner, owner.midiTarget, owner.channel);

      try
      {
        if (source != null)
        {
          Transmitter t = source.getTransmitter();
          t.setReceiver(r);
        }
         
        if (owner.midiTarget != null)
        {
          owner.midiTarget.open();
        }
      }
      catch (MidiUnavailableException ex)
      {
        ErrorDialog.show("Application Error", ex);
        source.close();
      }

      // Keep routing until the dialog is closed
      while (owner.running)
      {
        try
        {
           // While routing, this thread only waits: messages reach the receiver through the
           // transmitter, and an interrupt does not end the loop.
           Thread.sleep(50);
        }
        catch (InterruptedException ex)
        {
           // keep polling
        }
      }
      
      // Closing the source device also closes the transmitter opened from it, which detaches the
      // receiver.
      if (source != null)
      {
        source.close();
      }
      
      if (owner.midiTarget != null)
      {
        owner.midiTarget.close();
      }
   }
   
   @Override
   public void finish() {  }
}
