/*
 * Holds the sixteen one-byte settings of a master zone and moves them between the object, a byte
 * stream and other zones. reset sets the defaults, and the constructor calls it, so a new zone is
 * always filled in. readFrom and writeTo use the same fixed field order, one byte per field, so 16
 * bytes written by one zone read back into another unchanged. setData feeds a received payload
 * through readFrom. clone and equals work field by field like copyTo.
 */
package motif.master;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One of the four zones of a Motif Master (16 bytes).
 *
 */
public class Zone extends Node {
    public static final DataFlavor flavor = new DataFlavor(Zone.class, "Motif Master Zone");

    private byte channel;
    private byte octaveShift;
    private byte transpose;
    private byte noteLimitLow;
    private byte noteLimitHigh;
    private byte transmitSwitch;
    private byte bankMsb;
    private byte bankLsb;
    private byte program;
    private byte volume;
    private byte pan;
    private byte controlSwitch;
    private byte knobAssign1;
    private byte knobAssign2;
    private byte sliderAssign;
    private byte reserved;

    /**
     * The same DataFlavor object as flavor, reachable under either name.
     */
    public static final DataFlavor FLAVOR = flavor;

    public Zone(Node parent, int index) {
        super(parent, index);

        // The zone's own flavor goes in the first slot of the node's flavor table.
        flavors[0] = flavor;

        reset();
    }

    public final void reset() {
        super.reset();

        // The channel default follows the zone's position: the zone at index 2 starts on channel
        // 2.
        channel = (byte) index;
        // 64 is the middle of the 0–127 byte range used by these settings.
        octaveShift = 64;
        transpose = 64;
        noteLimitLow = 0;
        // Low 0 and high 127 leave the whole 0–127 note range open.
        noteLimitHigh = 127;
        transmitSwitch = 0x7F;
        bankMsb = 0;
        bankLsb = 0;
        program = 0;
        volume = 100;
        pan = 64;
        controlSwitch = 1;
        knobAssign1 = 0;
        knobAssign2 = 0;
        sliderAssign = 0;
        reserved = 0;
    }

    public Object clone() {
        // The constructor runs reset, and copyTo then overwrites every field, so the clone ends up
        // equal to this zone.
        Zone zone = new Zone(parent, index);

        copyTo(zone);

        return zone;
    }

    public final void copyTo(Zone dest) {
        super.copyTo(dest);

        dest.channel = channel;
        dest.octaveShift = octaveShift;
        dest.transpose = transpose;
        dest.noteLimitLow = noteLimitLow;
        dest.noteLimitHigh = noteLimitHigh;
        dest.transmitSwitch = transmitSwitch;
        dest.bankMsb = bankMsb;
        dest.bankLsb = bankLsb;
        dest.program = program;
        dest.volume = volume;
        dest.pan = pan;
        dest.controlSwitch = controlSwitch;
        dest.knobAssign1 = knobAssign1;
        dest.knobAssign2 = knobAssign2;
        dest.sliderAssign = sliderAssign;
        dest.reserved = reserved;
    }

    public final void readFrom(InputStream in) throws IOException {
        // Each field takes one read() in the order writeTo writes them. At end of stream read()
        // returns -1, which the cast keeps as -1, so a payload shorter than 16 bytes leaves the
        // remaining fields at -1.
        channel = (byte) in.read();
        octaveShift = (byte) in.read();
        transpose = (byte) in.read();
        noteLimitLow = (byte) in.read();
        noteLimitHigh = (byte) in.read();
        transmitSwitch = (byte) in.read();
        bankMsb = (byte) in.read();
        bankLsb = (byte) in.read();
        program = (byte) in.read();
        volume = (byte) in.read();
        pan = (byte) in.read();
        controlSwitch = (byte) in.read();
        knobAssign1 = (byte) in.read();
        knobAssign2 = (byte) in.read();
        sliderAssign = (byte) in.read();
        reserved = (byte) in.read();
    }

    // the payload of a received zone message
    public final void setData(byte[] data) throws IOException {
        // The array is read from its start. Bytes past the first 16 are ignored.
        readFrom(new ByteArrayInputStream(data));
    }

    public final void writeTo(OutputStream out) throws IOException {
        // write(int) keeps the low 8 bits, so a negative byte goes out as the same 8 bits it came
        // in as.
        out.write(channel);
        out.write(octaveShift);
        out.write(transpose);
        out.write(noteLimitLow);
        out.write(noteLimitHigh);
        out.write(transmitSwitch);
        out.write(bankMsb);
        out.write(bankLsb);
        out.write(program);
        out.write(volume);
        out.write(pan);
        out.write(controlSwitch);
        out.write(knobAssign1);
        out.write(knobAssign2);
        out.write(sliderAssign);
        out.write(reserved);
    }

    public final String getTypeName() {
        return "Master Zone";
    }

    public String toString() {
        return "Zone " + getNumberLabel();
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        Zone z = (Zone) o;

        // Every one of the 16 fields must match, in the same order as readFrom and writeTo.
        if (z.channel != channel) return false;
        if (z.octaveShift != octaveShift) return false;
        if (z.transpose != transpose) return false;
        if (z.noteLimitLow != noteLimitLow) return false;
        if (z.noteLimitHigh != noteLimitHigh) return false;
        if (z.transmitSwitch != transmitSwitch) return false;
        if (z.bankMsb != bankMsb) return false;
        if (z.bankLsb != bankLsb) return false;
        if (z.program != program) return false;
        if (z.volume != volume) return false;
        if (z.pan != pan) return false;
        if (z.controlSwitch != controlSwitch) return false;
        if (z.knobAssign1 != knobAssign1) return false;
        if (z.knobAssign2 != knobAssign2) return false;
        if (z.sliderAssign != sliderAssign) return false;
        if (z.reserved != reserved) return false;

        return true;
    }
}  // Zone
