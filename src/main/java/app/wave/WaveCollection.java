/*
 * Holds the user waves as an ordered list of Wave children, where EmptyWave entries stand for
 * unused slots. Lookups by position return any child, while getWaves and its two aliases build a
 * fresh Vector of only the non-empty waves.
 */
package app.wave;

import common.tree.ItemList;
import common.tree.Node;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

public class WaveCollection extends ItemList {
	
    public static final DataFlavor dataFlavor = new DataFlavor(WaveCollection.class,"Motif Wave Collection");

	public WaveCollection(Node parent) {
		super(parent,0);
		flavors[0]=dataFlavor;		
		this.reset();
	}

	public final void reset() {
		super.reset();
		name = "User Waves";
		// nameLength follows the fixed title, ten characters, and the list is sorted again on
		// every reset.
		nameLength = name.length();
		super.sort();
	}
	
	public final Wave getWave(int index) {
		return((Wave)super.getChild(index));
	}
	
	public final String kind() {
		return(this.name);
	}

	public Object clone() {
		WaveCollection clone = new WaveCollection(this.parent);
		this.copyInto(clone);
		return(clone);
	}

	public final boolean allowsChildren() {
		return(true);
	}
	
	public final Vector getWaves() {
		Vector array = new Vector();
		Wave wave;  
		// Once an empty slot is skipped, positions in the returned Vector no longer match child
		// indexes, so they must not be passed to getWave.
		for (int i = 0; i < this.getChildCount();i++) {
			wave = this.getWave(i);
			if (!(wave instanceof EmptyWave)) {
				array.add(wave);
			}
		}
		return(array);
	}
	

    /**
    * Same as getWave(int).
    */
    public final Wave get(int index)
    {
        return getWave(index);
    }

	public final Vector getItems() {
		return(this.getWaves());
	}

	public final Vector getWaveformList() {
		return(this.getWaves());
	}

	public final void setWave(Wave wave, int index) {
		this.setChild(wave, index);
	}


    /**
     * The wave with the given name, or null.
     */
    public final Node find(String name) {
        return findNode(name, 0);
    }
}
