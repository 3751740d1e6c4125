/*
 * Holds one keybank of a wave: a sample length, sixty-one raw parameter bytes and the sample bytes
 * themselves. It reads and writes the record that Wave.readFrom and Wave.writeTo place after the
 * wave header. readFrom and writeTo walk the fields in the same fixed order, so a record written
 * by one can be read back by the other. Each record takes 80 header bytes plus size sample bytes.
 * equals and clone cover the same fields, and toString shows three of the parameters through
 * NoteNames.
 */
package app.wave;

import common.tree.Node;
import common.NoteNames;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Layout: 4-byte size, 12 padding bytes, 61 key parameters, 3 padding bytes, then sample data

public class WaveKeybank extends Node {

    /**
     * Installed as the first flavor of every keybank node by the constructor.
     */
    public static final DataFlavor dataFlavor = new DataFlavor(WaveKeybank.class,"Motif Wave Keybank");
    
    /**
     * Declared length of sampleData in bytes. readFrom rejects a negative value and reads exactly
     * this many sample bytes, so after a successful read sampleData.length equals size.
     */
    private int     size;
    /**
     * The sixty-one parameters are kept as signed bytes in stream order, so a stream value of 200
     * is held as -56. writeTo emits the same eight bits back, and equals compares the signed
     * values.
     */
    private byte    keyParam01;
    private byte    keyParam02;
    private byte    keyParam03;
    private byte    keyParam04;
    private byte    keyParam05;
    private byte    keyParam06;
    private byte    keyParam07;
    private byte    keyParam08;
    private byte    keyParam09;
    private byte    keyParam10;
    private byte    keyParam11;
    private byte    keyParam12;
    private byte    keyParam13;
    private byte    keyParam14;
    private byte    keyParam15;
    private byte    keyParam16;
    private byte    keyParam17;
    private byte    keyParam18;
    private byte    keyParam19;
    private byte    keyParam20;
    private byte    keyParam21;
    private byte    keyParam22;
    private byte    keyParam23;
    private byte    keyParam24;
    private byte    keyParam25;
    private byte    keyParam26;
    private byte    keyParam27;
    private byte    keyParam28;
    private byte    keyParam29;
    private byte    keyParam30;
    private byte    keyParam31;
    private byte    keyParam32;
    private byte    keyParam33;
    private byte    keyParam34;
    private byte    keyParam35;
    private byte    keyParam36;
    private byte    keyParam37;
    private byte    keyParam38;
    private byte    keyParam39;
    private byte    keyParam40;
    private byte    keyParam41;
    private byte    keyParam42;
    private byte    keyParam43;
    private byte    keyParam44;
    private byte    keyParam45;
    private byte    keyParam46;
    private byte    keyParam47;
    private byte    keyParam48;
    private byte    keyParam49;
    private byte    keyParam50;
    private byte    keyParam51;
    private byte    keyParam52;
    private byte    keyParam53;
    private byte    keyParam54;
    private byte    keyParam55;
    private byte    keyParam56;
    private byte    keyParam57;
    private byte    keyParam58;
    private byte    keyParam59;
    private byte    keyParam60;
    private byte    keyParam61;

    /**
     * Stays null until readFrom or clone fills it; readFrom leaves an empty array, not null, when
     * size is 0.
     */
    private byte[] sampleData;     // sample data following the parameters

    /**
     * Calls Node's reset directly rather than this class's reset, which only delegates to it, so
     * the effect is the same.
     */
    public WaveKeybank(Node parent,int index) {
        super(parent,index);
		flavors[0] = dataFlavor;		
        super.reset();
        initialize();
	}
    
    public final void reset() {
        super.reset();
    }

    /**
     * Consumes one keybank record from the current stream position and stops just after its last
     * sample byte, which is where the next keybank record begins.
     */
    public final void readFrom(InputStream in) throws IOException {
        // 4-byte big-endian length of the sample data
        this.size=(in.read()<<24);
        this.size=this.size|(in.read()<<16);
        this.size=this.size|(in.read()<<8);
        this.size=this.size|in.read();

        // skipNBytes throws EOFException if the stream ends before all twelve bytes are skipped;
        // the padding content itself is never checked.
        in.skipNBytes(12); // skip 12 padding bytes
        // Each read returns the next byte as 0 to 255, and the cast keeps its low eight bits.
        this.keyParam01 = (byte)in.read(); 
        this.keyParam02 = (byte)in.read(); 
        this.keyParam03 = (byte)in.read(); 
        this.keyParam04 = (byte)in.read(); 
        this.keyParam05 = (byte)in.read(); 
        this.keyParam06 = (byte)in.read(); 
        this.keyParam07 = (byte)in.read(); 
        this.keyParam08 = (byte)in.read(); 
        this.keyParam09 = (byte)in.read(); 
        this.keyParam10 = (byte)in.read(); 
        this.keyParam11 = (byte)in.read(); 
        this.keyParam12 = (byte)in.read(); 
        this.keyParam13 = (byte)in.read(); 
        this.keyParam14 = (byte)in.read(); 
        this.keyParam15 = (byte)in.read(); 
        this.keyParam16 = (byte)in.read(); 
        this.keyParam17 = (byte)in.read(); 
        this.keyParam18 = (byte)in.read(); 
        this.keyParam19 = (byte)in.read(); 
        this.keyParam20 = (byte)in.read(); 
        this.keyParam21 = (byte)in.read(); 
        this.keyParam22 = (byte)in.read(); 
        this.keyParam23 = (byte)in.read(); 
        this.keyParam24 = (byte)in.read(); 
        this.keyParam25 = (byte)in.read(); 
        this.keyParam26 = (byte)in.read(); 
        this.keyParam27 = (byte)in.read(); 
        this.keyParam28 = (byte)in.read(); 
        this.keyParam29 = (byte)in.read(); 
        this.keyParam30 = (byte)in.read(); 
        this.keyParam31 = (byte)in.read(); 
        this.keyParam32 = (byte)in.read(); 
        this.keyParam33 = (byte)in.read(); 
        this.keyParam34 = (byte)in.read(); 
        this.keyParam35 = (byte)in.read(); 
        this.keyParam36 = (byte)in.read(); 
        this.keyParam37 = (byte)in.read(); 
        this.keyParam38 = (byte)in.read(); 
        this.keyParam39 = (byte)in.read(); 
        this.keyParam40 = (byte)in.read(); 
        this.keyParam41 = (byte)in.read(); 
        this.keyParam42 = (byte)in.read(); 
        this.keyParam43 = (byte)in.read(); 
        this.keyParam44 = (byte)in.read(); 
        this.keyParam45 = (byte)in.read(); 
        this.keyParam46 = (byte)in.read(); 
        this.keyParam47 = (byte)in.read(); 
        this.keyParam48 = (byte)in.read(); 
        this.keyParam49 = (byte)in.read(); 
        this.keyParam50 = (byte)in.read(); 
        this.keyParam51 = (byte)in.read(); 
        this.keyParam52 = (byte)in.read(); 
        this.keyParam53 = (byte)in.read(); 
        this.keyParam54 = (byte)in.read(); 
        this.keyParam55 = (byte)in.read(); 
        this.keyParam56 = (byte)in.read(); 
        this.keyParam57 = (byte)in.read(); 
        this.keyParam58 = (byte)in.read(); 
        this.keyParam59 = (byte)in.read(); 
        this.keyParam60 = (byte)in.read(); 
        this.keyParam61 = (byte)in.read(); 
        // The size check comes only after these trailing bytes, so a negative size is reported
        // with the whole 80-byte header already consumed.
        in.skipNBytes(3); // skip 3 padding bytes
        // Without this check a negative size would reach the ByteArrayOutputStream constructor as
        // a negative capacity, which throws IllegalArgumentException rather than an IOException.
        if (size < 0) {
            throw new IOException("Invalid sample size: " + size);
        }
        // The buffer starts at no more than 64 KiB and grows as data arrives, so a large declared
        // size is not allocated before any sample byte is read. The 8192-byte chunk bounds the
        // temporary array whatever the size.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 65536));
        byte[] chunk = new byte[8192];
        int remaining = size;
        // A read may return fewer bytes than asked for, so the loop runs until remaining reaches
        // zero. With size 20000 and full reads it takes 8192, 8192 and then 3616 bytes.
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            // A -1 before all declared bytes arrive means the record is cut short, and this is
            // reported instead of keeping short sample data.
            if (n < 0) {
                throw new EOFException("Unexpected end of sample data");
            }
            // Only the n bytes actually read are copied, so a short read does not append old chunk
            // contents.
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        // Assigned only after the whole sample has arrived, so a failure in the loop keeps the
        // previous sampleData while size and the parameters already hold the new values.
        this.sampleData = buffer.toByteArray();
    }
    
    /**
     * Writes the same layout readFrom consumes, with the padding sent as 0xFF bytes, which
     * readFrom skips. sampleData must already be set by readFrom or clone, and its length must
     * equal size for the record to read back.
     */
    public final void writeTo(OutputStream out) throws IOException {
        // write keeps only the low eight bits of each shifted value, so >>> and >> give the same
        // top byte; 20000 goes out as 00 00 4E 20.
        out.write(size>>>24);
        out.write(size>>16 & 0xFF);
        out.write(size>>8 & 0xFF);
        out.write(size & 0xFF);
        out.write(255); // 12 padding bytes
        out.write(255);
        out.write(255);
        out.write(255);
        out.write(255);
        out.write(255);
        out.write(255);
        out.write(255);
        out.write(255);
        out.write(255);
        out.write(255);
        out.write(255);
        // write(int) receives the byte sign-extended, but only its low eight bits are written, so
        // a stored -56 goes out as 200.
        out.write(keyParam01);
        out.write(keyParam02);
        out.write(keyParam03);
        out.write(keyParam04);
        out.write(keyParam05);
        out.write(keyParam06);
        out.write(keyParam07);
        out.write(keyParam08);
        out.write(keyParam09);
        out.write(keyParam10);
        out.write(keyParam11);
        out.write(keyParam12);
        out.write(keyParam13);
        out.write(keyParam14);
        out.write(keyParam15);
        out.write(keyParam16);
        out.write(keyParam17);
        out.write(keyParam18);
        out.write(keyParam19);
        out.write(keyParam20);
        out.write(keyParam21);
        out.write(keyParam22);
        out.write(keyParam23);
        out.write(keyParam24);
        out.write(keyParam25);
        out.write(keyParam26);
        out.write(keyParam27);
        out.write(keyParam28);
        out.write(keyParam29);
        out.write(keyParam30);
        out.write(keyParam31);
        out.write(keyParam32);
        out.write(keyParam33);
        out.write(keyParam34);
        out.write(keyParam35);
        out.write(keyParam36);
        out.write(keyParam37);
        out.write(keyParam38);
        out.write(keyParam39);
        out.write(keyParam40);
        out.write(keyParam41);
        out.write(keyParam42);
        out.write(keyParam43);
        out.write(keyParam44);
        out.write(keyParam45);
        out.write(keyParam46);
        out.write(keyParam47);
        out.write(keyParam48);
        out.write(keyParam49);
        out.write(keyParam50);
        out.write(keyParam51);
        out.write(keyParam52);
        out.write(keyParam53);
        out.write(keyParam54);
        out.write(keyParam55);
        out.write(keyParam56);
        out.write(keyParam57);
        out.write(keyParam58);
        out.write(keyParam59);
        out.write(keyParam60);
        out.write(keyParam61);
        out.write(255);
        out.write(255);
        out.write(255);
        // The sample has no length prefix of its own; the size written at the start is the only
        // count the reader has for these bytes.
        out.write(sampleData);
    }

    public final String kind() {
        return("Wave Keybank");
    }

    /**
     * For index 0 and size 1000 the text reads "001: a, (b-c), (1000)", where a, b and c are the
     * NoteNames renderings of parameters 02, 34 and 36.
     */
    public String toString() {
        return(
            this.indexLabel()+
            ": " +
            NoteNames.noteName(keyParam02)+
            ", ("+
            NoteNames.noteName(keyParam34)+
            "-"+
            NoteNames.noteName(keyParam36)+
            "), ("+
            this.size+
            ")"
        );
    }

    public final boolean allowsChildren() {
        return(true);
    }

    /**
     * Same scheme as Wave.indexLabel: a one-based number padded to three digits, so index 4 gives
     * "005" and index 10 gives "011".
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
    
    public final int getSize() {
        return(this.size);
    }

    /**
     * Compares whatever Node.equals compares, then size, every parameter byte and the sample
     * bytes; the first mismatch returns false.
     */
    public boolean equals(Object obj) {
        if (super.equals(obj)==false) {
            return(false);
        }
        WaveKeybank keybank = (WaveKeybank)obj;
        // Size is compared first, so keybanks with different sample lengths are told apart before
        // any parameter or sample byte is checked.
        if (keybank.size!=this.size) return(false);
        if (keybank.keyParam01!=this.keyParam01) return(false);
        if (keybank.keyParam02!=this.keyParam02) return(false);
        if (keybank.keyParam03!=this.keyParam03) return(false);
        if (keybank.keyParam04!=this.keyParam04) return(false);
        if (keybank.keyParam05!=this.keyParam05) return(false);
        if (keybank.keyParam06!=this.keyParam06) return(false);
        if (keybank.keyParam07!=this.keyParam07) return(false);
        if (keybank.keyParam08!=this.keyParam08) return(false);
        if (keybank.keyParam09!=this.keyParam09) return(false);
        if (keybank.keyParam10!=this.keyParam10) return(false);
        if (keybank.keyParam11!=this.keyParam11) return(false);
        if (keybank.keyParam12!=this.keyParam12) return(false);
        if (keybank.keyParam13!=this.keyParam13) return(false);
        if (keybank.keyParam14!=this.keyParam14) return(false);
        if (keybank.keyParam15!=this.keyParam15) return(false);
        if (keybank.keyParam16!=this.keyParam16) return(false);
        if (keybank.keyParam17!=this.keyParam17) return(false);
        if (keybank.keyParam18!=this.keyParam18) return(false);
        if (keybank.keyParam19!=this.keyParam19) return(false);
        if (keybank.keyParam20!=this.keyParam20) return(false);
        if (keybank.keyParam21!=this.keyParam21) return(false);
        if (keybank.keyParam22!=this.keyParam22) return(false);
        if (keybank.keyParam23!=this.keyParam23) return(false);
        if (keybank.keyParam24!=this.keyParam24) return(false);
        if (keybank.keyParam25!=this.keyParam25) return(false);
        if (keybank.keyParam26!=this.keyParam26) return(false);
        if (keybank.keyParam27!=this.keyParam27) return(false);
        if (keybank.keyParam28!=this.keyParam28) return(false);
        if (keybank.keyParam29!=this.keyParam29) return(false);
        if (keybank.keyParam30!=this.keyParam30) return(false);
        if (keybank.keyParam31!=this.keyParam31) return(false);
        if (keybank.keyParam32!=this.keyParam32) return(false);
        if (keybank.keyParam33!=this.keyParam33) return(false);
        if (keybank.keyParam34!=this.keyParam34) return(false);
        if (keybank.keyParam35!=this.keyParam35) return(false);
        if (keybank.keyParam36!=this.keyParam36) return(false);
        if (keybank.keyParam37!=this.keyParam37) return(false);
        if (keybank.keyParam38!=this.keyParam38) return(false);
        if (keybank.keyParam39!=this.keyParam39) return(false);
        if (keybank.keyParam40!=this.keyParam40) return(false);
        if (keybank.keyParam41!=this.keyParam41) return(false);
        if (keybank.keyParam42!=this.keyParam42) return(false);
        if (keybank.keyParam43!=this.keyParam43) return(false);
        if (keybank.keyParam44!=this.keyParam44) return(false);
        if (keybank.keyParam45!=this.keyParam45) return(false);
        if (keybank.keyParam46!=this.keyParam46) return(false);
        if (keybank.keyParam47!=this.keyParam47) return(false);
        if (keybank.keyParam48!=this.keyParam48) return(false);
        if (keybank.keyParam49!=this.keyParam49) return(false);
        if (keybank.keyParam50!=this.keyParam50) return(false);
        if (keybank.keyParam51!=this.keyParam51) return(false);
        if (keybank.keyParam52!=this.keyParam52) return(false);
        if (keybank.keyParam53!=this.keyParam53) return(false);
        if (keybank.keyParam54!=this.keyParam54) return(false);
        if (keybank.keyParam55!=this.keyParam55) return(false);
        if (keybank.keyParam56!=this.keyParam56) return(false);
        if (keybank.keyParam57!=this.keyParam57) return(false);
        if (keybank.keyParam58!=this.keyParam58) return(false);
        if (keybank.keyParam59!=this.keyParam59) return(false);
        if (keybank.keyParam60!=this.keyParam60) return(false);
        if (keybank.keyParam61!=this.keyParam61) return(false);
        // The byte loop runs over this keybank's array length. Sizes were found equal above, and
        // readFrom makes each array's length match its size.
        if ((keybank.sampleData!=null) && (this.sampleData!=null)) {
            for (int i = 0;i<this.sampleData.length;i++) {
                if (this.sampleData[i]!=keybank.sampleData[i]) return(false);
            }
        } else if ((this.sampleData==null && keybank.sampleData!=null) || 
                   (this.sampleData!=null && keybank.sampleData==null)) {
            return(false);
        }
        return(true);
    }

	/**
	 * Builds a fresh keybank with the same parent and index, copies the Node fields through
	 * Node.copyTo, then copies every field declared here.
	 */
	public Object clone() {
		WaveKeybank newInstance = new WaveKeybank(this.parent,this.index);
	
		super.copyTo(newInstance);
		newInstance.size = this.size;
		newInstance.keyParam01 = this.keyParam01;
		newInstance.keyParam02 = this.keyParam02;
		newInstance.keyParam03 = this.keyParam03;
		newInstance.keyParam04 = this.keyParam04;
		newInstance.keyParam05 = this.keyParam05;
		newInstance.keyParam06 = this.keyParam06;
		newInstance.keyParam07 = this.keyParam07;
		newInstance.keyParam08 = this.keyParam08;
		newInstance.keyParam09 = this.keyParam09;
		newInstance.keyParam10 = this.keyParam10;
		newInstance.keyParam11 = this.keyParam11;
		newInstance.keyParam12 = this.keyParam12;
		newInstance.keyParam13 = this.keyParam13;
		newInstance.keyParam14 = this.keyParam14;
		newInstance.keyParam15 = this.keyParam15;
		newInstance.keyParam16 = this.keyParam16;
		newInstance.keyParam17 = this.keyParam17;
		newInstance.keyParam18 = this.keyParam18;
		newInstance.keyParam19 = this.keyParam19;
		newInstance.keyParam20 = this.keyParam20;
		newInstance.keyParam21 = this.keyParam21;
		newInstance.keyParam22 = this.keyParam22;
		newInstance.keyParam23 = this.keyParam23;
		newInstance.keyParam24 = this.keyParam24;
		newInstance.keyParam25 = this.keyParam25;
		newInstance.keyParam26 = this.keyParam26;
		newInstance.keyParam27 = this.keyParam27;
		newInstance.keyParam28 = this.keyParam28;
		newInstance.keyParam29 = this.keyParam29;
		newInstance.keyParam30 = this.keyParam30;
		newInstance.keyParam31 = this.keyParam31;
		newInstance.keyParam32 = this.keyParam32;
		newInstance.keyParam33 = this.keyParam33;
		newInstance.keyParam34 = this.keyParam34;
		newInstance.keyParam35 = this.keyParam35;
		newInstance.keyParam36 = this.keyParam36;
		newInstance.keyParam37 = this.keyParam37;
		newInstance.keyParam38 = this.keyParam38;
		newInstance.keyParam39 = this.keyParam39;
		newInstance.keyParam40 = this.keyParam40;
		newInstance.keyParam41 = this.keyParam41;
		newInstance.keyParam42 = this.keyParam42;
		newInstance.keyParam43 = this.keyParam43;
		newInstance.keyParam44 = this.keyParam44;
		newInstance.keyParam45 = this.keyParam45;
		newInstance.keyParam46 = this.keyParam46;
		newInstance.keyParam47 = this.keyParam47;
		newInstance.keyParam48 = this.keyParam48;
		newInstance.keyParam49 = this.keyParam49;
		newInstance.keyParam50 = this.keyParam50;
		newInstance.keyParam51 = this.keyParam51;
		newInstance.keyParam52 = this.keyParam52;
		newInstance.keyParam53 = this.keyParam53;
		newInstance.keyParam54 = this.keyParam54;
		newInstance.keyParam55 = this.keyParam55;
		newInstance.keyParam56 = this.keyParam56;
		newInstance.keyParam57 = this.keyParam57;
		newInstance.keyParam58 = this.keyParam58;
		newInstance.keyParam59 = this.keyParam59;
		newInstance.keyParam60 = this.keyParam60;
		newInstance.keyParam61 = this.keyParam61;
		
		// The array is cloned so that editing either keybank's samples leaves the other's
		// unchanged.
		if (this.sampleData!=null) {
			newInstance.sampleData = (byte[])this.sampleData.clone();
		} else {
			newInstance.sampleData = null;
		}
		
		return(newInstance);
	}
}
