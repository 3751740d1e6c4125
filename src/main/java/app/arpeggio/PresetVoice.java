package app.arpeggio;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * A preset voice, shown with its voice code, category and name.
 * The position is split into a bank of 128 voices and a patch within it.
 *
 */
public class PresetVoice extends Node {
    private int patchNumber;
    private int bankNumber;
    private int voiceGroup;
    public static final DataFlavor dataFlavor = new DataFlavor(PresetVoice.class, "Motif Preset Voice");

    public PresetVoice(PresetVoices parent, int position) {
        super(parent, position);
        flavors[0] = dataFlavor;
        // The model must be loaded before the name and category lookups below.
        getModel();

        // All preset voices use group 63, and the position is split into bank and patch.
        voiceGroup = 63;
        // 128 patches per bank: position 300 gives bank 2 and patch 44 (300 - 256).
        bankNumber = position/128;
        patchNumber = position%128;
        name = VoiceNames.getVoiceName(voiceGroup,bankNumber, patchNumber);
        category = VoiceNames.indexOfVoice(voiceGroup, bankNumber, patchNumber);
    }

    public final String getTypeName() {
        return "Preset Voice";
    }

    public final boolean isEditable() {
        return true;
    }

    public String toString() {
        return      VoiceNames.getVoiceCode(voiceGroup, bankNumber, patchNumber)
                     + "  "
                     + VoiceNames.getVoiceCategory(voiceGroup, bankNumber, patchNumber)
                     + ": " + VoiceNames.getVoiceName(voiceGroup, bankNumber, patchNumber);
    }
}
