/*
 * Builds an outgoing message from the common data of a multi: ten header bytes, that data, then a
 * checksum and an end byte. The stream constructor leaves reading to the superclass.
 */
package app.frame.query;

import app.midi.MotifTester;
import app.frame.base.Payload36Message;
import motif.multi.MotifMultiPatch;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class QueryLevelK extends Payload36Message {
    public QueryLevelK() { }

    public QueryLevelK(BufferedInputStream src) throws IOException {
        super(src);
    }

    public QueryLevelK(MotifMultiPatch multi) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getModelId());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(36);
        ou.write(54);
        ou.write(1);
        ou.write(0);
        multi.getCommonGroup().getCommon().write(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // Runs after toByteArray, so the whole message exists, and its result replaces the zero
        // placeholder second from the end.
        this.data[data.length - 2] = checksum(5);
    }
}
