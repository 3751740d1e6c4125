/*
 * Sends or receives the header block of a MotifVoicePlugin as one system-exclusive frame.
 * MotifMessage parses the stream form with 82, while the plugin constructor assembles the frame
 * itself.
 */
package app.sysex.request;

import app.midi.MotifTester;
import app.frame.base.MotifMessage;
import motif.plugin.MotifVoicePlugin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PartMessageD extends MotifMessage {
    public PartMessageD() { }

    public PartMessageD(BufferedInputStream src) throws IOException {
        super(src, 82);
    }

    public PartMessageD(MotifVoicePlugin tg) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getSubStatus());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        // The bytes 0 and 82 repeat the value given to MotifMessage when parsing, and 76, 112, 0
        // then form the fixed address ahead of what writeHeader writes.
        ou.write(82);
        ou.write(76);
        ou.write(112);
        ou.write(0);
        tg.writeHeader(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        this.data[data.length - 2] = checksum(5);
    }
}
