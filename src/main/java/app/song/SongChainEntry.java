/*
 * Represents one step of a song chain as a single signed byte. Values below 0x40 name a song that
 * the model looks up, and 0x7D, 0x7E and 0x7F mean Skip, End and Stop. reset sets End, getName
 * gives a three-digit one-based position, and toString joins that name with getDescription. clone
 * and equals both carry or compare the byte on top of the base node's own handling.
 */
package app.song;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

import belroTia.MotifSynth;

public class SongChainEntry extends Node {
    public static final DataFlavor songChainEntryFlavor= new DataFlavor(SongChainEntry.class, "Motif Song Chain Entry");

    private byte value;

    public static final DataFlavor FLAVOR = songChainEntryFlavor;

    public SongChainEntry(Node pParent, int pIndex) {
        super(pParent, pIndex);

        flavors[0] = songChainEntryFlavor;

        reset();
        initialize();
    }

    public final void reset() {
        super.reset();

        value = (byte) 0x7E;
    }

    public Object clone() {
        SongChainEntry entry= new SongChainEntry(parent, index);

        copyTo(entry);

        entry.value= value;

        return entry;
    }

    public final String getTypeName() {
        return "Song Chain";
    }

    public final String getName() {
        // Numbers are one-based and zero-padded to three digits: index 0 gives "001", index 9
        // gives "010", index 98 gives "099", index 99 gives "100".
        int position = index;

        StringBuffer name = new StringBuffer(50);

        if (position < 9) {
            name.append("0");
        }

        if (position < 99) {
            name.append("0");
        }

        name.append(position + 1);

        return name.toString();
    }

    public String toString() {
        return getName() + ": " + getDescription();
    }

    public final String getDescription() {
        String result;

        // value is a signed byte, so negative values also go through the song lookup, with the
        // value used as the index.
        if (value < 0x40) {
            SongEntry theEntry = ((MotifSynth) getModel()).getSongEntry(value);

            result = theEntry.toString();
        } else {
            switch (value) {
                case (byte) 0x7D: {
                    result = "Skip";

                    break;
                }

                case (byte) 0x7E: {
                    result = "End";

                    break;
                }

                case (byte) 0x7F: {
                    result = "Stop";

                    break;
                }

                // Reached for 0x40 through 0x7C, which have no name here.
                default: {
                    result = "** Error: " + value;
                }
            }
        }

        return result;
    }

    public final byte getValue() {
        return value;
    }

    public final void setValue(byte pValue) {
        value = pValue;
    }

    public final boolean isSelectable() {
        return true;
    }

    public boolean equals(Object pOther) {
        if (super.equals(pOther) == false) {
            return false;
        }

        // The cast relies on super.equals having returned true for this argument.
        SongChainEntry other = (SongChainEntry) pOther;

        if (other.value != value) {
            return false;
        }

        return true;
    }

    // same-as spellings the callers use
    public final byte getSongNumber() {
        return getValue();
    }

    public static final DataFlavor flavor = songChainEntryFlavor;
}
