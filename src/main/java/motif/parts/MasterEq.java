/*
 * Holds the master EQ as a tree Node of twenty single-byte settings. They are read and written as
 * twenty raw bytes in field order, with no encode or decode step, unlike the effect units. The
 * constructor applies defaults before init, and clone rebuilds through the constructor and copyTo.
 * copyTo, readFrom, writeTo, equals and toString all walk the same twenty fields, so a new field
 * must be added to each. setData and the read, write, bulk and values methods all reduce to
 * readFrom or writeTo.
 */
package motif.parts;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import common.tree.Node;

public class MasterEq extends Node {
  public static final DataFlavor flavor = new DataFlavor(
                        MasterEq.class, "Motif Master EQ Unit");

  /**
   * Fields are signed bytes, so a stream value above 127 is stored as a negative number; 200, for
   * example, is held as -56.
   */
  private byte eqParam1;
  private byte eqParam2;
  private byte eqParam3;
  private byte eqParam4;
  private byte eqParam5;
  private byte eqParam6;
  private byte eqParam7;
  private byte eqParam8;
  private byte eqParam9;
  private byte eqParam10;
  private byte eqParam11;
  private byte eqParam12;
  private byte eqParam13;
  private byte eqParam14;
  private byte eqParam15;
  private byte eqParam16;
  private byte eqParam17;
  private byte eqParam18;
  private byte eqParam19;
  private byte eqParam20;

  
  public static final DataFlavor FLAVOR = flavor;

  public MasterEq( Node parent, int index ) {
    super( parent, index);

    flavors[0] = flavor;
    resetDefaults();
    init();
  }

  @Override
  public final void resetDefaults() {
    super.resetDefaults();
    // Defaults come in five groups of four. Each group starts with 64 and has 7 third; the second
    // values rise 12, 20, 28, 44, 52, and the fourth is 0 except for a 1 in the second group.
    eqParam1 = 64;
    eqParam2 = 12;
    eqParam3 = 7;
    eqParam4 = 0;
    eqParam5 = 64;
    eqParam6 = 20;
    eqParam7 = 7;
    eqParam8 = 1;
    eqParam9 = 64;
    eqParam10= 28;
    eqParam11= 7;
    eqParam12= 0;
    eqParam13= 64;
    eqParam14= 44;
    eqParam15= 7;
    eqParam16= 0;
    eqParam17= 64;
    eqParam18= 52;
    eqParam19= 7;
    eqParam20= 0;
  }

  @Override
  public Object clone() {
    // The new unit's constructor resets defaults, which copyTo then overwrites field by field.
    MasterEq me = new MasterEq( parent, index);
    copyTo( me );
    return me;
  }

  public final void copyTo( MasterEq me ) {
    super.copyInto( me );
    me.eqParam1=eqParam1;
    me.eqParam2=eqParam2;
    me.eqParam3=eqParam3;
    me.eqParam4=eqParam4;
    me.eqParam5=eqParam5;
    me.eqParam6=eqParam6;
    me.eqParam7=eqParam7;
    me.eqParam8=eqParam8;
    me.eqParam9=eqParam9;
    me.eqParam10=eqParam10;
    me.eqParam11=eqParam11;
    me.eqParam12=eqParam12;
    me.eqParam13=eqParam13;
    me.eqParam14=eqParam14;
    me.eqParam15=eqParam15;
    me.eqParam16=eqParam16;
    me.eqParam17=eqParam17;
    me.eqParam18=eqParam18;
    me.eqParam19=eqParam19;
    me.eqParam20=eqParam20;
  }

  
  public final void readFrom( InputStream in ) throws IOException {
    // Each read takes one byte in field order. At end of stream read returns -1, which is stored
    // as byte -1 with no exception, so a payload shorter than twenty bytes still completes.
    eqParam1 = (byte)in.read();
    eqParam2 = (byte)in.read();
    eqParam3 = (byte)in.read();
    eqParam4 = (byte)in.read();
    eqParam5 = (byte)in.read();
    eqParam6 = (byte)in.read();
    eqParam7 = (byte)in.read();
    eqParam8 = (byte)in.read();
    eqParam9 = (byte)in.read();
    eqParam10= (byte)in.read();
    eqParam11= (byte)in.read();
    eqParam12= (byte)in.read();
    eqParam13= (byte)in.read();
    eqParam14= (byte)in.read();
    eqParam15= (byte)in.read();
    eqParam16= (byte)in.read();
    eqParam17= (byte)in.read();
    eqParam18= (byte)in.read();
    eqParam19= (byte)in.read();
    eqParam20= (byte)in.read();
  }
  
  // the payload of a received master EQ message
  public final void setData( byte[] data ) throws IOException {
    // Bytes beyond the first twenty in the array are ignored.
    readFrom( new ByteArrayInputStream( data ) );
  }

  public final void writeTo( OutputStream out ) throws IOException {
    // Each byte widens to an int with sign extension, but out.write keeps only the low eight bits.
    // So -56 goes out as 200, and a read-then-write round trip keeps every byte.
    out.write( eqParam1 );
    out.write( eqParam2 );
    out.write( eqParam3 );
    out.write( eqParam4 );
    out.write( eqParam5 );
    out.write( eqParam6 );
    out.write( eqParam7 );
    out.write( eqParam8 );
    out.write( eqParam9 );
    out.write( eqParam10);
    out.write( eqParam11);
    out.write( eqParam12);
    out.write( eqParam13);
    out.write( eqParam14);
    out.write( eqParam15);
    out.write( eqParam16);
    out.write( eqParam17);
    out.write( eqParam18);
    out.write( eqParam19);
    out.write( eqParam20);
  }
  
  @Override
  public String getTypeName() { return "Master EQ Unit"; }
  
  // Shows the sum of all EQ parameters as a simple fingerprint of the settings.
  @Override
  public String toString() {
    // The sum is taken in int arithmetic, so it cannot wrap, but values above 127 count as
    // negative. With the defaults the five groups add to 83, 92, 99, 115 and 123, giving "Master
    // EQ Unit (512)".
    String out = "Master EQ Unit";
    out += " ("+ (eqParam1 + eqParam2 + eqParam3 + eqParam4 +
                  eqParam5 + eqParam6 + eqParam7 + eqParam8 +
                  eqParam9 + eqParam10+ eqParam11+ eqParam12+
                  eqParam13+ eqParam14+ eqParam15+ eqParam16+
                  eqParam17+ eqParam18+ eqParam19+ eqParam20)+")";
    return out;
  }

  @Override
  public boolean equals(Object o) {
    // Node's comparison must pass first; then the twenty bytes are compared in order, and the
    // first difference returns false.
    if(!super.equals(o)) return false;

    MasterEq me = (MasterEq)o;

    if(me.eqParam1 != eqParam1) return false;
    if(me.eqParam2 != eqParam2) return false;
    if(me.eqParam3 != eqParam3) return false;
    if(me.eqParam4 != eqParam4) return false;
    if(me.eqParam5 != eqParam5) return false;
    if(me.eqParam6 != eqParam6) return false;
    if(me.eqParam7 != eqParam7) return false;
    if(me.eqParam8 != eqParam8) return false;
    if(me.eqParam9 != eqParam9) return false;
    if(me.eqParam10!= eqParam10)return false;
    if(me.eqParam11!= eqParam11)return false;
    if(me.eqParam12!= eqParam12)return false;
    if(me.eqParam13!= eqParam13)return false;
    if(me.eqParam14!= eqParam14)return false;
    if(me.eqParam15!= eqParam15)return false;
    if(me.eqParam16!= eqParam16)return false;
    if(me.eqParam17!= eqParam17)return false;
    if(me.eqParam18!= eqParam18)return false;
    if(me.eqParam19!= eqParam19)return false;
    if(me.eqParam20!= eqParam20)return false;

    return true;
  }

  // same-as spellings the callers use
  public final void readBulkFrom( InputStream in ) throws IOException {
    readFrom( in );
  }

  public final void writeBulkTo( OutputStream out ) throws IOException {
    writeTo( out );
  }

  public final void read( InputStream in ) throws IOException {
    readFrom( in );
  }

  public final void write( OutputStream out ) throws IOException {
    writeTo( out );
  }

  public final void readValues( InputStream in ) throws IOException {
    readFrom( in );
  }

  public final void writeValues( OutputStream out ) throws IOException {
    writeTo( out );
  }
}
