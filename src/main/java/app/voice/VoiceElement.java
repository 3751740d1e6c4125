package app.voice;

import motif.parts.ChorusUnit;

/**
 * Chorus unit of a Motif voice.
 *
 */
public final class VoiceElement extends ChorusUnit implements Cloneable {
    /**
     * customizes Structure, initializes
     *
     * @param pParent Parent Node
     */
    public VoiceElement(VoiceEffects pParent, int pIndex) {
        super(pParent, pIndex);

        reset();
    }

    /**
     * Builds a fresh unit under the same parent and index, then copies the settings into it.
     */
    public final Object clone() {
        VoiceElement clone= new VoiceElement((VoiceEffects)parent, index);

        super.copyTo(clone);

        return clone;
    }
}
