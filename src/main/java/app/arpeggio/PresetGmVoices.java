/*
 * Tree list of preset GM voice nodes, filled by reset, which the constructor calls.
 */
package app.arpeggio;

import common.tree.ItemList;

/**
 * List of all the preset GM voices
 *
 */
public final class PresetGmVoices extends ItemList {
    public PresetGmVoices(PresetSynthData parent) {
        super(parent, 0);
        reset();
    }

    /**
     * Make sure loaded before sizing
     */
    public final void reset() {
        super.reset();
        name = "Preset GM Voices";
        nameLength = name.length();

        getModel();
        // Fixed count of 128 children at positions 0 to 127, each passed to VoiceNames as the
        // third lookup argument.
        for(int i=0; i < 128; i++)
            add(new PresetGmVoice(this, i));
    }

    public final String getTypeName() {
        return name;
    }

    public final boolean isEditable() {
        return true;
    }
}
