/*
 * A tree node that lists mixing voices and is named "User Mixing Voices" on reset. Its children
 * are read as MixingVoice, and getUserVoices returns those that are not empty placeholders. get
 * and getItem are aliases for getVoice, and getItems and getMixingVoiceList are aliases for
 * getUserVoices.
 */
package mixing.voice;


import java.awt.datatransfer.DataFlavor;
import java.util.Vector;
import common.tree.ItemList;
import common.tree.Node;

public class MixingVoiceCollection extends ItemList {
    public static final DataFlavor motifCollectionFlavor = new DataFlavor(MixingVoiceCollection.class, "Motif Mixing Voice Collection");

    public MixingVoiceCollection(Node nd) {
        super(nd, 0);
        flavors[0] = motifCollectionFlavor;
        // reset sets the name, and getTypeName returns that name, so a renamed collection also
        // reports the new type name.
        reset();
    }

    @Override
    public final void reset() {
        super.reset();
        name = "User Mixing Voices";
        nameLength = name.length();
    }

    public final MixingVoice getVoice(int v) {
        // Any child that is not a MixingVoice makes this cast throw ClassCastException.
        return (MixingVoice) super.getChild(v);
    }

    @Override
    public final String getTypeName() {
        return name;
    }

    @Override
    public Object clone() {
        MixingVoiceCollection col = new MixingVoiceCollection(parent);
        copyTo(col);
        return col;
    }

    @Override
    public final boolean isExportable() {
        return true;
    }

    // Collects every voice that is not an empty placeholder
    public final Vector getUserVoices() {
        // A new Vector is built on each call, so children [voice, empty, voice] give two entries
        // in their original order.
        Vector voices = new Vector();
        for (int a = 0; a < getChildCount(); a++) {
            MixingVoice voice = getVoice(a);
            if (voice instanceof EmptyMixingVoice) continue;
            voices.add(voice);
        }
        return voices;
    }

    /**
    * Same as getVoice(int).
    */
    public final MixingVoice get(int index)
    {
        return getVoice(index);
    }

    public final Vector getItems() {
        return getUserVoices();
    }

    public final Vector getMixingVoiceList() {
        return getUserVoices();
    }

    public final void setVoice(MixingVoice voice, int index) {
        setChild(voice, index);
    }

    /**
     * Same as get(int).
     */
    public final MixingVoice getItem(int index)
    {
        return get(index);
    }
}
