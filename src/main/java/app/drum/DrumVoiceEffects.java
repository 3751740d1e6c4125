package app.drum;

import motif.parts.ChorusUnit;
import motif.parts.InsertEffect;
import motif.parts.ReverbUnit;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
* Drum Voice: Effects Collection.
* Each child of this node represents
* an individual Effect Unit.
*/

public class DrumVoiceEffects extends Node
{
    /**
    * Reverb Unit.
    */
    private DrumVoiceEffectUnit reverb;
    
    /**
    * Chorus Unit.
    */
    private DrumChorus chorus;
    
    /**
    * Insert Unit 1.
    */
    private DrumVoiceInsertUnit insert1;
    
    /**
    * Insert Unit 2.
    */
    private DrumVoiceInsertUnit insert2;
    
    
    
    /**
    * Node Flavor for this object.
    */
    public static final DataFlavor FLAVOR =
        new DataFlavor(DrumVoiceEffects.class, "Motif Drum Voice Effects");
    
    
    
    /**
    * Constructor.
    */
    public DrumVoiceEffects(Node parent, int index)
    {
        super(parent, index);
        nameLength = 0;
        flavors[0] = FLAVOR;
        
        reverb = new DrumVoiceEffectUnit(this, 1);
        chorus = new DrumChorus(this, 2);
        insert1 = new DrumVoiceInsertUnit(this, 3);
        insert2 = new DrumVoiceInsertUnit(this, 4);
        
        // Added in this order, so the child list holds reverb, chorus, insert 1 and insert 2 at
        // positions 0 to 3. clone() reads them back by those positions, so the order must stay.
        super.addChild(reverb);
        super.addChild(chorus);
        super.addChild(insert1);
        super.addChild(insert2);
        
        insert1.setName("Insert Effect 1");
        insert2.setName("Insert Effect 2");
        
        // Runs after all units are attached, so reset() reaches each of them.
        reset();
    }
    
    /**
    * Reset to defaults.
    */
    @Override
    public final void reset()
    {
        super.reset();
        
        reverb.reset();
        chorus.reset();
        insert1.reset();
        insert2.reset();
    }
    
    
    /**
    * Make a copy of this object with the same parent and index.
    * @return The copy.
    */
    @Override
    public Object clone()
    {
        DrumVoiceEffects clone;
        
        clone = new DrumVoiceEffects(parent, index);
        // The copy may replace the clone's children, so each field is read back from the list to
        // match the units actually attached.
        super.copyTo(clone);
        clone.reverb = (DrumVoiceEffectUnit)clone.children.get(0);
        clone.chorus = (DrumChorus)clone.children.get(1);
        clone.insert1 = (DrumVoiceInsertUnit)clone.children.get(2);
        clone.insert2 = (DrumVoiceInsertUnit)clone.children.get(3);
        return clone;
    }
    
    
    
    
    /**
    * Get first Insert Unit.
    */
    public final InsertEffect getInsert1()
    {
        return insert1;
    }
    
    /**
    * Get second Insert Unit.
    */
    public final InsertEffect getInsert2()
    {
        return insert2;
    }
    
    /**
    * Get Reverb Unit.
    */
    public final ReverbUnit getReverb()
    {
        return reverb;
    }
    
    /**
    * Get Chorus Unit.
    */
    public final ChorusUnit getChorus()
    {
        return chorus;
    }

    
    
    /**
    * Attach a Child Node to this Node and keep
    * the matching reference up to date.
    */
    @Override
    public final void setChild(Node child, int index)
    {
        super.setChild(child, index);
        
        // The two insert units share one class, so getIndex() picks the field: 2 for insert1, 3
        // for insert2. An insert with any other index changes only the child list.
        if (child instanceof DrumVoiceEffectUnit)
            reverb = (DrumVoiceEffectUnit)child;
            
        else if (child instanceof DrumChorus)
            chorus = (DrumChorus)child;
            
        else if (child instanceof DrumVoiceInsertUnit &&
                    child.getIndex() == 2)
            insert1 = (DrumVoiceInsertUnit)child;
            
        else if (child instanceof DrumVoiceInsertUnit &&
                    child.getIndex() == 3)
            insert2 = (DrumVoiceInsertUnit)child;
    }
    

    /**
    * getTypeName.
    * @return The same text as toString().
    */    
    @Override
    public final String getTypeName()
    {
        // Shares its text with toString(), so both change together.
        return toString();
    }
    
    /**
    * toString.
    */
    @Override
    public String toString()
    {
        return "Effects Units";
    }
    
    
    /*
    * The spellings the file readers and writers (app.bin) use for the units:
    * a drum voice in a Motif file holds Insertion A, Insertion B, Reverb,
    * Chorus in this order.
    */
    
    public final InsertEffect getInsertionA()
    {
        return insert1;
    }
    
    public final InsertEffect getInsertionB()
    {
        return insert2;
    }
    
    /**
     * First to fourth follow the file order above, which differs from the child list order of
     * reverb, chorus, insert 1, insert 2.
     */
    public final InsertEffect getFirst()
    {
        return insert1;
    }
    
    public final InsertEffect getSecond()
    {
        return insert2;
    }
    
    public final ReverbUnit getThird()
    {
        return reverb;
    }
    
    public final ChorusUnit getFourth()
    {
        return chorus;
    }
}
