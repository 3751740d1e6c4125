package app.drum;

import common.tree.ItemList;
import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
* An ordered collection of Drum Voices.
* @see app.drum.DrumVoice
*/
public class DrumVoiceCollection extends ItemList
{
    /**
    * Node Flavor for this object.
    */
    public static final DataFlavor FLAVOR =
        new DataFlavor(DrumVoiceCollection.class, "Motif Drum Voice Collection");
    
    
    /**
    * Constructor.
    */
    public DrumVoiceCollection(Node parent)
    {
        super(parent, 0);
        flavors[0] = FLAVOR;
        reset();
    }
    
    
    /**
    * Reset to defaults.
    */
    @Override
    public final void reset()
    {
        super.reset();
        name = "User Drum Voices";
        // nameLength follows the name set just above: 16 for "User Drum Voices".
        nameLength = name.length();
    }
    
    
    /**
    * Make a copy of this object with the same parent.
    * @return The copy.
    */
    @Override
    public Object clone()
    {
        DrumVoiceCollection clone;
        
        clone = new DrumVoiceCollection(parent);
        copyBaseTo(clone);
        return clone;
    }
    

    /**
    * The copy a clone gets: the collection and copies of its drum voices
    * (Node.copyBaseTo copies the name only, which left a pasted or
    * converted collection without drum voices).
    */
    public final void copyBaseTo(DrumVoiceCollection clone)
    {
        copyTo(clone);
    }

    /**
    * Get an Element Reference.
    */
    public final DrumVoice getVoice(int requestedIndex)
    {
        // Every child must be a DrumVoice; any other node here makes the cast throw
        // ClassCastException.
        return (DrumVoice)super.getChild(requestedIndex);
    }
    
    /**
    * getTypeName.
    */
    @Override
    public final String getTypeName()
    {
        // Returns the collection's own name, so renaming the collection changes its type name too.
        return name;
    }
    
    
    /**
    * Determine if this Document can be edited.
    */
    @Override
    public final boolean isEditable()
    {
        return true;
    }

    /**
    * Same as getVoice(int).
    */
    public final DrumVoice get(int index)
    {
        return getVoice(index);
    }

    /**
    * Same as Node.getChild(int), typed.
    */
    @Override
    public DrumVoice getChild(int index)
    {
        return (DrumVoice)super.getChild(index);
    }


    /**
     * The drum voice with the given own name (see DrumVoice.getKey()), or null.
     */
    public final Node findIndex(String key)
    {
        // The first voice with that name wins when names repeat. An empty collection or no match
        // ends the loop and gives null.
        for (int i = 0; i < getChildCount(); i++)
        {
            if (((DrumVoice) getChild(i)).getKey().equals(key))
                return getChild(i);
        }
        return null;
    }

    /**
     * The drum voice with the given name, or null.
     */
    public final Node findByName(String name)
    {
        return findNode(name, 0);
    }

    /**
     * Same as get(int).
     */
    public final DrumVoice getItem(int index)
    {
        return get(index);
    }
}
