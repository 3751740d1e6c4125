/*
 * Tree list of PresetAudition nodes covering every entry of AuditionNames, rebuilt by reset, which
 * the constructor calls.
 */
package app.arpeggio;

import common.tree.ItemList;

/**
 * List of all the preset audition phrases
 *
 */
public final class PresetAuditionPhrases extends ItemList {
    public PresetAuditionPhrases(PresetSynthData parent) {
        super(parent, 0);
        reset();
    }

    public final void reset() {
        super.reset();
        name = "Preset Audition Phrases";
        nameLength = name.length();

        // Bounding by getAuditionCount keeps every position a valid AuditionNames number, starting
        // with 0 for "Off".
        for(int i=0; i < AuditionNames.getAuditionCount(); i++)
            add(new PresetAudition(this, i));
    }

    public final String getTypeName() {
        return name;
    }

    public final boolean isEditable() {
        return true;
    }
}
