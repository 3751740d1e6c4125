/*
 * Wraps the audition data of a MotifVoicePlugin in a system-exclusive frame. The stream
 * constructor leaves parsing to Payload4Message, while the plugin constructor writes the frame
 * byte by byte.
 */
package app.sysex.request;

import app.midi.MotifTester;
import app.frame.base.Payload4Message;
import motif.plugin.MotifVoicePlugin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PartMessageB extends Payload4Message {
    public PartMessageB() { }

    public PartMessageB(BufferedInputStream src) throws IOException {
        super(src);
    }

    public PartMessageB(MotifVoicePlugin tg) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getSubStatus());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(4);
        ou.write(76);
        ou.write(6);
        ou.write(0);
        tg.writeAudition(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // The zero written just before 247 reserves this second-to-last slot, so checksum(5) can
        // overwrite it once data and length hold the finished frame, and the array never has to be
        // resized.
        this.data[data.length - 2] = checksum(5);
    }
}
