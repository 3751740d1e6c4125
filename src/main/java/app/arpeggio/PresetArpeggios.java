/*
 * Tree list of preset arpeggio nodes, one per ArpeggioCatalog entry, filled by reset, which the
 * constructor calls.
 */
package app.arpeggio;

import common.tree.ItemList;

/**
 * List of all the arpeggio presets
 *
 */
public final class PresetArpeggios extends ItemList {
    public PresetArpeggios(PresetSynthData parent) {
        super(parent, 0);

        reset();
    }

    public final void reset() {
        super.reset();
        name = "Preset Arpeggios";
        nameLength = name.length();
        // Child i is built with position i, covering 0 up to the catalog count minus one.
        for(int i=0; i < ArpeggioCatalog.getCount(); i++)
            add(new PresetArpeggio(this, i));
    }

    public final String getTypeName() {
        return name;
    }

    public final boolean isEditable() {
        return true;
    }
}
