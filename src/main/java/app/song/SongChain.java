/*
 * Holds a song chain as a node with entryCount SongChainEntry children, each a one-byte value,
 * plus a separate loop count. The constructor adds entryCount children set to 126, which
 * SongChainEntry describes as End. readFrom and writeTo move exactly one byte per child, in child
 * order, so a stream holds getChildCount() bytes. loopCount lives outside the children: copyTo
 * carries it over, and getLocation and getValue both return it.
 */
package app.song;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Song chain for Motif; contains 100 song chain entries.
 *
 */
public class SongChain extends Node {
    public static final DataFlavor songChainFlavor = new DataFlavor(SongChain.class, "Motif Song Chain");
    /**
     * Not final: the constructor reads it each time, so a changed value alters only chains built
     * afterwards.
     */
    public static int entryCount = 100;
    private int loopCount;

    /**
     * customizes node for synth, initializes
     *
     * @param pParent parent of node
     */
    public static final DataFlavor FLAVOR = songChainFlavor;

    public SongChain(Node pParent) {
        super(pParent, 0);

        flavors[0] = songChainFlavor;

        reset();

        for (int i = 0; i < entryCount; ++i) {
            SongChainEntry entry = new SongChainEntry(this, i);

            entry.setValue((byte) 126);

            addChild(entry);
        }
    }

    public final void reset() {
        super.reset();

        name = "User Song Chain";
        nameLength = name.length();
    }

    public final SongChainEntry getEntry(int pIndex) {
        return (SongChainEntry) super.getChild(pIndex);
    }

    // the typed item, as callers read it with get(i)
    public final SongChainEntry get(int i) {
        return (SongChainEntry) getChild(i);
    }

    public final String getTypeName() {
        return name;
    }

    public Object clone() {
        // The new chain already has fresh End entries from its constructor; copyTo then carries
        // this chain's state and loopCount over.
        SongChain entry = new SongChain(parent);

        copyTo(entry);

        return entry;
    }

    public final void copyTo(SongChain pDest) {
        super.copyTo(pDest);

        pDest.loopCount = loopCount;
    }

    public final boolean isEditable() {
        return true;
    }

    public final void readFrom(InputStream stream) throws IOException {
        for (int i = 0; i < getChildCount(); ++i) {
            SongChainEntry entry = getEntry(i);

            // At end of stream read() returns -1, which the cast stores as byte -1.
            entry.setValue((byte) stream.read());
        }
    }

    public final void writeTo(OutputStream stream) throws IOException {
        for (int i = 0; i < getChildCount(); ++i) {
            SongChainEntry entry = getEntry(i);

            // write(int) keeps only the low eight bits, so a byte read by readFrom, negative or
            // not, is written back unchanged.
            stream.write(entry.getValue());
        }
    }

    public final int getLoopCount() {
        return loopCount;
    }

    public final void setLoopCount(int pCount) {
        loopCount = pCount;
    }

    // the ESCH catalogue value
    public final int getLocation() {
        return loopCount;
    }

    public final int getValue() {
        return loopCount;
    }
}  // SongChain
