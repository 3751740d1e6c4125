/*
 * Tree list of preset voice nodes built by reset.
 */
package app.arpeggio;

import common.tree.ItemList;

/**
 * List of all the preset voices
 *
 */
public final class PresetVoices extends ItemList {

    public PresetVoices(PresetSynthData parent) {
        super(parent, 0);
        reset();
    }

    /**
     * Make sure loaded before sizing
     */
    public final void reset() {
        super.reset();
        name = "Preset Voices";
        nameLength = name.length();

        getModel();
        // PresetVoice splits each position into bank position/128 and patch position%128, so 768
        // covers banks 0 to 5; position 300 gives bank 2, patch 44.
        for(int i=0; i < 768; i++)
            add(new PresetVoice(this, i));
    }

    public final String getTypeName() {
        return name;
    }

    public final boolean isEditable() {
        return true;
    }
}
