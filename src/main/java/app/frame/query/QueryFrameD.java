/*
 * Builds or reads a message that carries a whole multi as written by its save method, between a
 * ten-byte header and a checksum and end byte.
 */
package app.frame.query;

import app.midi.MotifTester;
import app.frame.base.MotifMessage;
import motif.multi.MotifMultiPatch;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class QueryFrameD extends MotifMessage {
    public QueryFrameD() { }

    public QueryFrameD(BufferedInputStream src) throws IOException {
        // Passes 101, which matches the value written at index 6 below.
        super(src, 101);
    }

    public QueryFrameD(MotifMultiPatch multi) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getModelId());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(101);
        ou.write(54);
        ou.write(0);
        ou.write(0);
        multi.save(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // Overwrites the zero placeholder second from the end once the array is complete.
        this.data[data.length - 2] = checksum(5);
    }
}
