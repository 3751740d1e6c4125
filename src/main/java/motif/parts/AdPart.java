/*
 * Holds eight one-byte settings for an AD part as a tree node and moves them between a fixed
 * 8-byte record, another AdPart and the defaults. loadFrom and saveTo read and write the bytes in
 * one shared field order, so that order alone defines the record layout, and setData feeds a
 * message payload through loadFrom. The read, write, readFrom, writeTo and exportTo methods
 * forward to loadFrom, saveTo or copyTo without extra work.
 */
package motif.parts;

import common.tree.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AdPart extends Node {

    /**
     * The fields are signed Java bytes, so a stored value above 127 reads back negative, but
     * saveTo writes its low 8 bits unchanged and a round trip keeps the byte.
     */
    private byte type;
    private byte volume;
    private byte pan;
    private byte reverbSend;
    private byte chorusSend;
    private byte delaySend;
    private byte filterCutoff;
    private byte velocitySense;

    public AdPart(Node parent, int index) {
        super(parent, index);
    }

    @Override
    public final void reset() {
        super.reset();
        this.type = (byte) 3;
        this.volume = (byte) 100;
        this.pan = (byte) 64;
        this.reverbSend = (byte) 0;
        this.chorusSend = (byte) 0;
        this.delaySend = (byte) 0;
        this.filterCutoff = (byte) 127;
        this.velocitySense = (byte) 0;
    }

    /**
     * Copies the inherited state through copyBaseTo, then every one of the eight settings; dest
     * must be non-null.
     */
    public final void copyTo(AdPart dest) {
        super.copyBaseTo(dest);
        dest.type = this.type;
        dest.volume = this.volume;
        dest.pan = this.pan;
        dest.reverbSend = this.reverbSend;
        dest.chorusSend = this.chorusSend;
        dest.delaySend = this.delaySend;
        dest.filterCutoff = this.filterCutoff;
        dest.velocitySense = this.velocitySense;
    }

    /**
     * Consumes exactly eight bytes. At end of stream read returns -1, which the cast stores as
     * byte -1 rather than throwing, so a short record leaves its trailing fields at -1.
     */
    public final void loadFrom(InputStream fileInput) throws IOException {
        this.type = (byte) fileInput.read();
        this.volume = (byte) fileInput.read();
        this.pan = (byte) fileInput.read();
        this.reverbSend = (byte) fileInput.read();
        this.chorusSend = (byte) fileInput.read();
        this.delaySend = (byte) fileInput.read();
        this.filterCutoff = (byte) fileInput.read();
        this.velocitySense = (byte) fileInput.read();
    }

    // the payload of a received AD part message
    public final void setData(byte[] data) throws IOException {
        // An array shorter than eight bytes leaves its last fields at -1, and a null array throws
        // NullPointerException.
        this.loadFrom(new ByteArrayInputStream(data));
    }

    /**
     * The byte order must stay identical to loadFrom, because adding or moving a field in only one
     * of them shifts every later field.
     */
    public final void saveTo(OutputStream fileOutput) throws IOException {
        fileOutput.write(this.type);
        fileOutput.write(this.volume);
        fileOutput.write(this.pan);
        fileOutput.write(this.reverbSend);
        fileOutput.write(this.chorusSend);
        fileOutput.write(this.delaySend);
        fileOutput.write(this.filterCutoff);
        fileOutput.write(this.velocitySense);
    }

    @Override
    public String getTypeName() {
        return "AD Part";
    }

    @Override
    public final String getNumberLabel() {
        StringBuffer buffer = new StringBuffer(50);
        // Pads to two digits with the one-based number: index 0 gives "01", index 8 gives "09" and
        // index 9 gives "10".
        if (this.index < 9) {
            buffer.append("0");
        }
        buffer.append(this.index + 1);
        return buffer.toString();
    }

    @Override
    public String toString() {
        this.parent.getModel();
        // The value in parentheses is the int sum of all eight signed bytes, so the defaults give
        // 3+100+64+0+0+0+127+0 = 294.
        return this.getNumberLabel() + " (" + (this.type + this.volume + this.pan + this.reverbSend + this.chorusSend + this.delaySend + this.filterCutoff + this.velocitySense) + ")";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // Reached only after super.equals accepts obj; obj must then be an AdPart or the cast
        // throws ClassCastException.
        AdPart other = (AdPart) obj;

        if (other.type != this.type) {
            return false;
        }
        if (other.volume != this.volume) {
            return false;
        }
        if (other.pan != this.pan) {
            return false;
        }
        if (other.reverbSend != this.reverbSend) {
            return false;
        }
        if (other.chorusSend != this.chorusSend) {
            return false;
        }
        if (other.delaySend != this.delaySend) {
            return false;
        }
        if (other.filterCutoff != this.filterCutoff) {
            return false;
        }
        if (other.velocitySense != this.velocitySense) {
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

    public final void exportTo(AdPart dest) {
        this.copyTo(dest);
    }
}
