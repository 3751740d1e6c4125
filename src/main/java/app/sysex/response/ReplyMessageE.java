/*
 * Turns the third block of a ReplySource into a system-exclusive reply frame, or parses one
 * through MotifMessage with 48.
 */
package app.sysex.response;

import app.midi.MotifTester;
import app.frame.base.MotifMessage;
import app.system.ReplySource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReplyMessageE extends MotifMessage {
    public ReplyMessageE() { }

    public ReplyMessageE(BufferedInputStream src) throws IOException {
        super(src, 48);
    }

    public ReplyMessageE(ReplySource tg) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getSubStatus());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(48);
        ou.write(0);
        ou.write(16);
        ou.write(0);
        tg.writeThirdBlock(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // The reserved zero at length minus two is replaced by checksum(5), which leaves the final
        // 247 byte in place as the frame terminator.
        this.data[data.length - 2] = checksum(5);
    }
}
