/*
 * Holds one insertion effect unit as a tree Node: a packed type number, named through EffectNames,
 * plus sixteen integer parameters. readFrom and writeTo move a fixed 34-byte layout through
 * MotifTester's decode and encode helpers: two bytes for the type, then two per parameter in
 * order. A change to one of them must be mirrored in the other. copyTo, clone and equals cover the
 * same seventeen fields, and setData and the read, write and transfer methods all end in readFrom
 * or writeTo.
 */
package motif.parts;

import app.midi.MotifTester;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import common.tree.Node;

public class InsertEffect extends Node {
  /**
   * Identifies this unit type for data transfer; the constructor stores it in the inherited
   * flavors array, and FLAVOR below refers to the same object.
   */
  public static final DataFlavor flavor = new DataFlavor(
                         InsertEffect.class, "Motif Insert Effect Unit");

  /**
   * Packed with the category in the high byte and the variation in the low byte, the form
   * EffectNames.effectName splits apart.
   */
  protected int type;
  protected int param1;
  protected int param2;
  protected int param3;
  protected int param4;
  protected int param5;
  protected int param6;
  protected int param7;
  protected int param8;
  protected int param9;
  protected int param10;
  protected int param11;
  protected int param12;
  protected int param13;
  protected int param14;
  protected int param15;
  protected int param16;


  public static final DataFlavor FLAVOR = flavor;

  public InsertEffect(Node parent, int index ) {
    super( parent, index);
    // Overwrites the first inherited flavor slot; MasterEffect replaces it again after this
    // constructor returns.
    flavors[0] = flavor;
    // Defaults are set before init runs. Because resetDefaults is overridable, for a MasterEffect
    // this call already runs the MasterEffect override, and that constructor then runs it a second
    // time.
    resetDefaults();
    init();
  }
  
  
  @Override
  public Object clone() {
    // Builds a fresh unit with the same parent and index, whose constructor applies defaults, then
    // copyTo overwrites every field so the copy matches the source.
    InsertEffect ie = new InsertEffect( parent, index );
    copyTo( ie );
    return ie;
  }
  
  public final void copyTo( InsertEffect ie ) {
    // Node's own state is copied first, then the type and all sixteen parameters. A new field must
    // be added here as well as to readFrom, writeTo and equals to keep copies, streams and
    // comparisons in step.
    super.copyInto( ie );
    ie.type = type;
    ie.param1 = param1;
    ie.param2 = param2;
    ie.param3 = param3;
    ie.param4 = param4;
    ie.param5 = param5;
    ie.param6 = param6;
    ie.param7 = param7;
    ie.param8 = param8;
    ie.param9 = param9;
    ie.param10 = param10;
    ie.param11 = param11;
    ie.param12 = param12;
    ie.param13 = param13;
    ie.param14 = param14;
    ie.param15 = param15;
    ie.param16 = param16;
  }

  public final void readFrom( InputStream in ) throws IOException {
    // Java evaluates arguments left to right, so the first byte read in each pair is the first
    // argument. At end of stream read returns -1, which the cast turns into byte -1 without an
    // exception, so a short payload decodes those values instead of failing.
    type   = MotifTester.decodeType ( (byte)in.read(), (byte)in.read() );
    param1 = MotifTester.decodeValue( (byte)in.read(), (byte)in.read() );
    param2 = MotifTester.decodeValue( (byte)in.read(), (byte)in.read() );
    param3 = MotifTester.decodeValue( (byte)in.read(), (byte)in.read() );
    param4 = MotifTester.decodeValue( (byte)in.read(), (byte)in.read() );
    param5 = MotifTester.decodeValue( (byte)in.read(), (byte)in.read() );
    param6 = MotifTester.decodeValue( (byte)in.read(), (byte)in.read() );
    param7 = MotifTester.decodeValue( (byte)in.read(), (byte)in.read() );
    param8 = MotifTester.decodeValue( (byte)in.read(), (byte)in.read() );
    param9 = MotifTester.decodeValue( (byte)in.read(), (byte)in.read() );
    param10 = MotifTester.decodeValue((byte)in.read(), (byte)in.read());
    param11 = MotifTester.decodeValue((byte)in.read(), (byte)in.read());
    param12 = MotifTester.decodeValue((byte)in.read(), (byte)in.read());
    param13 = MotifTester.decodeValue((byte)in.read(), (byte)in.read());
    param14 = MotifTester.decodeValue((byte)in.read(), (byte)in.read());
    param15 = MotifTester.decodeValue((byte)in.read(), (byte)in.read());
    param16 = MotifTester.decodeValue((byte)in.read(), (byte)in.read());
  }

  // the payload of a received insertion effect message
  public final void setData( byte[] data ) throws IOException {
    // The array is read in readFrom's 34-byte layout; bytes beyond that are ignored, and missing
    // ones arrive as -1.
    readFrom( new ByteArrayInputStream( data ) );
  }

  public final void writeTo( OutputStream out ) throws IOException {
    // Bytes go out in exactly the order readFrom consumes them. typeHigh and typeLow pair with
    // decodeType, and valueHigh and valueLow pair with decodeValue. out.write keeps only the low
    // eight bits of each int.
    out.write( MotifTester.typeHigh( type ) );
    out.write( MotifTester.typeLow( type ) );
    out.write( MotifTester.valueHigh( param1 ) );
    out.write( MotifTester.valueLow( param1 ) );
    out.write( MotifTester.valueHigh( param2 ) );
    out.write( MotifTester.valueLow( param2 ) );
    out.write( MotifTester.valueHigh( param3 ) );
    out.write( MotifTester.valueLow( param3 ) );
    out.write( MotifTester.valueHigh( param4 ) );
    out.write( MotifTester.valueLow( param4 ) );
    out.write( MotifTester.valueHigh( param5 ) );
    out.write( MotifTester.valueLow( param5 ) );
    out.write( MotifTester.valueHigh( param6 ) );
    out.write( MotifTester.valueLow( param6 ) );
    out.write( MotifTester.valueHigh( param7 ) );
    out.write( MotifTester.valueLow( param7 ) );
    out.write( MotifTester.valueHigh( param8 ) );
    out.write( MotifTester.valueLow( param8 ) );
    out.write( MotifTester.valueHigh( param9 ) );
    out.write( MotifTester.valueLow( param9 ) );
    out.write( MotifTester.valueHigh( param10 ) );
    out.write( MotifTester.valueLow( param10 ) );
    out.write( MotifTester.valueHigh( param11 ) );
    out.write( MotifTester.valueLow( param11 ) );
    out.write( MotifTester.valueHigh( param12 ) );
    out.write( MotifTester.valueLow( param12 ) );
    out.write( MotifTester.valueHigh( param13 ) );
    out.write( MotifTester.valueLow( param13 ) );
    out.write( MotifTester.valueHigh( param14 ) );
    out.write( MotifTester.valueLow( param14 ) );
    out.write( MotifTester.valueHigh( param15 ) );
    out.write( MotifTester.valueLow( param15 ) );
    out.write( MotifTester.valueHigh( param16 ) );
    out.write( MotifTester.valueLow( param16 ) );

  }

  @Override
  public String getTypeName() { return  "Insert Effect Unit"; }

  @Override
  public String toString() {
    // The index is zero-based but shown one-based, so index 0 with type 584 prints "Insert Effect
    // 1 Type: Ctrl Delay 2".
    return "Insert Effect "+Integer.toString(index+1)+ " Type: "+EffectNames.effectName(type);
  }
  public final int getType() { return type; }
  
  @Override
  public boolean equals(Object o) {
    // Node's comparison must succeed before the cast and the field checks run; the first differing
    // field returns false.
    if(!super.equals(o)) return false;

    InsertEffect ie = (InsertEffect)o;

    if( ie.type != type ) return false;
    if( ie.param1 != param1 ) return false;
    if( ie.param2 != param2 ) return false;
    if( ie.param3 != param3 ) return false;
    if( ie.param4 != param4 ) return false;
    if( ie.param5 != param5 ) return false;
    if( ie.param6 != param6 ) return false;
    if( ie.param7 != param7 ) return false;
    if( ie.param8 != param8 ) return false;
    if( ie.param9 != param9 ) return false;
    if( ie.param10!= param10) return false;
    if( ie.param11!= param11) return false;
    if( ie.param12!= param12) return false;
    if( ie.param13!= param13) return false;
    if( ie.param14!= param14) return false;
    if( ie.param15!= param15) return false;
    if( ie.param16!= param16) return false;

    return true;
  }

  // same-as spellings the callers use
  public final void read( InputStream in ) throws IOException {
    readFrom( in );
  }

  public final void write( OutputStream out ) throws IOException {
    writeTo( out );
  }

  /**
   * The transfer overloads are chosen by stream direction: an InputStream reads into this unit,
   * and an OutputStream writes it out.
   */
  public final void transfer( InputStream in ) throws IOException {
    readFrom( in );
  }

  public final void transfer( OutputStream out ) throws IOException {
    writeTo( out );
  }

  /**
   * Returns the same field as getType.
   */
  public final int getEffectType() { return type; }
}
