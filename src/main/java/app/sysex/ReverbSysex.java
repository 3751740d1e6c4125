package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a sysex that transmits the parameters of the reverb effect.
/////////////////////////////////////////////////////////////////////////////////////
public final class ReverbSysex extends MotifMessage {

    public ReverbSysex() {}

    ///////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    ///////////////////////////////////////////////////////////////////////////////////
    public ReverbSysex(BufferedInputStream stream) throws IOException {
        // 17 is 0x11, the byte the sending constructor writes after 0x00; change both together.
        super(stream, 17);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create a ReverbSysex that contains values transmitted to the Motif.
    /////////////////////////////////////////////////////////////////////////////////
    public ReverbSysex(BaseVoice motif) throws IOException {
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
        bos.write(0x11);
        bos.write(0x40);

        // Unlike the other effect messages, both of these bytes are 0x00.
        bos.write(0x00);
        bos.write(0x00);

        //  Write the reverb parameters.
        motif.writeSettings(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // The frame is 10 header bytes, the payload, the placeholder and 0xf7. An 8-byte payload
        // gives length 20 and puts the checksum at index 18.
        data[data.length - 2] = checksum(5);
    }
}
