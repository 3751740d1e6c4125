package common.model.session;

import common.model.archive.ReferenceTable;

/**
 * <p>
 * A session of transfers to the Motif: which library entry went into which
 * slot of the synth.
 * </p>
 */
public class MidiSession
{
    private ReferenceTable slotMap;

    public MidiSession(ReferenceTable slotMap)
    {
        this.slotMap = slotMap;
    }

    public final ReferenceTable getSlotMap()
    {
        return slotMap;
    }
}
