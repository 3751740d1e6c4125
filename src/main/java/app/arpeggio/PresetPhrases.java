/*
 * Tree list of PresetPhrase nodes, one for every AuditionNames entry, built by reset, which the
 * constructor calls.
 */
package app.arpeggio;

import common.tree.ItemList;

/**
 * List of all the preset phrases
 *
 */
public final class PresetPhrases extends ItemList {
    public PresetPhrases(PresetSynthData parent) {
        super(parent, 0);
        reset();
    }

    public final void reset() {
        super.reset();
        name = "Preset Phrases";
        nameLength = name.length();
        // Bounding by getAuditionCount keeps each position inside the name table.
        for(int i=0; i < AuditionNames.getAuditionCount(); i++)
            add(new PresetPhrase(this, i));
    }

    public final String getTypeName() {
        return name;
    }

    public final boolean isEditable() {
        return true;
    }
}
