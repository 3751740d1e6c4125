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
}
