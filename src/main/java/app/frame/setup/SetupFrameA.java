/*
 * Builds one SysEx message carrying the master settings as written by Master.writeTo, or reads one
 * from a stream through the base class with the value 19, the same value written at index 6 when
 * building.
 */
package app.frame.setup;

import app.midi.MotifTester;
import app.frame.base.MotifMessage;
import motif.master.Master;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SetupFrameA extends MotifMessage {
    public SetupFrameA() { }

    public SetupFrameA(BufferedInputStream src) throws IOException {
        super(src, 19);
    }

    public SetupFrameA(Master master) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getModelId());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(19);
        ou.write(51);
        ou.write(0);
        ou.write(0);
        master.writeTo(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // Runs after the array is built, since its length depends on what writeTo emitted; the
        // checksum fills the zero before the end byte.
        this.data[data.length - 2] = checksum(5);
    }
}
