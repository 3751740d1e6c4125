/*
 * Models one user wave as a tree node whose children are WaveKeybank objects, and moves it to and
 * from a byte stream. writeTo emits a category byte, a ten-byte space-padded name, a four-byte
 * big-endian size and a four-byte big-endian keybank count, then each keybank's own record.
 * readFrom consumes the same layout in the same order and rebuilds the children. Display labels
 * are built from the index, category and name.
 */
package app.wave;

import common.tree.Node;
import motif.parts.CategoryNames;

import java.awt.datatransfer.DataFlavor;

public class Wave extends Node {

    private int size;

    protected boolean empty;
	
    public static final DataFlavor dataFlavor = new DataFlavor(Wave.class,"Motif Wave");

	public Wave(Node parent,int index) {
		super(parent,index);
		// Fixes the name width at ten, which matches the padding used by writeName and writeTo.
		nameLength = 10;
		flavors[0] = dataFlavor;
		this.reset();
		this.initialize();
	}
	
    public final void reset() {
		super.reset();
		category = 0;
    }
	
	public Object clone() {
		Wave newInstance;
		newInstance = new Wave(this.parent,this.index);
		this.copyTo(newInstance);
		return(newInstance);
	}
	
	public final void copyTo(Wave destination) {
		 super.copyTo(destination);
		 destination.size=this.size;
	}

	public final String kind() {
		return("Wave");
	}

	public String displayName() {
		return(this.name);
	}
	
	public String toString() {
		return(
			this.indexLabel() +
			"  " +
			CategoryNames.categoryName(category) +
			": " +
			this.displayName()
		);
	}
		
	public final boolean allowsChildren() {
		return(true);
	}
	
	/**
	 * Builds a one-based label zero-padded to three digits: index 0 gives "001", index 9 gives
	 * "010", index 99 gives "100".
	 */
	public final String indexLabel() {
		int index = this.index;
		StringBuffer returnString = new StringBuffer(50);
		if (index < 9) {
			returnString.append("0");
		}
		if (index < 99) {
			returnString.append("0");
		}
		returnString.append(index+1);
		return(returnString.toString());
	}
	
	public final void writeName(java.io.OutputStream out) throws java.io.IOException {
		out.write(this.name.getBytes());
		// Pads with spaces up to ten characters, the same width writeTo uses; a longer name is
		// written in full.
		for (int i = this.name.length(); i < 10; i++) {
			out.write((int)' ');
		}
	}
	
	public final int getSize() {
		return(this.size);
	}
	
	public final void setSize(int size) {
		this.size=size;
	}
		
	/**
	 * The child is cast, so a child that is not a WaveKeybank raises ClassCastException.
	 */
	public final WaveKeybank getKeybank(int index) {
		return((WaveKeybank)this.getChild(index));
	}
	
	public final String typeName() {
		return(CategoryNames.categoryName(category));
	}
	public final void writeTo(java.io.OutputStream out) throws java.io.IOException {
		// Width example: a size of 70000 (0x00011170) goes out as bytes 00 01 11 70, because
		// out.write keeps only the low eight bits of each shifted value.
		out.write(category);
		out.write(this.name.getBytes());
		for (int i = this.name.length(); i < 10; i++) out.write(' ');
		out.write(size>>>24);
		out.write(size>>16 & 0xFF);
		out.write(size>>8 & 0xFF);
		out.write(size & 0xFF);
		int count = super.getChildCount();
		out.write(count>>>24);
		out.write(count>>16 & 0xFF);
		out.write(count>>8 & 0xFF);
		out.write(count & 0xFF);
		// Write Keybanks
		for (int i = 0; i < count; i++) {
			if (this.getKeybank(i)!=null) {
				this.getKeybank(i).writeTo(out);
			}	
		}
		
		// Cleared only after every keybank is written, so an exception partway through leaves the
		// wave marked modified.
		this.modified = false;
	}
	public final void readFrom(java.io.BufferedInputStream in) throws java.io.IOException {
		byte name[] = new byte[10];
		
		this.category=in.read();
		in.read(name,0,10);
		// All ten bytes become the name, so any trailing space padding from the stream stays in
		// it.
		this.name=new String(name,0,10);
			
		this.size=(in.read()<<24);
		this.size=this.size|(in.read()<<16);
		this.size=this.size|(in.read()<<8);
		this.size=this.size|in.read();
		int count =  (in.read() << 24) |  (in.read() << 16) |  (in.read() << 8) |  in.read();
	
		// Read Keybanks:
		for (int i = 0 ; i < count;i++) {
			// Each keybank reads its own variable-length record, so keybanks must be read in
			// stream order; the loop counter becomes the child index.
			WaveKeybank keybank = new WaveKeybank(this,i);
			keybank.readFrom(in);
			this.addChild(keybank);
		}
	}

	public final boolean isLeaf() {
		return(true);
	}
	
	public boolean equals(Object obj) {
		if (super.equals(obj)==false) {
			return(false);
		} else {
			Wave wave = (Wave)obj;
			if (wave.size!=this.size) return(false);
			else return(true);
		}
	}
	

	public final void addKeybank(WaveKeybank keybank) {
		this.addChild(keybank);
	}

	// the wave number as the one-byte tag of a catalogue entry
	public final String getTag() {
		return(String.valueOf((char)this.getNumber()));
	}


    /**
     * The name by which the paste looks the wave up in another synth.
     */
    public final String getKey() {
        return getName();
    }

    // the spellings the clipboard code calls: the wave number (its index),
    // set to the number a referencing element or key holds before it is looked up
    public final int getSlot()
    {
        return index;
    }

    public final void setPartRef(int number)
    {
        index = number;
    }
}
