package app.sysex;

import app.frame.base.Payload36Message;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a master sysex.
/////////////////////////////////////////////////////////////////////////////////////
public final class MasterSysex extends Payload36Message {

    public MasterSysex() {}

    ////////////////////////////////////////////////////////////////////////////////////
    //  Create a MasterSysex from values to be transmitted to the Motif.
    /////////////////////////////////////////////////////////////////////////////////
    public MasterSysex(BaseVoice motif) throws IOException {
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
        // 0x24 is 36, the number in the superclass name Payload36Message; keep them in step. This
        // class has no constructor that reads from a stream.
        bos.write(0x24);
        bos.write(0x40);
        bos.write(0x01);
        bos.write(0x00);

        //  Write the master block.
        motif.getEffects().getCore().write(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // This overwrites the 0x00 placeholder before 0xf7; length is the payload size plus 12.
        data[data.length - 2] = checksum(5);
    }
}
