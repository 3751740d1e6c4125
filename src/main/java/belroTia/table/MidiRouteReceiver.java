package belroTia.table;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

import common.ErrorDialog;
import common.core.Settings;
import common.core.sysex.SysexHub;
import common.core.sysex.SysexOutput;

final class MidiRouteReceiver implements Receiver
{
   private SysexOutput target;
   private int channel;
   
   public MidiRouteReceiver(MidiRouterDialog owner, SysexOutput target, int channel)
   {
      this.target = target;
      this.channel = channel;
   }

   /** Nothing to release. */
   @Override
   public void close() {}

   /** 
    * Moves non-system short messages to the selected channel (channel 0 keeps the source channel)
    * and forwards every message to the target connection.
    * @param message the MIDI message to be sent
    * @param timeStamp the time-stamp for the message, in microseconds. Ignored for this case.
    */
   @Override
   public void send(MidiMessage message, long timeStamp)
   {
      // Status bytes 0xF0-0xFF are system messages; they carry no channel and are passed on
      // unchanged.
      if ( (message instanceof ShortMessage) && ((message.getStatus() & 0xF0) != 0xF0) )
      {
         // channel is 1-16 here, and 0 keeps the source channel. setMessage wants 0-15, so channel
         // 10 becomes 9. The message is rewritten in place, so the target receives the new bytes.
         if (channel != 0)
         {
           byte[] data = message.getMessage();
           // Keeps only the command nibble, e.g. status 0x93 gives 0x90. Shorter messages leave
           // data2 and data3 at 0.
           int command = (data[0] & 0xF0);
           byte data2 = 0;
           byte data3 = 0;
           
           if (data.length > 1) { data2 = data[1]; }
           if (data.length > 2) { data3 = data[2]; }
            
           try
           {
              ((ShortMessage)message).setMessage(command, channel - 1, data2, data3);
           }
           catch (InvalidMidiDataException ex)
           {
              ErrorDialog.show("Application Error", ex);
           }
         }
      }

      // Every message is forwarded, changed or not; logging happens only after a successful send.
      try
      {
         target.send(message);
         if (Settings.midiLoggingEnabled)
         {
            SysexHub.logMessage("MIDI Router", message);
         }
      }
      catch (MidiUnavailableException ex)
      {
        ErrorDialog.show("Application Error", ex);
      }
   }
}
