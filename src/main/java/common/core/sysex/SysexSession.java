package common.core.sysex;

import common.core.Settings;

import java.util.Vector;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

/**
 * <p>
 * The MIDI session with the Motif: its input and output ports, the sysex
 * device number, the device type, the transfer delays and the byte codecs of
 * the Motif's 7 bit data.
 * </p>
 */
public class SysexSession
{
    /**
     * Copied from Settings once when the class loads. Later changes reach the session only through
     * the setters below.
     */
    private static String inputPortName = Settings.motifInputPort;
    private static String outputPortName = Settings.motifOutputPort;
    private static int deviceNumber = Settings.sysexDeviceNumber;
    private static int deviceTypeCode = Settings.deviceType;
    private static int keyboardInputChannel = Settings.keyboardInputChannel;
    private static int midiOption = Settings.midiOption;
    private static int timeoutDelay = Settings.timeoutDelay;
    private static int transmitBufferSize = Settings.transmitBufferSize;
    private static int transmitBufferDelay = Settings.transmitBufferDelay;
    private static int transmitObjectDelay = Settings.transmitObjectDelay;

    private static SysexInput input = null;
    private static SysexOutput output = null;
    /**
     * The depth of nested begin calls. The ports are open only while it is above 0.
     */
    private static int transfers = 0;

    /**
     * Opens the Motif ports for a transfer. Transfers may nest: the ports stay
     * open until the outermost transfer ends.
     */
    public static void begin() throws MidiUnavailableException
    {
        // Both ports open before either is published. If one fails, both new ports are closed and
        // the count stays unchanged.
        if (transfers == 0)
        {
            SysexInput newInput = new SysexInput(inputPortName);
            SysexOutput newOutput = new SysexOutput(outputPortName);
            try
            {
                newInput.open();
                newOutput.open();
            }
            catch (MidiUnavailableException error)
            {
                newInput.close();
                newOutput.close();
                throw error;
            }
            input = newInput;
            output = newOutput;
        }
        transfers++;
    }

    /**
     * Ends a transfer, closing the ports when it is the outermost one.
     */
    public static void end()
    {
        // An unmatched end never drives the count below 0, so extra end calls only close ports
        // that are already closed.
        if (transfers > 0)
        {
            transfers--;
        }
        if (transfers == 0)
        {
            closeAll();
        }
    }

    /**
     * Closes the Motif ports.
     */
    public static void closeAll()
    {
        // Resetting the count ends every nested transfer at once.
        transfers = 0;
        if (input != null)
        {
            input.close();
            input = null;
        }
        if (output != null)
        {
            output.close();
            output = null;
        }
    }

    /**
     * null outside a transfer.
     */
    public static SysexInput getInput()
    {
        return input;
    }

    public static SysexOutput getOutput()
    {
        return output;
    }

    public static String[] getInputPortNames() throws MidiUnavailableException
    {
        return getPortNames(true);
    }

    public static String[] getOutputPortNames() throws MidiUnavailableException
    {
        return getPortNames(false);
    }

    public static void setMotifInputPort(String name) throws MidiUnavailableException
    {
        inputPortName = name;
        // With ports open, the new port opens before the old one closes, so a failure leaves the
        // old port in use. The name changes either way.
        if (input != null)
        {
            SysexInput newInput = new SysexInput(name);
            newInput.open();
            input.close();
            input = newInput;
        }
    }

    public static void setMotifOutputPort(String name) throws MidiUnavailableException
    {
        outputPortName = name;
        if (output != null)
        {
            SysexOutput newOutput = new SysexOutput(name);
            newOutput.open();
            output.close();
            output = newOutput;
        }
    }

    /**
     * @return the sysex device number n (0..15) of the Motif
     */
    public static int getModelId()
    {
        // This holds the sysex device number, not Settings.modelId.
        return deviceNumber;
    }

    public static void setSysexDeviceNumber(int number)
    {
        deviceNumber = number;
    }

    /**
     * @return the DeviceType code of the Motif
     */
    public static int getDeviceTypeCode()
    {
        return deviceTypeCode;
    }

    public static void setDeviceType(int code)
    {
        deviceTypeCode = code;
    }

    /**
     * @return 0 for the source channel, else the channel 1..16
     */
    public static int getKeyboardInputChannel()
    {
        return keyboardInputChannel;
    }

    public static void setKeyboardInputChannel(int channel)
    {
        keyboardInputChannel = channel;
    }

    public static void setMidiOption(int option)
    {
        midiOption = option;
    }

    /**
     * @return the time in milliseconds to wait for the next message from the Motif
     */
    public static int getTimeoutDelay()
    {
        return timeoutDelay;
    }

    public static void setTimeoutDelay(int delay)
    {
        timeoutDelay = delay;
    }

    /**
     * @return the largest number of bytes sent to the Motif at once
     */
    public static int getTransmitBufferSize()
    {
        return transmitBufferSize;
    }

    public static void setTransmitBufferSize(int size)
    {
        transmitBufferSize = size;
    }

    /**
     * @return the pause in milliseconds between two buffers sent to the Motif
     */
    public static int getTransmitBufferDelay()
    {
        return transmitBufferDelay;
    }

    public static void setTransmitBufferDelay(int delay)
    {
        transmitBufferDelay = delay;
    }

    /**
     * @return the pause in milliseconds after an object sent to the Motif
     */
    public static int getPauseTime()
    {
        return transmitObjectDelay;
    }

    public static void setTransmitObjectDelay(int delay)
    {
        transmitObjectDelay = delay;
    }

    /**
     * @return the upper 7 bits of a two byte Motif value
     */
    public static int highByte(int value)
    {
        // For 300 this gives high 2 and low 44, since 2 * 128 + 44 = 300. Bits above 14 are lost.
        return (value >> 7) & 0x7f;
    }

    /**
     * @return the lower 7 bits of a two byte Motif value
     */
    public static int lowByte(int value)
    {
        return value & 0x7f;
    }

    /**
     * @return the value of the two 7 bit bytes high, low
     */
    public static int decodeValue(byte high, byte low)
    {
        // Each byte is masked to 7 bits first, so decodeValue(2, 44) is 300 even with a stray top
        // bit set.
        return ((high & 0x7f) << 7) | (low & 0x7f);
    }

    /**
     * @return the MSB of an effect type (MSB in bits 8-15, LSB in bits 0-7)
     */
    public static int typeHigh(int type)
    {
        // The split is at bit 8, not 7: type 0x0105 gives MSB 1 and LSB 5. Bit 7 of each half is
        // dropped.
        return (type >> 8) & 0x7f;
    }

    /**
     * @return the LSB of an effect type
     */
    public static int typeLow(int type)
    {
        return type & 0x7f;
    }

    /**
     * @return the effect type of the bytes MSB, LSB
     */
    public static int decodeType(byte high, byte low)
    {
        // Reverses typeHigh and typeLow, so 1 and 5 give 0x0105.
        return ((high & 0x7f) << 8) | (low & 0x7f);
    }

    /**
     * startTransfer and endTransfer nest exactly like begin and end.
     */
    public static void startTransfer() throws MidiUnavailableException
    {
        begin();
    }

    public static void endTransfer()
    {
        end();
    }

    /**
     * getSubStatus, getChannel and getDeviceNumber all return the sysex device number.
     */
    public static int getSubStatus()
    {
        return getModelId();
    }

    public static int getChannel()
    {
        return getModelId();
    }

    public static int getDeviceNumber()
    {
        return getModelId();
    }

    /**
     * Both of these return the buffer delay, not the object delay.
     */
    public static int getSysexDelay()
    {
        return getTransmitBufferDelay();
    }

    public static int getMessageDelay()
    {
        return getTransmitBufferDelay();
    }

    public static int getFinalDelay()
    {
        return getPauseTime();
    }

    public static int getTransmitObjectDelay()
    {
        return getPauseTime();
    }

    public static int valueHigh(int value)
    {
        return highByte(value);
    }

    public static int encodeHigh(int value)
    {
        return highByte(value);
    }

    public static int valueLow(int value)
    {
        return lowByte(value);
    }

    public static int encodeLow(int value)
    {
        return lowByte(value);
    }

    public static int combine(byte high, byte low)
    {
        return decodeValue(high, low);
    }

    public static int getLength(byte high, byte low)
    {
        return decodeValue(high, low);
    }

    public static int encodeWideHigh(int type)
    {
        return typeHigh(type);
    }

    /**
     * The Wide and Signed variants use the effect type split at bit 8.
     */
    public static int highByteSigned(int type)
    {
        return typeHigh(type);
    }

    public static int encodeWideLow(int type)
    {
        return typeLow(type);
    }

    public static int lowByteSigned(int type)
    {
        return typeLow(type);
    }

    public static int decodeWide(byte high, byte low)
    {
        return decodeType(high, low);
    }

    public static int combineSigned(byte high, byte low)
    {
        return decodeType(high, low);
    }

    /**
     * @return the names of the ports from the Motif (input) or to it (output)
     */
    private static String[] getPortNames(boolean inputPorts) throws MidiUnavailableException
    {
        Vector names = new Vector();
        MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
        for (int i = 0; i < infos.length; i++)
        {
            MidiDevice device = MidiSystem.getMidiDevice(infos[i]);
            // A name is listed once even when several devices share it. Only ports in the asked
            // direction count.
            if (isPort(device, inputPorts) && !names.contains(infos[i].getName()))
            {
                names.add(infos[i].getName());
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * @return the input (inputPort true) or output port of that name
     */
    static MidiDevice findPort(String name, boolean inputPort) throws MidiUnavailableException
    {
        MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
        for (int i = 0; i < infos.length; i++)
        {
            // The first port in the asked direction with this name wins. A same-named device of
            // the other direction is skipped.
            if (infos[i].getName().equals(name))
            {
                MidiDevice device = MidiSystem.getMidiDevice(infos[i]);
                if (isPort(device, inputPort))
                {
                    return device;
                }
            }
        }
        throw new MidiUnavailableException("MIDI " + (inputPort ? "input" : "output")
            + " port \"" + name + "\" not found");
    }

    private static boolean isPort(MidiDevice device, boolean inputPort)
    {
        // Sequencers and synthesizers also offer transmitters or receivers, but they are not
        // listed as ports.
        if (device instanceof Sequencer || device instanceof Synthesizer)
        {
            return false;
        }
        if (inputPort)
        {
            // A maximum of -1 means unlimited, so any nonzero value counts.
            return device.getMaxTransmitters() != 0;
        }
        return device.getMaxReceivers() != 0;
    }
}
