/*
 * Models an arpeggiator setting block as a tree node that owns five ArpeggioSfAssignType children.
 * The block serialises as 22 bytes of its own fields followed by 2 bytes from each child in index
 * order, 32 bytes in all, with loadFrom and saveTo sharing one field order. presetNumber encodes
 * three states that toString and matchesValue both decode: 16383 means off, a clear 0x2000 bit
 * means a preset named through ArpeggioCatalog, and a set 0x2000 bit means a user arpeggio
 * numbered by the low byte. Defaults depend on the class of the parent and of the grandparent.
 */
package motif.parts;

import app.midi.MotifTester;
import common.FileType;
import common.tree.Node;
import belroTia.MotifSynth;
import d.arpeggio.MotifArpeggio;
import app.arpeggio.ArpeggioCatalog;
import app.voice.BaseVoice;
import app.drum.DrumVoice;
import motif.performance.Performance;
import motif.multi.MotifMultiPatch;
import motif.multi.UserMultiCollection;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Arpeggio extends Node {

    /**
     * Identifies this node type for java.awt.datatransfer; the constructor stores it in slot 0 of
     * the inherited flavors array.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(Arpeggio.class, "Motif Arpeggio");
    private int presetNumber;
    private byte direction;
    private byte grid;
    private byte rate;
    private byte gate;
    private byte velocity;
    private byte velocityRange;
    private byte probability;
    private byte randomness;
    private byte humanize;
    private byte swing;
    private byte octaveRange;
    private byte splitMode;
    private int pitchLow;
    private int pitchHigh;
    private int lowKey;
    private int highKey;

    public Arpeggio(Node parent, int index) {
        super(parent, index);
        this.flavors[0] = FLAVOR;

        // The children must be added before reset runs, because reset resets children 0 to 4 by
        // index.
        for (int i = 0; i < 5; i++) {
            this.addChild(new ArpeggioSfAssignType(this, i));
        }

        this.reset();
        this.initialize();
    }

    @Override
    public final void reset() {
        super.reset();

        // The default preset depends on the parent's class. For a parent of any other class
        // presetNumber keeps its current value, which is 0 on a new object. Both 23 and 1185 have
        // the 0x2000 bit clear, so toString shows them as presets.
        if (this.parent instanceof BaseVoice) {
            this.presetNumber = 23;
        } else if (this.parent instanceof DrumVoice) {
            this.presetNumber = 1185;
        } else if (this.parent instanceof Performance) {
            this.presetNumber = 0;
        } else if (this.parent instanceof MotifMultiPatch) {
            this.presetNumber = 0;
        }
        this.direction = (byte) 0;
        this.grid = (byte) 1;
        this.rate = (byte) 3;
        this.gate = (byte) 0;
        this.velocity = (byte) 127;
        this.velocityRange = (byte) 1;
        this.probability = (byte) 127;
        this.randomness = (byte) 0;
        this.humanize = (byte) 0;
        this.swing = (byte) 0;
        this.octaveRange = (byte) 2;
        this.splitMode = (byte) 0;
        this.pitchLow = 100;
        this.pitchHigh = 100;
        this.lowKey = 128;

        // Defaults for multi-part
        if (this.parent.getParent() instanceof UserMultiCollection) {
            this.highKey = 90;
        } else {
            this.highKey = 95;
        }

        for (int i = 0; i < 5; i++) {
            this.getChild(i).reset();
        }
    }

    @Override
    public Object clone() {
        // Builds a new Arpeggio with the same parent and index, which creates and resets its own
        // five children, then copies inherited state through super.copyTo and every scalar field.
        Arpeggio copy = new Arpeggio(this.parent, this.index);
        super.copyTo(copy);

        copy.presetNumber = this.presetNumber;
        copy.direction = this.direction;
        copy.grid = this.grid;
        copy.rate = this.rate;
        copy.gate = this.gate;
        copy.velocity = this.velocity;
        copy.velocityRange = this.velocityRange;
        copy.probability = this.probability;
        copy.randomness = this.randomness;
        copy.humanize = this.humanize;
        copy.swing = this.swing;
        copy.octaveRange = this.octaveRange;
        copy.splitMode = this.splitMode;
        copy.pitchLow = this.pitchLow;
        copy.pitchHigh = this.pitchHigh;
        copy.lowKey = this.lowKey;
        copy.highKey = this.highKey;
        return copy;
    }

    public final void loadFrom(InputStream fileInput) throws IOException {
        // Two-byte values are read high byte first, the same order saveTo writes with highByte and
        // lowByte. At end of stream read returns -1, which becomes byte -1 here instead of an
        // exception.
        this.presetNumber = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.direction = (byte) fileInput.read();
        this.grid = (byte) fileInput.read();
        this.rate = (byte) fileInput.read();
        this.gate = (byte) fileInput.read();
        this.velocity = (byte) fileInput.read();
        this.velocityRange = (byte) fileInput.read();
        this.probability = (byte) fileInput.read();
        this.randomness = (byte) fileInput.read();
        this.humanize = (byte) fileInput.read();
        this.swing = (byte) fileInput.read();
        this.octaveRange = (byte) fileInput.read();
        this.splitMode = (byte) fileInput.read();
        this.pitchLow = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.pitchHigh = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.lowKey = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.highKey = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());

        // After the 22 bytes of its own fields, each child consumes two more bytes in index order.
        for (int i = 0; i < 5; i++) {
            ((ArpeggioSfAssignType) this.getChild(i)).loadFrom(fileInput);
        }
    }

    public final void saveTo(OutputStream fileOutput) throws IOException {
        // This must mirror loadFrom field for field; the single-byte fields are written as their
        // low 8 bits.
        fileOutput.write(MotifTester.highByte(this.presetNumber));
        fileOutput.write(MotifTester.lowByte(this.presetNumber));
        fileOutput.write(this.direction);
        fileOutput.write(this.grid);
        fileOutput.write(this.rate);
        fileOutput.write(this.gate);
        fileOutput.write(this.velocity);
        fileOutput.write(this.velocityRange);
        fileOutput.write(this.probability);
        fileOutput.write(this.randomness);
        fileOutput.write(this.humanize);
        fileOutput.write(this.swing);
        fileOutput.write(this.octaveRange);
        fileOutput.write(this.splitMode);
        fileOutput.write(MotifTester.highByte(this.pitchLow));
        fileOutput.write(MotifTester.lowByte(this.pitchLow));
        fileOutput.write(MotifTester.highByte(this.pitchHigh));
        fileOutput.write(MotifTester.lowByte(this.pitchHigh));
        fileOutput.write(MotifTester.highByte(this.lowKey));
        fileOutput.write(MotifTester.lowByte(this.lowKey));
        fileOutput.write(MotifTester.highByte(this.highKey));
        fileOutput.write(MotifTester.lowByte(this.highKey));

        for (int i = 0; i < 5; i++) {
            // Sub-parts save themselves
            ((ArpeggioSfAssignType) this.getChild(i)).saveTo(fileOutput);
        }
    }

    @Override
    public final String getTypeName() {
        return "Arpeggiator";
    }

    @Override
    public String toString() {
        // The off value 16383 is tested first because it also has the 0x2000 bit set and would
        // otherwise fall into the user branch.
        if (this.presetNumber == 16383) {
            return "Off";
        } else if ((this.presetNumber & 0x2000) == 0) {
            return "Preset Arpeggio: " + ArpeggioCatalog.describe(this.presetNumber);
        } else {
            // getModel must return a MotifSynth or the cast throws. For a W7A file the low byte
            // selects a user arpeggio by zero-based index; otherwise it is shown one-based, so
            // 0x2005 displays as "User Arpeggio: 6".
            MotifSynth synth = (MotifSynth) this.getModel();

            // If this is a W7A, display the user arpeggio name, otherwise just the number
            if (synth.getFileType() == FileType.W7A) {
                MotifArpeggio arpeggio = synth.getArpeggio(this.presetNumber & 0xFF);

                return "User Arpeggio: " + arpeggio.toString();
            } else {
                return "User Arpeggio: " + ((this.presetNumber & 0xFF) + 1);
            }
        }
    }

    public final int getPresetNumber() {
        return this.presetNumber;
    }

    public final void setPresetNumber(int presetNumber) {
        this.presetNumber = presetNumber;
    }

    /**
     * Returns true when any child assignment, or else the main preset, refers to user arpeggio
     * arpeggioNumber, given as a zero-based low-byte index. Children are checked first, and off or
     * preset values never match. For example, presetNumber 0x2005 matches 5 but not 6.
     */
    public final boolean matchesValue(int arpeggioNumber) {
        for (int i = 0; i < this.getChildCount(); i++) {
            ArpeggioSfAssignType child = (ArpeggioSfAssignType) this.getChild(i);

            if (child.isAssignedTo(arpeggioNumber)) {
                return true;
            }
        }

        if (this.presetNumber == 16383) {
            return false;
        } else if ((this.presetNumber & 0x2000) == 0) {
            return false;
        } else {
            // Only the low byte is compared, so bits between 0x100 and 0x2000 are ignored: 0x2105
            // also matches 5.
            if ((this.presetNumber & 0xFF) == arpeggioNumber) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // Reached only after super.equals accepts obj; obj must then be an Arpeggio or the cast
        // throws. The five children are not compared here.
        Arpeggio other = (Arpeggio) obj;

        if (other.presetNumber != this.presetNumber) {
            return false;
        }
        if (other.direction != this.direction) {
            return false;
        }
        if (other.grid != this.grid) {
            return false;
        }
        if (other.rate != this.rate) {
            return false;
        }
        if (other.gate != this.gate) {
            return false;
        }
        if (other.velocity != this.velocity) {
            return false;
        }
        if (other.velocityRange != this.velocityRange) {
            return false;
        }
        if (other.probability != this.probability) {
            return false;
        }
        if (other.randomness != this.randomness) {
            return false;
        }
        if (other.humanize != this.humanize) {
            return false;
        }
        if (other.swing != this.swing) {
            return false;
        }
        if (other.octaveRange != this.octaveRange) {
            return false;
        }
        if (other.splitMode != this.splitMode) {
            return false;
        }
        if (other.pitchLow != this.pitchLow) {
            return false;
        }
        if (other.pitchHigh != this.pitchHigh) {
            return false;
        }
        if (other.lowKey != this.lowKey) {
            return false;
        }
        if (other.highKey != this.highKey) {
            return false;
        }
        return true;
    }

    // same-as spellings the callers use
    public final int getArpeggioNumber() {
        return this.getPresetNumber();
    }

    public final boolean usesArpeggio(int arpeggioNumber) {
        return this.matchesValue(arpeggioNumber);
    }

    public final int getDefault() {
        return this.getPresetNumber();
    }

    /**
     * i must be 0 to 4 to reach one of the children the constructor added.
     */
    public final ArpeggioSfAssignType getSfAssign(int i) {
        return (ArpeggioSfAssignType) this.getChild(i);
    }

    public final int getSlot() {
        return this.getIndex();
    }
}
