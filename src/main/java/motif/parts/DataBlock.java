package motif.parts;

import java.io.IOException;
import java.util.Vector;
import common.tree.Node;
import common.sysex.block.SysexBlock;

public abstract class DataBlock extends Node {

    public DataBlock( Node parent, int i ) {
        super( parent, i );
    }

    public abstract void readValues( Vector values ) throws IOException;

    public abstract void writeValues( Vector values ) throws IOException;

    // the messages received from the synth, one after the other (each F0 ... F7)
    public final void setBytes( byte[] bytes ) throws IOException {
        // Splits at every 0xF7 and keeps that byte at the end of each message. Bytes after the
        // last 0xF7 are dropped, and empty input passes an empty Vector to writeValues.
        Vector values = new Vector();
        int start = 0;
        for( int i = 0; i < bytes.length; i++ ) {
            if( bytes[ i ] == ( byte )0xF7 ) {
                byte[] message = new byte[ i + 1 - start ];
                System.arraycopy( bytes, start, message, 0, message.length );
                values.add( new SysexBlock( message ) );
                start = i + 1;
            }
        }
        writeValues( values );
    }

    /**
     * Same as getParent(): the collection the block is kept in.
     */
    public Node getNode() {
        return getParent();
    }
}
