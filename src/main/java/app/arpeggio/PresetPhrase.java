/*
 * Tree node for one preset phrase, displayed by the AuditionNames entry at the node's index.
 */
package app.arpeggio;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * A preset phrase, shown by its description.
 *
 */
public class PresetPhrase extends Node {

    private static DataFlavor dataFlavor = new DataFlavor(PresetPhrase.class, "Motif Preset Phrase");

    public PresetPhrase(PresetPhrases parent, int position) {
        super(parent, position);
        flavors[0] = dataFlavor;
    }

    public final String getTypeName() {
        return "Preset Phrase";
    }

    public String toString() {
        // Index 0 shows "Off"; an index past the table shows the error text.
        return AuditionNames.getAuditionName(index);
    }
}
