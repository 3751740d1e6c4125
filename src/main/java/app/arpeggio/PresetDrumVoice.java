/*
 * Tree node for one preset drum voice whose display text is built by three VoiceNames lookups.
 */
package app.arpeggio;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * A preset drum voice, shown with its voice code, category and name.
 *
 */
public class PresetDrumVoice extends Node {
    private int patchNumber;
    private int bankNumber;
    public static final DataFlavor dataFlavor = new DataFlavor(PresetDrumVoice.class, "Motif Preset Drum Voice");

    public PresetDrumVoice(PresetDrumVoices parent, int position) {
        super(parent, position);
        flavors[0] = dataFlavor;
        // Every drum voice gets bank 63 and patch 32; only the node's index differs between nodes,
        // and toString passes it as the third lookup argument.
        bankNumber = 63;
        patchNumber = 32;
    }

    public final String getTypeName() {
        return "Preset Voice";
    }

    public final boolean isEditable() {
        return true;
    }

    public String toString() {
        // Nothing is cached; each call repeats the lookups.
        return      VoiceNames.getVoiceCode(bankNumber, patchNumber, index)
                     + "  "
                     + VoiceNames.getVoiceCategory(bankNumber, patchNumber, index)
                     + ": " + VoiceNames.getVoiceName(bankNumber, patchNumber, index);
    }
}
