/*
 * Tree node for one preset wave, with name and category taken from WaveNames at construction.
 */
package app.arpeggio;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * A preset wave, shown with its number, category and name.
 *
 */
public class PresetWave extends Node {
    public static final DataFlavor dataFlavor = new DataFlavor(PresetWave.class, "Motif Preset Wave");

    public PresetWave(PresetWaves parent, int position) {
        super(parent, position);
        flavors[0] = dataFlavor;
        name = WaveNames.getWaveName(position);
        // category holds the group number from getWaveGroup, not the category text toString shows.
        category = WaveNames.getWaveGroup(position);
    }

    public final String getTypeName() {
        return "Preset Wave";
    }

    public final boolean isEditable() {
        return true;
    }

    public String toString() {
        // The display lookups receive index + 1, so node index 0 is shown with wave number 1.
        return      WaveNames.formatWaveNumber(index + 1)
                     + "  "
                     + WaveNames.getWaveCategory(index + 1)
                     + ": " + WaveNames.getWaveName(index + 1);
    }
}
