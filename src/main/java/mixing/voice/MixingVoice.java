/*
 * A voice node that adds three integer mixing settings (volume, pan and effect) to the base voice
 * data. reset restores their defaults, copyTo and clone duplicate base and mixing state together,
 * and equals compares both. writeTo and readFrom store only the three settings, one byte each, in
 * the order volume, pan, effect. Several members are aliases: FLAVOR, getNode, getCollection,
 * getVoice, and setBank and setPart, which write volume and effect.
 */
package mixing.voice;

import app.voice.BaseVoice;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MixingVoice extends BaseVoice {
    public static final DataFlavor motifFlavor = new DataFlavor(MixingVoice.class, "Motif Mixing Voice");
    private int volume;
    private int effect;
    private int pan;

    public MixingVoice(common.tree.Node nd, int _position) {
        super(nd, _position);
        // Replaces the first data flavor set by the base class, so a transfer of this node is
        // identified as a mixing voice.
        flavors[0] = motifFlavor;
    }

    @Override
    public final void reset() {
        // The base fields are cleared first, then the mixing defaults are set.
        super.reset();
        pan = 2;
        volume = 0;
        effect = 0;
    }

    @Override
    public Object clone() {
        MixingVoice v = new MixingVoice(parent, index);
        copyTo(v);
        return v;
    }

    public final void copyTo(MixingVoice v) {
        super.copyBaseTo(v);
        v.volume = volume;
        v.pan = pan;
        v.effect = effect;
    }

    @Override
    public final String getTypeName() {
        return "Mixing Voice";
    }

    @Override
    public final boolean isExportable() {
        return true;
    }

    public final int getVolume() {
        return volume;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }

    public final int getPan() {
        return pan;
    }

    public final void setPan(int pan) {
        this.pan = pan;
    }

    public final int getEffect() {
        return effect;
    }

    public final void setEffect(int effect) {
        this.effect = effect;
    }

    @Override
    public final String formatName(boolean forMidi) {
        // Builds a 1-based, three-digit label and ignores forMidi: index 4 gives MXV-005, index 9
        // gives MXV-010, index 99 gives MXV-100.
        int n = index;
        StringBuffer buf = new StringBuffer(50);
        buf.append("MXV-");
        if (n < 9) buf.append("0");
        if (n < 99) buf.append("0");
        buf.append(n + 1);
        return buf.toString();
    }

    public final BaseVoice copyAsBase() {
        // The copy has no parent and position 0, and as a plain BaseVoice it carries none of
        // volume, pan or effect.
        BaseVoice base = new BaseVoice(null, 0);
        copyBaseTo(base);
        return base;
    }

    @Override
    public boolean equals(Object object) {
        // The cast assumes that any object passing super.equals is a MixingVoice; only then are
        // the three mixing fields compared.
        if (!super.equals(object)) return false;
        MixingVoice voice = (MixingVoice) object;
        if (voice.volume != volume) return false;
        if (voice.pan != pan) return false;
        if (voice.effect != effect) return false;
        return true;
    }

    public final void writeTo(OutputStream stream) throws IOException {
        // Each write keeps only the low eight bits of the field, in the order readFrom expects.
        stream.write(volume);
        stream.write(pan);
        stream.write(effect);
    }

    public final void readFrom(InputStream stream) throws IOException {
        // Bytes are read back as signed values, so 200 written becomes -56, and an end-of-stream
        // read of -1 stays -1.
        volume = (byte) stream.read();
        pan = (byte) stream.read();
        effect = (byte) stream.read();
    }

    /**
    * Same as motifFlavor.
    */
    public static final java.awt.datatransfer.DataFlavor FLAVOR = motifFlavor;

    // the voice this mixing voice plays, as a normal voice
    public final BaseVoice getVoice() {
        return copyAsBase();
    }

    /**
    * Same as getArpeggio().
    */
    public final motif.parts.Arpeggio getNode()
    {
        return getArpeggio();
    }

    public final void setBank(int bank) {
        // The bank value is stored as the volume.
        setVolume(bank);
    }

    public final void setPart(int part) {
        // The part value is stored as the effect.
        setEffect(part);
    }

    public final common.tree.Node getCollection() {
        return getParent();
    }
}
