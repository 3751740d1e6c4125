package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a sysex that transmits the parameters of the compressor.
/////////////////////////////////////////////////////////////////////////////////////
public final class CompressorSysex extends MotifMessage {

    public CompressorSysex() {}

    ///////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public CompressorSysex(BufferedInputStream stream) throws IOException {
        // The 0x52 here and the 0x52 written by the sending constructor must stay the same.
        super(stream, 0x52);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create a CompressorSysex that contains values transmitted to the Motif.
    /////////////////////////////////////////////////////////////////////////////////
    public CompressorSysex(BaseVoice motif) throws IOException {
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
        // This is the same value the stream constructor passes to super.
        bos.write(0x52);
        bos.write(0x40);

        bos.write(0x70);
        bos.write(0x00);

        //  Write the compressor parameters.
        motif.writeCommon(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        // The 0x00 before this end-of-exclusive byte is a placeholder that the checksum
        // overwrites, so nothing may be written between them.
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // This runs only after data and length hold the finished bytes, and the result always goes
        // second to last.
        data[data.length - 2] = checksum(5);
    }
}
