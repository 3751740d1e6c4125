/*
 * Holds one controller assignment of a voice: a source number, a destination number, a depth and a
 * reserved byte. In a stream it takes five bytes in this order: source, destination high byte,
 * destination low byte, depth, reserved; readFrom and writeTo must keep that order in step.
 * getDescription turns the numbers into text through ControllerSource and ControllerDestination
 * and shows depth relative to 64.
 */
package app.voice;

import app.midi.MotifTester;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Controller set for a voice.
 *
 */
public class VoiceControllerSet extends Node {
    public static final DataFlavor voiceControllerSetFlavor= new DataFlavor(VoiceControllerSet.class, "Motif Voice Controller Set");

    /**
     * Source and depth fit one byte each, while destination spans two bytes in the stream.
     */
    private byte source;
    private int  destination;
    private byte depth;
    private byte reserved;

    public VoiceControllerSet(Node pParent, int pIndex) {
        super(pParent, pIndex);

        flavors[0]= voiceControllerSetFlavor;

        reset();
        initialize();
    }

    public final void reset() {
        super.reset();

        // Defaults: source 1 ("MW"), destination 0 ("-------"), depth 64, which the description
        // shows as Depth=0.
        source= 1;
        destination= 0;
        depth= 64;
        reserved= 0;
    }

    public Object clone() {
        VoiceControllerSet clone= new VoiceControllerSet(parent, index);

        copyTo(clone);

        clone.source= source;
        clone.destination= destination;
        clone.depth= depth;
        clone.reserved= reserved;

        return clone;
    }

    public final void readFrom(InputStream pStream) throws IOException {
        source= (byte)pStream.read();

        // Java evaluates arguments left to right, so the first byte read is passed first, matching
        // writeTo, which writes highByte before lowByte.
        destination= MotifTester.decodeValue((byte)pStream.read(), (byte)pStream.read());

        depth= (byte)pStream.read();
        reserved= (byte)pStream.read();
    }

    public final void writeTo(OutputStream pStream) throws IOException {
        pStream.write(source);
        pStream.write(MotifTester.highByte(destination));
        pStream.write(MotifTester.lowByte(destination));
        pStream.write(depth);
        pStream.write(reserved);
    }

    public final String getTypeName() {
        return "Controller Set";
    }

    public final String getDescription() {
        // Example: source 8, destination 2, depth 74 gives "AS1 > RevSend (Depth=10)".
        return ControllerSource.getName(source) + " > " + ControllerDestination.getName(destination)
               + " (Depth=" + Integer.toString(depth - 64) + ")";
    }

    public String toString() {
        // Prefixes the one-based position, so index 0 with the defaults reads "1: MW > -------
        // (Depth=0)".
        return Integer.toString(index + 1) + ": " + getDescription();
    }

    public final void resetDepth(byte pDepth) {
    	depth= 74;                   // the argument is not used; depth is always set to 74
    }

    public final void setDestination(int pDest) {
        destination= pDest;
    }

    public final void setSource(byte pSource) {
        source= pSource;
    }

    public final boolean isSelectable() {
        return true;
    }

    public boolean equals(Object pOther) {
        // The cast below relies on super.equals having returned true for this argument.
        if (super.equals(pOther) == false) {
            return false;
        }

        VoiceControllerSet other= (VoiceControllerSet)pOther;

        if (other.source != source) {
            return false;
        }

        if (other.destination != destination) {
            return false;
        }

        if (other.depth != depth) {
            return false;
        }

        if (other.reserved != reserved) {
            return false;
        }

        return true;
    }

    /**
    * Same as getDescription().
    */
    public final String getLabel() {
        return getDescription();
    }
}
