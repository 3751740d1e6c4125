/*
 * Holds the parameter set of one voice element as fields split into seven blocks, A to G, and
 * moves each block to and from byte streams in a fixed field order. Each readPartX consumes bytes
 * in exactly the order the matching writePartX emits them. Every byte field takes one byte on the
 * stream. Every int field takes two bytes, written as high byte then low byte through MotifTester
 * and rebuilt by MotifTester.decodeValue. The blocks come to 29, 30, 30, 50, 8, 8 and 4 bytes, 159
 * in all. The setX methods parse a received array into one block, and the readX/writeX wrappers
 * near the end reach the same blocks under other names; reset, clone, equals and the block readers
 * and writers all list the same fields, so a new field must be added to every one of them.
 */
package app.voice;

import app.arpeggio.WaveNames;
import app.midi.MotifTester;
import common.tree.Node;
import belroTia.MotifSynth;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Models a Motif voice element.
 */
public class VoiceElement2 extends Node {

    //	 Data flavor for MIME types.
    public static final DataFlavor VOICE_FLAVOR = new DataFlavor
            (VoiceElement2.class, "Motif Voice Element");


    /**
     * Any nonzero value makes isEnabled true. reset sets it to 1 only for index 0, and setValue
     * forces it to 1. It is the first byte of block A.
     */
    private byte enabled;
    /**
     * userFlag decides how the wave is labelled. toString treats 0 as a preset wave and any other
     * value as a user wave, but isUserBank is true only for exactly 1. It is the second byte of
     * block A.
     */
    private byte userFlag;

    private byte partAParam3;
    /**
     * The wave number is held as an int because it travels as two bytes, the fourth and fifth of
     * block A. For a user wave, toString shows value + 1 but looks the wave up by value itself.
     */
    private int value;

    /**
     * Single-byte fields keep the signed byte that the cast produces. A stream byte of 200 is
     * stored as -56, and the write methods send the low 8 bits back out as 200, so a round trip
     * keeps the byte unchanged.
     */
    private byte partAParam5;
    private byte partAParam6;
    private byte partAParam7;
    private byte partAParam8;
    private byte partAParam9;
    private byte partAParam10;
    private byte partAParam11;

    private byte partAParam12;
    private byte partAParam13;
    private byte partAParam14;
    private byte partAParam15;

    private byte partAParam16;
    private byte partAParam17;
    private byte partAParam18;
    private byte partAParam19;
    private byte partAParam20;
    private byte partAParam21;
    private byte partAParam22;
    private byte partAParam23;
    /**
     * These are the two int fields of block A: bytes 25–26 and 27–28 of its 29. partAParam26 is
     * the last byte.
     */
    private int partAParam24;
    private int partAParam25;
    private byte partAParam26;

    private byte partBParam1;
    private byte partBParam2;
    private byte partBParam3;
    private byte partBParam4;
    private byte partBParam5;
    private byte partBParam6;
    private byte partBParam7;
    private byte partBParam8;
    private byte partBParam9;
    private byte partBParam10;
    private byte partBParam11;
    private byte partBParam12;

    private byte partBParam13;
    private byte partBParam14;
    private byte partBParam15;
    private byte partBParam16;
    private byte partBParam17;
    private byte partBParam18;
    private byte partBParam19;
    private byte partBParam20;

    /**
     * These are the four two-byte fields of block B, at bytes 21 to 28 of its 30. They sit between
     * the twenty single bytes before them and the two after them.
     */
    private int partBParam21;
    private int partBParam22;
    private int partBParam23;
    private int partBParam24;

    private byte partBParam25;
    private byte partBParam26;

    private byte partCParam1;
    private byte partCParam2;
    private byte partCParam3;
    private byte partCParam4;
    private byte partCParam5;
    private byte partCParam6;
    private byte partCParam7;
    private byte partCParam8;
    private byte partCParam9;
    private byte partCParam10;

    /**
     * These are the five two-byte fields of block C, at bytes 11 to 20 of its 30. Ten single bytes
     * come before them and ten follow.
     */
    private int partCParam11;
    private int partCParam12;
    private int partCParam13;
    private int partCParam14;
    private int partCParam15;

    private byte partCParam16;
    private byte partCParam17;
    private byte partCParam18;
    private byte partCParam19;
    private byte partCParam20;
    private byte partCParam21;
    private byte partCParam22;
    private byte partCParam23;
    private byte partCParam24;
    private byte partCParam25;
    private byte partDParam1;

    /**
     * Block D mixes single-byte and two-byte fields, so a parameter number is not a byte offset.
     * partDParam1 is byte 1 and partDParam2 is bytes 2–3. partDParam7 is bytes 8–9, which makes
     * partDParam8 the tenth byte.
     */
    private int partDParam2;
    private byte partDParam3;
    private byte partDParam4;
    private byte partDParam5;
    private byte partDParam6;

    private int partDParam7;
    private byte partDParam8;
    private int partDParam9;
    private int partDParam10;
    private byte partDParam11;
    private byte partDParam12;
    private byte partDParam13;
    private byte partDParam14;
    private byte partDParam15;

    /**
     * These five consecutive two-byte fields fill bytes 20 to 29 of block D.
     */
    private int partDParam16;
    private int partDParam17;
    private int partDParam18;
    private int partDParam19;
    private int partDParam20;

    private byte partDParam21;
    private byte partDParam22;
    private byte partDParam23;
    private byte partDParam24;
    private byte partDParam25;
    private byte partDParam26;
    private byte partDParam27;
    private byte partDParam28;
    private byte partDParam29;
    private byte partDParam30;

    /**
     * These fill bytes 40 to 47 of block D. partDParam35 to partDParam37 then close the 50-byte
     * block.
     */
    private int partDParam31;
    private int partDParam32;
    private int partDParam33;
    private int partDParam34;

    private byte partDParam35;
    private byte partDParam36;
    private byte partDParam37;
    /**
     * partEParam1 opens block E, which takes 8 bytes in this order: two single bytes, a pair, a
     * single byte, a pair and a single byte.
     */
    private byte partEParam1;
    private byte partEParam2;

    private int partEParam3;

    private byte partEParam4;
    private int partEParam5;
    private byte partEParam6;
    /**
     * partFParam1 to partFParam8 form block F, eight single bytes with no two-byte values.
     */
    private byte partFParam1;
    private byte partFParam2;
    private byte partFParam3;
    private byte partFParam4;
    private byte partFParam5;
    private byte partFParam6;
    private byte partFParam7;
    private byte partFParam8;

    /**
     * These four single bytes make up block G, the shortest block.
     */
    private byte partGParam1;
    private byte partGParam2;
    private byte partGParam3;
    private byte partGParam4;


    /**
     * @param owner Owning ElementCollection.
     */
    public VoiceElement2(ElementCollection owner, int index) {
        // The Node base receives the owner and index. The index later decides the default enabled
        // state and every label this element produces.
        super(owner, index);

        // This replaces the first entry of the flavors array inherited from Node with
        // VOICE_FLAVOR, whose representation class is VoiceElement2.
        flavors[0] = VOICE_FLAVOR;
    }


    @Override
    public final void reset() {
        // Node's defaults are restored first. Every field of blocks A to G is then overwritten
        // with a fixed constant, so a reset element writes a known 159-byte image.
        super.reset();

        // Only the element at index 0 starts enabled. toString shows every other element as its
        // number followed by ---- until reading block A or calling setValue sets enabled.
        if (index == 0) {
            enabled = 1;
        } else {
            enabled = 0;
        }
        userFlag = 0;
        partAParam3 = (byte) 0;
        // After reset, the wave number is 1 and the user flag is 0, so an enabled reset element is
        // labelled as preset wave 1.
        value = 1;

        partAParam5 = (byte) 1;
        partAParam6 = (byte) 1;
        partAParam7 = (byte) 0;
        partAParam8 = (byte) 64;
        partAParam9 = (byte) 0;
        partAParam10 = (byte) 64;
        partAParam11 = (byte) 64;

        partAParam12 = (byte) 0;
        partAParam13 = (byte) 127;
        partAParam14 = (byte) 1;
        partAParam15 = (byte) 127;

        partAParam16 = (byte) 0;
        partAParam17 = (byte) 0;

        partAParam18 = (byte) 0;
        partAParam19 = (byte) 127;
        partAParam20 = (byte) 127;
        partAParam21 = (byte) 0;
        partAParam22 = (byte) 1;
        partAParam23 = (byte) 0;
        // The int fields here receive byte-cast constants. A cast of a value in 0..127 widens back
        // unchanged, so partAParam24 holds 63 and partAParam25 holds 7.
        partAParam24 = (byte) 63;
        partAParam25 = (byte) 7;
        partAParam26 = (byte) 11;
        partBParam1 = (byte) 127;
        partBParam2 = (byte) 64;
        partBParam3 = (byte) 3;
        partBParam4 = (byte) 0;
        partBParam5 = (byte) 0;
        partBParam6 = (byte) 64;
        partBParam7 = (byte) 64;
        partBParam8 = (byte) 50;
        partBParam9 = (byte) 0;
        partBParam10 = (byte) 127;
        partBParam11 = (byte) 127;
        partBParam12 = (byte) 127;

        partBParam13 = (byte) 0;
        partBParam14 = (byte) 4;
        partBParam15 = (byte) 64;
        partBParam16 = (byte) 64;
        partBParam17 = (byte) 36;
        partBParam18 = (byte) 48;
        partBParam19 = (byte) 60;
        partBParam20 = (byte) 72;

        // The two-byte fields get defaults outside the signed byte range, such as 128 here. Only
        // an int field can hold such a value without it turning negative.
        partBParam21 = 128;

        partBParam22 = 128;

        partBParam23 = 128;

        partBParam24 = 128;

        partBParam25 = (byte) 64;
        partBParam26 = (byte) 24;

        partCParam1 = (byte) 64;
        partCParam2 = (byte) 64;
        partCParam3 = (byte) 64;
        partCParam4 = (byte) 2;
        partCParam5 = (byte) 0;
        partCParam6 = (byte) 0;
        partCParam7 = (byte) 40;
        partCParam8 = (byte) 64;
        partCParam9 = (byte) 64;
        partCParam10 = (byte) 64;

        partCParam11 = 128;
        partCParam12 = 128;
        partCParam13 = 128;
        partCParam14 = 128;
        partCParam15 = 128;

        partCParam16 = (byte) 84;
        partCParam17 = (byte) 4;
        partCParam18 = (byte) 64;
        partCParam19 = (byte) 64;
        partCParam20 = (byte) 2;
        partCParam21 = (byte) 96;
        partCParam22 = (byte) 60;
        partCParam23 = (byte) 64;
        partCParam24 = (byte) 60;
        partCParam25 = (byte) 64;
        partDParam1 = (byte) 4;

        // 160 does not fit a signed byte, so this default is stored in one of block D's int
        // fields.
        partDParam2 = 160;
        partDParam3 = (byte) 64;
        partDParam4 = (byte) 2;
        partDParam5 = (byte) 0;
        partDParam6 = (byte) 64;
        partDParam7 = (byte) 0;
        partDParam8 = (byte) 64;
        partDParam9 = (byte) 0;

        partDParam10 = 230;
        partDParam11 = (byte) 0;
        partDParam12 = (byte) 0;
        partDParam13 = (byte) 64;
        partDParam14 = (byte) 64;
        partDParam15 = (byte) 80;

        // The defaults 128 and 255 live in int fields and go out as two bytes each through
        // highByte and lowByte.
        partDParam16 = 128;
        partDParam17 = 255;
        partDParam18 = 255;
        partDParam19 = 255;
        partDParam20 = 128;

        partDParam21 = (byte) 104;
        partDParam22 = (byte) 4;
        partDParam23 = (byte) 64;
        partDParam24 = (byte) 64;
        partDParam25 = (byte) 2;
        partDParam26 = (byte) 74;
        partDParam27 = (byte) 36;
        partDParam28 = (byte) 48;
        partDParam29 = (byte) 60;
        partDParam30 = (byte) 72;

        partDParam31 = 128;
        partDParam32 = 128;
        partDParam33 = 128;
        partDParam34 = 128;

        partDParam35 = (byte) 64;
        partDParam36 = (byte) 64;
        partDParam37 = (byte) 24;
        partEParam1 = (byte) 0;
        partEParam2 = (byte) 0;

        // A byte-cast 54 widens unchanged into this int field.
        partEParam3 = (byte) 54;

        partEParam4 = (byte) 64;

        // 231 exceeds the byte range, so it is assigned directly to an int field.
        partEParam5 = 231;
        partEParam6 = (byte) 64;
        partFParam1 = (byte) 1;
        partFParam2 = (byte) 1;
        partFParam3 = (byte) 0;
        partFParam4 = (byte) 38;
        partFParam5 = (byte) 0;
        partFParam6 = (byte) 0;
        partFParam7 = (byte) 0;
        partFParam8 = (byte) 0;

        partGParam1 = (byte) 0;
        partGParam2 = (byte) 127;
        partGParam3 = (byte) 127;
        partGParam4 = (byte) 127;

    }

    @Override
    public Object clone() {
        // The copy is built under the same parent and at the same index. The parent is cast to
        // ElementCollection, so a parent of any other type makes this cast throw
        // ClassCastException.
        VoiceElement2 vc = new VoiceElement2(
                (ElementCollection) parent, index);

        // Node.copyTo copies the base state first, then each field of this class is copied. All of
        // these fields are primitives, so the copy shares no field data with this element.
        super.copyTo(vc);
        vc.enabled = enabled;
        vc.userFlag = userFlag;

        vc.partAParam3 = partAParam3;
        vc.value = value;

        vc.partAParam5 = partAParam5;
        vc.partAParam6 = partAParam6;
        vc.partAParam7 = partAParam7;
        vc.partAParam8 = partAParam8;
        vc.partAParam9 = partAParam9;
        vc.partAParam10 = partAParam10;
        vc.partAParam11 = partAParam11;

        vc.partAParam12 = partAParam12;
        vc.partAParam13 = partAParam13;
        vc.partAParam14 = partAParam14;
        vc.partAParam15 = partAParam15;

        vc.partAParam16 = partAParam16;
        vc.partAParam17 = partAParam17;

        vc.partAParam18 = partAParam18;
        vc.partAParam19 = partAParam19;
        vc.partAParam20 = partAParam20;
        vc.partAParam21 = partAParam21;
        vc.partAParam22 = partAParam22;
        vc.partAParam23 = partAParam23;
        vc.partAParam24 = partAParam24;
        vc.partAParam25 = partAParam25;
        vc.partAParam26 = partAParam26;
        vc.partBParam1 = partBParam1;
        vc.partBParam2 = partBParam2;
        vc.partBParam3 = partBParam3;
        vc.partBParam4 = partBParam4;
        vc.partBParam5 = partBParam5;
        vc.partBParam6 = partBParam6;
        vc.partBParam7 = partBParam7;
        vc.partBParam8 = partBParam8;
        vc.partBParam9 = partBParam9;
        vc.partBParam10 = partBParam10;
        vc.partBParam11 = partBParam11;
        vc.partBParam12 = partBParam12;

        vc.partBParam13 = partBParam13;
        vc.partBParam14 = partBParam14;
        vc.partBParam15 = partBParam15;
        vc.partBParam16 = partBParam16;
        vc.partBParam17 = partBParam17;
        vc.partBParam18 = partBParam18;
        vc.partBParam19 = partBParam19;
        vc.partBParam20 = partBParam20;

        vc.partBParam21 = partBParam21;
        vc.partBParam22 = partBParam22;
        vc.partBParam23 = partBParam23;
        vc.partBParam24 = partBParam24;

        vc.partBParam25 = partBParam25;
        vc.partBParam26 = partBParam26;

        vc.partCParam1 = partCParam1;
        vc.partCParam2 = partCParam2;
        vc.partCParam3 = partCParam3;
        vc.partCParam4 = partCParam4;
        vc.partCParam5 = partCParam5;
        vc.partCParam6 = partCParam6;
        vc.partCParam7 = partCParam7;
        vc.partCParam8 = partCParam8;
        vc.partCParam9 = partCParam9;
        vc.partCParam10 = partCParam10;

        vc.partCParam11 = partCParam11;
        vc.partCParam12 = partCParam12;
        vc.partCParam13 = partCParam13;
        vc.partCParam14 = partCParam14;
        vc.partCParam15 = partCParam15;

        vc.partCParam16 = partCParam16;
        vc.partCParam17 = partCParam17;
        vc.partCParam18 = partCParam18;
        vc.partCParam19 = partCParam19;
        vc.partCParam20 = partCParam20;
        vc.partCParam21 = partCParam21;
        vc.partCParam22 = partCParam22;
        vc.partCParam23 = partCParam23;
        vc.partCParam24 = partCParam24;
        vc.partCParam25 = partCParam25;
        vc.partDParam1 = partDParam1;

        vc.partDParam2 = partDParam2;
        vc.partDParam3 = partDParam3;
        vc.partDParam4 = partDParam4;
        vc.partDParam5 = partDParam5;
        vc.partDParam6 = partDParam6;

        vc.partDParam7 = partDParam7;
        vc.partDParam8 = partDParam8;
        vc.partDParam9 = partDParam9;
        vc.partDParam10 = partDParam10;
        vc.partDParam11 = partDParam11;
        vc.partDParam12 = partDParam12;
        vc.partDParam13 = partDParam13;
        vc.partDParam14 = partDParam14;
        vc.partDParam15 = partDParam15;

        vc.partDParam16 = partDParam16;
        vc.partDParam17 = partDParam17;
        vc.partDParam18 = partDParam18;
        vc.partDParam19 = partDParam19;
        vc.partDParam20 = partDParam20;

        vc.partDParam21 = partDParam21;
        vc.partDParam22 = partDParam22;
        vc.partDParam23 = partDParam23;
        vc.partDParam24 = partDParam24;
        vc.partDParam25 = partDParam25;
        vc.partDParam26 = partDParam26;
        vc.partDParam27 = partDParam27;
        vc.partDParam28 = partDParam28;
        vc.partDParam29 = partDParam29;
        vc.partDParam30 = partDParam30;

        vc.partDParam31 = partDParam31;
        vc.partDParam32 = partDParam32;
        vc.partDParam33 = partDParam33;
        vc.partDParam34 = partDParam34;

        vc.partDParam35 = partDParam35;
        vc.partDParam36 = partDParam36;
        vc.partDParam37 = partDParam37;
        vc.partEParam1 = partEParam1;
        vc.partEParam2 = partEParam2;

        vc.partEParam3 = partEParam3;

        vc.partEParam4 = partEParam4;
        vc.partEParam5 = partEParam5;
        vc.partEParam6 = partEParam6;
        vc.partFParam1 = partFParam1;
        vc.partFParam2 = partFParam2;
        vc.partFParam3 = partFParam3;
        vc.partFParam4 = partFParam4;
        vc.partFParam5 = partFParam5;
        vc.partFParam6 = partFParam6;
        vc.partFParam7 = partFParam7;
        vc.partFParam8 = partFParam8;

        vc.partGParam1 = partGParam1;
        vc.partGParam2 = partGParam2;
        vc.partGParam3 = partGParam3;
        vc.partGParam4 = partGParam4;

        return vc;
    }

    /**
     * Set the data blocks from received data blocks.
     *
     * @param data The bytes of the block.
     * @throws IOException
     */
    public final void setOscillator(byte[] data) throws IOException {
        // The received array is wrapped in a stream and parsed as block A.
        // ByteArrayInputStream.read returns -1 past the end, so a short array stores -1 in each
        // remaining single-byte field instead of throwing.
        readPartA(new ByteArrayInputStream(data));
    }

    public final void setAmplitude(byte[] data) throws IOException {
        // setAmplitude fills block B, the same block that readPitch fills.
        readPartB(new ByteArrayInputStream(data));
    }

    public final void setPitch(byte[] data) throws IOException {
        // setPitch fills block C, the same block that readPitchEg fills.
        readPartC(new ByteArrayInputStream(data));
    }

    public final void setFilter(byte[] data) throws IOException {
        // setFilter fills block D, as readFilter does.
        readPartD(new ByteArrayInputStream(data));
    }

    public final void setEq(byte[] data) throws IOException {
        // setEq fills block E, the same block that readFilterEg fills.
        readPartE(new ByteArrayInputStream(data));
    }

    public final void setLfo1(byte[] data) throws IOException {
        // setLfo1 fills block F, the same block that readAmplitude fills.
        readPartF(new ByteArrayInputStream(data));
    }

    public final void setLfo2(byte[] data) throws IOException {
        // setLfo2 fills block G, the same block that readAmplitudeEg fills.
        readPartG(new ByteArrayInputStream(data));
    }


    /**
     * Read A data block.
     *
     * @param in Input stream to read from.
     * @throws IOException
     */
    public final void readPartA(InputStream in)
            throws IOException {
        // This reads exactly 29 bytes in field order. The order must match writePartA byte for
        // byte, or every later field shifts by the misplaced count.
        enabled = (byte) in.read();
        userFlag = (byte) in.read();
        partAParam3 = (byte) in.read();
        // Java evaluates the two read calls left to right, so the first stream byte becomes the
        // first argument. writePartA emits highByte before lowByte, so decodeValue receives the
        // pair in that order.
        value = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partAParam5 = (byte) in.read();
        partAParam6 = (byte) in.read();
        partAParam7 = (byte) in.read();
        partAParam8 = (byte) in.read();
        partAParam9 = (byte) in.read();
        partAParam10 = (byte) in.read();
        partAParam11 = (byte) in.read();
        partAParam12 = (byte) in.read();
        partAParam13 = (byte) in.read();
        partAParam14 = (byte) in.read();
        partAParam15 = (byte) in.read();
        partAParam16 = (byte) in.read();
        partAParam17 = (byte) in.read();
        partAParam18 = (byte) in.read();
        partAParam19 = (byte) in.read();
        partAParam20 = (byte) in.read();
        partAParam21 = (byte) in.read();
        partAParam22 = (byte) in.read();
        partAParam23 = (byte) in.read();
        partAParam24 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partAParam25 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        // partAParam26 is the 29th and last byte of block A.
        partAParam26 = (byte) in.read();

    }


    /**
     * Write A data block.
     *
     * @param out Output stream to write to.
     * @throws IOException
     */
    public final void writePartA(OutputStream out)
            throws IOException {
        // Each byte field is widened to int and OutputStream.write keeps its low 8 bits, so a
        // stored -1 goes out as 255.
        out.write(enabled);
        out.write(userFlag);
        out.write(partAParam3);
        // The wave number is split by highByte and then lowByte, the same order in which readPartA
        // passes the pair to decodeValue.
        out.write(MotifTester.highByte(value));
        out.write(MotifTester.lowByte(value));
        out.write(partAParam5);
        out.write(partAParam6);
        out.write(partAParam7);
        out.write(partAParam8);
        out.write(partAParam9);
        out.write(partAParam10);
        out.write(partAParam11);
        out.write(partAParam12);
        out.write(partAParam13);
        out.write(partAParam14);
        out.write(partAParam15);
        out.write(partAParam16);
        out.write(partAParam17);
        out.write(partAParam18);
        out.write(partAParam19);
        out.write(partAParam20);
        out.write(partAParam21);
        out.write(partAParam22);
        out.write(partAParam23);
        out.write(MotifTester.highByte(partAParam24));
        out.write(MotifTester.lowByte(partAParam24));
        out.write(MotifTester.highByte(partAParam25));
        out.write(MotifTester.lowByte(partAParam25));
        out.write(partAParam26);
    }

    /**
     * Read B data block.
     *
     * @param in Input stream to read from.
     * @throws IOException
     */

    public final void readPartB(InputStream in)
            throws IOException {
        // This reads exactly 30 bytes: twenty single bytes, four two-byte pairs and two more
        // single bytes, matching writePartB.
        partBParam1 = (byte) in.read();
        partBParam2 = (byte) in.read();
        partBParam3 = (byte) in.read();
        partBParam4 = (byte) in.read();
        partBParam5 = (byte) in.read();
        partBParam6 = (byte) in.read();
        partBParam7 = (byte) in.read();
        partBParam8 = (byte) in.read();
        partBParam9 = (byte) in.read();
        partBParam10 = (byte) in.read();
        partBParam11 = (byte) in.read();
        partBParam12 = (byte) in.read();
        partBParam13 = (byte) in.read();
        partBParam14 = (byte) in.read();
        partBParam15 = (byte) in.read();
        partBParam16 = (byte) in.read();
        partBParam17 = (byte) in.read();
        partBParam18 = (byte) in.read();
        partBParam19 = (byte) in.read();
        partBParam20 = (byte) in.read();
        // Each pair is passed to decodeValue in stream order, first byte first, matching
        // writePartB's high-then-low output.
        partBParam21 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partBParam22 = MotifTester.decodeValue(
                (byte) in.read(), (byte) in.read());
        partBParam23 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partBParam24 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partBParam25 = (byte) in.read();
        partBParam26 = (byte) in.read();

    }

    /**
     * Write B data block.
     *
     * @param out Output stream to write to.
     * @throws IOException
     */

    public final void writePartB(OutputStream out)
            throws IOException {
        // This writes 30 bytes in the order readPartB consumes them. Any field moved here must
        // move there as well.
        out.write(partBParam1);
        out.write(partBParam2);
        out.write(partBParam3);
        out.write(partBParam4);
        out.write(partBParam5);
        out.write(partBParam6);
        out.write(partBParam7);
        out.write(partBParam8);
        out.write(partBParam9);
        out.write(partBParam10);
        out.write(partBParam11);
        out.write(partBParam12);
        out.write(partBParam13);
        out.write(partBParam14);
        out.write(partBParam15);
        out.write(partBParam16);
        out.write(partBParam17);
        out.write(partBParam18);
        out.write(partBParam19);
        out.write(partBParam20);
        // These four int fields go out high byte first, bytes 21 to 28 of the block.
        out.write(MotifTester.highByte(partBParam21));
        out.write(MotifTester.lowByte(partBParam21));
        out.write(MotifTester.highByte(partBParam22));
        out.write(MotifTester.lowByte(partBParam22));
        out.write(MotifTester.highByte(partBParam23));
        out.write(MotifTester.lowByte(partBParam23));
        out.write(MotifTester.highByte(partBParam24));
        out.write(MotifTester.lowByte(partBParam24));
        out.write(partBParam25);
        out.write(partBParam26);
    }

    /**
     * Read C data block.
     *
     * @param in Input stream to read from.
     * @throws IOException
     */
    public final void readPartC(InputStream in)
            throws IOException {
        // This reads exactly 30 bytes: ten single bytes, five two-byte pairs and ten single bytes,
        // mirroring writePartC.
        partCParam1 = (byte) in.read();
        partCParam2 = (byte) in.read();
        partCParam3 = (byte) in.read();
        partCParam4 = (byte) in.read();
        partCParam5 = (byte) in.read();
        partCParam6 = (byte) in.read();
        partCParam7 = (byte) in.read();
        partCParam8 = (byte) in.read();
        partCParam9 = (byte) in.read();
        partCParam10 = (byte) in.read();
        // The two reads supply the high byte and then the low byte, the order writePartC emits
        // them.
        partCParam11 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partCParam12 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partCParam13 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partCParam14 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partCParam15 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partCParam16 = (byte) in.read();
        partCParam17 = (byte) in.read();
        partCParam18 = (byte) in.read();
        partCParam19 = (byte) in.read();
        partCParam20 = (byte) in.read();
        partCParam21 = (byte) in.read();
        partCParam22 = (byte) in.read();
        partCParam23 = (byte) in.read();
        partCParam24 = (byte) in.read();
        partCParam25 = (byte) in.read();
    }

    /**
     * Write C data block.
     *
     * @param out Output stream to write to.
     * @throws IOException
     */
    public final void writePartC(OutputStream out)
            throws IOException {
        // This writes 30 bytes in the order readPartC consumes them.
        out.write(partCParam1);
        out.write(partCParam2);
        out.write(partCParam3);
        out.write(partCParam4);
        out.write(partCParam5);
        out.write(partCParam6);
        out.write(partCParam7);
        out.write(partCParam8);
        out.write(partCParam9);
        out.write(partCParam10);
        // Each int field becomes two bytes here, so these five fields take ten bytes of the block.
        out.write(MotifTester.highByte(partCParam11));
        out.write(MotifTester.lowByte(partCParam11));
        out.write(MotifTester.highByte(partCParam12));
        out.write(MotifTester.lowByte(partCParam12));
        out.write(MotifTester.highByte(partCParam13));
        out.write(MotifTester.lowByte(partCParam13));
        out.write(MotifTester.highByte(partCParam14));
        out.write(MotifTester.lowByte(partCParam14));
        out.write(MotifTester.highByte(partCParam15));
        out.write(MotifTester.lowByte(partCParam15));
        out.write(partCParam16);
        out.write(partCParam17);
        out.write(partCParam18);
        out.write(partCParam19);
        out.write(partCParam20);
        out.write(partCParam21);
        out.write(partCParam22);
        out.write(partCParam23);
        out.write(partCParam24);
        out.write(partCParam25);
    }


    /**
     * Read D data block.
     *
     * @param in Input stream to read from.
     * @throws IOException
     */
    public final void readPartD(InputStream in)
            throws IOException {
        // This reads exactly 50 bytes. Two-byte fields are interleaved with single bytes, so the
        // calls must stay in this order to match writePartD.
        partDParam1 = (byte) in.read();
        // partDParam2 takes stream bytes 2 and 3, so partDParam3 is the fourth byte.
        partDParam2 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam3 = (byte) in.read();
        partDParam4 = (byte) in.read();
        partDParam5 = (byte) in.read();
        partDParam6 = (byte) in.read();
        partDParam7 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam8 = (byte) in.read();
        partDParam9 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam10 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam11 = (byte) in.read();
        partDParam12 = (byte) in.read();
        partDParam13 = (byte) in.read();
        partDParam14 = (byte) in.read();
        partDParam15 = (byte) in.read();
        // Five pairs in a row fill bytes 20 to 29 of the block.
        partDParam16 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam17 = MotifTester.decodeValue(
                (byte) in.read(), (byte) in.read());
        partDParam18 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam19 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam20 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam21 = (byte) in.read();
        partDParam22 = (byte) in.read();
        partDParam23 = (byte) in.read();
        partDParam24 = (byte) in.read();
        partDParam25 = (byte) in.read();
        partDParam26 = (byte) in.read();
        partDParam27 = (byte) in.read();
        partDParam28 = (byte) in.read();
        partDParam29 = (byte) in.read();
        partDParam30 = (byte) in.read();
        // Four more pairs fill bytes 40 to 47, leaving partDParam35 to partDParam37 as the last
        // three bytes.
        partDParam31 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam32 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam33 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam34 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partDParam35 = (byte) in.read();
        partDParam36 = (byte) in.read();
        partDParam37 = (byte) in.read();
    }

    /**
     * Write D data block.
     *
     * @param out Output stream to write to.
     * @throws IOException
     */
    public final void writePartD(OutputStream out)
            throws IOException {
        // This writes 50 bytes in the order readPartD consumes them. Each int field becomes a high
        // byte followed by a low byte.
        out.write(partDParam1);
        out.write(MotifTester.highByte(partDParam2));
        out.write(MotifTester.lowByte(partDParam2));
        out.write(partDParam3);
        out.write(partDParam4);
        out.write(partDParam5);
        out.write(partDParam6);
        out.write(MotifTester.highByte(partDParam7));
        out.write(MotifTester.lowByte(partDParam7));
        out.write(partDParam8);
        out.write(MotifTester.highByte(partDParam9));
        out.write(MotifTester.lowByte(partDParam9));
        out.write(MotifTester.highByte(partDParam10));
        out.write(MotifTester.lowByte(partDParam10));
        out.write(partDParam11);
        out.write(partDParam12);
        out.write(partDParam13);
        out.write(partDParam14);
        out.write(partDParam15);
        out.write(MotifTester.highByte(partDParam16));
        out.write(MotifTester.lowByte(partDParam16));
        out.write(MotifTester.highByte(partDParam17));
        out.write(MotifTester.lowByte(partDParam17));
        out.write(MotifTester.highByte(partDParam18));
        out.write(MotifTester.lowByte(partDParam18));
        out.write(MotifTester.highByte(partDParam19));
        out.write(MotifTester.lowByte(partDParam19));
        out.write(MotifTester.highByte(partDParam20));
        out.write(MotifTester.lowByte(partDParam20));
        out.write(partDParam21);
        out.write(partDParam22);
        out.write(partDParam23);
        out.write(partDParam24);
        out.write(partDParam25);
        out.write(partDParam26);
        out.write(partDParam27);
        out.write(partDParam28);
        out.write(partDParam29);
        out.write(partDParam30);
        out.write(MotifTester.highByte(partDParam31));
        out.write(MotifTester.lowByte(partDParam31));
        out.write(MotifTester.highByte(partDParam32));
        out.write(MotifTester.lowByte(partDParam32));
        out.write(MotifTester.highByte(partDParam33));
        out.write(MotifTester.lowByte(partDParam33));
        out.write(MotifTester.highByte(partDParam34));
        out.write(MotifTester.lowByte(partDParam34));
        out.write(partDParam35);
        out.write(partDParam36);
        out.write(partDParam37);
    }

    /**
     * Read E data block.
     *
     * @param in Input stream to read from.
     * @throws IOException
     */

    public final void readPartE(InputStream in)
            throws IOException {
        // This reads exactly 8 bytes. partEParam3 and partEParam5 each consume two bytes.
        partEParam1 = (byte) in.read();
        partEParam2 = (byte) in.read();
        partEParam3 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partEParam4 = (byte) in.read();
        partEParam5 = MotifTester.decodeValue((byte) in.read(),
                (byte) in.read());
        partEParam6 = (byte) in.read();
    }

    /**
     * Write E data block.
     *
     * @param out Output stream to write to.
     * @throws IOException
     */
    public final void writePartE(OutputStream out)
            throws IOException {
        // This writes the 8 bytes of block E in the order readPartE consumes them.
        out.write(partEParam1);
        out.write(partEParam2);
        out.write(MotifTester.highByte(partEParam3));
        out.write(MotifTester.lowByte(partEParam3));

        out.write(partEParam4);
        out.write(MotifTester.highByte(partEParam5));
        out.write(MotifTester.lowByte(partEParam5));
        out.write(partEParam6);
    }


    /**
     * Read F data block.
     *
     * @param in Input stream to read from.
     * @throws IOException
     */
    public final void readPartF(InputStream in)
            throws IOException {
        // This reads exactly 8 single bytes. No field here is two bytes wide.
        partFParam1 = (byte) in.read();
        partFParam2 = (byte) in.read();
        partFParam3 = (byte) in.read();
        partFParam4 = (byte) in.read();
        partFParam5 = (byte) in.read();
        partFParam6 = (byte) in.read();
        partFParam7 = (byte) in.read();
        partFParam8 = (byte) in.read();
    }

    /**
     * Write F data block.
     *
     * @param out Output stream to write to.
     * @throws IOException
     */
    public final void writePartF(OutputStream out)
            throws IOException {
        // This writes block F's 8 bytes in the same order readPartF reads them.
        out.write(partFParam1);
        out.write(partFParam2);
        out.write(partFParam3);
        out.write(partFParam4);
        out.write(partFParam5);
        out.write(partFParam6);
        out.write(partFParam7);
        out.write(partFParam8);
    }

    /**
     * Read G data block.
     *
     * @param in Input stream to read from.
     * @throws IOException
     */
    public final void readPartG(InputStream in)

            throws IOException {
        // This reads exactly 4 single bytes.
        partGParam1 = (byte) in.read();
        partGParam2 = (byte) in.read();
        partGParam3 = (byte) in.read();
        partGParam4 = (byte) in.read();
    }


    /**
     * Write G data block.
     *
     * @param out Output stream to write to.
     * @throws IOException
     */
    public final void writePartG(OutputStream out)
            throws IOException {
        // This writes block G's 4 bytes in the order readPartG reads them.
        out.write(partGParam1);
        out.write(partGParam2);
        out.write(partGParam3);
        out.write(partGParam4);
    }


    /**
     * Return if this element is enabled or not.
     *
     * @return true if this element is enabled.
     */
    public final boolean isEnabled() {
        // Any nonzero byte counts as enabled, including the -1 left by a read past the end of the
        // data.
        if (enabled == 0) return false;
        else return true;
    }


    /**
     * Return if this element is a user bank element or not.
     *
     * @return true if this element is user bank.
     */
    public final boolean isUserBank() {
        // Only exactly 1 counts here. toString treats any nonzero flag as a user wave, so a flag
        // of 2 is labelled User while isUserBank returns false.
        if (userFlag == 1) return true;
        else return false;
    }


    @Override
    public final String getNumberLabel() {
        // The label is one-based: index 0 is shown as 1.
        return Integer.toString(index + 1);
    }


    @Override
    public String toString() {

        // For example, an enabled element at index 3 with userFlag 0 and value 5 gives "4: Preset
        // " followed by the formatted number and the name WaveNames returns for 5. A disabled one
        // gives "4: ----".
        if (isEnabled()) {
            // Only a flag of exactly 0 is shown as a preset wave. Every other flag value takes the
            // user branch.
            if (userFlag == 0) {
                return Integer.toString(index + 1)
                        + ": Preset "
                        + WaveNames.formatWaveNumber(value)
                        + " "
                        + WaveNames.getWaveName(value);
            } else { // user wave
                // User waves are numbered from value + 1, so value 0 is shown as wave 1. The
                // lookup below still uses value itself.
                String name = Integer.toString(index + 1)
                        + ": User "
                        + WaveNames.formatWaveNumber(value + 1);
                // The model is cast to MotifSynth each time. A wave name is appended only when the
                // model reports that it has waves; otherwise the label ends at the number.
                if (((MotifSynth) getModel()).hasWaves()) {
                    name = name + " "
                            + ((MotifSynth) getModel()).getWave(value).getName();
                }
                return name;
            }
        } else {
            // A disabled element shows only its one-based number and a placeholder.
            return Integer.toString(index + 1) + ": ----";
        }
    }


    @Override
    public final String getTypeName() {
        return "Element";
    }


    /**
     * @return wave number of this element.
     */
    public final int getValue() {
        // This returns the raw stored number, not the value + 1 that toString shows for user
        // waves.
        return value;
    }


    /**
     * Set the wave number of this element.
     *
     * @param value new wave number of this element.
     */
    public final void setValue(int value) {
        // Choosing a wave also switches the element on and marks it modified. userFlag is left as
        // it was, so the bank is set separately through setUser.
        this.value = value;
        enabled = 1;
        modified = true;
    }


    @Override
    public final boolean isSelectable() {
        // Every element can be selected, whether enabled or not.
        return true;
    }


    /**
     * Return the user flag of this element wave.
     *
     * @return user flag of this element wave.
     */
    public final byte getUser() {
        // The raw byte is returned, so callers see values other than 0 and 1 as they were read.
        return userFlag;
    }


    /**
     * Set the user flag of this element wave.
     *
     * @param user new user flag of this element wave.
     */
    public final void setUser(byte user) {
        // Unlike setValue, this leaves both enabled and modified unchanged.
        this.userFlag = user;
    }

    /**
     * Return if given object is equal to this VoiceElement.
     *
     * @param o object to compare against this VoiceElement for equality.
     * @return true if given object is a VoiceElement and contains
     * the same data as this VoiceElement.
     */
    @Override
    public boolean equals(Object o) {
        // Node's equals runs first. The cast below relies on it having already rejected objects
        // that are not VoiceElement2; otherwise the cast throws ClassCastException.
        if (!super.equals(o)) return false;

        VoiceElement2 ve = (VoiceElement2) o;

        // Fields are compared in block order, A through G, and the first difference returns false.
        // The int fields compare their decoded two-byte values.
        if (ve.enabled != enabled) {
            return false;
        }

        if (ve.userFlag != userFlag) return false;


        if (ve.partAParam3 != partAParam3) {
            return false;
        }
        if (ve.value != value) {
            return false;
        }
        if (ve.partAParam5 != partAParam5) {
            return false;
        }
        if (ve.partAParam6 != partAParam6) {
            return false;
        }
        if (ve.partAParam7 != partAParam7) {
            return false;
        }
        if (ve.partAParam8 != partAParam8) {
            return false;
        }
        if (ve.partAParam9 != partAParam9) {
            return false;
        }
        if (ve.partAParam10 != partAParam10) {
            return false;
        }
        if (ve.partAParam11 != partAParam11) {
            return false;
        }
        if (ve.partAParam12 != partAParam12) {
            return false;
        }
        if (ve.partAParam13 != partAParam13) {
            return false;
        }
        if (ve.partAParam14 != partAParam14) {
            return false;
        }
        if (ve.partAParam15 != partAParam15) {
            return false;
        }
        if (ve.partAParam16 != partAParam16) {
            return false;
        }
        if (ve.partAParam17 != partAParam17) {
            return false;
        }
        if (ve.partAParam18 != partAParam18) {
            return false;
        }
        if (ve.partAParam19 != partAParam19) {
            return false;
        }
        if (ve.partAParam20 != partAParam20) {
            return false;
        }
        if (ve.partAParam21 != partAParam21) {
            return false;
        }
        if (ve.partAParam22 != partAParam22) {
            return false;
        }
        if (ve.partAParam23 != partAParam23) {
            return false;
        }
        if (ve.partAParam24 != partAParam24) {
            return false;
        }
        if (ve.partAParam25 != partAParam25) {
            return false;
        }
        if (ve.partAParam26 != partAParam26) {
            return false;
        }
        if (ve.partBParam1 != partBParam1) {
            return false;
        }
        if (ve.partBParam2 != partBParam2) {
            return false;
        }
        if (ve.partBParam3 != partBParam3) {
            return false;
        }
        if (ve.partBParam4 != partBParam4) {
            return false;
        }
        if (ve.partBParam5 != partBParam5) {
            return false;
        }
        if (ve.partBParam6 != partBParam6) {
            return false;
        }
        if (ve.partBParam7 != partBParam7) {
            return false;
        }
        if (ve.partBParam8 != partBParam8) {
            return false;
        }
        if (ve.partBParam9 != partBParam9) {
            return false;
        }
        if (ve.partBParam10 != partBParam10) {
            return false;
        }
        if (ve.partBParam11 != partBParam11) {
            return false;
        }
        if (ve.partBParam12 != partBParam12) {
            return false;
        }
        if (ve.partBParam13 != partBParam13) {
            return false;
        }
        if (ve.partBParam14 != partBParam14) {
            return false;
        }
        if (ve.partBParam15 != partBParam15) {
            return false;
        }
        if (ve.partBParam16 != partBParam16) {
            return false;
        }
        if (ve.partBParam17 != partBParam17) {
            return false;
        }
        if (ve.partBParam18 != partBParam18) {
            return false;
        }
        if (ve.partBParam19 != partBParam19) {
            return false;
        }
        if (ve.partBParam20 != partBParam20) {
            return false;
        }
        if (ve.partBParam21 != partBParam21) {
            return false;
        }
        if (ve.partBParam22 != partBParam22) {
            return false;
        }
        if (ve.partBParam23 != partBParam23) {
            return false;
        }
        if (ve.partBParam24 != partBParam24) {
            return false;
        }
        if (ve.partBParam25 != partBParam25) {
            return false;
        }
        if (ve.partBParam26 != partBParam26) {
            return false;
        }
        if (ve.partCParam1 != partCParam1) {
            return false;
        }
        if (ve.partCParam2 != partCParam2) {
            return false;
        }
        if (ve.partCParam3 != partCParam3) {
            return false;
        }
        if (ve.partCParam4 != partCParam4) {
            return false;
        }
        if (ve.partCParam5 != partCParam5) {
            return false;
        }
        if (ve.partCParam6 != partCParam6) {
            return false;
        }
        if (ve.partCParam7 != partCParam7) {
            return false;
        }
        if (ve.partCParam8 != partCParam8) {
            return false;
        }
        if (ve.partCParam9 != partCParam9) {
            return false;
        }
        if (ve.partCParam10 != partCParam10) {
            return false;
        }
        if (ve.partCParam11 != partCParam11) {
            return false;
        }
        if (ve.partCParam12 != partCParam12) {
            return false;
        }
        if (ve.partCParam13 != partCParam13) {
            return false;
        }
        if (ve.partCParam14 != partCParam14) {
            return false;
        }
        if (ve.partCParam15 != partCParam15) {
            return false;
        }
        if (ve.partCParam16 != partCParam16) {
            return false;
        }
        if (ve.partCParam17 != partCParam17) {
            return false;
        }
        if (ve.partCParam18 != partCParam18) {
            return false;
        }
        if (ve.partCParam19 != partCParam19) {
            return false;
        }
        if (ve.partCParam20 != partCParam20) {
            return false;
        }
        if (ve.partCParam21 != partCParam21) {
            return false;
        }
        if (ve.partCParam22 != partCParam22) {
            return false;
        }
        if (ve.partCParam23 != partCParam23) {
            return false;
        }
        if (ve.partCParam24 != partCParam24) {
            return false;
        }
        if (ve.partCParam25 != partCParam25) {
            return false;
        }
        if (ve.partDParam1 != partDParam1) {
            return false;
        }
        if (ve.partDParam2 != partDParam2) {
            return false;
        }
        if (ve.partDParam3 != partDParam3) {
            return false;
        }
        if (ve.partDParam4 != partDParam4) {
            return false;
        }
        if (ve.partDParam5 != partDParam5) {
            return false;
        }
        if (ve.partDParam6 != partDParam6) {
            return false;
        }
        if (ve.partDParam7 != partDParam7) {
            return false;
        }
        if (ve.partDParam8 != partDParam8) {
            return false;
        }
        if (ve.partDParam9 != partDParam9) {
            return false;
        }
        if (ve.partDParam10 != partDParam10) {
            return false;
        }
        if (ve.partDParam11 != partDParam11) {
            return false;
        }
        if (ve.partDParam12 != partDParam12) {
            return false;
        }
        if (ve.partDParam13 != partDParam13) {
            return false;
        }
        if (ve.partDParam14 != partDParam14) {
            return false;
        }
        if (ve.partDParam15 != partDParam15) {
            return false;
        }
        if (ve.partDParam16 != partDParam16) {
            return false;
        }
        if (ve.partDParam17 != partDParam17) {
            return false;
        }
        if (ve.partDParam18 != partDParam18) {
            return false;
        }
        if (ve.partDParam19 != partDParam19) {
            return false;
        }
        if (ve.partDParam20 != partDParam20) {
            return false;
        }
        if (ve.partDParam21 != partDParam21) {
            return false;
        }
        if (ve.partDParam22 != partDParam22) {
            return false;
        }
        if (ve.partDParam23 != partDParam23) {
            return false;
        }
        if (ve.partDParam24 != partDParam24) {
            return false;
        }
        if (ve.partDParam25 != partDParam25) {
            return false;
        }
        if (ve.partDParam26 != partDParam26) {
            return false;
        }
        if (ve.partDParam27 != partDParam27) {
            return false;
        }
        if (ve.partDParam28 != partDParam28) {
            return false;
        }
        if (ve.partDParam29 != partDParam29) {
            return false;
        }
        if (ve.partDParam30 != partDParam30) {
            return false;
        }
        if (ve.partDParam31 != partDParam31) {
            return false;
        }
        if (ve.partDParam32 != partDParam32) {
            return false;
        }
        if (ve.partDParam33 != partDParam33) {
            return false;
        }
        if (ve.partDParam34 != partDParam34) {
            return false;
        }
        if (ve.partDParam35 != partDParam35) {
            return false;
        }
        if (ve.partDParam36 != partDParam36) {
            return false;
        }
        if (ve.partDParam37 != partDParam37) {
            return false;
        }
        if (ve.partEParam1 != partEParam1) {
            return false;
        }
        if (ve.partEParam2 != partEParam2) {
            return false;
        }
        if (ve.partEParam3 != partEParam3) {
            return false;
        }
        if (ve.partEParam4 != partEParam4) {
            return false;
        }
        if (ve.partEParam5 != partEParam5) {
            return false;
        }
        if (ve.partEParam6 != partEParam6) {
            return false;
        }
        if (ve.partFParam1 != partFParam1) {
            return false;
        }
        if (ve.partFParam2 != partFParam2) {
            return false;
        }
        if (ve.partFParam3 != partFParam3) {
            return false;
        }
        if (ve.partFParam4 != partFParam4) {
            return false;
        }
        if (ve.partFParam5 != partFParam5) {
            return false;
        }
        if (ve.partFParam6 != partFParam6) {
            return false;
        }
        if (ve.partFParam7 != partFParam7) {
            return false;
        }
        if (ve.partFParam8 != partFParam8) {
            return false;
        }
        if (ve.partGParam1 != partGParam1) {
            return false;
        }
        if (ve.partGParam2 != partGParam2) {
            return false;
        }
        if (ve.partGParam3 != partGParam3) {
            return false;
        }
        if (ve.partGParam4 != partGParam4) {
            return false;
        }

        // Reaching this point means every field of all seven blocks matched.
        return true;
    }

    /*
     * The spellings the file readers and writers (app.bin) use for the
     * blocks above: a DNVC/DMXV element holds blocks A to G in this order.
     */

    public final void writeOscillator(OutputStream out) throws IOException {
        // This writes block A, 29 bytes.
        writePartA(out);
    }

    public final void readOscillator(InputStream in) throws IOException {
        // This reads block A, the same block setOscillator fills.
        readPartA(in);
    }

    public final void writePitch(OutputStream out) throws IOException {
        // This writes block B, 30 bytes.
        writePartB(out);
    }

    public final void readPitch(InputStream in) throws IOException {
        // This reads block B, the block setAmplitude also fills.
        readPartB(in);
    }

    public final void writePitchEg(OutputStream out) throws IOException {
        // This writes block C, 30 bytes.
        writePartC(out);
    }

    public final void readPitchEg(InputStream in) throws IOException {
        // This reads block C, the block setPitch also fills.
        readPartC(in);
    }

    public final void writeFilter(OutputStream out) throws IOException {
        // This writes block D, 50 bytes.
        writePartD(out);
    }

    public final void readFilter(InputStream in) throws IOException {
        // This reads block D, as setFilter does.
        readPartD(in);
    }

    public final void writeFilterEg(OutputStream out) throws IOException {
        // This writes block E, 8 bytes.
        writePartE(out);
    }

    public final void readFilterEg(InputStream in) throws IOException {
        // This reads block E, the block setEq also fills.
        readPartE(in);
    }

    public final void writeAmplitude(OutputStream out) throws IOException {
        // This writes block F, 8 bytes.
        writePartF(out);
    }

    public final void readAmplitude(InputStream in) throws IOException {
        // This reads block F, the block setLfo1 also fills.
        readPartF(in);
    }

    public final void writeAmplitudeEg(OutputStream out) throws IOException {
        // This writes block G, 4 bytes, the last block of an element.
        writePartG(out);
    }

    public final void readAmplitudeEg(InputStream in) throws IOException {
        // This reads block G, the block setLfo2 also fills.
        readPartG(in);
    }

    // the element number (its index): the key of its wave in the reference table
    public final int getSlot() {
        // The value is zero-based, one less than the number getNumberLabel shows.
        return index;
    }
}
