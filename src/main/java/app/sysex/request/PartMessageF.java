/*
 * Converts the native data of a MotifVoicePlugin into a system-exclusive frame. For the reverse
 * direction, the stream constructor passes 68 to MotifMessage to parse a received frame.
 */
package app.sysex.request;

import app.midi.MotifTester;
import app.frame.base.MotifMessage;
import motif.plugin.MotifVoicePlugin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PartMessageF extends MotifMessage {
    public PartMessageF() { }

    public PartMessageF(BufferedInputStream src) throws IOException {
        super(src, 68);
    }

    public PartMessageF(MotifVoicePlugin tg) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getSubStatus());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(68);
        ou.write(76);
        ou.write(32);
        ou.write(0);
        tg.writeNative(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // checksum(5) is called only after data and length are assigned. Its result replaces the
        // zero placeholder between the payload and the closing 247, so the frame keeps the length
        // it had after toByteArray.
        this.data[data.length - 2] = checksum(5);
    }
}
