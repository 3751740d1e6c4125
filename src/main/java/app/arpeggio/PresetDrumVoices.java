/*
 * Tree list of preset drum voice nodes, filled by reset with a fixed number of children.
 */
package app.arpeggio;

import common.tree.ItemList;

/**
 * List of all the preset drum voices
 *
 */
public final class PresetDrumVoices extends ItemList {
    public PresetDrumVoices(PresetSynthData parent) {
        super(parent, 0);
        reset();
    }

    /**
     * Make sure loaded before sizing
     */
    public final void reset() {
        super.reset();
        name = "Preset Drum Voices";
        nameLength = name.length();

        getModel();
        // Fixed count of 64 children at positions 0 to 63; the count is not taken from VoiceNames.
        for(int i=0; i < 64; i++)
            add(new PresetDrumVoice(this, i));
    }

    public final String getTypeName() {
        return name;
    }

    public final boolean isEditable() {
        return true;
    }
}
