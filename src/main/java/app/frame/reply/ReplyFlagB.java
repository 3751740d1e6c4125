/*
 * Builds one SysEx message carrying a performance's chorus settings, or reads one from a stream
 * through the base class; a ten-byte header, the chorus bytes from saveTo, a checksum slot and the
 * end byte make up the array.
 */
package app.frame.reply;

import app.midi.MotifTester;
import app.frame.base.Payload37Message;
import motif.performance.Performance;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReplyFlagB extends Payload37Message {
    public ReplyFlagB() { }

    public ReplyFlagB(BufferedInputStream src) throws IOException {
        super(src);
    }

    public ReplyFlagB(Performance perf) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getModelId());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(37);
        ou.write(48);
        ou.write(2);
        ou.write(0);
        perf.getCommon().getChorus().saveTo(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // With N chorus bytes the array is N + 12 long; the checksum overwrites the placeholder
        // zero at index N + 10.
        this.data[data.length - 2] = checksum(5);
    }
}
