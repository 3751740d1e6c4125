/*
 * Builds one SysEx message carrying a performance's reverb settings, or reads one from a stream
 * through the base class; a ten-byte header, the reverb bytes, a checksum slot and the end byte
 * form the array.
 */
package app.frame.reply;

import app.midi.MotifTester;
import app.frame.base.Payload36Message;
import motif.performance.Performance;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReplyLevelK extends Payload36Message {
    public ReplyLevelK() { }

    public ReplyLevelK(BufferedInputStream src) throws IOException {
        super(src);
    }

    public ReplyLevelK(Performance perf) throws IOException {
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
        ou.write(48);
        ou.write(1);
        ou.write(0);
        perf.getCommon().getReverb().write(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // Set after data and length are assigned; the zero written before 247 reserved this slot,
        // and the reverb's own byte count decides where it falls.
        this.data[data.length - 2] = checksum(5);
    }
}
