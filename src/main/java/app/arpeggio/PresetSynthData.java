package app.arpeggio;

import app.frame.base.DeviceType;
import app.midi.MotifTester;
import common.tree.ItemList;
import belroTia.MotifSynth;

/**
 * All the synth preset data together. On the Motif ES rack the audition
 * phrases take the place of the preset phrases.
 *
 */
public final class PresetSynthData extends ItemList {
    public PresetSynthData(MotifSynth parent) {
        super(parent, 0);
        reset();
    }

    public final void reset() {
        super.reset();
        name = "Preset Synth Data";
        nameLength = name.length();

        // The child order is fixed: voices, GM voices, drum voices, GM drum voices, waves,
        // arpeggios, then the phrase list.
        add(new PresetVoices(this));
        add(new PresetGmVoices(this));
        add(new PresetDrumVoices(this));
        add(new PresetGmDrumVoices(this));
        add(new PresetWaves(this));
        add(new PresetArpeggios(this));
        // The device type is read on each reset. Either phrase list takes the same last slot.
        if(MotifTester.getDeviceType() == DeviceType.MOTIF_ES_RACK)
            add(new PresetAuditionPhrases(this));
        else
            add(new PresetPhrases(this));
    }

    public final String getTypeName() {
        return name;
    }

    public final boolean isEditable() {
        return true;
    }
}
