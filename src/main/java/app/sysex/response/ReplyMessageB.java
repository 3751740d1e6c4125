/*
 * Builds a reply frame from the second block of a ReplySource, or parses one with MotifMessage and
 * 32. Header, payload, checksum slot and 247 are written in that fixed order.
 */
package app.sysex.response;

import app.midi.MotifTester;
import app.frame.base.MotifMessage;
import app.system.ReplySource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReplyMessageB extends MotifMessage {
    public ReplyMessageB() { }

    public ReplyMessageB(BufferedInputStream src) throws IOException {
        super(src, 32);
    }

    public ReplyMessageB(ReplySource tg) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getSubStatus());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(32);
        ou.write(0);
        // The address is 0, 34, 0, and the 32 just before it matches the value the stream
        // constructor passes to MotifMessage.
        ou.write(34);
        ou.write(0);
        tg.writeSecondBlock(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        this.data[data.length - 2] = checksum(5);
    }
}
