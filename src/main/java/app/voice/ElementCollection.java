/*
 * Holds a voice's four VoiceElement2 children, created in the constructor with indices 0 to 3.
 * reset resets each of those four without calling the base reset, and toString reports how many
 * are enabled, for example "Elements (3)".
 */
package app.voice;

import common.tree.ItemList;

import java.awt.datatransfer.DataFlavor;

public class ElementCollection extends ItemList  {
	public static final DataFlavor elementCollectionFlavor= new DataFlavor(ElementCollection.class, "Motif Voice Element Collection");

  public ElementCollection(BaseVoice pParent) {
    super(pParent, 0);

    name= "Elements";
    nameLength= name.length();
    flavors[0]= elementCollectionFlavor;

    for (int i= 0; i < 4; ++i) {
        addChild(new VoiceElement2(this, i));
    }

    reset();
  }

  public final void reset() {
    // Assumes the four children the constructor added are present; the name and flavor set in the
    // constructor are left alone.
    for (int i= 0; i < 4; ++i) {
      getChild(i).reset();
    }
  }

  public Object clone() {
    // The clone's constructor builds four fresh elements before copyTo copies this collection's
    // state.
    ElementCollection clone= new ElementCollection((BaseVoice)parent);

    copyTo(clone);

    return clone;
  }

  public final VoiceElement2 getElement(int pIndex) {
	  return (VoiceElement2)super.getChild(pIndex);
  }

  public final String getTypeName() {
    return "Elements";
  }

  public String toString() {
    return "Elements" + " (" + Integer.toString(countEnabled()) + ")";
  }

  public final int countEnabled() {
    int count= 0;

    for (int i= 0; i < getChildCount(); ++i) {
      if (getElement(i).isEnabled()) {
        ++count;
      }
    }

    return count;
  }

    /**
    * Same as getElement(int).
    */
    public final VoiceElement2 get(int index)
    {
        return getElement(index);
    }
}
