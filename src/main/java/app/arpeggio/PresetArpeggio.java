package app.arpeggio;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * A preset arpeggio
 *
 */
public class PresetArpeggio extends Node {
    public static final DataFlavor dataFlavor = new DataFlavor(PresetArpeggio.class, "Motif Preset Arpeggio");

    public PresetArpeggio(PresetArpeggios parent, int position) {
        super(parent, position);

        // The first flavour tags this node as a preset arpeggio for data transfer.
        flavors[0] = dataFlavor;
    }

    public final String getTypeName() {
        return "Preset Arpeggio";
    }

    public final boolean isEditable() {
        return true;
    }

    public String toString() {
        // Shown by the catalogue text for the same index that getSlot reports.
        return  ArpeggioCatalog.describe(index);
    }


    /**
     * The number of the preset arpeggio (its place in the preset list), as an arpeggio assign stores it.
     */
    public final int getSlot() {
        return index;
    }
}
