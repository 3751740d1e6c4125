package motif.parts;

import common.c.Node;
import java.io.IOException;
import java.util.Vector;

public abstract class DataBlock extends Node {

    public DataBlock( Node parent, int i ) {
        super( parent, i );
    }

    public abstract void readValues( Vector values ) throws IOException;

    public abstract void writeValues( Vector values ) throws IOException;
}
