/*
 * Holds the controller sets of a voice and reads or writes them as one block. A parent that is a
 * BaseVoice or DrumVoice gets six sets, any other parent two. reset then gives sets 3 to 5
 * parent-specific sources. The stream format is each set's five bytes in child order: 30 bytes for
 * six sets, 10 for two.
 */
package app.voice;

import app.drum.DrumVoice;

import common.tree.Node;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VoiceControllers extends Node {
  public static final DataFlavor voiceControllerUnitFlavor= new DataFlavor(VoiceControllers.class, "Motif Voice Controller Unit");

  public VoiceControllers(Node pParent, int pIndex) {
    super(pParent, pIndex);

    flavors[0]= voiceControllerUnitFlavor;

    int count;

    if ((parent instanceof BaseVoice) || (parent instanceof DrumVoice)) {
    	count= 6;
    } else {
    	count= 2;
    }

    for (int i= 0; i < count; ++i) {
        addChild(new VoiceControllerSet(this, i));
    }

    // reset runs after the children exist, because it addresses sets 3 to 5 directly.
    reset();
    initialize();
  }

	public final void reset() {
	    super.reset();

	    // Each set first returns to its own defaults, so the overrides below start from source 1,
	    // destination 0, depth 64.
	    for (int i = 0; i < getChildCount(); ++i) {
	        ((VoiceControllerSet)getChild(i)).reset();
	    }

	    // Sets 3 to 5 exist only for the two parent types that got six sets; a two-set unit skips
	    // both branches. Drum voices additionally route set 3 to destination 2 ("RevSend") and set
	    // 4 to destination 3 ("ChoSend"), each at depth 74, which shows as Depth=10.
	    if (parent instanceof BaseVoice) {
	    	((VoiceControllerSet)getChild(3)).setSource((byte)0x08);          // 0x08 = AS1

	    	((VoiceControllerSet)getChild(4)).setSource((byte)0x09);          // 0x09 = AS2
	  		((VoiceControllerSet)getChild(5)).setSource((byte)0x03);          // 0x03 = AfterTouch
	    } else if (parent instanceof DrumVoice) {
	    	((VoiceControllerSet)getChild(3)).setSource((byte)0x08);
	    	((VoiceControllerSet)getChild(3)).setDestination(2);
            ((VoiceControllerSet)getChild(3)).resetDepth((byte)74);

	    	((VoiceControllerSet)getChild(4)).setSource((byte)0x09);
	    	((VoiceControllerSet)getChild(4)).setDestination(3);
            ((VoiceControllerSet)getChild(4)).resetDepth((byte)74);

	  		((VoiceControllerSet)getChild(5)).setSource((byte)0x03);          // 0x03 = AfterTouch
	    }
	}

	public Object clone() {
	    VoiceControllers clone= new VoiceControllers(parent, index);

	    copyTo(clone);

	    return clone;
	}

	public final void readFrom(InputStream pStream) throws IOException {
	    for (int i = 0; i < getChildCount(); ++i) {
		      ((VoiceControllerSet)getChild(i)).readFrom(pStream);
		}
	}

	public final void writeTo(OutputStream pStream) throws IOException {
	    for (int i = 0; i < getChildCount(); ++i) {
	        ((VoiceControllerSet)getChild(i)).writeTo(pStream);
	    }
	}

	public final String getTypeName() {
	    return "Controllers";
	}

	public String toString() {
	    return getTypeName();
	}

	public final VoiceControllerSet getController(int pIndex) {
	    return (VoiceControllerSet)getChild(pIndex);
	}
}
