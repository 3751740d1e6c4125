/*
 * Shows a modal dialog that routes MIDI from a configured input port to the primary or secondary
 * output connection until the user closes it. show picks the channel and port labels for the
 * target, builds the dialog, starts a MidiRouterWorker and then blocks in setVisible. The worker
 * and the three close handlers share this object's dialog, running, midiTarget and channel fields.
 * Each close path clears running, which ends the worker's polling loop and releases the devices.
 * findMidiDevice resolves a port name to a device that can transmit.
 */
package belroTia.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import common.DialogHelper;
import common.UndoableAction;
import common.ui.ContentPane;
import common.core.Settings;
import common.sysex.MidiTarget;
import common.core.sysex.SysexHub;
import app.frame.base.DeviceType;
import common.core.sysex.SysexOutput;

public final class MidiRouterDialog 
{
   private JFrame frame = null;
   JDialog dialog;
   private UndoableAction worker;
   /**
    * Shared stop flag: true while routing. It is cleared by the Close Channel button, the Escape
    * action or the window-close listener, and the worker polls it every 50 ms.
    */
   boolean running = true;

   /**
    * Output connection chosen and opened by the worker; it stays null until the worker assigns it.
    */
   SysexOutput midiTarget;
   private String[] motifNames = {DeviceType.MOTIF_ES_6.toString(), DeviceType.MOTIF_ES_7.toString(), DeviceType.MOTIF_ES_8.toString(), DeviceType.MOTIF_ES_RACK.toString()};
   
   /**
    * Indexed by the channel setting: 0 keeps each message's own channel, and 1 to 16 name a fixed
    * MIDI channel.
    */
   private String[] channelNames = {"Source Channel", "Channel 1", "Channel 2", "Channel 3", "Channel 4",
                                    "Channel 5", "Channel 6", "Channel 7", "Channel 8",
                                    "Channel 9", "Channel 10", "Channel 11", "Channel 12",
                                    "Channel 13", "Channel 14", "Channel 15", "Channel 16"};

   /**
    * Read in show before the worker is created; the worker passes it to the receiver, so it stays
    * fixed for the session.
    */
   int channel;

   public final void show(JFrame frame, MidiTarget target)
   {
      this.frame = frame;
      JButton button;
      button = new JButton("Close Channel");
      button.addActionListener(new CloseDialogListener(this));

      if (target == MidiTarget.PRIMARY) { channel = SysexHub.getPrimaryChannel(); }
      else                              { channel = SysexHub.getSecondaryChannel(); }
     
      final int index = SysexHub.indexOf(target);
      
      // The hub index minus four selects the model label, so only indices 4 to 7 are accepted and
      // any other throws ArrayIndexOutOfBoundsException; for example, index 7 gives motifNames[3],
      // the rack model.
      final String motif = this.motifNames[index - 4];
      
      String message1 = "Routing Midi data from \"" + Settings.keyboardInputPort  + "\"";
      String message2 = "through to \"" + Settings.motifOutputPort + "\"";
      String message3 = "Click \"Close Channel\" when finished.";
      
      if (target == MidiTarget.SECONDARY)
      {
        message1 = "Routing Midi data from \"" + Settings.secondaryInputName  + "\"";
        message2 = "through to \"" + Settings.secondaryOutputName + "\""; 
      }

      // For example, channel 0 appends "Source Channel" and channel 10 appends "Channel 10"; a
      // value above 16 would throw.
      message2 = message2 + ", using " + channelNames[channel];
      
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      panel.add(Box.createVerticalStrut(10));
      panel.add(new JLabel(motif));
      panel.add(Box.createVerticalStrut(10));
      panel.add(new JLabel(message1));
      panel.add(new JLabel(message2));
      panel.add(Box.createVerticalStrut(10));
      panel.add(new JLabel(message3));
      panel.add(Box.createVerticalStrut(10));
      panel.add(Box.createVerticalGlue());
      panel.setOpaque(false);

      dialog = new JDialog(frame, "motif.factory MIDI Router", true);
      // Because of DISPOSE_ON_CLOSE, closing the window disposes the dialog, so
      // CloseOnWindowListener only has to stop the worker.
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      ContentPane contentPane = new ContentPane();
      contentPane.setLayout(new BorderLayout(10,10));
      dialog.setContentPane(contentPane);
      dialog.getContentPane().add(panel, BorderLayout.CENTER);
      dialog.getContentPane().add(button, BorderLayout.SOUTH);
      dialog.pack();
      dialog.setResizable(false);
      // --- Center the dialog ---
      Dimension frameSize = frame.getSize();
      Dimension dialogSize = dialog.getSize();

      // Example: a frame at x 100 that is 800 wide and a dialog 300 wide give x = 100 + (800 -
      // 300) / 2 = 350; y is worked out the same way.
      dialog.setLocation(frame.getX() + (frameSize.width  - dialogSize.width) / 2,
                         frame.getY() + (frameSize.height - dialogSize.height) / 2);

      KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
      // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever component in the dialog has focus.
      dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
      dialog.getRootPane().getActionMap().put("ESCAPE", new CloseOnEscapeAction(this));
      dialog.addWindowListener(new CloseOnWindowListener(this));
      DialogHelper.setHelpTopic(dialog.getRootPane(), "Midi Channel");
      // The worker must start before setVisible(true), because a modal dialog's setVisible blocks
      // until the dialog closes; if started after it, routing would begin only once the dialog was
      // gone.
      worker = new MidiRouterWorker(this, frame, target);
      worker.execute();
      dialog.setVisible(true);
   }

   /** Returns the first MIDI device with transmitters whose name matches, or null. */
   protected static MidiDevice findMidiDevice(String name) throws MidiUnavailableException
   {
      MidiDevice returnValue = null;

      final MidiDevice.Info[] midiDeviceInfoArray = MidiSystem.getMidiDeviceInfo();
      final MidiDevice.Info[] arrayOfMidiDeviceInfo1 = midiDeviceInfoArray;
      final MidiDevice.Info[] arrayOfMidiDeviceInfo2 = midiDeviceInfoArray;
      final int arrayLength = midiDeviceInfoArray.length;

      for (int i = 0; i < arrayLength; i++)
      {
         MidiDevice.Info info = arrayOfMidiDeviceInfo2[i];
         MidiDevice device = MidiSystem.getMidiDevice(info);
         // Devices that report 0 transmitters cannot send MIDI in, so they are skipped; -1 means
         // unlimited, and those devices are kept.
         if (device.getMaxTransmitters() == 0) { continue; }
         if (device.getDeviceInfo().getName().equals(name))
         {
            returnValue = device;
            break;
         }
      }

      return returnValue;
   }

}
