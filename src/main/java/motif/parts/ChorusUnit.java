/*
 * Holds a chorus effect's settings as a tree node and converts them to and from a 37-byte record
 * of seventeen two-byte values followed by three single bytes. loadFrom and saveTo share one field
 * order; chorusType uses the signed two-byte helpers and the other pairs use the unsigned ones.
 * setData runs a message payload through loadFrom, and clone builds a fresh node and fills it with
 * copyTo. The read, write, readFrom, writeTo and transfer methods forward to loadFrom or saveTo,
 * and toString names the type through EffectNames.
 */
package motif.parts;

import app.midi.MotifTester;
import common.tree.Node;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChorusUnit extends Node {

    /**
     * Identifies this node type for java.awt.datatransfer; the constructor stores it in slot 0 of
     * the inherited flavors array.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(ChorusUnit.class, "Motif Chorus Unit");
    private int chorusType;
    private int rate;
    private int depth;
    private int phaseOffset;
    private int feedback;
    private int delayTime;
    private int lowPassFilter;
    private int highPassFilter;
    private int panSpread;
    private int wet;
    /**
     * Unlike the other fields, level is protected, so subclasses and classes in this package can
     * read and change it directly.
     */
    protected int level;
    private int reverbSend;
    private int delaySend;
    private int crossFeedback;
    private int chorusPan;
    private int eqLow;
    private int eqHigh;
    /**
     * The last three settings are bytes and take one byte each in the record, while each int field
     * above takes two.
     */
    private byte eqGain;
    private byte mix;
    private byte outputLevel;

    public ChorusUnit(Node parent, int index) {
        super(parent, index);
        this.flavors[0] = FLAVOR;
        this.reset();
        this.initialize();
    }

    @Override
    public final void reset() {
        super.reset();
        // reset is called from the constructor before initialize, so these values are what every
        // new unit starts with.
        this.chorusType = 1280;
        this.rate = 6;
        this.depth = 54;
        this.phaseOffset = 77;
        this.feedback = 106;
        this.delayTime = 0;
        this.lowPassFilter = 28;
        this.highPassFilter = 64;
        this.panSpread = 46;
        this.wet = 64;
        this.level = 64;
        this.reverbSend = 46;
        this.delaySend = 64;
        this.crossFeedback = 10;
        this.chorusPan = 0;
        this.eqLow = 0;
        this.eqHigh = 0;
        this.eqGain = 96;
        this.mix = 64;
        this.outputLevel = 0;
    }

    @Override
    public Object clone() {
        // The constructor has already reset the copy; copyTo then overwrites its inherited state
        // and all twenty fields, so the copy's fields equal this unit's.
        ChorusUnit copy = new ChorusUnit(this.parent, this.index);
        this.copyTo(copy);
        return copy;
    }

    /**
     * dest must be non-null. All twenty fields are copied, including the protected level, after
     * copyBaseTo copies the inherited state.
     */
    public final void copyTo(ChorusUnit dest) {
        super.copyBaseTo(dest);

        dest.chorusType = this.chorusType;
        dest.rate = this.rate;
        dest.depth = this.depth;
        dest.phaseOffset = this.phaseOffset;
        dest.feedback = this.feedback;
        dest.delayTime = this.delayTime;
        dest.lowPassFilter = this.lowPassFilter;
        dest.highPassFilter = this.highPassFilter;
        dest.panSpread = this.panSpread;
        dest.wet = this.wet;
        dest.level = this.level;
        dest.reverbSend = this.reverbSend;
        dest.delaySend = this.delaySend;
        dest.crossFeedback = this.crossFeedback;
        dest.chorusPan = this.chorusPan;
        dest.eqLow = this.eqLow;
        dest.eqHigh = this.eqHigh;
        dest.eqGain = this.eqGain;
        dest.mix = this.mix;
        dest.outputLevel = this.outputLevel;
    }

    public final void loadFrom(InputStream fileInput) throws IOException {
        // Only chorusType is decoded with combineSigned, paired with highByteSigned and
        // lowByteSigned in saveTo; keep the two sides matched when the encoding changes.
        this.chorusType = MotifTester.combineSigned((byte) fileInput.read(), (byte) fileInput.read());
        // Each remaining int takes two bytes, high first, as saveTo writes them. At end of stream
        // read returns -1, and the byte cast keeps it as -1 rather than throwing.
        this.rate = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.depth = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.phaseOffset = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.feedback = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.delayTime = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.lowPassFilter = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.highPassFilter = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.panSpread = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.wet = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.level = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.reverbSend = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.delaySend = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.crossFeedback = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.chorusPan = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.eqLow = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.eqHigh = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.eqGain = (byte) fileInput.read();
        this.mix = (byte) fileInput.read();
        this.outputLevel = (byte) fileInput.read();
    }

    // the payload of a received chorus message
    public final void setData(byte[] data) throws IOException {
        // The payload must supply all 37 bytes. With a shorter array the remaining fields are
        // built from -1 bytes, and a null array throws NullPointerException.
        this.loadFrom(new ByteArrayInputStream(data));
    }

    public final void saveTo(OutputStream fileOutput) throws IOException {
        // The write order must mirror loadFrom exactly, because each field is found only by its
        // position in the 37-byte record.
        fileOutput.write(MotifTester.highByteSigned(this.chorusType));
        fileOutput.write(MotifTester.lowByteSigned(this.chorusType));
        fileOutput.write(MotifTester.highByte(this.rate));
        fileOutput.write(MotifTester.lowByte(this.rate));
        fileOutput.write(MotifTester.highByte(this.depth));
        fileOutput.write(MotifTester.lowByte(this.depth));
        fileOutput.write(MotifTester.highByte(this.phaseOffset));
        fileOutput.write(MotifTester.lowByte(this.phaseOffset));
        fileOutput.write(MotifTester.highByte(this.feedback));
        fileOutput.write(MotifTester.lowByte(this.feedback));
        fileOutput.write(MotifTester.highByte(this.delayTime));
        fileOutput.write(MotifTester.lowByte(this.delayTime));
        fileOutput.write(MotifTester.highByte(this.lowPassFilter));
        fileOutput.write(MotifTester.lowByte(this.lowPassFilter));
        fileOutput.write(MotifTester.highByte(this.highPassFilter));
        fileOutput.write(MotifTester.lowByte(this.highPassFilter));
        fileOutput.write(MotifTester.highByte(this.panSpread));
        fileOutput.write(MotifTester.lowByte(this.panSpread));
        fileOutput.write(MotifTester.highByte(this.wet));
        fileOutput.write(MotifTester.lowByte(this.wet));
        fileOutput.write(MotifTester.highByte(this.level));
        fileOutput.write(MotifTester.lowByte(this.level));
        fileOutput.write(MotifTester.highByte(this.reverbSend));
        fileOutput.write(MotifTester.lowByte(this.reverbSend));
        fileOutput.write(MotifTester.highByte(this.delaySend));
        fileOutput.write(MotifTester.lowByte(this.delaySend));
        fileOutput.write(MotifTester.highByte(this.crossFeedback));
        fileOutput.write(MotifTester.lowByte(this.crossFeedback));
        fileOutput.write(MotifTester.highByte(this.chorusPan));
        fileOutput.write(MotifTester.lowByte(this.chorusPan));
        fileOutput.write(MotifTester.highByte(this.eqLow));
        fileOutput.write(MotifTester.lowByte(this.eqLow));
        fileOutput.write(MotifTester.highByte(this.eqHigh));
        fileOutput.write(MotifTester.lowByte(this.eqHigh));
        // Single-byte fields are written as their low 8 bits, so a negative byte reads back as the
        // same value.
        fileOutput.write(this.eqGain);
        fileOutput.write(this.mix);
        fileOutput.write(this.outputLevel);
    }

    @Override
    public final String getTypeName() {
        return "Chorus Unit";
    }

    @Override
    public String toString() {
        // EffectNames.effectName receives the raw chorusType as stored.
        return "Chorus Type: " + EffectNames.effectName(this.chorusType);
    }

    public final int getChorusType() {
        return this.chorusType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // Reached only after super.equals accepts obj; obj must then be a ChorusUnit or the cast
        // throws, and all twenty fields must match.
        ChorusUnit other = (ChorusUnit) obj;

        if (other.chorusType != this.chorusType) {
            return false;
        }
        if (other.rate != this.rate) {
            return false;
        }
        if (other.depth != this.depth) {
            return false;
        }
        if (other.phaseOffset != this.phaseOffset) {
            return false;
        }
        if (other.feedback != this.feedback) {
            return false;
        }
        if (other.delayTime != this.delayTime) {
            return false;
        }
        if (other.lowPassFilter != this.lowPassFilter) {
            return false;
        }
        if (other.highPassFilter != this.highPassFilter) {
            return false;
        }
        if (other.panSpread != this.panSpread) {
            return false;
        }
        if (other.wet != this.wet) {
            return false;
        }
        if (other.level != this.level) {
            return false;
        }
        if (other.reverbSend != this.reverbSend) {
            return false;
        }
        if (other.delaySend != this.delaySend) {
            return false;
        }
        if (other.crossFeedback != this.crossFeedback) {
            return false;
        }
        if (other.chorusPan != this.chorusPan) {
            return false;
        }
        if (other.eqLow != this.eqLow) {
            return false;
        }
        if (other.eqHigh != this.eqHigh) {
            return false;
        }
        if (other.eqGain != this.eqGain) {
            return false;
        }
        if (other.mix != this.mix) {
            return false;
        }
        if (other.outputLevel != this.outputLevel) {
            return false;
        }
        return true;
    }

    // same-as spellings the callers use
    public final void read(InputStream fileInput) throws IOException {
        this.loadFrom(fileInput);
    }

    public final void write(OutputStream fileOutput) throws IOException {
        this.saveTo(fileOutput);
    }

    public final void readFrom(InputStream fileInput) throws IOException {
        this.loadFrom(fileInput);
    }

    public final void writeTo(OutputStream fileOutput) throws IOException {
        this.saveTo(fileOutput);
    }

    /**
     * The two transfer overloads are chosen by argument type: an InputStream loads and an
     * OutputStream saves.
     */
    public final void transfer(InputStream fileInput) throws IOException {
        this.loadFrom(fileInput);
    }

    public final void transfer(OutputStream fileOutput) throws IOException {
        this.saveTo(fileOutput);
    }

    /**
     * getType and getEffectType both return chorusType as stored.
     */
    public final int getType() {
        return this.getChorusType();
    }

    public final int getEffectType() {
        return this.getChorusType();
    }
}
