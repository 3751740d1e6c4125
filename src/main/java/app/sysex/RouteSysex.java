package app.sysex;

import app.frame.base.Payload34Message;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a sysex that contains the route block of the voice.
/////////////////////////////////////////////////////////////////////////////////////
public final class RouteSysex extends Payload34Message {

    public RouteSysex() {}

    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public RouteSysex(BufferedInputStream stream) throws IOException {
        super(stream);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create a RouteSysex from values to be transmitted to the Motif.
    /////////////////////////////////////////////////////////////////////////////////
    public RouteSysex(BaseVoice motif) throws IOException {
        // Both fields are cleared first and receive the bytes only after every write, including
        // the payload writer, has succeeded.
        data = null;
        length = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        //  The standard sysex prefix.
        bos.write(0xf0);
        bos.write(0x43);
        bos.write(MotifTester.getModelId());
        bos.write(MotifTester.getDeviceId());
        bos.write(MotifTester.getPortIndex());
        bos.write(0x00);
        // 0x22 is 34, the number in the superclass name Payload34Message. SwitchSysex uses the
        // same value and differs only in the byte after 0x40 (0x04 here, 0x03 there).
        bos.write(0x22);
        bos.write(0x40);
        bos.write(0x04);
        bos.write(0x00);

        //  Write the route block to the sysex.
        motif.getEffects().getLfo2().writeTo(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        // The 0x00 before this byte is a placeholder that the checksum overwrites once the array
        // is final.
        bos.write(0xf7);

        //  Finalize the bytestream into byte data.
        data = bos.toByteArray();
        length = data.length;

        //  Install the checksum in the second to last element.
        data[data.length - 2] = checksum(5);
    }
}
