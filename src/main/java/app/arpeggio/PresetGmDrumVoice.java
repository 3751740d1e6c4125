/*
 * Tree node for one preset GM drum voice, looked up in VoiceNames with bank 127 and 0 as second
 * argument.
 */
package app.arpeggio;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * A preset GM drum voice, shown with its voice code, category and name.
 *
 */
public class PresetGmDrumVoice extends Node {
    private int patchNumber;
    private int bankNumber;
    public static final DataFlavor dataFlavor = new DataFlavor(PresetGmDrumVoice.class, "Motif Preset GM Drum Voice");

    public PresetGmDrumVoice(PresetGmDrumVoices parent, int position) {
        super(parent, position);
        flavors[0] = dataFlavor;
        bankNumber = 127;
        patchNumber = 0;
        // Name and category are set once here from the constructor's position, while toString
        // repeats the lookups with the node's index on every call.
        name = VoiceNames.getVoiceName(bankNumber, 0, position);
        // category stores the number indexOfVoice returns for this voice.
        category = VoiceNames.indexOfVoice(bankNumber, 0, position);
    }

    public final String getTypeName() {
        return "Preset Voice";
    }

    public final boolean isEditable() {
        return true;
    }

    public String toString() {
        return      VoiceNames.getVoiceCode(bankNumber, 0, index)
                     + "  "
                     + VoiceNames.getVoiceCategory(bankNumber, 0, index)
                     + ": " + VoiceNames.getVoiceName(bankNumber, 0, index);
    }
}
