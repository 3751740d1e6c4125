/*
 * Builds a system-exclusive reply from the extended form of the second part in a ReplySource
 * section, or parses one through Payload35Message. It reaches the payload via
 * getSection().getSecondPart().
 */
package app.sysex.response;

import app.midi.MotifTester;
import app.frame.base.Payload35Message;
import app.system.ReplySource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReplyMessageC extends Payload35Message {
    public ReplyMessageC() { }

    public ReplyMessageC(BufferedInputStream src) throws IOException {
        super(src);
    }

    public ReplyMessageC(ReplySource tg) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getSubStatus());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(35);
        ou.write(0);
        ou.write(33);
        ou.write(0);
        // writeExtendedTo is used here, while the sibling reply for the first part calls plain
        // writeTo. The address byte 33 also differs from the 32 that sibling uses.
        tg.getSection().getSecondPart().writeExtendedTo(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        this.data[data.length - 2] = checksum(5);
    }
}
