/*
 * Builds an outgoing message from the plugin common data of a multi: a ten-byte header, that data,
 * a checksum placeholder and an end byte.
 */
package app.frame.query;

import app.midi.MotifTester;
import app.frame.base.Payload37Message;
import motif.multi.MotifMultiPatch;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class QueryFrameB extends Payload37Message {
    public QueryFrameB() { }

    public QueryFrameB(BufferedInputStream src) throws IOException {
        super(src);
    }

    public QueryFrameB(MotifMultiPatch multi) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getModelId());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        // Index 6 carries 37, the number in the superclass name.
        ou.write(37);
        ou.write(54);
        ou.write(2);
        ou.write(0);
        multi.getCommonGroup().getPluginCommon().saveTo(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // Called only after toByteArray, when the array exists. Its result overwrites the zero
        // written just before the end byte, in the second-to-last position.
        this.data[data.length - 2] = checksum(5);
    }
}
