/*
 * Builds an outgoing message from one plugin part of a multi: ten header bytes, that part's data,
 * then a checksum and an end byte.
 */
package app.frame.query;

import app.midi.MotifTester;
import app.frame.base.Payload58Message;
import motif.multi.MotifMultiPatch;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class QueryIndexedJ extends Payload58Message {
    public QueryIndexedJ() { }

    public QueryIndexedJ(BufferedInputStream src) throws IOException {
        super(src);
    }

    public QueryIndexedJ(MotifMultiPatch multi, int part) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getModelId());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(58);
        ou.write(55);
        // The part number is added to a base of 96, so part 0 writes 96 and part 2 writes 98. The
        // same index selects the plugin part written below.
        ou.write(96 + part);
        ou.write(0);
        multi.getPluginPartGroup().getPart(part).write(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // Fills the zero placeholder before the end byte once the array exists.
        this.data[data.length - 2] = checksum(5);
    }
}
