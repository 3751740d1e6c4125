/*
 * Stands in for the Yamaha Motif ES synthesizer, a MIDI device. On the classpath of the tests and of the start
 * command only, never in the program's jar.
 */
package standin.motif;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.SysexMessage;

/**
 * The synthesizer: answers the identity request as a Motif ES (model from the system property motif.es.model:
 * ES6, ES7, ES8 or RACK; ES7 by default), keeps the bulk data it is sent and answers a dump request with what it
 * holds for that address. Its memory can be loaded from the .syx file named by the system property motif.es.syx.
 * It answers every sysex device number, as a Motif ES set to "all".
 */
final class MotifEs {

    /** The Motif's MIDI out: the program's input port. */
    static final MotifEsPort OUT = new MotifEsPort(true);
    /** The Motif's MIDI in: the program's output port. */
    static final MotifEsPort IN = new MotifEsPort(false);

    private static MotifEs instance;

    private final int model;
    private final int family;
    /** Bank entries by bank and number: header, blocks, footer. */
    private final Map<Integer, List<byte[]>> entries = new HashMap<>();
    /** Blocks sent outside a bank entry, by address. */
    private final Map<Integer, byte[]> blocks = new HashMap<>();
    private List<byte[]> pending;
    private ByteArrayOutputStream incoming;

    private MotifEs() {
        String name = System.getProperty("motif.es.model", "ES7").toUpperCase();
        switch (name) {
        case "ES6": model = 0x69; family = 0x05; break;
        case "ES8": model = 0x6B; family = 0x05; break;
        case "RACK": model = 0x19; family = 0x06; break;
        default: model = 0x6A; family = 0x05; break;
        }
        String file = System.getProperty("motif.es.syx");
        if (file != null) {
            try {
                byte[] bytes = Files.readAllBytes(Paths.get(file));
                int start = 0;
                for (int i = 0; i < bytes.length; i++) {
                    if (bytes[i] == (byte) 0xF0) {
                        start = i;
                    } else if (bytes[i] == (byte) 0xF7) {
                        byte[] message = new byte[i + 1 - start];
                        System.arraycopy(bytes, start, message, 0, message.length);
                        store(message);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Motif ES stand-in: cannot read " + file, e);
            }
        }
    }

    static synchronized MotifEs get() {
        if (instance == null) {
            instance = new MotifEs();
        }
        return instance;
    }

    /** A message arriving at the Motif's MIDI in; long sysex may come in F0 and F7 pieces. */
    synchronized void receive(MidiMessage message) {
        // Only sysex is handled. Notes and other channel messages are dropped here, where the
        // synthesizer would play them.
        if (!(message instanceof SysexMessage)) {
            return;
        }
        byte[] bytes = message.getMessage();
        if (message.getStatus() == SysexMessage.SYSTEM_EXCLUSIVE) {
            incoming = new ByteArrayOutputStream();
            incoming.write(bytes, 0, bytes.length);
        } else if (incoming != null) {
            incoming.write(bytes, 1, bytes.length - 1);
        }
        if (incoming != null && bytes[bytes.length - 1] == (byte) 0xF7) {
            byte[] complete = incoming.toByteArray();
            incoming = null;
            handle(complete);
        }
    }

    private void handle(byte[] m) {
        if (m.length == 6 && m[1] == 0x7E && m[3] == 0x06 && m[4] == 0x01) {
            // identity request F0 7E dev 06 01 F7
            send(new byte[] { (byte) 0xF0, 0x7E, m[2], 0x06, 0x02, 0x43, 0x00, 0x41, (byte) model, (byte) family,
                0x00, 0x00, 0x00, 0x7F, (byte) 0xF7 }, m[2]);
        } else if (m.length >= 9 && m[1] == 0x43 && m[3] == 0x7F && m[4] == 0x00) {
            int n = m[2] & 0x0F;
            switch (m[2] & 0xF0) {
            case 0x00: // bulk dump
                store(m);
                break;
            case 0x20: // dump request F0 43 2n 7F 00 hh mm ll F7
                if (m[5] == 0x0E) {
                    List<byte[]> entry = entries.get(key(0, m[6], m[7]));
                    if (entry != null) {
                        for (byte[] block : entry) {
                            send(block, n);
                        }
                    }
                } else {
                    byte[] block = blocks.get(key(m[5], m[6], m[7]));
                    if (block != null) {
                        send(block, n);
                    }
                }
                break;
            // Parameter changes are dropped without effect, where the synthesizer would apply
            // them, so a later dump request still returns only what was stored.
            default: // parameter change (mode change): nothing to answer
                break;
            }
        }
    }

    /** Keeps a bulk block F0 43 0n 7F 00 bh bl hh mm ll data cs F7 whose checksum is right. */
    private void store(byte[] m) {
        if (m.length < 12 || m[1] != 0x43 || (m[2] & 0xF0) != 0x00 || m[3] != 0x7F || m[4] != 0x00) {
            return;
        }
        if (m[m.length - 2] != checksum(m)) {
            pending = null; // a checksum error ends the bank entry
            return;
        }
        switch (m[7]) {
        case 0x0E: // bulk header of a bank entry
            pending = new ArrayList<>();
            pending.add(m);
            break;
        case 0x0F: // bulk footer
            if (pending != null && pending.get(0)[8] == m[8] && pending.get(0)[9] == m[9]) {
                pending.add(m);
                entries.put(key(0, m[8], m[9]), pending);
            }
            pending = null;
            break;
        case 0x10: // multiple bulk header and footer of a .syx file
        case 0x11:
            break;
        default:
            if (pending != null) {
                pending.add(m);
            } else {
                blocks.put(key(m[7], m[8], m[9]), m);
            }
            break;
        }
    }

    /** Sends a message on the Motif's MIDI out, for device number n, with its checksum. */
    private void send(byte[] stored, int n) {
        byte[] m = stored.clone();
        if (m[1] == 0x43) {
            m[2] = (byte) n;
            m[m.length - 2] = checksum(m);
        }
        try {
            OUT.deliver(new SysexMessage(m, m.length));
        } catch (InvalidMidiDataException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Yamaha checksum: bytes 5 up to the checksum add up to 0 (mod 128). */
    private static byte checksum(byte[] m) {
        int sum = 0;
        for (int i = 5; i < m.length - 2; i++) {
            sum += m[i];
        }
        return (byte) (-sum & 0x7F);
    }

    private static int key(int high, int mid, int low) {
        return ((high & 0x7F) << 16) | ((mid & 0x7F) << 8) | (low & 0x7F);
    }
}
