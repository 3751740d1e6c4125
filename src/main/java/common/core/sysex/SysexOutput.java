/*
 * Sends MIDI messages to one output device found by name, through the receiver taken at open().
 * send() passes most messages straight on and cuts only system exclusive messages longer than the
 * session's transmit buffer size into pieces; close() releases the receiver and then the device.
 */
package common.core.sysex;

import java.util.Arrays;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;

/**
 * <p>
 * A MIDI output port: the messages going to the Motif. A system exclusive
 * message longer than the transmit buffer size goes out in pieces (F0 ..., then
 * F7 continuations), with the transmit buffer delay between them.
 * </p>
 */
public class SysexOutput
{
    private String portName;
    private MidiDevice device = null;
    private Receiver receiver = null;

    public SysexOutput(String portName)
    {
        this.portName = portName;
    }

    public final void open() throws MidiUnavailableException
    {
        device = SysexSession.findPort(portName, false);
        device.open();
        receiver = device.getReceiver();
    }

    public final void close()
    {
        if (receiver != null)
        {
            receiver.close();
            receiver = null;
        }
        if (device != null)
        {
            device.close();
            device = null;
        }
    }

    public final void send(MidiMessage message) throws MidiUnavailableException
    {
        if (receiver == null)
        {
            throw new MidiUnavailableException("MIDI output port \"" + portName + "\" is not open");
        }
        int size = SysexSession.getTransmitBufferSize();
        // A size of zero or below turns splitting off; messages that are not system exclusive, and
        // those that fit, also go out whole, with no timestamp (-1).
        if (!(message instanceof SysexMessage) || size <= 0 || message.getLength() <= size)
        {
            receiver.send(message, -1);
            return;
        }
        byte[] bytes = message.getMessage();
        try
        {
            // With size 4 and a 10 byte message the loop sends bytes 0-3, 4-7 and 8-9, pausing
            // before the second and third piece.
            for (int start = 0; start < bytes.length; start += size)
            {
                int end = Math.min(start + size, bytes.length);
                if (start == 0)
                {
                    // Byte 0 is F0, which the SYSTEM_EXCLUSIVE status of the new message supplies
                    // again, so the body starts at byte 1.
                    byte[] body = Arrays.copyOfRange(bytes, 1, end);
                    receiver.send(new SysexMessage(SysexMessage.SYSTEM_EXCLUSIVE, body, body.length), -1);
                }
                else
                {
                    pause(SysexSession.getTransmitBufferDelay());
                    byte[] body = Arrays.copyOfRange(bytes, start, end);
                    // Continuation pieces carry the F7 status byte in front of their data.
                    receiver.send(new SysexMessage(SysexMessage.SPECIAL_SYSTEM_EXCLUSIVE, body, body.length), -1);
                }
            }
        }
        catch (InvalidMidiDataException error)
        {
            throw new MidiUnavailableException(error.getMessage());
        }
    }

    private static void pause(int milliseconds)
    {
        try
        {
            Thread.sleep(milliseconds);
        }
        catch (InterruptedException error)
        {
            // An interrupt cuts the pause short; the flag is set again so the caller still sees
            // it.
            Thread.currentThread().interrupt();
        }
    }
}
