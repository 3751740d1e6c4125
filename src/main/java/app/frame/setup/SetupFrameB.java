/*
 * Builds one SysEx message for one zone of the master settings, or reads one from a stream through
 * the base class with the value 16, which also appears at index 6 of a built message.
 */
package app.frame.setup;

import app.midi.MotifTester;
import app.frame.base.MotifMessage;
import motif.master.Master;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SetupFrameB extends MotifMessage {
    public SetupFrameB() { }

    public SetupFrameB(BufferedInputStream src) throws IOException {
        super(src, 16);
    }

    public SetupFrameB(Master master, int zone) throws IOException {
        this.data = null;
        this.length = 0;
        ByteArrayOutputStream ou = new ByteArrayOutputStream();
        ou.write(240);
        ou.write(67);
        ou.write(MotifTester.getModelId());
        ou.write(MotifTester.getDeviceId());
        ou.write(MotifTester.getPortIndex());
        ou.write(0);
        ou.write(16);
        ou.write(50);
        // The zone index is written unchanged and also selects the zone, so zone 3 gives 3 here;
        // only its low eight bits are kept.
        ou.write(zone);
        ou.write(0);
        master.getZone(zone).writeTo(ou);

        // Checksum
        ou.write(0);
        ou.write(247);
        this.data = ou.toByteArray();
        this.length = this.data.length;
        // With N zone bytes the array is N + 12 long and the checksum lands at index N + 10.
        this.data[data.length - 2] = checksum(5);
    }
}
