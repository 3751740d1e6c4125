/*
 * Models one user arpeggio slot as an 80-byte record: category, channel, hold mode, an 8-character
 * name, eight pattern settings, 16 step pitches, 16 step velocities, note length, pattern version
 * and 27 step gates. load, save and reset cover every field in one fixed order, and copyTo and
 * equals cover each byte field declared here, so a field missing from any of them would break
 * round trips, copies or comparisons. The index field is shared state: it drives the number label,
 * default name, bank location and slot, and setPresetId rewrites it.
 */
package d.arpeggio;

import app.arpeggio.ArpeggioCategory;
import motif.parts.TrackGroup;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import common.tree.Node;

public class MotifArpeggio extends TrackGroup
{
    /**
     * Maps the index to a bank letter plus a two-digit number, with 16 slots per letter. Indexes
     * from 128 up are shifted down by 128 first, so both halves map to A01 to H16. Index 37 gives
     * letter locs[37 / 16] = C and number 37 % 16 + 1 = 6, so C06. Index 130 gives patch 2, so
     * A03. An index of 256 or more points past H and fails with an array index exception.
     */
    public final String getLocation()
    {
        char locs[] = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'
        };
        // patch starts as the index and is shifted only for the upper half, while origNum keeps
        // the unshifted value for the test.
        int patch = index;
        StringBuffer sb = new StringBuffer(50);
        int origNum = index;
        getModel();
        if(origNum >= 128)
        {
            getModel();
            patch -= 128;
        }
        sb.append(locs[patch / 16]);
        // Numbers 1 to 9, where patch % 16 is 0 to 8, get a leading zero, so every location has
        // three characters.
        if(patch % 16 < 9)
            sb.append("0");
        sb.append(patch % 16 + 1);
        return sb.toString();
    }

    /**
     * Reads one record in the order save writes it: 3 header bytes, 8 name bytes, then 69 single
     * bytes, 80 in all. read() returns -1 at the end of the stream, and the casts store that as
     * byte -1, so a short stream leaves the trailing fields at -1 without an exception.
     */
    public final void load(InputStream is)
        throws IOException
    {
        byte inNameBuffer[] = new byte[8];
        category = (byte)is.read();
        channel = (byte)is.read();
        holdMode = (byte)is.read();
        // The name is decoded with the platform default charset, and NUL padding becomes spaces to
        // match the space padding that save writes.
        is.read(inNameBuffer, 0, 8);
        name = new String(inNameBuffer, 0, 8);
        name = name.replace('\0', ' ');
        // The eight pattern settings, from gateTime to swing, follow the name as single bytes in
        // this order.
        gateTime = (byte)is.read();
        startLevel = (byte)is.read();
        endLevel = (byte)is.read();
        stepCount = (byte)is.read();
        stepRate = (byte)is.read();
        shuffle = (byte)is.read();
        accent = (byte)is.read();
        swing = (byte)is.read();
        // Sixteen step pitches come before sixteen step velocities, one byte each.
        stepPitch0 = (byte)is.read();
        stepPitch1 = (byte)is.read();
        stepPitch2 = (byte)is.read();
        stepPitch3 = (byte)is.read();
        stepPitch4 = (byte)is.read();
        stepPitch5 = (byte)is.read();
        stepPitch6 = (byte)is.read();
        stepPitch7 = (byte)is.read();
        stepPitch8 = (byte)is.read();
        stepPitch9 = (byte)is.read();
        stepPitch10 = (byte)is.read();
        stepPitch11 = (byte)is.read();
        stepPitch12 = (byte)is.read();
        stepPitch13 = (byte)is.read();
        stepPitch14 = (byte)is.read();
        stepPitch15 = (byte)is.read();
        stepVelocity0 = (byte)is.read();
        stepVelocity1 = (byte)is.read();
        stepVelocity2 = (byte)is.read();
        stepVelocity3 = (byte)is.read();
        stepVelocity4 = (byte)is.read();
        stepVelocity5 = (byte)is.read();
        stepVelocity6 = (byte)is.read();
        stepVelocity7 = (byte)is.read();
        stepVelocity8 = (byte)is.read();
        stepVelocity9 = (byte)is.read();
        stepVelocity10 = (byte)is.read();
        stepVelocity11 = (byte)is.read();
        stepVelocity12 = (byte)is.read();
        stepVelocity13 = (byte)is.read();
        stepVelocity14 = (byte)is.read();
        stepVelocity15 = (byte)is.read();
        // noteLength and patternVersion sit between the velocities and the gates in the record,
        // not at its end.
        noteLength = (byte)is.read();
        patternVersion = (byte)is.read();
        // Twenty-seven step gates close the record, one byte each.
        stepGate0 = (byte)is.read();
        stepGate1 = (byte)is.read();
        stepGate2 = (byte)is.read();
        stepGate3 = (byte)is.read();
        stepGate4 = (byte)is.read();
        stepGate5 = (byte)is.read();
        stepGate6 = (byte)is.read();
        stepGate7 = (byte)is.read();
        stepGate8 = (byte)is.read();
        stepGate9 = (byte)is.read();
        stepGate10 = (byte)is.read();
        stepGate11 = (byte)is.read();
        stepGate12 = (byte)is.read();
        stepGate13 = (byte)is.read();
        stepGate14 = (byte)is.read();
        stepGate15 = (byte)is.read();
        stepGate16 = (byte)is.read();
        stepGate17 = (byte)is.read();
        stepGate18 = (byte)is.read();
        stepGate19 = (byte)is.read();
        stepGate20 = (byte)is.read();
        stepGate21 = (byte)is.read();
        stepGate22 = (byte)is.read();
        stepGate23 = (byte)is.read();
        stepGate24 = (byte)is.read();
        stepGate25 = (byte)is.read();
        stepGate26 = (byte)is.read();
    }

    /**
     * nameLength is set to 8, the width of the record's name field, and flavor becomes the first
     * transfer flavor. reset then builds the default name from getNumberLabel, so it uses the
     * index as it stands after the super constructor. initialize runs last.
     */
    public MotifArpeggio(Node nd, int i)
    {
        super(nd, i);
        nameLength = 8;
        flavors[0] = flavor;
        reset();
        initialize();
    }

    public final void reset()
    {
        // A category of -1 means no category, which toString shows as --.
        super.reset();
        category = -1;
        channel = 32;
        holdMode = 0;
        // A default name is User plus the three-digit label, for example User001 for index 0. That
        // is seven characters, within the 8 the record holds.
        name = new String("User" + getNumberLabel());
        gateTime = 28;
        startLevel = 0;
        endLevel = 0;
        stepCount = 0;
        stepRate = 0;
        shuffle = 0;
        accent = 0;
        swing = 0;
        // Every step pitch starts at -1, and every velocity and gate starts at 0. save writes -1
        // as the byte 0xFF.
        stepPitch0 = -1;
        stepPitch1 = -1;
        stepPitch2 = -1;
        stepPitch3 = -1;
        stepPitch4 = -1;
        stepPitch5 = -1;
        stepPitch6 = -1;
        stepPitch7 = -1;
        stepPitch8 = -1;
        stepPitch9 = -1;
        stepPitch10 = -1;
        stepPitch11 = -1;
        stepPitch12 = -1;
        stepPitch13 = -1;
        stepPitch14 = -1;
        stepPitch15 = -1;
        stepVelocity0 = 0;
        stepVelocity1 = 0;
        stepVelocity2 = 0;
        stepVelocity3 = 0;
        stepVelocity4 = 0;
        stepVelocity5 = 0;
        stepVelocity6 = 0;
        stepVelocity7 = 0;
        stepVelocity8 = 0;
        stepVelocity9 = 0;
        stepVelocity10 = 0;
        stepVelocity11 = 0;
        stepVelocity12 = 0;
        stepVelocity13 = 0;
        stepVelocity14 = 0;
        stepVelocity15 = 0;
        noteLength = 60;
        patternVersion = 1;
        stepGate0 = 0;
        stepGate1 = 0;
        stepGate2 = 0;
        stepGate3 = 0;
        stepGate4 = 0;
        stepGate5 = 0;
        stepGate6 = 0;
        stepGate7 = 0;
        stepGate8 = 0;
        stepGate9 = 0;
        stepGate10 = 0;
        stepGate11 = 0;
        stepGate12 = 0;
        stepGate13 = 0;
        stepGate14 = 0;
        stepGate15 = 0;
        stepGate16 = 0;
        stepGate17 = 0;
        stepGate18 = 0;
        stepGate19 = 0;
        stepGate20 = 0;
        stepGate21 = 0;
        stepGate22 = 0;
        stepGate23 = 0;
        stepGate24 = 0;
        stepGate25 = 0;
        stepGate26 = 0;
    }

    public Object clone()
    {
        // The new arpeggio keeps the parent and index. Its constructor resets it, and then copyTo
        // overwrites the base data and each byte field.
        MotifArpeggio a = new MotifArpeggio(parent, index);
        copyTo(a);
        return a;
    }

    /**
     * copyBase handles the data held by the base class, then each byte field declared here is
     * copied. Because these fields are primitives, the copy shares nothing with the source through
     * them.
     */
    public final void copyTo(MotifArpeggio s)
    {
        super.copyBase(s);
        s.channel = channel;
        s.holdMode = holdMode;
        s.gateTime = gateTime;
        s.startLevel = startLevel;
        s.endLevel = endLevel;
        s.stepCount = stepCount;
        s.stepRate = stepRate;
        s.shuffle = shuffle;
        s.accent = accent;
        s.swing = swing;
        s.stepPitch0 = stepPitch0;
        s.stepPitch1 = stepPitch1;
        s.stepPitch2 = stepPitch2;
        s.stepPitch3 = stepPitch3;
        s.stepPitch4 = stepPitch4;
        s.stepPitch5 = stepPitch5;
        s.stepPitch6 = stepPitch6;
        s.stepPitch7 = stepPitch7;
        s.stepPitch8 = stepPitch8;
        s.stepPitch9 = stepPitch9;
        s.stepPitch10 = stepPitch10;
        s.stepPitch11 = stepPitch11;
        s.stepPitch12 = stepPitch12;
        s.stepPitch13 = stepPitch13;
        s.stepPitch14 = stepPitch14;
        s.stepPitch15 = stepPitch15;
        s.stepVelocity0 = stepVelocity0;
        s.stepVelocity1 = stepVelocity1;
        s.stepVelocity2 = stepVelocity2;
        s.stepVelocity3 = stepVelocity3;
        s.stepVelocity4 = stepVelocity4;
        s.stepVelocity5 = stepVelocity5;
        s.stepVelocity6 = stepVelocity6;
        s.stepVelocity7 = stepVelocity7;
        s.stepVelocity8 = stepVelocity8;
        s.stepVelocity9 = stepVelocity9;
        s.stepVelocity10 = stepVelocity10;
        s.stepVelocity11 = stepVelocity11;
        s.stepVelocity12 = stepVelocity12;
        s.stepVelocity13 = stepVelocity13;
        s.stepVelocity14 = stepVelocity14;
        s.stepVelocity15 = stepVelocity15;
        s.noteLength = noteLength;
        s.patternVersion = patternVersion;
        s.stepGate0 = stepGate0;
        s.stepGate1 = stepGate1;
        s.stepGate2 = stepGate2;
        s.stepGate3 = stepGate3;
        s.stepGate4 = stepGate4;
        s.stepGate5 = stepGate5;
        s.stepGate6 = stepGate6;
        s.stepGate7 = stepGate7;
        s.stepGate8 = stepGate8;
        s.stepGate9 = stepGate9;
        s.stepGate10 = stepGate10;
        s.stepGate11 = stepGate11;
        s.stepGate12 = stepGate12;
        s.stepGate13 = stepGate13;
        s.stepGate14 = stepGate14;
        s.stepGate15 = stepGate15;
        s.stepGate16 = stepGate16;
        s.stepGate17 = stepGate17;
        s.stepGate18 = stepGate18;
        s.stepGate19 = stepGate19;
        s.stepGate20 = stepGate20;
        s.stepGate21 = stepGate21;
        s.stepGate22 = stepGate22;
        s.stepGate23 = stepGate23;
        s.stepGate24 = stepGate24;
        s.stepGate25 = stepGate25;
        s.stepGate26 = stepGate26;
    }

    public final String getTypeName()
    {
        return "Arpeggio";
    }

    /**
     * Pads index + 1 to three digits: index 0 gives 001, index 9 gives 010, index 99 gives 100.
     * The checks compare index rather than index + 1, so index 8 gives 009 and index 98 gives 099.
     * From index 999 the label has four digits.
     */
    public final String getNumberLabel()
    {
        int i = index;
        StringBuffer sb = new StringBuffer(50);
        if(i < 9)
            sb.append("0");
        if(i < 99)
            sb.append("0");
        sb.append(i + 1);
        return sb.toString();
    }

    /**
     * Builds the label, the category name and the description. For example, index 4 with no
     * category gives 005 --: followed by the description. The category name comes from
     * ArpeggioCategory, looked up by the category byte.
     */
    public String toString()
    {
        String tmpname = "--";
        if(category != -1)
            tmpname = ArpeggioCategory.getCategory(category);
        return (new StringBuilder()).append(getNumberLabel()).append(" ").append(tmpname).append(": ").append(getDescription()).toString();
    }

    public final boolean isEditable()
    {
        return true;
    }

    /**
     * Writes the 80-byte record in load's order. OutputStream.write(int) keeps only the low 8
     * bits, so the signed byte fields come out as their raw byte values.
     */
    public final void save(OutputStream os)
        throws IOException
    {
        // category, channel and hold mode come first, as load expects.
        os.write(category);
        os.write(channel);
        os.write(holdMode);
        // The name is encoded with the platform default charset and cut at 8 bytes, not 8
        // characters. Shorter names are padded, so User12 is written with two trailing spaces.
        byte nameBytes[] = name.getBytes();
        int nameCount = Math.min(nameBytes.length, 8);
        os.write(nameBytes, 0, nameCount);
        // Pads with 32, the ASCII space, up to the eighth name byte.
        for(int i = nameCount; i < 8; i++)
            os.write(32);

        os.write(gateTime);
        os.write(startLevel);
        os.write(endLevel);
        os.write(stepCount);
        os.write(stepRate);
        os.write(shuffle);
        os.write(accent);
        os.write(swing);
        os.write(stepPitch0);
        os.write(stepPitch1);
        os.write(stepPitch2);
        os.write(stepPitch3);
        os.write(stepPitch4);
        os.write(stepPitch5);
        os.write(stepPitch6);
        os.write(stepPitch7);
        os.write(stepPitch8);
        os.write(stepPitch9);
        os.write(stepPitch10);
        os.write(stepPitch11);
        os.write(stepPitch12);
        os.write(stepPitch13);
        os.write(stepPitch14);
        os.write(stepPitch15);
        os.write(stepVelocity0);
        os.write(stepVelocity1);
        os.write(stepVelocity2);
        os.write(stepVelocity3);
        os.write(stepVelocity4);
        os.write(stepVelocity5);
        os.write(stepVelocity6);
        os.write(stepVelocity7);
        os.write(stepVelocity8);
        os.write(stepVelocity9);
        os.write(stepVelocity10);
        os.write(stepVelocity11);
        os.write(stepVelocity12);
        os.write(stepVelocity13);
        os.write(stepVelocity14);
        os.write(stepVelocity15);
        // noteLength and patternVersion are written between the velocities and the gates, matching
        // load.
        os.write(noteLength);
        os.write(patternVersion);
        // The 27 gates end the record, bringing the total written to 80 bytes.
        os.write(stepGate0);
        os.write(stepGate1);
        os.write(stepGate2);
        os.write(stepGate3);
        os.write(stepGate4);
        os.write(stepGate5);
        os.write(stepGate6);
        os.write(stepGate7);
        os.write(stepGate8);
        os.write(stepGate9);
        os.write(stepGate10);
        os.write(stepGate11);
        os.write(stepGate12);
        os.write(stepGate13);
        os.write(stepGate14);
        os.write(stepGate15);
        os.write(stepGate16);
        os.write(stepGate17);
        os.write(stepGate18);
        os.write(stepGate19);
        os.write(stepGate20);
        os.write(stepGate21);
        os.write(stepGate22);
        os.write(stepGate23);
        os.write(stepGate24);
        os.write(stepGate25);
        os.write(stepGate26);
    }

    /**
     * Two arpeggios are equal only when super.equals agrees and all 71 byte fields declared here
     * match. The checks stop at the first difference.
     */
    public boolean equals(Object obj)
    {
        if(!super.equals(obj))
            return false;
        MotifArpeggio p = (MotifArpeggio)obj;
        if(p.channel != channel)
            return false;
        if(p.holdMode != holdMode)
            return false;
        if(p.gateTime != gateTime)
            return false;
        if(p.startLevel != startLevel)
            return false;
        if(p.endLevel != endLevel)
            return false;
        if(p.stepCount != stepCount)
            return false;
        if(p.stepRate != stepRate)
            return false;
        if(p.shuffle != shuffle)
            return false;
        if(p.accent != accent)
            return false;
        if(p.swing != swing)
            return false;
        if(p.stepPitch0 != stepPitch0)
            return false;
        if(p.stepPitch1 != stepPitch1)
            return false;
        if(p.stepPitch2 != stepPitch2)
            return false;
        if(p.stepPitch3 != stepPitch3)
            return false;
        if(p.stepPitch4 != stepPitch4)
            return false;
        if(p.stepPitch5 != stepPitch5)
            return false;
        if(p.stepPitch6 != stepPitch6)
            return false;
        if(p.stepPitch7 != stepPitch7)
            return false;
        if(p.stepPitch8 != stepPitch8)
            return false;
        if(p.stepPitch9 != stepPitch9)
            return false;
        if(p.stepPitch10 != stepPitch10)
            return false;
        if(p.stepPitch11 != stepPitch11)
            return false;
        if(p.stepPitch12 != stepPitch12)
            return false;
        if(p.stepPitch13 != stepPitch13)
            return false;
        if(p.stepPitch14 != stepPitch14)
            return false;
        if(p.stepPitch15 != stepPitch15)
            return false;
        if(p.stepVelocity0 != stepVelocity0)
            return false;
        if(p.stepVelocity1 != stepVelocity1)
            return false;
        if(p.stepVelocity2 != stepVelocity2)
            return false;
        if(p.stepVelocity3 != stepVelocity3)
            return false;
        if(p.stepVelocity4 != stepVelocity4)
            return false;
        if(p.stepVelocity5 != stepVelocity5)
            return false;
        if(p.stepVelocity6 != stepVelocity6)
            return false;
        if(p.stepVelocity7 != stepVelocity7)
            return false;
        if(p.stepVelocity8 != stepVelocity8)
            return false;
        if(p.stepVelocity9 != stepVelocity9)
            return false;
        if(p.stepVelocity10 != stepVelocity10)
            return false;
        if(p.stepVelocity11 != stepVelocity11)
            return false;
        if(p.stepVelocity12 != stepVelocity12)
            return false;
        if(p.stepVelocity13 != stepVelocity13)
            return false;
        if(p.stepVelocity14 != stepVelocity14)
            return false;
        if(p.stepVelocity15 != stepVelocity15)
            return false;
        if(p.noteLength != noteLength)
            return false;
        if(p.patternVersion != patternVersion)
            return false;
        if(p.stepGate0 != stepGate0)
            return false;
        if(p.stepGate1 != stepGate1)
            return false;
        if(p.stepGate2 != stepGate2)
            return false;
        if(p.stepGate3 != stepGate3)
            return false;
        if(p.stepGate4 != stepGate4)
            return false;
        if(p.stepGate5 != stepGate5)
            return false;
        if(p.stepGate6 != stepGate6)
            return false;
        if(p.stepGate7 != stepGate7)
            return false;
        if(p.stepGate8 != stepGate8)
            return false;
        if(p.stepGate9 != stepGate9)
            return false;
        if(p.stepGate10 != stepGate10)
            return false;
        if(p.stepGate11 != stepGate11)
            return false;
        if(p.stepGate12 != stepGate12)
            return false;
        if(p.stepGate13 != stepGate13)
            return false;
        if(p.stepGate14 != stepGate14)
            return false;
        if(p.stepGate15 != stepGate15)
            return false;
        if(p.stepGate16 != stepGate16)
            return false;
        if(p.stepGate17 != stepGate17)
            return false;
        if(p.stepGate18 != stepGate18)
            return false;
        if(p.stepGate19 != stepGate19)
            return false;
        if(p.stepGate20 != stepGate20)
            return false;
        if(p.stepGate21 != stepGate21)
            return false;
        if(p.stepGate22 != stepGate22)
            return false;
        if(p.stepGate23 != stepGate23)
            return false;
        if(p.stepGate24 != stepGate24)
            return false;
        if(p.stepGate25 != stepGate25)
            return false;
        return p.stepGate26 == stepGate26;
    }

    /**
     * Transfer flavor for a single arpeggio, with this class as its representation class.
     */
    public static final DataFlavor flavor = new DataFlavor(d.arpeggio.MotifArpeggio.class, "Motif Arpeggio");
    /**
     * The byte fields follow the record order that load and save use. category and the name are
     * not declared here.
     */
    private byte channel;
    private byte holdMode;
    private byte gateTime;
    private byte startLevel;
    private byte endLevel;
    private byte stepCount;
    private byte stepRate;
    private byte shuffle;
    private byte accent;
    private byte swing;
    private byte stepPitch0;
    private byte stepPitch1;
    private byte stepPitch2;
    private byte stepPitch3;
    private byte stepPitch4;
    private byte stepPitch5;
    private byte stepPitch6;
    private byte stepPitch7;
    private byte stepPitch8;
    private byte stepPitch9;
    private byte stepPitch10;
    private byte stepPitch11;
    private byte stepPitch12;
    private byte stepPitch13;
    private byte stepPitch14;
    private byte stepPitch15;
    private byte stepVelocity0;
    private byte stepVelocity1;
    private byte stepVelocity2;
    private byte stepVelocity3;
    private byte stepVelocity4;
    private byte stepVelocity5;
    private byte stepVelocity6;
    private byte stepVelocity7;
    private byte stepVelocity8;
    private byte stepVelocity9;
    private byte stepVelocity10;
    private byte stepVelocity11;
    private byte stepVelocity12;
    private byte stepVelocity13;
    private byte stepVelocity14;
    private byte stepVelocity15;
    private byte noteLength;
    private byte patternVersion;
    private byte stepGate0;
    private byte stepGate1;
    private byte stepGate2;
    private byte stepGate3;
    private byte stepGate4;
    private byte stepGate5;
    private byte stepGate6;
    private byte stepGate7;
    private byte stepGate8;
    private byte stepGate9;
    private byte stepGate10;
    private byte stepGate11;
    private byte stepGate12;
    private byte stepGate13;
    private byte stepGate14;
    private byte stepGate15;
    private byte stepGate16;
    private byte stepGate17;
    private byte stepGate18;
    private byte stepGate19;
    private byte stepGate20;
    private byte stepGate21;
    private byte stepGate22;
    private byte stepGate23;
    private byte stepGate24;
    private byte stepGate25;
    private byte stepGate26;

    // 0 for an empty slot, 1 for a user arpeggio that has data to write
    public final int getType()
    {
        return (this instanceof EmptyArpeggio) ? 0 : 1;
    }

    /**
     * Delegates to getTrackSize with the same track number.
     */
    public final int getTrackLength(int i)
    {
        return getTrackSize(i);
    }


    /**
     * The slot of the arpeggio in the user arpeggios (the paste maps are indexed by it).
     */
    public final int getSlot() {
        // Returns the index directly, so a setPresetId call changes the slot as well.
        return index;
    }

    /**
     * The name the paste looks the arpeggio up by in another synth.
     */
    public final String getId() {
        // The id is the name as stored, including any trailing spaces that load made from NUL
        // padding.
        return getName();
    }

    /**
     * Set the arpeggio number a referencing voice or multi holds, before the
     * arpeggio is looked up in another synth.
     */
    public final void setPresetId(int number)
    {
        // This overwrites the index itself, so getNumberLabel, getLocation, getSlot and the
        // default name from any later reset all follow the new number.
        index = number;
    }
}
