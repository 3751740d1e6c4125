/*
 * Holds the user voices as BaseVoice children under the name "User Voices". Voices are addressed
 * either by flat child index or by bank and position, where each bank spans 128 slots. get,
 * getItem, findVoice and the typed getChild are alternate entry points onto the same lookups.
 */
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
    	getRoot();

    	// bank << 7 multiplies by 128: bank 1, position 5 gives child 133.
    	return getVoice((pBank << 7) + pPos);
    }

    public final String getTypeName() {
    	return name;
    }

    public final boolean isEditable() {
    	return true;
    }

    /**
    * Same as getVoice(int).
    */
    public final BaseVoice get(int index)
    {
        return getVoice(index);
    }

    public final BaseVoice getItem(int pIndex) {
        return getVoice(pIndex);
    }

    public final int getNextIndex() {
        // The child count, which is one past the highest index in use.
        return getChildCount();
    }

    public final void add(BaseVoice pVoice) {
        addChild(pVoice);
    }

    // show the voices read into this collection
    public final void refreshView() {
        // With no model attached the call does nothing.
        if (getModel() != null)
            getModel().nodeStructureChanged(this);
    }

    // the voice of a user bank (0 = USER 1) and number within it
    public final BaseVoice findVoice(int pBank, int pPos) {
        return getVoiceByBank(pBank, pPos);
    }

	// the voice with this name, or null
	public final Node findVoiceByName(String name) {
		return findNode(name, 0);
	}

    /**
    * Same as Node.getChild(int), typed.
    */
    @Override
    public BaseVoice getChild(int index)
    {
        return (BaseVoice)super.getChild(index);
    }
}
