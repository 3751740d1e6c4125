/*
 * Builds one SysEx message for one part of a performance's AD parts, or reads one from a stream
 * through the base class; the part index both selects the part and is encoded in the header.
 */
package app.frame.reply;

import app.midi.MotifTester;
import app.frame.base.Payload8Message;
import motif.performance.Performance;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReplyFrameA extends Payload8Message {
    public ReplyFrameA() { }

    public ReplyFrameA(BufferedInputStream src) throws IOException {
        super(src);
    }

    public ReplyFrameA(Performance perf, int part) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getModelId());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(8);
        ou.write(52);
        // The byte at index 8 is 64 plus the part index, so part 2 gives 66; write(int) keeps only
        // the low eight bits of the sum.
        ou.write(64 + part);
        ou.write(0);
        perf.getAdParts().getPart(part).saveTo(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // The checksum replaces the zero written before the end byte, after the part's own bytes.
        this.data[data.length - 2] = checksum(5);
    }
}
