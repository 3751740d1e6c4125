/*
 * Builds the top-level node of user data with six child collections in a fixed order: voices, drum
 * voices, plugin voices, performances, then either a song reference set or a user multi
 * collection, then a reply source.
 */
package app.synth;

import common.tree.ItemList;

import app.drum.DrumVoiceCollection;
import app.voice.VoiceCollection;
import app.system.ReplySource;

import motif.multi.UserMultiCollection;
import motif.performance.PerformanceCollection;
import motif.plugin.PluginVoiceCollection;


import belroTia.MotifSynth;
import motif.master.SongRefSet;

public final class UserSynth extends ItemList {

    /**
     * customizes node for synth, creates child categories
     *
     * @param pParent Parent Node
     */
    public UserSynth(MotifSynth pParent) {
        super(pParent, 0);

        reset();
    }

    public final void reset() {
        super.reset();

        name = "User Synth Data";
        nameLength = name.length();

        addChild(new VoiceCollection(this));
        addChild(new DrumVoiceCollection(this));
        addChild(new PluginVoiceCollection(this));
        addChild(new PerformanceCollection(this));
        // The parent is the MotifSynth passed to the constructor; when it reports not available,
        // the fifth child is a SongRefSet, otherwise a UserMultiCollection.
        if (!((MotifSynth) getParent()).isAvailable()) {
            addChild(new SongRefSet (this));
        } else {
            addChild(new UserMultiCollection(this));
        }

        addChild(new ReplySource(this));
    }

    public final String getTypeName() {
        return name;
    }
}
