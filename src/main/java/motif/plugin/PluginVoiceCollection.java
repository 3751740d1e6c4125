/*
 * Tree list of user plugin voices, addressed either by a flat child index or by block and patch
 * with 64 voices per block. Several lookup methods are aliases leading to getVoice, which casts
 * the base class child to MotifVoicePlugin.
 */
package motif.plugin;

import common.tree.ItemList;
import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

/**
 * Store patch matrix of user-made plugin voices
 *
 */
public class PluginVoiceCollection extends ItemList {
    public static final DataFlavor dataFlavor = new DataFlavor(PluginVoiceCollection.class, "Motif Plugin Voice Collection");

    public PluginVoiceCollection(Node parent) {
        super(parent, 0);
        flavors[0] = dataFlavor;
        reset();
    }


    public final void reset() {
        super.reset();
        name = "User Plugin Voices";
        nameLength = name.length();
    }

    public final MotifVoicePlugin getVoice(int index) {
        return (MotifVoicePlugin)super.getChild(index);
    }

   /**
    * The shift equals block * 64 + patch, so block 2, patch 5 gives child 133. Patch is not
    * checked, so patch 64 in block 0 reaches block 1's first voice.
    */
   public final MotifVoicePlugin getVoiceAt(int block, int patch) {
       getModel();
       // 64 voices per block
       return getVoice((block << 6) + patch);
    }

    public final String getTypeName() {
        return name;
    }

    public Object clone() {
        PluginVoiceCollection copy = new PluginVoiceCollection(parent);
        copyTo(copy);
        return copy;
    }

    public final boolean isEditable() {
        return true;
    }

    /**
    * Same as getVoice(int).
    */
    public final MotifVoicePlugin get(int index)
    {
        return getVoice(index);
    }

    public final MotifVoicePlugin getChild(int index) {
        return (MotifVoicePlugin)super.getChild(index);
    }

    /**
     * The child count is the flat index the next appended voice takes when children fill slots
     * from 0 upward.
     */
    public final int getNextIndex() {
        return getChildCount();
    }

    public final void add(MotifVoicePlugin voice) {
        addChild(voice);
    }

    // the plugin voice of a plugin bank (0 = PLG 1) and number within it
    public final MotifVoicePlugin findVoice(int block, int patch) {
        return getVoiceAt(block, patch);
    }

    // the plugin voice with this name, or null
    public final MotifVoicePlugin findVoice(String name) {
        // A null result from findNode passes through the cast unchanged.
        return (MotifVoicePlugin) findNode(name, 0);
    }

    /**
     * Same as get(int).
     */
    public final MotifVoicePlugin getItem(int index)
    {
        return get(index);
    }
}
