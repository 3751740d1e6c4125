package app.sysex;

import app.frame.base.Payload34Message;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create the switches block sysex.
/////////////////////////////////////////////////////////////////////////////////////
public final class SwitchSysex extends Payload34Message {

    public SwitchSysex() {}

    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public SwitchSysex(BufferedInputStream stream) throws IOException {
        super(stream);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create a SwitchSysex from values to be transmitted to the Motif.
    /////////////////////////////////////////////////////////////////////////////////
    public SwitchSysex(BaseVoice motif) throws IOException {
        // Both fields stay cleared until every write below has finished without an IOException.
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
        // 0x22 is 34, matching Payload34Message. RouteSysex shares it and writes 0x04 where this
        // writes 0x03.
        bos.write(0x22);
        bos.write(0x40);

        bos.write(0x03);
        bos.write(0x00);

        //  Write the switches block.
        motif.getEffects().getLfo1().writeTo(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // This overwrites the 0x00 placeholder before 0xf7; length is the payload size plus 12.
        data[data.length - 2] = checksum(5);
    }
}
