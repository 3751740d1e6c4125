/*
 * Extends the insertion effect unit with one extra byte, its own defaults and its own flavor.
 * readExtended and writeExtended wrap the inherited 34-byte readFrom and writeTo and add that byte
 * last, giving a 35-byte form. The inherited readFrom, writeTo and setData still move only 34
 * bytes. setMasterData and the load, readAll and writeAll methods are the paths that include the
 * extra byte.
 */
package motif.parts;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import common.tree.Node;

public class MasterEffect extends InsertEffect {
  public static final DataFlavor masterFlavor = new DataFlavor(
                                           MasterEffect.class,
                                           "Motif Master Effect Unit");
  private byte extraParam;

  public static final DataFlavor FLAVOR = masterFlavor;

  public MasterEffect(Node parent, int index) {
    super( parent, index);

    flavors[0] = masterFlavor;
    resetDefaults();
    init();
  }

  @Override
  public final void resetDefaults() {
    super.resetDefaults();
    // 584 is 0x0248: category 2 (delay) with variation 72, shown as "Ctrl Delay 2".
    type = 584;
    param1 = 800;
    param2 = 20;
    param3 = 42;
    param4 = 5;
    param5 = 55;
    param6 = 22;
    param7 = 64;
    param8 = 46;
    param9 = 64;
    param10= 26;
    param11= 0;
    param12= 0;
    param13= 0;
    param14= 0;
    param15= 0;
    param16= 0;

    extraParam = 0;
  }

  @Override
  public Object clone() {
    MasterEffect me = new MasterEffect( parent, index );
    copyTo( me );
    return me;
  }

  /**
   * Overloads rather than overrides the final copyTo(InsertEffect). It is chosen only when the
   * argument's static type is MasterEffect, as in clone, which is how the extra byte gets copied.
   */
  public final void copyTo( MasterEffect me ) {
    super.copyTo( me );
    me.extraParam = extraParam;
  }

  public final void readExtended( InputStream in ) throws IOException {
    super.readFrom( in );
    // Read after the 34 inherited bytes; at end of stream it becomes -1.
    extraParam = (byte) in.read();
  }

  // the payload of a received master effect message
  public final void setMasterData( byte[] data ) throws IOException {
    readExtended( new ByteArrayInputStream( data ) );
  }

  public final void writeExtended( OutputStream out ) throws IOException {
    super.writeTo(out);
    out.write( extraParam );
  }

  @Override
  public String getTypeName() { return "Master Effect Unit"; }

  @Override
  public String toString() {
    return "Master Effect Type: "+EffectNames.effectName(type);
  }

  @Override
  public boolean equals(Object o) {
    // The inherited comparison covers Node state, the type and the parameters; only after it
    // passes is the extra byte checked.
    if( !super.equals(o) ) return false;

    MasterEffect me = (MasterEffect)o;

    if( me.extraParam != extraParam ) return false;

    return true;
  }

  // same-as spellings the callers use
  public final void writeExtendedTo( OutputStream out ) throws IOException {
    writeExtended( out );
  }

  public final void load( InputStream in ) throws IOException {
    readExtended( in );
  }

  public final void loadExtraData( InputStream in ) throws IOException {
    readExtended( in );
  }

  public final void readAll( InputStream in ) throws IOException {
    readExtended( in );
  }

  public final void writeAll( OutputStream out ) throws IOException {
    writeExtended( out );
  }
}
