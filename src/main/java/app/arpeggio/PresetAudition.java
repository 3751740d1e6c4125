/*
 * Tree node for one preset audition phrase, named from AuditionNames by its position and shown as
 * a three-digit one-based number plus that name.
 */
package app.arpeggio;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * A preset audition phrase
 *
 */
public class PresetAudition extends Node {
    private int index;
    public static final DataFlavor dataFlavor = new DataFlavor(PresetAudition.class, "Motif Preset Audition");

    public PresetAudition(PresetAuditionPhrases parent, int position) {
        super(parent, position);

        flavors[0] = dataFlavor;
        index = position;
        name = AuditionNames.getAuditionName(index);
    }

    public final String getTypeName() {
        return "Preset Audition";
    }

    public final boolean isEditable() {
        return true;
    }

    public String toString() {
        StringBuffer s = new StringBuffer(50);
        // The two checks pad index + 1 to three digits: index 4 gives "005: Ap Clasic", index 9
        // gives "010" and index 99 gives "100".
        if(index < 9)
            s.append("0");
        if(index < 99)
            s.append("0");
        s.append((index + 1));

        return s.toString() + ": " + AuditionNames.getAuditionName(index);
    }
}
