package app.drum;

import common.tree.ItemList;
import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
* The Drum Keys of a Drum Voice, one for each
* note from C0 to C6.
* @see app.drum.DrumKey
*/
public class DrumKeyCollection extends ItemList
{
    /**
    * Node Flavor for this object.
    */
    public static final DataFlavor FLAVOR =
        new DataFlavor(DrumKeyCollection.class, "Motif Drum Key Collection");
    
    /**
    * Number of keys in a Drum Voice.
    */
    private static final int KEY_COUNT = 73;
    
    
    /**
    * Constructor.
    */
    public DrumKeyCollection(Node parent)
    {
        super(parent, 0);
        name = "Keys";
        nameLength = name.length();
        // The first flavor marks this node as a drum key collection in data transfers.
        flavors[0] = FLAVOR;
        // One key per semitone from C0 to C6: 6 octaves of 12 plus the top C make 73, at indexes 0
        // to 72.
        for (int i=0; i<KEY_COUNT; i++)
            addChild(new DrumKey(this, i));
        // This runs after the keys are added, so every key gets its defaults.
        reset();
    }
    
    
    /**
    * Reset every key to its defaults.
    */
    @Override
    public final void reset()
    {
        super.reset();
        for (int i=0; i<getChildCount(); i++)
            getChild(i).reset();
    }
    
    
    /**
    * Make a copy of this object with the same parent.
    * @return The copy.
    */
    @Override
    public Object clone()
    {
        DrumKeyCollection clone;
        
        // The new collection builds its own 73 keys, and copyTo then carries this one's values
        // over them.
        clone = new DrumKeyCollection(parent);
        copyTo(clone);
        return clone;
    }
    
    
    /**
    * Get a Drum Key.
    */
    public final DrumKey getKey(int requestedIndex)
    {
        return (DrumKey)super.getChild(requestedIndex);
    }
    
    /**
    * getTypeName.
    */
    @Override
    public final String getTypeName()
    {
        return "Drum Keys";
    }
    
    @Override
    public String toString()
    {
        return "Keys";
    }

    /**
    * Same as getKey(int).
    */
    public final DrumKey get(int index)
    {
        return getKey(index);
    }

    /**
    * Same as Node.getChild(int), typed.
    */
    @Override
    public DrumKey getChild(int index)
    {
        return (DrumKey)super.getChild(index);
    }
}
