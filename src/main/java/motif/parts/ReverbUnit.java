/*
 * Models one reverb effect block as a type, 16 two-byte parameters and two single bytes, and
 * converts it to and from a 36-byte stream. read pairs consecutive bytes through MotifTester's
 * decode helpers, and write splits each value back with the matching encode helpers in the same
 * order. copyTo, clone and equals walk the same field list. The constructor registers the node's
 * data flavor and loads defaults before setup runs.
 */
package motif.parts;

import app.midi.MotifTester;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import common.tree.Node;

public class ReverbUnit extends Node {
    /**
     * Identifies ReverbUnit objects in data transfer, and the constructor places it in slot 0 of
     * the inherited flavors array.
     */
    public static final DataFlavor FLAVOR = new DataFlavor( ReverbUnit.class, "Motif Reverb Unit" );
    /**
     * type uses the wide encoding on the stream, while the next 16 int fields use the regular
     * two-byte encoding. dryLevel and spare travel as single raw bytes.
     */
    protected int type;
    protected int time;
    protected int preDelay;
    protected int density;
    protected int diffusion;
    protected int earlyLevel;
    protected int earlyTime;
    protected int lowDecay;
    protected int highDecay;
    protected int crossover;
    protected int lowGain;
    protected int highGain;
    protected int modRate;
    protected int modDepth2;
    protected int outLevel;
    protected int outPan;
    protected int wetLevel;
    protected byte dryLevel;
    protected byte spare;

    public ReverbUnit( Node parent, int i ) {
        super( parent, i );
        this.flavors[ 0 ] = FLAVOR;
        // reset runs before setup, so setup sees the default values. A clone's constructor also
        // runs both steps before copyTo overwrites the fields.
        this.reset();
        setup();
    }

    @Override
    public void reset() {
        super.reset();
        this.type = 0x0102;
        this.time = 0x0015;
        this.preDelay = 0x000A;
        this.density = 0x001D;
        this.diffusion = 0x0017;
        this.earlyLevel = 0x002B;
        this.earlyTime = 0x0000;
        this.lowDecay = 0x0000;
        this.highDecay = 0x0000;
        this.crossover = 0x0000;
        this.lowGain = 0x0028;
        this.highGain = 0x002D;
        this.modRate = 0x0004;
        this.modDepth2 = 0x0049;
        this.outLevel = 0x0009;
        this.outPan = 0x0040;
        this.wetLevel = 0x0000;
        this.dryLevel = (byte)( 0x40 );
        this.spare = (byte)( 0x40 );
    }

    @Override
    public Object clone() {
        // The clone shares parent and index with this node, and copyTo then replaces the
        // constructor's defaults with this unit's values.
        ReverbUnit that = new ReverbUnit( parent, index );
        copyTo( that );
        return( that );
    }

    public final void copyTo( ReverbUnit that ) {
        super.copyBase( that );
        that.type = type;
        that.time = time;
        that.preDelay = preDelay;
        that.density = density;
        that.diffusion = diffusion;
        that.earlyLevel = earlyLevel;
        that.earlyTime = earlyTime;
        that.lowDecay = lowDecay;
        that.highDecay = highDecay;
        that.crossover = crossover;
        that.lowGain = lowGain;
        that.highGain = highGain;
        that.modRate = modRate;
        that.modDepth2 = modDepth2;
        that.outLevel = outLevel;
        that.outPan = outPan;
        that.wetLevel = wetLevel;
        that.dryLevel = dryLevel;
        that.spare = spare;
    }

    public final void read( InputStream stream ) throws IOException {
        // Java evaluates the two read() calls left to right, so the first byte of each pair
        // becomes the first argument. This matches write, which emits the high part first. The
        // unit takes 36 bytes: 2 for type, 2 for each of the 16 parameters, then one each for
        // dryLevel and spare. At end of stream read returns -1, which is passed on as (byte)0xFF
        // rather than raised as an exception.
        this.type = MotifTester.decodeWide( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.time = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.preDelay = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.density = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.diffusion = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.earlyLevel = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.earlyTime = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.lowDecay = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.highDecay = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.crossover = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.lowGain = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.highGain = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.modRate = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.modDepth2 = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.outLevel = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.outPan = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.wetLevel = MotifTester.decodeValue( (byte)( stream.read() ), (byte)( stream.read() ) );
        this.dryLevel = (byte)( stream.read() );
        this.spare = (byte)( stream.read() );
    }

    // the payload of a received reverb message
    public final void setData( byte[] data ) throws IOException {
        // A payload shorter than 36 bytes supplies 0xFF for the missing bytes, and extra bytes are
        // ignored.
        read( new ByteArrayInputStream( data ) );
    }

    public final void write( OutputStream stream ) throws IOException {
        // Writes in read's order with the high part before the low part. Write followed by read
        // therefore restores the same values as long as each encode pair and its decode helper
        // invert each other.
        stream.write( MotifTester.encodeWideHigh( type ) );
        stream.write( MotifTester.encodeWideLow( type ) );
        stream.write( MotifTester.encodeHigh( time ) );
        stream.write( MotifTester.encodeLow( time ) );
        stream.write( MotifTester.encodeHigh( preDelay ) );
        stream.write( MotifTester.encodeLow( preDelay ) );
        stream.write( MotifTester.encodeHigh( density ) );
        stream.write( MotifTester.encodeLow( density ) );
        stream.write( MotifTester.encodeHigh( diffusion ) );
        stream.write( MotifTester.encodeLow( diffusion ) );
        stream.write( MotifTester.encodeHigh( earlyLevel ) );
        stream.write( MotifTester.encodeLow( earlyLevel ) );
        stream.write( MotifTester.encodeHigh( earlyTime ) );
        stream.write( MotifTester.encodeLow( earlyTime ) );
        stream.write( MotifTester.encodeHigh( lowDecay ) );
        stream.write( MotifTester.encodeLow( lowDecay ) );
        stream.write( MotifTester.encodeHigh( highDecay ) );
        stream.write( MotifTester.encodeLow( highDecay ) );
        stream.write( MotifTester.encodeHigh( crossover ) );
        stream.write( MotifTester.encodeLow( crossover ) );
        stream.write( MotifTester.encodeHigh( lowGain ) );
        stream.write( MotifTester.encodeLow( lowGain ) );
        stream.write( MotifTester.encodeHigh( highGain ) );
        stream.write( MotifTester.encodeLow( highGain ) );
        stream.write( MotifTester.encodeHigh( modRate ) );
        stream.write( MotifTester.encodeLow( modRate ) );
        stream.write( MotifTester.encodeHigh( modDepth2 ) );
        stream.write( MotifTester.encodeLow( modDepth2 ) );
        stream.write( MotifTester.encodeHigh( outLevel ) );
        stream.write( MotifTester.encodeLow( outLevel ) );
        stream.write( MotifTester.encodeHigh( outPan ) );
        stream.write( MotifTester.encodeLow( outPan ) );
        stream.write( MotifTester.encodeHigh( wetLevel ) );
        stream.write( MotifTester.encodeLow( wetLevel ) );
        stream.write( dryLevel );
        stream.write( spare );
    }

    @Override
    public final String getTypeName() {
        return( "Reverb Unit" );
    }

    @Override
    public String toString() {
        // The label depends only on type, which is named through EffectNames.
        return( "Reverb Type: " + EffectNames.effectName( type ) );
    }

    public final int getType() {
        return( this.type );
    }

    @Override
    public boolean equals( Object object ) {
        // Compares all 19 fields after super.equals. The cast throws ClassCastException if
        // super.equals accepts an object that is not a ReverbUnit.
        if( !super.equals( object ) ) {
            return( false );
        }
        ReverbUnit reverbUnit = ( ReverbUnit )object;
        if( reverbUnit.type != type ) {
            return( false );
        } else if( reverbUnit.time != time ) {
            return( false );
        } else if( reverbUnit.preDelay != preDelay ) {
            return( false );
        } else if( reverbUnit.density != density ) {
            return( false );
        } else if( reverbUnit.diffusion != diffusion ) {
            return( false );
        } else if( reverbUnit.earlyLevel != earlyLevel ) {
            return( false );
        } else if( reverbUnit.earlyTime != earlyTime ) {
            return( false );
        } else if( reverbUnit.lowDecay != lowDecay ) {
            return( false );
        } else if( reverbUnit.highDecay != highDecay ) {
            return( false );
        } else if( reverbUnit.crossover != crossover ) {
            return( false );
        } else if( reverbUnit.lowGain != lowGain ) {
            return( false );
        } else if( reverbUnit.highGain != highGain ) {
            return( false );
        } else if( reverbUnit.modRate != modRate ) {
            return( false );
        } else if( reverbUnit.modDepth2 != modDepth2 ) {
            return( false );
        } else if( reverbUnit.outLevel != outLevel ) {
            return( false );
        } else if( reverbUnit.outPan != outPan ) {
            return( false );
        } else if( reverbUnit.wetLevel != wetLevel ) {
            return( false );
        } else if( reverbUnit.dryLevel != dryLevel ) {
            return( false );
        } else if( reverbUnit.spare != spare ) {
            return( false );
        }
        return( true );
    }

    // same-as spellings the callers use
    public final void readFrom( InputStream stream ) throws IOException {
        read( stream );
    }

    public final void writeTo( OutputStream stream ) throws IOException {
        write( stream );
    }

    /**
     * The two transfer overloads choose direction by argument type: an InputStream is read into
     * this unit, and an OutputStream receives it.
     */
    public final void transfer( InputStream stream ) throws IOException {
        read( stream );
    }

    public final void transfer( OutputStream stream ) throws IOException {
        write( stream );
    }

    /**
     * Returns the same value as getType.
     */
    public final int getEffectType() {
        return( this.type );
    }
}
