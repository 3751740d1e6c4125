/*
 * Holds one plugin voice as a tree node. It keeps a name, a category and sub category, and four
 * groups of raw bytes that the code only reads, writes, copies and compares. It also owns four
 * child nodes: effects, controllers, an Arpeggio used as reverb data, and audition data. Data
 * arrives either as byte arrays through the set methods or as a list of SysexMessages in
 * writeValues, and each payload type is routed to a read method that takes bytes in a fixed order;
 * the matching write methods emit the same fields in that same order. readValues builds the
 * request messages for this voice, formatLocation turns the block index into bank and position
 * labels, and copyTo and setChild keep the typed child fields in step with the children list.
 */
package motif.plugin;

import app.frame.base.MotifMessage;
import common.core.Settings;
import app.arpeggio.AuditionNames;
import motif.parts.Arpeggio;
import motif.parts.AuditionUnit;
import motif.parts.CategoryNames;
import motif.parts.DataBlock;
import motif.parts.EffectNames;
import app.voice.VoiceControllers;
import belroTia.MotifSynth;
import belroTia.Selectable;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;
import app.sysex.request.PartMessageB;
import app.sysex.request.PartMessageA;
import app.sysex.request.PartMessageE;
import app.sysex.request.PartMessageC;
import app.sysex.request.PartMessageD;
import app.sysex.request.PartMessageH;
import app.sysex.request.PartMessageI;
import app.sysex.request.PartMessageF;
import app.sysex.request.PartMessageJ;
import app.sysex.request.PartMessageG;
import common.tree.Node;
import javax.sound.midi.SysexMessage;

/**
 * <p>
 * The Motif Plugin Voice
 * </p>
 */
public class MotifVoicePlugin extends DataBlock {

    /**
     * Placed in flavors[0] by the constructor; built with DataFlavor(Class, String), so its
     * representation class is MotifVoicePlugin.
     */
    public final static DataFlavor VOICE_FLAVOR = new DataFlavor(MotifVoicePlugin.class, "Motif Plugin Voice");

    /**
     * Data block (several bytes not known)
     */
    private byte mainByte1;

    /**
     * mainByte1 to mainByte38 are read by readHeader in numeric order, except that category and
     * subCategory come between mainByte2 and mainByte3 and the reverb block between mainByte8 and
     * mainByte9; writeHeader writes them back in the same positions.
     */
    private byte mainByte2;

    private byte mainByte3;

    private byte mainByte4;

    private byte mainByte5;

    private byte mainByte6;

    private byte mainByte7;

    private byte mainByte8;

    private byte mainByte9;

    private byte mainByte10;

    private byte mainByte11;


    private byte mainByte12;

    private byte mainByte13;
    
    private byte mainByte14;
    
    private byte mainByte15;
    
    private byte mainByte16;
    
    private byte mainByte17;
    
    private byte mainByte18;
    
    private byte mainByte19;
    
    private byte mainByte20;
    
    private byte mainByte21;
    
    private byte mainByte22;
    
    
    private byte mainByte23;

    private byte mainByte24;
    
    private byte mainByte25;
    
    private byte mainByte26;
    
    private byte mainByte27;
    
    private byte mainByte28;
    
    private byte mainByte29;
    
    private byte mainByte30;
    
    private byte mainByte31;
    
    private byte mainByte32;
    
    private byte mainByte33;
    
    private byte mainByte34;
    
    private byte mainByte35;
    
    private byte mainByte36;
    
    private byte mainByte37;
    
    private byte mainByte38;
    
    /**
     * Control block
     */
    private byte controlByte1;

    /**
     * controlByte1 to controlByte13 are the whole 13-byte payload that readControlBlock consumes
     * and writeControlBlock emits, in numeric order.
     */
    private byte controlByte2;

    private byte controlByte3;

    private byte controlByte4;

    private byte controlByte5;

    private byte controlByte6;
    
    private byte controlByte7;
    
    private byte controlByte8;
    
    private byte controlByte9;
    
    private byte controlByte10;
    
    private byte controlByte11;
    
    private byte controlByte12;
    
    private byte controlByte13;
    
    
    /**
     * XG Part (currently unknown)
     */
    private byte effectByte1;

    /**
     * effectByte1 to effectByte35 form the 35-byte payload handled by readXgPart and writeXgPart
     * in numeric order.
     */
    private byte effectByte2;
    
    private byte effectByte3;

    private byte effectByte4;
    
    private byte effectByte5;

    private byte effectByte6;
    
    private byte effectByte7;

    private byte effectByte8;
    
    private byte effectByte9;

    private byte effectByte10;

    private byte effectByte11;

    private byte effectByte12;

    private byte effectByte13;

    private byte effectByte14;

    private byte effectByte15;

    private byte effectByte16;

    private byte effectByte17;

    private byte effectByte18;

    private byte effectByte19;

    private byte effectByte20;

    private byte effectByte21;

    private byte effectByte22;

    private byte effectByte23;

    private byte effectByte24;

    private byte effectByte25;

    private byte effectByte26;

    private byte effectByte27;

    private byte effectByte28;

    private byte effectByte29;

    private byte effectByte30;

    private byte effectByte31;

    private byte effectByte32;

    private byte effectByte33;

    private byte effectByte34;

    private byte effectByte35;
    
    /**
     * Native messages (currently unknown)
     */    
    private byte[] nativeBytes;
    
    /**
     * nativeByte1 to nativeByte4 follow the 64-byte nativeBytes array in the native payload, so
     * readNative and writeNative handle 68 bytes in all.
     */
    private byte nativeByte1;

    private byte nativeByte2;
    
    private byte nativeByte3;

    private byte nativeByte4;

    /**
     * The effect data
     */
    private PluginEffects effects;

    /**
     * The controller data
     */
    private VoiceControllers controller;

    /**
     * The reverb data
     */
    private Arpeggio reverb;

    /**
     * The audition data
     */
    private AuditionUnit audition;

    /**
     * Creates a new MotifVoicePlugin
     * 
     * @param parent the parent node
     * @param location
     */
    public MotifVoicePlugin(Node parent, int location) {
        super(parent, location);

        // Matches the ten name bytes read by readHeader and written by writeName.
        this.nameLength = 10;

        // Only slot 0 is written here, so the flavors array from DataBlock must have at least one
        // entry.
        this.flavors[0] = VOICE_FLAVOR;

        // Each child gets this block as parent and index 0.
        this.effects = new PluginEffects(this, 0);
        this.controller = new VoiceControllers(this, 0);
        this.reverb = new Arpeggio(this, 0);
        this.audition = new AuditionUnit(this, 0);

        // The native array has a fixed length of 64 and is never reassigned, which copyTo and
        // equals rely on when they loop over this.nativeBytes.length and index the other block's
        // array with it.
        this.nativeBytes = new byte[64];
        
        // The order of addChild calls fixes child positions 0 to 3 as effects, controller, reverb,
        // audition; copyTo reads the children back by these positions, and getChildCount hides the
        // last one, the audition, when the model is not available.
        this.addChild(effects);
        this.addChild(controller);
        this.addChild(reverb);
        this.addChild(audition);
        
        // reset sets the defaults before initialize runs; reset does not touch the raw byte
        // fields, which start at zero by Java default.
        this.reset();

        this.initialize();
    }

    /**
     * reset to the default values
     */
    @Override
    public final void reset() {

        // The parent reset runs first, so the name and category values set below take precedence
        // over anything it assigns.
        super.reset();

        // Ten dashes fill the full nameLength, so writeName emits them without padding.
        this.name = "----------";
        this.category = 0;
        this.subCategory = 0;

        // Each child resets its own data; the raw main, control, effect and native bytes keep
        // their current values.
        this.reverb.reset();
        this.audition.reset();

        this.effects.reset();
        this.controller.reset();
    }

    /**
     * get a clone of the data block
     * 
     * @return clone
     */
    @Override
    public Object clone() {

        // The constructor already builds the four children and runs reset and initialize; copyTo
        // then overwrites the copy's fields with this block's values.
        MotifVoicePlugin copy = new MotifVoicePlugin(this.parent, this.index);
        this.copyTo(copy);

        return copy;
    }

    /**
     * copy values to a target block
     * 
     * @param dataBlock the block to take the data
     */
    public final void copyTo(MotifVoicePlugin dataBlock) {

        // The parent copies the shared DataBlock state; this method copies only the raw byte
        // groups itself and makes no copy call on the children.
        super.copyTo(dataBlock);
        
        dataBlock.mainByte1 = this.mainByte1;
        dataBlock.mainByte2 = this.mainByte2;
        dataBlock.mainByte3 = this.mainByte3;
        dataBlock.mainByte4 = this.mainByte4;
        dataBlock.mainByte5 = this.mainByte5;
        dataBlock.mainByte6 = this.mainByte6;
        dataBlock.mainByte7 = this.mainByte7;
        dataBlock.mainByte8 = this.mainByte8;
        dataBlock.mainByte9 = this.mainByte9;
        dataBlock.mainByte10 = this.mainByte10;
        dataBlock.mainByte11 = this.mainByte11;
        dataBlock.mainByte12 = this.mainByte12;
        dataBlock.mainByte13 = this.mainByte13;
        dataBlock.mainByte14 = this.mainByte14;
        dataBlock.mainByte15 = this.mainByte15;
        dataBlock.mainByte16 = this.mainByte16;
        dataBlock.mainByte17 = this.mainByte17;
        dataBlock.mainByte18 = this.mainByte18;
        dataBlock.mainByte19 = this.mainByte19;
        dataBlock.mainByte20 = this.mainByte20;
        dataBlock.mainByte21 = this.mainByte21;
        dataBlock.mainByte22 = this.mainByte22;
        dataBlock.mainByte23 = this.mainByte23;
        dataBlock.mainByte24 = this.mainByte24;
        dataBlock.mainByte25 = this.mainByte25;
        dataBlock.mainByte26 = this.mainByte26;
        dataBlock.mainByte27 = this.mainByte27;
        dataBlock.mainByte28 = this.mainByte28;
        dataBlock.mainByte29 = this.mainByte29;
        dataBlock.mainByte30 = this.mainByte30;
        dataBlock.mainByte31 = this.mainByte31;
        dataBlock.mainByte32 = this.mainByte32;
        dataBlock.mainByte33 = this.mainByte33;
        dataBlock.mainByte34 = this.mainByte34;
        dataBlock.mainByte35 = this.mainByte35;
        dataBlock.mainByte36 = this.mainByte36;
        dataBlock.mainByte37 = this.mainByte37;
        dataBlock.mainByte38 = this.mainByte38;
        
        dataBlock.controlByte1 = this.controlByte1;
        dataBlock.controlByte2 = this.controlByte2;
        dataBlock.controlByte3 = this.controlByte3;
        dataBlock.controlByte4 = this.controlByte4;
        dataBlock.controlByte5 = this.controlByte5;
        dataBlock.controlByte6 = this.controlByte6;
        dataBlock.controlByte7 = this.controlByte7;
        dataBlock.controlByte8 = this.controlByte8;
        dataBlock.controlByte9 = this.controlByte9;
        dataBlock.controlByte10 = this.controlByte10;
        dataBlock.controlByte11 = this.controlByte11;
        dataBlock.controlByte12 = this.controlByte12;
        dataBlock.controlByte13 = this.controlByte13;
        
        // Copies into the target's existing array element by element rather than handing over this
        // array, so later edits to one block's native bytes do not show in the other.
        for(int i=0;i<this.nativeBytes.length;i++) {
            dataBlock.nativeBytes[i] = this.nativeBytes[i];
        }
        dataBlock.nativeByte1 = this.nativeByte1;
        dataBlock.nativeByte2 = this.nativeByte2;
        dataBlock.nativeByte3 = this.nativeByte3;
        dataBlock.nativeByte4 = this.nativeByte4;
        
        dataBlock.effectByte1 = this.effectByte1;
        dataBlock.effectByte2 = this.effectByte2;
        dataBlock.effectByte3 = this.effectByte3;
        dataBlock.effectByte4 = this.effectByte4;
        dataBlock.effectByte5 = this.effectByte5;
        dataBlock.effectByte6 = this.effectByte6;
        dataBlock.effectByte7 = this.effectByte7;
        dataBlock.effectByte8 = this.effectByte8;
        dataBlock.effectByte9 = this.effectByte9;
        dataBlock.effectByte10 = this.effectByte10;
                                                         
        dataBlock.effectByte11 = this.effectByte11;
        dataBlock.effectByte12 = this.effectByte12;
        dataBlock.effectByte13 = this.effectByte13;
        dataBlock.effectByte14 = this.effectByte14;
        dataBlock.effectByte15 = this.effectByte15;
        dataBlock.effectByte16 = this.effectByte16;
        dataBlock.effectByte17 = this.effectByte17;
        dataBlock.effectByte18 = this.effectByte18;
        dataBlock.effectByte19 = this.effectByte19;
        dataBlock.effectByte20 = this.effectByte20;
                                                         
        dataBlock.effectByte21 = this.effectByte21;
        dataBlock.effectByte22 = this.effectByte22;
        dataBlock.effectByte23 = this.effectByte23;
        dataBlock.effectByte24 = this.effectByte24;
        dataBlock.effectByte25 = this.effectByte25;
        dataBlock.effectByte26 = this.effectByte26;
        dataBlock.effectByte27 = this.effectByte27;
        dataBlock.effectByte28 = this.effectByte28;
        dataBlock.effectByte29 = this.effectByte29;
        dataBlock.effectByte30 = this.effectByte30;
                                                            
        dataBlock.effectByte31 = this.effectByte31;
        dataBlock.effectByte32 = this.effectByte32;
        dataBlock.effectByte33 = this.effectByte33;
        dataBlock.effectByte34 = this.effectByte34;
        dataBlock.effectByte35 = this.effectByte35;

        // The target's typed fields are re-read from its children list by position, so they point
        // at whatever children the target holds after super.copyTo; a different addChild order in
        // the constructor would make these casts throw ClassCastException.
        dataBlock.effects = (PluginEffects) dataBlock.children.get(0);
        dataBlock.controller = (VoiceControllers) dataBlock.children.get(1);
        dataBlock.reverb = (Arpeggio) dataBlock.children.get(2);
        dataBlock.audition = (AuditionUnit) dataBlock.children.get(3);
    }

    // ***************************************************************************************
    //
    // i/o
    //
    // ***************************************************************************************
    /**
     * read the header
     * 
     * @param i input stream
     */
    public final void readHeader(InputStream i) throws IOException {

        /**
         * read name
         */
        byte[] bytes = new byte[10];

        // The name takes the first ten bytes of the stream, matching nameLength and writeName.
        i.read(bytes, 0, 10);
        // Decoded with the platform default charset; NUL bytes are turned into spaces so a name
        // padded with NULs shows like one padded with spaces.
        this.name = new String(bytes, 0, 10);
        this.name = this.name.replace('\0', ' ');
        
        // Each single-byte read returns 0 to 255, or -1 at end of stream; the cast keeps the low
        // eight bits, so values above 127 and end of stream both become negative bytes.
        this.mainByte1 = (byte) i.read();
        this.mainByte2 = (byte) i.read();
        // category is later read by getBankName, getBankAndProgram, getTypeCode and toString;
        // subCategory only by getBankAndProgram.
        this.category = (byte) i.read();
        this.subCategory = (byte) i.read();
        this.mainByte3 = (byte) i.read();
        this.mainByte4 = (byte) i.read();

        this.mainByte5 = (byte) i.read();
        this.mainByte6 = (byte) i.read();
        this.mainByte7 = (byte) i.read();
        this.mainByte8 = (byte) i.read();
        // The reverb child consumes its own bytes here, in the middle of the header, so where
        // every following byte is taken from depends on how many it reads; writeHeader calls
        // saveTo at the same point.
        this.reverb.loadFrom(i);

        // Apart from the reverb block the header is 50 bytes: ten for the name and forty single
        // bytes.
        this.mainByte9 = (byte) i.read();
        this.mainByte10 = (byte) i.read();
        this.mainByte11 = (byte) i.read();
        this.mainByte12 = (byte) i.read();
    
        this.mainByte13 = (byte) i.read();
        this.mainByte14 = (byte) i.read();
        this.mainByte15 = (byte) i.read();
        this.mainByte16 = (byte) i.read();
        this.mainByte17 = (byte) i.read();
        this.mainByte18 = (byte) i.read();
        this.mainByte19 = (byte) i.read();
        this.mainByte20 = (byte) i.read();
        this.mainByte21 = (byte) i.read();
        
        this.mainByte22 = (byte) i.read();
        
        this.mainByte23 = (byte) i.read();
        this.mainByte24 = (byte) i.read();
        this.mainByte25 = (byte) i.read();
        this.mainByte26 = (byte) i.read();
        this.mainByte27 = (byte) i.read();
        this.mainByte28 = (byte) i.read();
        this.mainByte29 = (byte) i.read();
        this.mainByte30 = (byte) i.read();
        
        
        this.mainByte31 = (byte) i.read();
        this.mainByte32 = (byte) i.read();
        this.mainByte33 = (byte) i.read();
        this.mainByte34 = (byte) i.read();
        this.mainByte35 = (byte) i.read();
        this.mainByte36 = (byte) i.read();
        this.mainByte37 = (byte) i.read();
        this.mainByte38 = (byte) i.read();
    }

    /**
     * write the header
     * 
     * @param s output stream
     */
    public final void writeHeader(OutputStream s) throws IOException {
        // Writes the same sequence readHeader reads: name, mainByte1, mainByte2, category,
        // subCategory, mainByte3 to mainByte8, the reverb block, then mainByte9 to mainByte38.
        this.writeName(s);

        s.write(this.mainByte1);
        s.write(this.mainByte2);
        // OutputStream.write(int) sends only the low eight bits, so a negative byte goes out as
        // its unsigned value, the reverse of the cast in readHeader.
        s.write(this.category);
        s.write(this.subCategory);
        s.write(this.mainByte3);
        s.write(this.mainByte4);
        s.write(this.mainByte5);
        s.write(this.mainByte6);
        s.write(this.mainByte7);
        s.write(this.mainByte8);
        this.reverb.saveTo(s);
        s.write(this.mainByte9);
        s.write(this.mainByte10);
        s.write(this.mainByte11);
        s.write(this.mainByte12);
        s.write(this.mainByte13);
        s.write(this.mainByte14);
        s.write(this.mainByte15);
        s.write(this.mainByte16);
        s.write(this.mainByte17);
        s.write(this.mainByte18);
        s.write(this.mainByte19);
        s.write(this.mainByte20);
        s.write(this.mainByte21);
        s.write(this.mainByte22);
        s.write(this.mainByte23);
        s.write(this.mainByte24);
        s.write(this.mainByte25);
        s.write(this.mainByte26);
        s.write(this.mainByte27);
        s.write(this.mainByte28);
        s.write(this.mainByte29);
        s.write(this.mainByte30);
        s.write(this.mainByte31);
        s.write(this.mainByte32);
        s.write(this.mainByte33);
        s.write(this.mainByte34);
        s.write(this.mainByte35);
        s.write(this.mainByte36);
        s.write(this.mainByte37);
        s.write(this.mainByte38);
    }
    /**
     * Reads exactly 13 bytes in field order; the payload of a PLUGIN_VOICE_COMMON message or the
     * array given to setCommon lands here.
     */
    public final void readControlBlock(InputStream s) throws IOException {
        this.controlByte1 = (byte) s.read();
        this.controlByte2 = (byte) s.read();
        this.controlByte3 = (byte) s.read();
        this.controlByte4 = (byte) s.read();
        this.controlByte5 = (byte) s.read();
        this.controlByte6 = (byte) s.read();
        this.controlByte7 = (byte) s.read();
        this.controlByte8 = (byte) s.read();
        this.controlByte9 = (byte) s.read();
        this.controlByte10 = (byte) s.read();
        this.controlByte11 = (byte) s.read();
        this.controlByte12 = (byte) s.read();
        this.controlByte13 = (byte) s.read();
    }

    /**
     * Mirror of readControlBlock: the same 13 bytes in the same order.
     */
    public final void writeControlBlock(OutputStream s) throws IOException {
        s.write(this.controlByte1);
        s.write(this.controlByte2);
        s.write(this.controlByte3);
        s.write(this.controlByte4);
        s.write(this.controlByte5);
        s.write(this.controlByte6);
        s.write(this.controlByte7);
        s.write(this.controlByte8);
        s.write(this.controlByte9);
        s.write(this.controlByte10);
        s.write(this.controlByte11);
        s.write(this.controlByte12);
        s.write(this.controlByte13);
    }

    /**
     * Hands the stream to the audition child, which decides how many bytes it takes; used by
     * setAudition and by writeValues for audition messages.
     */
    public final void readAudition(InputStream s) throws IOException {
        this.audition.loadFrom(s);
    }

    /**
     * Counterpart of readAudition; the audition child writes its own bytes.
     */
    public final void writeAudition(OutputStream s) throws IOException {
        this.audition.saveTo(s);
    }

    /**
     * The controller child reads its own payload; used by setController and by writeValues for
     * controller messages.
     */
    public final void readController(InputStream s) throws IOException {
        this.controller.readFrom(s);
    }

    /**
     * Counterpart of readController; the controller child writes its own bytes.
     */
    public final void writeController(OutputStream s) throws IOException {
        this.controller.writeTo(s);
    }

    /**
     * set the data blocks from received data
     * 
     * @param data the bytes of the block
     */
    public final void setExtra(byte[] data) throws IOException {
        // Each set method wraps the array in a ByteArrayInputStream and reuses the stream reader;
        // setExtra fills the header, name and reverb block included. Bytes beyond what the reader
        // needs are ignored, and on a short array the remaining single-byte reads return -1 from
        // ByteArrayInputStream.
        this.readHeader(new ByteArrayInputStream(data));
    }

    /**
     * setCommon fills the 13 control bytes, not the header.
     */
    public final void setCommon(byte[] data) throws IOException {
        this.readControlBlock(new ByteArrayInputStream(data));
    }

    /**
     * Passes the array to the controller child through readController.
     */
    public final void setController(byte[] data) throws IOException {
        this.readController(new ByteArrayInputStream(data));
    }

    /**
     * Passes the array to the audition child through readAudition.
     */
    public final void setAudition(byte[] data) throws IOException {
        this.readAudition(new ByteArrayInputStream(data));
    }

    /**
     * Fills the 35 effect bytes through readXgPart.
     */
    public final void setXgPart(byte[] data) throws IOException {
        this.readXgPart(new ByteArrayInputStream(data));
    }

    /**
     * Fills the 64 native array bytes and then the four single native bytes.
     */
    public final void setNative(byte[] data) throws IOException {
        this.readNative(new ByteArrayInputStream(data));
    }
    
    /**
     * Reads exactly 35 bytes in field order; writeXgPart emits them back in the same order.
     */
    public final void readXgPart(InputStream s) throws IOException {
    	this.effectByte1 = (byte) s.read();
    	this.effectByte2 = (byte) s.read();
    	this.effectByte3 = (byte) s.read();
    	this.effectByte4 = (byte) s.read();
    	this.effectByte5 = (byte) s.read();
    	this.effectByte6 = (byte) s.read();
    	this.effectByte7 = (byte) s.read();
    	this.effectByte8 = (byte) s.read();
    	this.effectByte9 = (byte) s.read();
    	this.effectByte10 = (byte) s.read();
    	
    	this.effectByte11 = (byte) s.read();
    	this.effectByte12 = (byte) s.read();
    	this.effectByte13 = (byte) s.read();
    	this.effectByte14 = (byte) s.read();
    	this.effectByte15 = (byte) s.read();
    	this.effectByte16 = (byte) s.read();
    	this.effectByte17 = (byte) s.read();
    	this.effectByte18 = (byte) s.read();
    	this.effectByte19 = (byte) s.read();
    	this.effectByte20 = (byte) s.read();
 
    	this.effectByte21 = (byte) s.read();
    	this.effectByte22 = (byte) s.read();
    	this.effectByte23 = (byte) s.read();
    	this.effectByte24 = (byte) s.read();
    	this.effectByte25 = (byte) s.read();
    	this.effectByte26 = (byte) s.read();
    	this.effectByte27 = (byte) s.read();
    	this.effectByte28 = (byte) s.read();
    	this.effectByte29 = (byte) s.read();
    	this.effectByte30 = (byte) s.read();
 
    	this.effectByte31 = (byte) s.read();
    	this.effectByte32 = (byte) s.read();
    	this.effectByte33 = (byte) s.read();
    	this.effectByte34 = (byte) s.read();
    	this.effectByte35 = (byte) s.read();
    }

    public final void writeXgPart(OutputStream s) throws IOException {
    	s.write(this.effectByte1);
    	s.write(this.effectByte2);
    	s.write(this.effectByte3);
    	s.write(this.effectByte4);
    	s.write(this.effectByte5);
    	s.write(this.effectByte6);
    	s.write(this.effectByte7);
    	s.write(this.effectByte8);
    	s.write(this.effectByte9);
    	s.write(this.effectByte10);
    	
    	s.write(this.effectByte11);
    	s.write(this.effectByte12);
    	s.write(this.effectByte13);
    	s.write(this.effectByte14);
    	s.write(this.effectByte15);
    	s.write(this.effectByte16);
    	s.write(this.effectByte17);
    	s.write(this.effectByte18);
    	s.write(this.effectByte19);
    	s.write(this.effectByte20);
 
    	s.write(this.effectByte21);
    	s.write(this.effectByte22);
    	s.write(this.effectByte23);
    	s.write(this.effectByte24);
    	s.write(this.effectByte25);
    	s.write(this.effectByte26);
    	s.write(this.effectByte27);
    	s.write(this.effectByte28);
    	s.write(this.effectByte29);
    	s.write(this.effectByte30);
 
    	s.write(this.effectByte31);
    	s.write(this.effectByte32);
    	s.write(this.effectByte33);
    	s.write(this.effectByte34);
    	s.write(this.effectByte35);
    }

    public final void readNative(InputStream s) throws IOException {
    	// Fills nativeBytes from the stream; the four single bytes are taken right after it, so in
    	// a 68-byte payload they are the last four.
    	s.read(this.nativeBytes);
        this.nativeByte1 = (byte) s.read();
        this.nativeByte2 = (byte) s.read();
        this.nativeByte3 = (byte) s.read();
        this.nativeByte4 = (byte) s.read();
    }

    public final void writeNative(OutputStream s) throws IOException {
    	// Writes all 64 array bytes, then the four single bytes, 68 in total, matching readNative.
    	s.write(this.nativeBytes);
    	s.write(this.nativeByte1);
    	s.write(this.nativeByte2);
    	s.write(this.nativeByte3);
    	s.write(this.nativeByte4);
    }
    
    // ***************************************************************************************
    //
    // Methods to return data
    //
    // ***************************************************************************************
    /**
     * Get a reference to the effects
     * 
     * @return the effects
     */
    public final PluginEffects getEffects() {
        return this.effects;
    }

    /**
     * get the type of voice
     * 
     * @return the type name
     */
    @Override
    public final String getTypeName() {
        return "Plugin Voice";
    }

    /**
     * get the category name
     * 
     * @return the category name
     */
    public final String getBankName() {

        // Returns the name CategoryNames gives for the category byte.
        return CategoryNames.categoryName(this.category);
    }

    /**
     * get the sub category name
     * 
     * @return the sub category name
     */
    public final String getBankAndProgram() {

        // Returns the sub category name, which CategoryNames looks up from both category and
        // subCategory.
        return CategoryNames.subCategoryName(this.category, this.subCategory);
    }

    /**
     * get name with number included
     * 
     * @return the display name
     */
    @Override
    public final String getDisplayName() {

        return this.formatName(true);
    }

    /**
     * Get the name formatted as part of a string
     * 
     * @param number include the number
     * @return the name
     */
    public final String formatName(boolean number) {

        // The model is cast to MotifSynth, and a null model passes through the cast as null; the
        // location comes from this.index.
        MotifSynth synth = (MotifSynth) this.getModel();
        
        return MotifVoicePlugin.formatLocation(synth, this.index, number);
    }

    /**
     * Format the location
     * 
     * @param location the Voice location
     * @return the formatted name
     */
    public static String formatLocation(MotifSynth synth, int location, boolean number) {

        // Group letters for the four blocks of 16 positions within a bank of 64.
        char[] indicator = { 'A', 'B', 'C', 'D' };

        StringBuffer sb = new StringBuffer(50);

        // The location is split into a bank prefix and a position inside that bank: below 64 is
        // U1, 64 to 127 is U2 with 64 subtracted, 128 to 191 is U3 with 128 subtracted.
        int pos = location;
        if (location < 64) {

            sb.append("U1-");
        } else if (location < 128) {

            sb.append("U2-");
            pos -= 64;
        } else if (location < 192) {

            sb.append("U3-");
            pos -= 128;
        } else {

            // Plugin banks are picked by location / 64 minus 70, so locations from 4480 to 5055
            // map onto these nine entries; for example location 4500 gives 4500 / 64 = 70, index
            // 0, prefix S1-P1-, and position 4500 % 64 = 20.
            String[] pluginBank = { "S1-P1-", "S1-P2-", "S1-P3-", "S2-P1-", "S2-P2-", "S2-P3-", "S3-P1-", "S3-P2-", "S3-P3-" };

            sb.append(pluginBank[(location / 64) - 70]);
            pos = location % 64;
        }

        // For a non-negative location pos is below 64, so the second check always adds a zero and
        // pos + 1 comes out as three digits: pos 0 gives 001, pos 8 gives 009, pos 9 gives 010,
        // pos 63 gives 064.
        if (pos < 9) {
            sb.append("0");
        }

        if (pos < 99) {
            sb.append("0");
        }

        // append the number
        sb.append(pos + 1);

        // With number set, the position is also shown as group letter and two-digit slot: pos 20
        // gives 20 / 16 = 1, letter B, and 20 % 16 + 1 = 5, padded to 05, so location 20 formats
        // as U1-021 (B05).
        if (number) {

            sb.append(" (");
            sb.append(indicator[pos / 16]);
            if ((pos % 16) < 9) {
                sb.append("0");
            }
            sb.append((pos % 16) + 1);
            sb.append(")");
        }

        return sb.toString();
    }

    /**
     * get the voice name for display
     * 
     * @return the name
     */
    @Override
    public String toString() {

        // For the block at index 20 this starts with U1-021 (B05) and two spaces, then the
        // category name, a colon and the description.
        return this.formatName(true) + "  " + CategoryNames.categoryName(this.category) + ": " + this.getDescription();
    }

    /**
     * get the reverb data
     * 
     * @return the data to which this block points
     */
    public final Arpeggio getReverb() {
        return this.reverb;
    }

    /**
     * get the audition source
     * 
     * @return the data to which this block points
     */
    public final AuditionUnit getAudition() {
        return this.audition;
    }

    /**
     * get the controllers
     * 
     * @return the data to which this block points
     */
    public final VoiceControllers getController() {
        return this.controller;
    }

    /**
     * is this block selectable
     * 
     * @return true if selectable, otherwise false
     */
    @Override
    public final boolean isSelectable() {
        // Returns true unconditionally, even when getChildCount hides the last child.
        return true;
    }

    /**
     * can this block be edited
     * 
     * @return true if editable, otherwise false
     */
    @Override
    public final boolean isEditable() {

        return true;
    }

    // ***************************************************************************************
    //
    // Methods to return values
    //
    // ***************************************************************************************
    /**
     * get the reverb name
     * 
     * @return the name
     */
    public final String getReverbName() {

        // The reverb name comes from the type of the effects' common block, not from the reverb
        // field, which holds an Arpeggio.
        return EffectNames.effectName(this.effects.getCommon().getType());
    }

    /**
     * get the chorus name
     * 
     * @return the name
     */
    public final String getChorusName() {

        // Chorus reads the chorus type from getCommonEffect, while reverb reads the type from
        // getCommon.
        return EffectNames.effectName(this.effects.getCommonEffect().getChorusType());
    }

    /**
     * get the insertion1 name
     * 
     * @return the name
     */
    public final String getInsertion1Name() {

        // Both insertion names use the same EffectNames lookup as reverb and chorus, on the type
        // of the matching insertion block.
        return EffectNames.effectName(this.effects.getInsertion1().getType());
    }

    /**
     * get the insertion2 name
     * 
     * @return the name
     */
    public final String getInsertion2Name() {

        return EffectNames.effectName(this.effects.getInsertion2().getType());
    }

    /**
     * get the reverb value
     * 
     * @return the value
     */
    public final int getReverbValue() {

        // The value getters return the raw type numbers that the matching name getters pass to
        // EffectNames.
        return this.effects.getCommon().getType();
    }

    /**
     * get the chorus value
     * 
     * @return the value
     */
    public final int getChorusValue() {

        return this.effects.getCommonEffect().getChorusType();
    }

    /**
     * get the insertion1 value
     * 
     * @return the value
     */
    public final int getInsertion1Value() {

        return this.effects.getInsertion1().getType();
    }

    /**
     * get the insertion2 value
     * 
     * @return the value
     */
    public final int getInsertion2Value() {

        return this.effects.getInsertion2().getType();
    }

    /**
     * get the audition value
     * 
     * @return the value
     */
    public final int getAuditionValue() {

        // The phrase number of the audition child; getAuditionName turns the same number into a
        // name through AuditionNames.
        return this.audition.getPhraseNumber();
    }

    /**
     * get the audition name
     * 
     * @return the name
     */
    public final String getAuditionName() {

        return AuditionNames.getAuditionName(this.audition.getPhraseNumber());
    }

    /**
     * format the location
     * 
     * @return the formatted name
     */
    public final String getPartLabel() {

        // The same group letters as formatLocation.
        char[] indicator = { 'A', 'B', 'C', 'D' };

        this.getModel();
        
        StringBuffer sb = new StringBuffer(50);

        // Only the position within the 64-voice bank counts: index 85 gives pos 21, group 21 / 16
        // = 1, letter B, slot 21 % 16 + 1 = 6, padded to B06.
        int pos = this.index % 64;

        // append subgroup
        sb.append(indicator[pos / 16]);

        // append part
        if ((pos % 16) < 9) {
            sb.append("0");
        }
        sb.append((pos % 16) + 1);

        return sb.toString();
    }

    // ***************************************************************************************
    //
    // i/o
    //
    // ***************************************************************************************
    /**
     * write the name, padded with spaces to 10 bytes
     * 
     * @param s output stream
     */
    public final void writeName(OutputStream s) throws IOException {

        // Encoded with the platform default charset and cut to at most ten bytes; shorter names
        // are padded with spaces so exactly ten bytes are written, for example a five-byte name
        // gets five spaces.
        byte[] bytes = this.name.getBytes();
        int count = Math.min(bytes.length, 10);
        s.write(bytes, 0, count);
        for (int i = count; i < 10; i++) {
            s.write(' ');
        }
    }

    /**
     * add the request messages for this voice
     * 
     * @param values the list to fill
     */
    @Override
    public final void readValues(Vector values) throws IOException {

    	/**
    	 * get the parent
    	 */
    	MotifSynth synth = (MotifSynth) this.getModel();
    	
        /**
         * is the optional request supported
         */
        boolean b = false;
        // With no model, the optional request depends on the global Settings.synthType being 3;
        // with a model, its isAvailable answer decides.
        if (synth == null) {
            // without a synth, decide by the configured synth type
            if (Settings.synthType == 3) {
                b = true;
            }
        } else {

            b = synth.isAvailable();
        }

        // Requests are added in a fixed order, nine always and PartMessageE as a tenth only when b
        // is true; each message is given this block.
        values.add(new PartMessageD(this));
        if (b) {
            values.add(new PartMessageE(this));
        }
        values.add(new PartMessageJ(this));
        values.add(new PartMessageA(this));
        values.add(new PartMessageH(this));
        values.add(new PartMessageI(this));
        values.add(new PartMessageC(this));
        values.add(new PartMessageB(this));
        values.add(new PartMessageG(this));
        values.add(new PartMessageF(this));
    }

    /**
     * set the values on receiving data
     * 
     * @param values to effect
     */
    @Override
    public final void writeValues(Vector values) throws IOException {

        // process the values
        Iterator i = values.iterator();
        // Every element must be a SysexMessage, otherwise the cast throws ClassCastException; each
        // one is wrapped in MotifMessage and its payload stream is dispatched by message type.
        while (i.hasNext()) {

            MotifMessage message = new MotifMessage((SysexMessage) i.next());
            InputStream s = message.getPayloadStream();

            // Message types without a case here are skipped; if several messages of one type
            // arrive, each is applied in turn, so for the raw byte groups the last one wins.
            switch (message.getMessageType()) {

            // The extra message carries the header, so name, category and the reverb block are all
            // read by readHeader.
            case PLUGIN_VOICE_COMMON_EXTRA:
                this.readHeader(s);
                break;

            case PLUGIN_VOICE_COMMON:
                this.readControlBlock(s);
                break;

            // The effect payloads go straight to the sub blocks of the effects child, and each of
            // those decides how many bytes it takes.
            case PLUGIN_VOICE_COMMON_REVERB:
                this.effects.getCommon().read(s);
                break;

            case PLUGIN_VOICE_COMMON_CHORUS:
                this.effects.getCommonEffect().loadFrom(s);
                break;

            case PLUGIN_VOICE_COMMON_INSERTION_1:
                this.effects.getInsertion1().readFrom(s);
                break;

            case PLUGIN_VOICE_COMMON_INSERTION_2:
                this.effects.getInsertion2().readFrom(s);
                break;

            case PLUGIN_VOICE_COMMON_CONTROLLER:
                this.readController(s);
                break;

            case PLUGIN_VOICE_COMMON_AUDITION:
                this.readAudition(s);
                break;
                
            case PLUGIN_VOICE_COMMON_XG_PART:
                this.readXgPart(s);
                break;
                
            case PLUGIN_VOICE_COMMON_NATIVE:
                this.readNative(s);
                break;
            }
        }
    }

    // ***************************************************************************************
    //
    // Layout
    //
    // ***************************************************************************************
    /**
     * get the number of visible tabs
     * 
     * @return the nunber of visible tabs
     */
    @Override
    public final int getChildCount() {

    	/**
    	 * synth is null ?
    	 */
        if (this.getModel() == null) {
            // Without a model every child is visible.
            return this.children.size();
        }

        // The model must implement Selectable for this cast to succeed.
        if (((Selectable) this.getModel()).isAvailable()) {

            // return the original count
            return this.children.size();
        }

        // Hides the last child, which with the constructor's order is the audition node; callers
        // counting tabs see 3 instead of 4.
        return this.children.size() - 1;
    }

    // **********************************************************************************************
    //
    // Set data blocks
    //
    // **********************************************************************************************
    /**
     * set a component
     * 
     * @param component to set
     * @param index the component index
     */
    @Override
    public final void setChild(Node component, int index) {

        // The parent replaces the node in the list first; the instanceof chain then re-points the
        // matching typed field so getters such as getEffects return the new node. A component of
        // any other type only changes the list.
        super.setChild(component, index);

        if (component instanceof PluginEffects) {

            this.effects = (PluginEffects) component;
        } else if (component instanceof VoiceControllers) {

            this.controller = (VoiceControllers) component;
        } else if (component instanceof Arpeggio) {

            this.reverb = (Arpeggio) component;
        } else if (component instanceof AuditionUnit) {

            this.audition = (AuditionUnit) component;
        }
    }

    /**
     * value equality
     * 
     * @param o second block
     * @return true if equal, otherwise false
     */
    @Override
    public boolean equals(Object o) {

        // equal by base class
        if (!super.equals(o)) {
            // The parent check runs first; if it accepts o, the cast below assumes o is a
            // MotifVoicePlugin and throws ClassCastException otherwise.
            return false;
        }

        MotifVoicePlugin addr = (MotifVoicePlugin) o;
        
        // Every raw byte field is compared: the 38 main bytes, 13 control bytes, 64 native array
        // bytes plus 4 single native bytes, and 35 effect bytes; the children are not compared
        // here.
        if (addr.mainByte1 != this.mainByte1) {
            return false;
        }

        if (addr.mainByte2 != this.mainByte2) {
            return false;
        }

        if (addr.mainByte3 != this.mainByte3) {
            return false;
        }

        if (addr.mainByte4 != this.mainByte4) {
            return false;
        }

        if (addr.mainByte5 != this.mainByte5) {
            return false;
        }

        if (addr.mainByte6 != this.mainByte6) {
            return false;
        }
      
        if (addr.mainByte7 != this.mainByte7) {
            return false;
        }

        if (addr.mainByte8 != this.mainByte8) {
            return false;
        }

        if (addr.mainByte9 != this.mainByte9) {
            return false;
        }

        if (addr.mainByte10 != this.mainByte10) {
            return false;
        }

        if (addr.mainByte11 != this.mainByte11) {
            return false;
        }

    
        if (addr.mainByte12 != this.mainByte12) {
            return false;
        }

        if (addr.mainByte13 != this.mainByte13) {
            return false;
        }

        if (addr.mainByte14 != this.mainByte14) {
            return false;
        }

        if (addr.mainByte15 != this.mainByte15) {
            return false;
        }

        if (addr.mainByte16 != this.mainByte16) {
            return false;
        }

        if (addr.mainByte17 != this.mainByte17) {
            return false;
        }
        
        if (addr.mainByte18 != this.mainByte18) {
            return false;
        }

        if (addr.mainByte19 != this.mainByte19) {
            return false;
        }

        if (addr.mainByte20 != this.mainByte20) {
            return false;
        }

        if (addr.mainByte21 != this.mainByte21) {
            return false;
        }

        if (addr.mainByte22 != this.mainByte22) {
            return false;
        }

    
        if (addr.mainByte23 != this.mainByte23) {
            return false;
        }

        if (addr.mainByte24 != this.mainByte24) {
            return false;
        }

        if (addr.mainByte25 != this.mainByte25) {
            return false;
        }

        if (addr.mainByte26 != this.mainByte26) {
            return false;
        }

        if (addr.mainByte27 != this.mainByte27) {
            return false;
        }

        if (addr.mainByte28 != this.mainByte28) {
            return false;
        }
        
        if (addr.mainByte29 != this.mainByte29) {
            return false;
        }

        if (addr.mainByte30 != this.mainByte30) {
            return false;
        }

 
        if (addr.mainByte31 != this.mainByte31) {
            return false;
        }

        if (addr.mainByte32 != this.mainByte32) {
            return false;
        }

        if (addr.mainByte33 != this.mainByte33) {
            return false;
        }

        if (addr.mainByte34 != this.mainByte34) {
            return false;
        }

        if (addr.mainByte35 != this.mainByte35) {
            return false;
        }

    
        if (addr.mainByte36 != this.mainByte36) {
            return false;
        }

        if (addr.mainByte37 != this.mainByte37) {
            return false;
        }

        if (addr.mainByte38 != this.mainByte38) {
            return false;
        }
  
        if (addr.controlByte1 != this.controlByte1) {
            return false;
        }

        if (addr.controlByte2 != this.controlByte2) {
            return false;
        }

        if (addr.controlByte3 != this.controlByte3) {
            return false;
        }

        if (addr.controlByte4 != this.controlByte4) {
            return false;
        }

        if (addr.controlByte5 != this.controlByte5) {
            return false;
        }

        if (addr.controlByte6 != this.controlByte6) {
            return false;
        }
        if (addr.controlByte7 != this.controlByte7) {
            return false;
        }

        if (addr.controlByte8 != this.controlByte8) {
            return false;
        }

        if (addr.controlByte9 != this.controlByte9) {
            return false;
        }

        if (addr.controlByte10 != this.controlByte10) {
            return false;
        }

        if (addr.controlByte11 != this.controlByte11) {
            return false;
        }

       
        if (addr.controlByte12 != this.controlByte12) {
            return false;
        }

        if (addr.controlByte13 != this.controlByte13) {
            return false;
        }

        // The loop uses this block's array length; both arrays are 64 long, as allocated in the
        // constructor.
        for(int i=0;i<this.nativeBytes.length;i++) {
            if (addr.nativeBytes[i] != this.nativeBytes[i]) {
                return false;
            }
        }

        if (addr.nativeByte1 != this.nativeByte1) {
            return false;
        }

        if (addr.nativeByte2 != this.nativeByte2) {
            return false;
        }

        if (addr.nativeByte3 != this.nativeByte3) {
            return false;
        }

        if (addr.nativeByte4 != this.nativeByte4) {
            return false;
        }

        if (addr.effectByte1 != this.effectByte1) {
            return false;
        }

        if (addr.effectByte2 != this.effectByte2) {
            return false;
        }

        if (addr.effectByte3 != this.effectByte3) {
            return false;
        }

        if (addr.effectByte4 != this.effectByte4) {
            return false;
        }

        if (addr.effectByte5 != this.effectByte5) {
            return false;
        }

        if (addr.effectByte6 != this.effectByte6) {
            return false;
        }
        if (addr.effectByte7 != this.effectByte7) {
            return false;
        }

        if (addr.effectByte8 != this.effectByte8) {
            return false;
        }

        if (addr.effectByte9 != this.effectByte9) {
            return false;
        }

        if (addr.effectByte10 != this.effectByte10) {
            return false;
        }

        if (addr.effectByte11 != this.effectByte11) {
            return false;
        }

        if (addr.effectByte12 != this.effectByte12) {
            return false;
        }

        if (addr.effectByte13 != this.effectByte13) {
            return false;
        }

        if (addr.effectByte14 != this.effectByte14) {
            return false;
        }

        if (addr.effectByte15 != this.effectByte15) {
            return false;
        }
        if (addr.effectByte16 != this.effectByte16) {
            return false;
        }

        if (addr.effectByte17 != this.effectByte17) {
            return false;
        }

        if (addr.effectByte18 != this.effectByte18) {
            return false;
        }

        if (addr.effectByte19 != this.effectByte19) {
            return false;
        }

        if (addr.effectByte20 != this.effectByte20) {
            return false;
        }

        if (addr.effectByte21 != this.effectByte21) {
            return false;
        }

        if (addr.effectByte22 != this.effectByte22) {
            return false;
        }
        if (addr.effectByte23 != this.effectByte23) {
            return false;
        }

        if (addr.effectByte24 != this.effectByte24) {
            return false;
        }

        if (addr.effectByte25 != this.effectByte25) {
            return false;
        }

        if (addr.effectByte26 != this.effectByte26) {
            return false;
        }

        if (addr.effectByte27 != this.effectByte27) {
            return false;
        }

        if (addr.effectByte28 != this.effectByte28) {
            return false;
        }

        if (addr.effectByte29 != this.effectByte29) {
            return false;
        }
        if (addr.effectByte30 != this.effectByte30) {
            return false;
        }

        if (addr.effectByte31 != this.effectByte31) {
            return false;
        }

        if (addr.effectByte32 != this.effectByte32) {
            return false;
        }

        if (addr.effectByte33 != this.effectByte33) {
            return false;
        }

        if (addr.effectByte34 != this.effectByte34) {
            return false;
        }

        if (addr.effectByte35 != this.effectByte35) {
            return false;
        }

        return true;
    }

    /**
     * The first byte of the voice's catalogue entry: its main Category.
     */
    public final int getTypeCode() {
        // Returns category, the byte read between mainByte2 and mainByte3 in readHeader.
        return category;
    }

    /**
     * The first byte of the voice's catalogue entry: its main Category.
     */
    public final int getVoiceIndex() {
        // Same value as getTypeCode, the category, not the block position held in this.index.
        return getTypeCode();
    }

    /**
     * The bank select LSB of this plugin voice (24 + bank).
     */
    public final int getBankNumber() {
        // Bank numbers step by one per 64 voices: index 130 gives 24 + 130 / 64 = 26.
        return 24 + index / 64;
    }

    /**
     * The program number of this voice within its bank.
     */
    public final int getProgramNumber() {
        // Position inside the bank counted from zero: index 130 gives 130 % 64 = 2, while
        // formatLocation shows it one-based as 003.
        return index % 64;
    }

    /**
    * Same as getNumberLabel().
    */
    public final String getLabel() {
        return getNumberLabel();
    }

    // the plugin voice number a referencing part holds, set before the
    // voice is looked up in another synth by its name (getKey())
    public final void setKey(int number) {
        // Changing index moves every location-based result, such as formatName, getPartLabel,
        // getBankNumber and getProgramNumber.
        index = number;
    }

    public final String getKey() {
        // The key is the voice name, not the number set by setKey, so lookups by key match on
        // name.
        return getName();
    }
}
