package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a sysex that transmits the parameters of the equalizer.
/////////////////////////////////////////////////////////////////////////////////////
public final class EqualizerSysex extends MotifMessage {

    public EqualizerSysex() {}

    ///////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    ///////////////////////////////////////////////////////////////////////////////////
    public EqualizerSysex(BufferedInputStream stream) throws IOException {
        // The 0x26 here and the 0x26 written in the sending constructor must match.
        super(stream, 0x26);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an EqualizerSysex that contains values transmitted to the Motif.
    /////////////////////////////////////////////////////////////////////////////////
    public EqualizerSysex(BaseVoice motif) throws IOException {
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
        bos.write(0x26);
        bos.write(0x40);

        // This is a fixed pair following the 0x40 byte. Unlike the per-part messages, no layer
        // number goes here.
        bos.write(0x06);
        bos.write(0x00);

        //  Write the equalizer parameters.
        motif.writeLfo(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // The frame is 10 header bytes, the payload, the placeholder and 0xf7. A 6-byte payload
        // gives length 18 and puts the checksum at index 16.
        data[data.length - 2] = checksum(5);
    }
}
