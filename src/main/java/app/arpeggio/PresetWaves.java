/*
 * Tree list holding one PresetWave node per WaveNames entry, built by reset, which the constructor
 * calls.
 */
package app.arpeggio;

import common.tree.ItemList;

/**
 * List of all the preset waves
 *
 */
public final class PresetWaves extends ItemList {

    public PresetWaves(PresetSynthData parent) {
        super(parent, 0);
        reset();
    }

    public final void reset() {
        super.reset();
        name = "Preset Waves";
        nameLength = name.length();

        // Positions run from 0 to getWaveCount minus one.
        for(int i=0; i < WaveNames.getWaveCount(); i++)
            add(new PresetWave(this, i));
    }

    public final String getTypeName() {
        return name;
    }

    public final boolean isEditable() {
        return true;
    }
}
