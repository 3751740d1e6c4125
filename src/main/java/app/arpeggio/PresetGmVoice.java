/*
 * Tree node for one preset GM voice, looked up in VoiceNames with 0 as both first and second
 * argument and the voice's position as third.
 */
package app.arpeggio;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * A preset GM voice, shown with its voice code, category and name.
 *
 */
public class PresetGmVoice extends Node {
    private int patchNumber;
    private int bankNumber;
    public static final DataFlavor dataFlavor = new DataFlavor(PresetGmVoice.class, "Motif Preset GM Voice");

    public PresetGmVoice(PresetGmVoices parent, int position) {
        super(parent, position);
        flavors[0] = dataFlavor;
        bankNumber = 0;
        patchNumber = 0;
        // Name and category are cached here from the position, whereas toString repeats all three
        // lookups with the node's index each time it is called.
        name = VoiceNames.getVoiceName(0, 0, position);
        category = VoiceNames.indexOfVoice(0, 0, position);
    }

    public final String getTypeName() {
        return "Preset Voice";
    }

    public final boolean isEditable() {
        return true;
    }

    public String toString() {
        return      VoiceNames.getVoiceCode(0, 0, index)
                     + "  "
                     + VoiceNames.getVoiceCategory(0, 0, index)
                     + ": " + VoiceNames.getVoiceName(0, 0, index);
    }
}
