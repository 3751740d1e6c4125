/*
 * Stands in for the Yamaha Motif ES synthesizer, a MIDI device: makes its two ports known to javax.sound.midi.
 * On the classpath of the tests and of the start command only, never in the program's jar.
 */
package standin.motif;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * Offers the Motif ES MIDI out (an input port to the program) and MIDI in (an output port), both named "MOTIF ES".
 */
public final class MotifEsProvider extends MidiDeviceProvider {

    @Override
    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[] { MotifEs.OUT.getDeviceInfo(), MotifEs.IN.getDeviceInfo() };
    }

    @Override
    public MidiDevice getDevice(MidiDevice.Info info) {
        if (info == MotifEs.OUT.getDeviceInfo()) {
            return MotifEs.OUT;
        }
        if (info == MotifEs.IN.getDeviceInfo()) {
            return MotifEs.IN;
        }
        throw new IllegalArgumentException("Not a Motif ES port: " + info);
    }
}
