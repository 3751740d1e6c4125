/*
 * Holds the system settings as four fixed-size byte blocks plus a SystemEffects child, and moves
 * them between those arrays and SysEx payloads. Payloads come in through setCommon, setPluginBoard
 * and setKnobSetting, or through writeValues, which picks the target from each message's type.
 * writeFirstBlock, writeSecondBlock and writeThirdBlock emit the blocks again. Header and settings
 * are handled as one block, header first, in setCommon, writeFirstBlock and the SYSTEM case of
 * writeValues, so those three stay in step.
 */
package app.system;

import app.frame.base.MotifMessage;
import app.sysex.response.ReplyMessageA;
import app.sysex.response.ReplyMessageB;
import app.sysex.response.ReplyMessageC;
import app.sysex.response.ReplyMessageD;
import app.sysex.response.ReplyMessageE;
import motif.parts.DataBlock;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;
import common.tree.Node;
import javax.sound.midi.SysexMessage;

/**
 * Motif System settings: the system common block (header and settings), the master effect knob
 * settings (body), the plugin board settings (trailer) and the system effects.
 *
 */
public class ReplySource extends DataBlock {
    public static final DataFlavor FLAVOR = new DataFlavor(ReplySource.class, "Motif System Settings");

    // 00 00 00: 60 bytes, the header and the settings
    private static final int HEADER_SIZE = 32;
    /**
     * HEADER_SIZE + SETTINGS_SIZE = 32 + 28 = 60, the block length given above.
     */
    private static final int SETTINGS_SIZE = 28;
    // 00 22 00: master effect knob settings
    private static final int BODY_SIZE = 32;
    // 00 10 00: plugin board settings
    private static final int TRAILER_SIZE = 48;

    /**
     * The four arrays are created once in the constructor and never replaced; reset, copyTo and
     * the read methods fill them in place, so their lengths always equal the size constants.
     */
    private byte[] header;
    private byte[] settings;
    private byte[] body;
    private byte[] trailer;
    /**
     * Child 0 of this node; copyTo rebinds the destination's field by looking up that same child
     * index.
     */
    private SystemEffects systemEffects;

    public static final DataFlavor replySourceFlavor = FLAVOR;
    public static final DataFlavor flavor = FLAVOR;

    public ReplySource(Node parent) {
        super(parent, 0);

        flavors[0] = FLAVOR;

        header = new byte[HEADER_SIZE];
        settings = new byte[SETTINGS_SIZE];
        body = new byte[BODY_SIZE];
        trailer = new byte[TRAILER_SIZE];
        systemEffects = new SystemEffects(this, 0);

        addChild(systemEffects);

        // Called after the arrays are allocated, because reset zero-fills them in place and would
        // fail on null arrays.
        reset();
    }

    public final void reset() {
        super.reset();

        name = "System";
        // The length follows the fixed name, so it is 6.
        nameLength = name.length();

        Arrays.fill(header, (byte) 0);
        Arrays.fill(settings, (byte) 0);
        Arrays.fill(body, (byte) 0);
        Arrays.fill(trailer, (byte) 0);
    }

    public Object clone() {
        // The copy starts from the constructor's zeroed state under the same parent, and copyTo
        // then overwrites it.
        ReplySource copy = new ReplySource(parent);

        copyTo(copy);

        return copy;
    }

    public final void copyTo(ReplySource dest) {
        super.copyTo(dest);

        // Copies into the destination's own arrays instead of sharing them, so later edits to one
        // object don't show in the other.
        System.arraycopy(header, 0, dest.header, 0, HEADER_SIZE);
        System.arraycopy(settings, 0, dest.settings, 0, SETTINGS_SIZE);
        System.arraycopy(body, 0, dest.body, 0, BODY_SIZE);
        System.arraycopy(trailer, 0, dest.trailer, 0, TRAILER_SIZE);
        // Points the field at the child the destination holds at index 0 after super.copyTo, not
        // at this object's SystemEffects.
        dest.systemEffects = (SystemEffects) dest.getChild(0);
    }

    public final SystemEffects getSystemEffects() {
        return systemEffects;
    }

    public final void readHeader(InputStream in) throws IOException {
        // Fills the existing array from the stream's current position, at most HEADER_SIZE bytes,
        // so later reads on the same stream take the bytes that follow.
        in.read(header);
    }

    public final void readSettings(InputStream in) throws IOException {
        in.read(settings);
    }

    public final void readBody(InputStream in) throws IOException {
        in.read(body);
    }

    public final void readTrailer(InputStream in) throws IOException {
        in.read(trailer);
    }

    public final void writeHeader(OutputStream out) throws IOException {
        out.write(header);
    }

    public final void writeSettings(OutputStream out) throws IOException {
        out.write(settings);
    }

    public final void writeBody(OutputStream out) throws IOException {
        out.write(body);
    }

    public final void writeTrailer(OutputStream out) throws IOException {
        out.write(trailer);
    }

    // the payloads of received system messages: common, plugin board, knob settings
    public final void setCommon(byte[] data) throws IOException {
        // One stream feeds both reads in order, so for a 60-byte payload bytes 0 to 31 go to the
        // header and bytes 32 to 59 to the settings.
        InputStream in = new ByteArrayInputStream(data);
        readHeader(in);
        readSettings(in);
    }

    public final void setPluginBoard(byte[] data) throws IOException {
        readTrailer(new ByteArrayInputStream(data));
    }

    public final void setKnobSetting(byte[] data) throws IOException {
        readBody(new ByteArrayInputStream(data));
    }

    // system common (00 00 00)
    public final void writeFirstBlock(OutputStream out) throws IOException {
        // Same order as setCommon, so this output can be passed back to setCommon.
        writeHeader(out);
        writeSettings(out);
    }

    // master effect knob settings (00 22 00)
    public final void writeSecondBlock(OutputStream out) throws IOException {
        writeBody(out);
    }

    // plugin board (00 10 00)
    public final void writeThirdBlock(OutputStream out) throws IOException {
        writeTrailer(out);
    }

    public final String getTypeName() {
        return "System Settings";
    }

    public String toString() {
        return name;
    }

    public final void readValues(Vector values) throws IOException {
        // Builds one outgoing message per block from this object, in this fixed order.
        values.add(new ReplyMessageA(this));
        values.add(new ReplyMessageE(this));
        values.add(new ReplyMessageD(this));
        values.add(new ReplyMessageC(this));
        values.add(new ReplyMessageB(this));
    }

    public final void writeValues(Vector values) throws IOException {
        for (int i = 0; i < values.size(); i++) {
            // Each element must be a SysexMessage or the cast throws ClassCastException; the
            // wrapper supplies the payload stream and the message type.
            MotifMessage m = new MotifMessage((SysexMessage) values.get(i));
            InputStream in = m.getPayloadStream();

            // Messages of other types are skipped, and a later message of the same type overwrites
            // what an earlier one read.
            switch (m.getMessageType()) {
            case SYSTEM:
                // Header then settings from one stream, matching setCommon.
                readHeader(in);
                readSettings(in);
                break;
            case SYSTEM_PLUGIN_BOARD:
                readTrailer(in);
                break;
            case SYSTEM_MASTER_EQ:
                // The master EQ and master effect are read into the SystemEffects child, not into
                // the byte arrays.
                systemEffects.getMasterEq().readFrom(in);
                break;
            case SYSTEM_MASTER_EFFECT:
                systemEffects.getMasterEffect().readExtended(in);
                break;
            case SYSTEM_MASTER_EFFECT_KNOB_SETTING:
                readBody(in);
                break;
            default:
                break;
            }
        }
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        ReplySource other = (ReplySource) o;

        // Compares only the four byte arrays after super.equals; systemEffects is not compared
        // here.
        return Arrays.equals(other.header, header) && Arrays.equals(other.settings, settings)
                && Arrays.equals(other.body, body) && Arrays.equals(other.trailer, trailer);
    }

    // same-as spellings the callers use
    public final SystemEffects getMasterSection() {
        // getMasterSection and getSection return the same child as getSystemEffects.
        return systemEffects;
    }

    public final SystemEffects getSection() {
        return systemEffects;
    }
}  // ReplySource
