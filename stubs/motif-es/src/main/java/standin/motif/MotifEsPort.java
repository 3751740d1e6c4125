/*
 * Stands in for the Yamaha Motif ES synthesizer, a MIDI device: one of its two USB MIDI ports. On the classpath
 * of the tests and of the start command only, never in the program's jar.
 */
package standin.motif;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

/**
 * A port named "MOTIF ES": the Motif's MIDI out (transmitters, the program's input port) or its MIDI in
 * (receivers, the program's output port).
 */
final class MotifEsPort implements MidiDevice {

    private final boolean out;
    private final Info info;
    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();
    private final List<Transmitter> transmitters = new CopyOnWriteArrayList<>();
    private volatile boolean open;

    MotifEsPort(boolean out) {
        this.out = out;
        this.info = new PortInfo(out ? "Yamaha Motif ES stand-in, MIDI out" : "Yamaha Motif ES stand-in, MIDI in");
    }

    /** Passes a message from the synthesizer to the receivers of this port's transmitters. */
    void deliver(MidiMessage message) {
        if (!open) {
            return;
        }
        for (Transmitter transmitter : transmitters) {
            Receiver receiver = transmitter.getReceiver();
            if (receiver != null) {
                receiver.send(message, -1);
            }
        }
    }

    public Info getDeviceInfo() {
        return info;
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
        for (Transmitter transmitter : transmitters) {
            transmitter.close();
        }
        receivers.clear();
    }

    public boolean isOpen() {
        return open;
    }

    public long getMicrosecondPosition() {
        return -1;
    }

    public int getMaxReceivers() {
        return out ? 0 : -1;
    }

    public int getMaxTransmitters() {
        return out ? -1 : 0;
    }

    public Receiver getReceiver() throws MidiUnavailableException {
        if (out) {
            throw new MidiUnavailableException("The Motif ES MIDI out has no receivers");
        }
        Receiver receiver = new Receiver() {
            public void send(MidiMessage message, long timeStamp) {
                if (open) {
                    MotifEs.get().receive(message);
                }
            }

            public void close() {
                receivers.remove(this);
            }
        };
        receivers.add(receiver);
        return receiver;
    }

    public List<Receiver> getReceivers() {
        return List.copyOf(receivers);
    }

    public Transmitter getTransmitter() throws MidiUnavailableException {
        if (!out) {
            throw new MidiUnavailableException("The Motif ES MIDI in has no transmitters");
        }
        Transmitter transmitter = new Transmitter() {
            private Receiver receiver;

            public void setReceiver(Receiver receiver) {
                this.receiver = receiver;
            }

            public Receiver getReceiver() {
                return receiver;
            }

            public void close() {
                transmitters.remove(this);
            }
        };
        transmitters.add(transmitter);
        return transmitter;
    }

    public List<Transmitter> getTransmitters() {
        return List.copyOf(transmitters);
    }

    private static final class PortInfo extends Info {
        PortInfo(String description) {
            super("MOTIF ES", "Yamaha", description, "1.0");
        }
    }
}
