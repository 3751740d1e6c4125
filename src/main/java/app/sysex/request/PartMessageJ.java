/*
 * Serializes the common effect block of a MotifVoicePlugin into a system-exclusive frame, or
 * parses one through Payload36Message. The data and length fields are first cleared, then set from
 * the finished byte array.
 */
package app.sysex.request;

import app.midi.MotifTester;
import app.frame.base.Payload36Message;
import motif.plugin.MotifVoicePlugin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PartMessageJ extends Payload36Message {
    public PartMessageJ() { }

    public PartMessageJ(BufferedInputStream src) throws IOException {
        super(src);
    }

    public PartMessageJ(MotifVoicePlugin tg) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getSubStatus());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(36);
        ou.write(76);
        ou.write(1);
        ou.write(0);
        tg.getEffects().getCommon().write(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // This index is the byte just before the 247 end marker, where a zero was written as a
        // placeholder. Writing earlier would need an extra copy or a resize of the array.
        this.data[data.length - 2] = checksum(5);
    }
}
