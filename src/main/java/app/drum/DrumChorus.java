package app.drum;

import motif.parts.ChorusUnit;

/**
* Drum Voice Chorus Unit.
*/

public final class DrumChorus extends ChorusUnit
    implements Cloneable
{
    /**
    * Constructor.
    */
    public DrumChorus(DrumVoiceEffects effects, int idx)
    {
        super(effects, idx);
        reset();
        // Comes after reset(), so level starts at zero whatever value reset() leaves in it.
        level = 0;
    }
    
    /**
    * Make a copy of this object with the same parent and index.
    * @return The Copy.
    */
    @Override
    public final Object clone()
    {
        DrumChorus clone;
        
        clone = new DrumChorus((DrumVoiceEffects)parent, index);
        // The copied state overwrites what the new object's constructor set up.
        super.copyTo(clone);
        return clone;
    }

    /**
    * Same as getParent().
    */
    public final common.tree.Node getNode()
    {
        return getParent();
    }
}
