package app.sysex;

import app.frame.base.Payload4Message;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a sysex that transmits the parameters of the delay effect.
/////////////////////////////////////////////////////////////////////////////////////
public final class DelaySysex extends Payload4Message {

    public DelaySysex() {}

    ///////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    ///////////////////////////////////////////////////////////////////////////////////
    public DelaySysex(BufferedInputStream stream) throws IOException {
        super(stream);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create a DelaySysex that contains values transmitted to the Motif.
    /////////////////////////////////////////////////////////////////////////////////
    public DelaySysex(BaseVoice motif) throws IOException {
        // Data and length stay cleared until every write below has finished without an
        // IOException.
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
        // 0x04 is 4, the number in the superclass name Payload4Message; keep the two in step.
        bos.write(0x04);
        bos.write(0x40);

        bos.write(0x07);
        bos.write(0x00);

        //  Write the delay parameters.
        motif.writeAudition(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        // This is the end-of-exclusive marker; the checksum goes in the byte just before it.
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // With ten header bytes and a two-byte trailer, length is the payload size plus 12.
        data[data.length - 2] = checksum(5);
    }
}
