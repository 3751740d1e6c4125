package app.voice;

import common.tree.ItemList;
import common.tree.Node;

import java.awt.datatransfer.DataFlavor;

public class VoiceCollection extends ItemList {
	public static final DataFlavor voiceCollectionFlavor= new DataFlavor(VoiceCollection.class, "Motif Voice Collection");

    public VoiceCollection(Node pParent) {
        super(pParent, 0);

        flavors[0]= voiceCollectionFlavor;

        reset();
    }

    public final void reset() {
        super.reset();

        name= "User Voices";
        nameLength= name.length();
    }

    public Object clone() {
        VoiceCollection voiceGroup= new VoiceCollection(parent);

        copyTo(voiceGroup);

        return voiceGroup;
    }

    public final BaseVoice getVoice(int pIndex) {
        return (BaseVoice)super.getChild(pIndex);
    }

    public final BaseVoice getVoiceByBank(int pBank, int pPos) {
    	getModel();

    	return getVoice((pBank << 7) + pPos);
    }

    public final String getTypeName() {
    	return name;
    }

    public final boolean isEditable() {
    	return true;
    }
}
