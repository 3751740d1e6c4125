/*
 * Stores an audition phrase number plus level and pan bytes as a tree node, serialised as a 4-byte
 * record: the phrase number high byte first, then level, then pan. loadFrom and saveTo must keep
 * that order, and toString looks the phrase name up through AuditionNames.
 */
package motif.parts;

import app.arpeggio.AuditionNames;
import app.midi.MotifTester;
import common.tree.Node;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AuditionUnit extends Node  {

    public static final DataFlavor FLAVOR = new DataFlavor(AuditionUnit.class, "Motif Audition Unit");
    private int phraseNumber;
    private byte level;
    private byte pan;

    public AuditionUnit(Node parent, int index) {
        super(parent, index);
        this.flavors[0] = FLAVOR;
        this.reset();
        this.initialize();
    }

    @Override
    public final void reset() {
        super.reset();
        this.phraseNumber = 0;
        this.level = (byte) 64;
        this.pan = (byte) 64;
    }

    @Override
    public Object clone() {
        // Builds a fresh, reset node with the same parent and index, then copies inherited state
        // through copyBaseTo and the three fields.
        AuditionUnit copy = new AuditionUnit(this.parent, this.index);
        super.copyBaseTo(copy);

        copy.phraseNumber = this.phraseNumber;
        copy.level = this.level;
        copy.pan = this.pan;
        return copy;
    }

    public final void loadFrom(InputStream fileInput) throws IOException {
        // At end of stream read returns -1, which the byte cast keeps as -1 rather than throwing.
        this.phraseNumber = MotifTester.combine((byte) fileInput.read(), (byte) fileInput.read());
        this.level = (byte) fileInput.read();
        this.pan = (byte) fileInput.read();
    }

    public final void saveTo(OutputStream fileOutput) throws IOException {
        fileOutput.write(MotifTester.highByte(this.phraseNumber));
        fileOutput.write(MotifTester.lowByte(this.phraseNumber));
        fileOutput.write(this.level);
        fileOutput.write(this.pan);
    }

    @Override
    public final String getTypeName() {
        return "Audition Unit";
    }

    @Override
    public String toString() {
        // The phrase number is passed exactly as stored, with no offset.
        return "Audition Phrase: " + AuditionNames.getAuditionName(this.phraseNumber);
    }

    public final int getPhraseNumber() {
        return this.phraseNumber;
    }

    public final void setPhraseNumber(int phraseNumber) {
        this.phraseNumber = phraseNumber;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // Reached only after super.equals accepts obj; obj must then be an AuditionUnit or the
        // cast throws.
        AuditionUnit other = (AuditionUnit) obj;

        if (other.phraseNumber != this.phraseNumber) {
            return false;
        }
        if (other.level != this.level) {
            return false;
        }
        if (other.pan != this.pan) {
            return false;
        }
        return true;
    }

}
