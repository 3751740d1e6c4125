/*
 * Tree list of preset GM drum voice nodes, filled by reset, which the constructor calls.
 */
package app.arpeggio;

import common.tree.ItemList;

/**
 * List of the preset GM drum voices
 *
 */
public final class PresetGmDrumVoices extends ItemList {
    public PresetGmDrumVoices(PresetSynthData parent) {
        super(parent, 0);
        reset();
    }

    /**
     * Make sure loaded before sizing
     */
    public final void reset() {
        super.reset();
        name = "Preset GM Drum Voices";
        nameLength = name.length();

        getModel();
        // The bound i <= 0 runs the loop once, so each reset adds a single node at position 0.
        for(int i=0; i <= 0; i++)
            add(new PresetGmDrumVoice(this, 0));
    }

    public final String getTypeName() {
        return name;
    }

    public final boolean isEditable() {
        return true;
    }
}
