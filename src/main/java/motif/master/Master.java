/*
 * Holds one Motif Master: nine one-byte common parameters, a ten-character name and four Zone
 * children. reset and clone build defaults and copies. readFrom and writeTo move the common block
 * through streams. readValues and writeValues turn the master into one common message plus one
 * message per zone, and read it back from them. Most getters after equals are other spellings of
 * mode, group or program.
 */
package motif.master;

import app.frame.base.MotifMessage;
import app.frame.setup.SetupFrameA;
import app.frame.setup.SetupFrameB;
import motif.parts.DataBlock;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import common.tree.Node;
import javax.sound.midi.SysexMessage;

/**
 * Motif Master: common settings and four zones.
 *
 */
public class Master extends DataBlock {
    public static final DataFlavor flavor = new DataFlavor(Master.class, "Motif Master");

    /**
     * Number of Zone children the constructor creates; the loops below use getZoneCount, which
     * counts the children.
     */
    private static final int ZONE_COUNT = 4;

    /**
     * The nine common parameters, in the byte order readFrom and writeTo use.
     */
    private byte mode;
    private byte bank;
    private byte group;
    private byte program;
    private byte zoneSwitch;
    private byte knobSwitch;
    private byte sliderSwitch;
    private byte arpeggioSwitch;
    private byte reserved;

    /**
     * flavor, FLAVOR and MASTER_FLAVOR all refer to one DataFlavor object.
     */
    public static final DataFlavor FLAVOR = flavor;
    public static final DataFlavor MASTER_FLAVOR = flavor;

    public Master(Node parent, int index) {
        super(parent, index);

        nameLength = 10;
        flavors[0] = flavor;

        // The zones are added before reset because reset walks them and resets each.
        for (int i = 0; i < ZONE_COUNT; i++) {
            addChild(new Zone(this, i));
        }

        reset();
    }

    public final void reset() {
        super.reset();

        name = "Init Mastr"; // 10 characters: writeName and the bulk/file blocks hold 10
        mode = 0;
        bank = 0x3F;
        group = 0;
        program = 0;
        zoneSwitch = 0;
        knobSwitch = 1;
        sliderSwitch = 1;
        arpeggioSwitch = 0;
        reserved = 0;

        for (int i = 0; i < getZoneCount(); i++) {
            getZone(i).reset();
        }
    }

    /**
     * The constructor makes fresh zones and defaults, then copyTo overwrites the common parameters
     * with this master's values.
     */
    public Object clone() {
        Master master = new Master(parent, index);

        copyTo(master);

        return master;
    }

    public final void copyTo(Master dest) {
        super.copyTo(dest);

        dest.mode = mode;
        dest.bank = bank;
        dest.group = group;
        dest.program = program;
        dest.zoneSwitch = zoneSwitch;
        dest.knobSwitch = knobSwitch;
        dest.sliderSwitch = sliderSwitch;
        dest.arpeggioSwitch = arpeggioSwitch;
        dest.reserved = reserved;
    }

    /**
     * Reads the common block: name (10) and 9 parameters.
     */
    public final void readFrom(InputStream in) throws IOException {
        // The name is a fixed ten-byte field, and NUL bytes become spaces, so a name ending in
        // NULs comes back padded with spaces.
        byte[] buffer = new byte[10];

        in.read(buffer, 0, 10);
        name = new String(buffer, 0, 10).replace('\0', ' ');

        // Each read takes one byte, in the same order writeTo writes them.
        mode = (byte) in.read();
        bank = (byte) in.read();
        group = (byte) in.read();
        program = (byte) in.read();
        zoneSwitch = (byte) in.read();
        knobSwitch = (byte) in.read();
        sliderSwitch = (byte) in.read();
        arpeggioSwitch = (byte) in.read();
        reserved = (byte) in.read();
    }

    /**
     * Writes the common block: name (10) and 9 parameters.
     */
    public final void writeTo(OutputStream out) throws IOException {
        writeName(out);

        out.write(mode);
        out.write(bank);
        out.write(group);
        out.write(program);
        out.write(zoneSwitch);
        out.write(knobSwitch);
        out.write(sliderSwitch);
        out.write(arpeggioSwitch);
        out.write(reserved);
    }

    // the payload of a received master common message
    public final void setCommon(byte[] data) throws IOException {
        // Reads the same name-plus-nine-bytes layout as readFrom.
        readFrom(new ByteArrayInputStream(data));
    }

    public final void writeName(OutputStream out) throws IOException {
        // Shorter names are padded with spaces to ten characters, e.g. "Lead" is followed by six
        // spaces.
        out.write(name.getBytes());

        for (int i = name.length(); i < 10; i++) {
            out.write(' ');
        }
    }

    public final Zone getZone(int i) {
        return (Zone) getChild(i);
    }

    public final int getZoneCount() {
        return getChildCount();
    }

    /**
     * @return 0 voice, 1 performance, 2 pattern, 3 song
     */
    public final byte getMode() {
        return mode;
    }

    public final void setKind(byte v) {
        mode = v;
    }

    public final byte getBank() {
        return bank;
    }

    public final void setBank(byte v) {
        bank = v;
    }

    public final byte getGroup() {
        return group;
    }

    public final void setGroup(byte v) {
        group = v;
    }

    public final byte getProgram() {
        return program;
    }

    public final void setTone(byte v) {
        program = v;
    }

    public final String getTypeName() {
        return "Master";
    }

    // e.g. "001 (M001)"
    public final String getDisplayName() {
        // The shown number is one-based and zero-padded to three digits: index 4 gives "005",
        // index 41 gives "042", index 99 gives "100".
        int number = index + 1;
        StringBuffer buffer = new StringBuffer(20);

        if (number < 10) {
            buffer.append("0");
        }
        if (number < 100) {
            buffer.append("0");
        }
        buffer.append(number);
        return buffer.toString();
    }

    public String toString() {
        return getDisplayName() + "  " + name;
    }

    // the master common message, then one message per zone
    public final void readValues(Vector values) throws IOException {
        // With four zones this adds five messages, the common one first.
        values.add(new SetupFrameA(this));

        for (int i = 0; i < getZoneCount(); i++) {
            values.add(new SetupFrameB(this, i));
        }
    }

    public final void writeValues(Vector values) throws IOException {
        for (int i = 0; i < values.size(); i++) {
            // Each incoming message is wrapped to read its type, part number and payload.
            MotifMessage m = new MotifMessage((SysexMessage) values.get(i));
            InputStream in = m.getPayloadStream();

            switch (m.getMessageType()) {
            case MASTER:
                readFrom(in);
                break;
            case MASTER_ZONE:
                // The message's part number picks the zone that reads the payload.
                getZone(m.getPartNumber()).readFrom(in);
                break;
            // Messages of any other type are skipped and change nothing.
            default:
                break;
            }
        }
    }

    public boolean equals(Object o) {
        // The base class check comes first; the nine common parameters are then compared one by
        // one.
        if (!super.equals(o)) {
            return false;
        }

        Master m = (Master) o;

        if (m.mode != mode) return false;
        if (m.bank != bank) return false;
        if (m.group != group) return false;
        if (m.program != program) return false;
        if (m.zoneSwitch != zoneSwitch) return false;
        if (m.knobSwitch != knobSwitch) return false;
        if (m.sliderSwitch != sliderSwitch) return false;
        if (m.arpeggioSwitch != arpeggioSwitch) return false;
        if (m.reserved != reserved) return false;

        // Zones are compared by index, up to this master's zone count.
        for (int i = 0; i < getZoneCount(); i++) {
            if (!getZone(i).equals(m.getZone(i))) return false;
        }

        return true;
    }

    // same-as spellings the callers use
    public final byte getKind() {
        // getKind, getType and getPart return mode. getBankLsb and getVoiceGroup return group, and
        // getBankMsb returns bank. The rest of the number getters return program.
        return getMode();
    }

    public final byte getType() {
        return getMode();
    }

    public final byte getPart() {
        return getMode();
    }

    public final byte getTone() {
        return getProgram();
    }

    public final byte getBankMsb() {
        return getBank();
    }

    public final byte getBankLsb() {
        return getGroup();
    }

    public final byte getVoiceGroup() {
        return getGroup();
    }

    public final byte getVoiceNumber() {
        return getProgram();
    }

    public final byte getVoiceIndex() {
        return getProgram();
    }

    public final byte getSubKey() {
        return getProgram();
    }

    public final byte getPatternIndex() {
        return getProgram();
    }

    public final byte getSongIndex() {
        return getProgram();
    }

    public final byte getPerformanceNumber() {
        return getProgram();
    }

    public final Zone getItem(int i) {
        return getZone(i);
    }

    public final Node getCollection() {
        return getParent();
    }

    public final boolean isEdited() {
        return isModified();
    }

    public final String getLocation() {
        return getDisplayName();
    }

    // the kind of object the master plays
    public final String getSlotName() {
        // Maps mode to a name: 0 Voice, 1 Performance, 2 Pattern, 3 Song; any other value gives an
        // empty string.
        switch (mode) {
        case 0:
            return "Voice";
        case 1:
            return "Performance";
        case 2:
            return "Pattern";
        case 3:
            return "Song";
        default:
            return "";
        }
    }

    // the location text shown for the item (spreadsheet "Bank/Number" column)
    public final String getBankNumber() {
        return getDisplayName();
    }
}  // Master
