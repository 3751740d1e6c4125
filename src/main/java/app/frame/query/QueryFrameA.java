/*
 * Builds an outgoing message from one added part of a multi: ten header bytes, the part's saved
 * data, then a checksum and an end byte.
 */
package app.frame.query;

import app.midi.MotifTester;
import app.frame.base.Payload8Message;
import motif.multi.MotifMultiPatch;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class QueryFrameA extends Payload8Message {
    public QueryFrameA() { }

    public QueryFrameA(BufferedInputStream src) throws IOException {
        super(src);
    }

    public QueryFrameA(MotifMultiPatch multi, int part) throws IOException {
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
        ou.write(56);
        // The part number is added to a base of 64, so part 0 gives 64 and part 3 gives 67. The
        // same index picks the part written below.
        ou.write(64 + part);
        ou.write(0);
        multi.getAddPartGroup().getPart(part).saveTo(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // Fills the zero placeholder once the array is complete.
        this.data[data.length - 2] = checksum(5);
    }
}
