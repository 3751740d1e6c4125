/*
 * A placeholder mixing voice for an unused slot: it keeps the base voice data but reports a fixed
 * name, and the collection's user voice list skips it.
 */
package mixing.voice;

public final class EmptyMixingVoice extends MixingVoice {
    public EmptyMixingVoice(common.tree.Node nd, int _position) {
        super(nd, _position);
    }

    @Override
    public final String getName() {
        return "Empty Mixing Voice";
    }

    @Override
    public final String toString() {
        return getDisplayName() + "  " + getCategoryName() + ": " + "Empty Mixing Voice";
    }

    /**
     * @see Object#clone()
     */
    @Override
    public final Object clone() {
        // Builds an EmptyMixingVoice, not a MixingVoice, so the copy is still skipped as a
        // placeholder.
        EmptyMixingVoice v = new EmptyMixingVoice(parent, index);
        copyTo(v);
        return v;
    }
}
