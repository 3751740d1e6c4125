package common.core.sysex;

import common.core.Settings;
import common.sysex.MidiTarget;
import common.sysex.SysexReceiver;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;

/**
 * <p>
 * Hands the messages arriving from the Motif to the receivers that wait for
 * them, gives the MIDI router its connections, and writes the MIDI log.
 * </p>
 */
public final class SysexHub
{
    /**
     * Created when the class loads. The constructor is private, so this is the only instance.
     */
    private static final SysexHub instance = new SysexHub();

    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private SysexHub()
    {
    }

    public static SysexHub getInstance()
    {
        return instance;
    }

    /**
     * Connects the receiver to its input port, so that it collects the reply
     * to the request sent next.
     */
    public final void receive(SysexReceiver receiver) throws MidiUnavailableException
    {
        // Call this before sending the request, so the reply finds the receiver attached. The
        // input must already be open, or addReceiver throws.
        receiver.getInput().addReceiver(receiver);
    }

    /**
     * @return the connection the primary MIDI router sends to
     */
    public static SysexOutput getPrimaryConnection()
    {
        // Each call makes a new, unopened output on the current port name. Its send throws until
        // it is opened.
        return new SysexOutput(Settings.motifOutputPort);
    }

    /**
     * @return the connection the secondary MIDI router sends to
     */
    public static SysexOutput getSecondaryConnection()
    {
        return new SysexOutput(Settings.secondaryOutputName);
    }

    /**
     * @return the channel the primary router sends on, 0 for the source channel
     */
    public static int getPrimaryChannel()
    {
        return SysexSession.getKeyboardInputChannel();
    }

    /**
     * @return the channel the secondary router sends on, 0 for the source channel
     */
    public static int getSecondaryChannel()
    {
        // Same channel as the primary router; both read the one keyboard input channel.
        return SysexSession.getKeyboardInputChannel();
    }

    /**
     * @return the DeviceType code (4..7) of the Motif behind the target; both
     *         targets reach the one Motif of the preferences
     */
    public static int indexOf(MidiTarget target)
    {
        // The target is not consulted.
        return SysexSession.getDeviceTypeCode();
    }

    /**
     * Writes the message bytes in hex to the log.
     */
    public static void logMessage(String text, MidiMessage message)
    {
        byte[] bytes = message.getMessage();
        StringBuffer line = new StringBuffer(text);
        line.append(':');
        // Only the message length is written, not the whole array.
        for (int i = 0; i < message.getLength(); i++)
        {
            line.append(' ');
            // The shift carries the sign of a negative byte, and the mask keeps only the high
            // nibble, so 0xF0 gives F then 0.
            line.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            line.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        common.ErrorDialog.log(line.toString());
    }
}
