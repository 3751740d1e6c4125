package motif.parts;

import java.io.IOException;
import java.util.Vector;
import common.tree.Node;

public abstract class DataBlock extends Node {

    public DataBlock( Node parent, int i ) {
        super( parent, i );
    }

    public abstract void readValues( Vector values ) throws IOException;

    public abstract void writeValues( Vector values ) throws IOException;
}
