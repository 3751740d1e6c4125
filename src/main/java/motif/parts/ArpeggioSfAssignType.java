/*
 * Holds one two-byte arpeggio assignment as a tree node, using the same encoding as Arpeggio's
 * presetNumber: 16383 is off, a clear 0x2000 bit is a preset named by ArpeggioCatalog, and a set
 * 0x2000 bit is a user arpeggio numbered by the low byte. Arpeggio creates five of these and calls
 * loadFrom and saveTo on each, in index order, inside its own record.
 */
package motif.parts;

import app.midi.MotifTester;
import common.FileType;
import common.tree.Node;
import belroTia.MotifSynth;
import d.arpeggio.MotifArpeggio;
import app.arpeggio.ArpeggioCatalog;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ArpeggioSfAssignType extends Node {

    public static final DataFlavor FLAVOR = new DataFlavor(ArpeggioSfAssignType.class, "Motif Arpeggio SF Assign Type");
    private int assignType;

    public ArpeggioSfAssignType(Node parent, int index) {
        super(parent, index);
        this.flavors[0] = FLAVOR;
        this.reset();
        this.initialize();
    }

    @Override
    public final void reset() {
        super.reset();
        // The default is the off value, so a new assignment never matches in isAssignedTo.
        this.assignType = 16383;
    }

    @Override
    public Object clone() {
        ArpeggioSfAssignType copy = new ArpeggioSfAssignType(this.parent, this.index);
        super.copyBaseTo(copy);

        copy.assignType = this.assignType;
        return copy;
    }

    public final void loadFrom(InputStream fileInput) throws IOException {
        // Reads two bytes high first, matching saveTo; at end of stream each missing byte becomes
        // -1.
        this.assignType = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
    }

    public final void saveTo(OutputStream fileOutput) throws IOException {
        fileOutput.write(MotifTester.highByte(this.assignType));
        fileOutput.write(MotifTester.lowByte(this.assignType));
    }

    @Override
    public final String getTypeName() {
        return "Arpeggiator SF Assign Type";
    }

    @Override
    public String toString() {
        // Off is tested before the 0x2000 bit because 16383 also has that bit set.
        if (this.assignType == 16383) {
            return "Arpeggio SF: Off";
        } else if ((this.assignType & 0x2000) == 0) {
            return "Arpeggio SF: Preset " + ArpeggioCatalog.describe(this.assignType);
        } else {
            // For W7A files the low byte goes to getArpeggio as a zero-based index; otherwise it
            // is printed plus one, so 0x2000 shows "Arpeggio SF: User 1".
            MotifSynth synth = (MotifSynth) this.getModel();

            // If this is a W7A, display the user arpeggio name, otherwise just the number
            if (synth.getFileType() == FileType.W7A) {
                MotifArpeggio arpeggio = synth.getArpeggio(this.assignType & 0xFF);

                return "Arpeggio SF: User " + arpeggio.toString();
            } else {
                return "Arpeggio SF: User " + ((this.assignType & 0xFF) + 1);
            }
        }
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    public final int getAssignType() {
        return this.assignType;
    }

    public final void setAssignType(int assignType) {
        this.assignType = assignType;
    }

    /**
     * Only user assignments can match, and only their low byte is compared: 0x2003 matches 3,
     * while the value 3 itself is a preset and does not.
     */
    public final boolean isAssignedTo(int arpeggioNumber) {
        if (this.assignType == 16383) {
            return false;
        } else if ((this.assignType & 0x2000) == 0) {
            return false;
        } else if ((this.assignType & 0xFF) == arpeggioNumber) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // Reached only after super.equals accepts obj; obj must then be an ArpeggioSfAssignType or
        // the cast throws.
        ArpeggioSfAssignType other = (ArpeggioSfAssignType) obj;

        if (other.assignType != this.assignType) {
            return false;
        }
        return true;
    }

    // same-as spellings the callers use
    public final int getArpeggioNumber() {
        return this.getAssignType();
    }

    public final int getArpeggio() {
        return this.getAssignType();
    }

    public final void setArpeggio(int assignType) {
        this.setAssignType(assignType);
    }
}
