/*
 * Wraps one MIDI input device found by name: open() looks it up and opens it, each addReceiver()
 * call takes a new transmitter from it that feeds the given receiver, and close() shuts those
 * transmitters and then the device. Receivers can only be added between open() and close().
 */
package common.core.sysex;

import java.util.Iterator;
import java.util.Vector;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

/**
 * <p>
 * A MIDI input port: the messages coming from the Motif.
 * </p>
 */
public class SysexInput
{
    private String portName;
    private MidiDevice device = null;
    private Vector transmitters = new Vector();

    public SysexInput(String portName)
    {
        this.portName = portName;
    }

    public final void open() throws MidiUnavailableException
    {
        device = SysexSession.findPort(portName, true);
        device.open();
    }

    /**
     * Passes every message arriving on this port to the receiver, until the port is closed.
     */
    public final void addReceiver(Receiver receiver) throws MidiUnavailableException
    {
        // Before open() or after close() there is no device, so no receiver can be attached.
        if (device == null)
        {
            throw new MidiUnavailableException("MIDI input port \"" + portName + "\" is not open");
        }
        // A receiver added twice gets every message twice, once per transmitter.
        Transmitter transmitter = device.getTransmitter();
        transmitter.setReceiver(receiver);
        transmitters.add(transmitter);
    }

    public final void close()
    {
        for (Iterator i = transmitters.iterator(); i.hasNext();)
        {
            ((Transmitter) i.next()).close();
        }
        transmitters.clear();
        if (device != null)
        {
            device.close();
            device = null;
        }
    }
}
