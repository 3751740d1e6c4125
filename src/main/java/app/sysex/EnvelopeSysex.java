package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Contruct a sysex that transmits envelope settings from a part.
/////////////////////////////////////////////////////////////////////////////////////
public final class EnvelopeSysex extends MotifMessage {

    public EnvelopeSysex() {}

    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public EnvelopeSysex(BufferedInputStream stream) throws IOException {
        // 0x32 matches the byte the sending constructor writes after 0x00; change both together.
        super(stream, 0x32);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an EnvelopeSysex from the envelope settings of one part.
    /////////////////////////////////////////////////////////////////////////////////
    public EnvelopeSysex(BaseVoice motif, int layerNumber) throws IOException {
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
        bos.write(0x32);
        bos.write(0x43);

        //  The part number this message is for.
        bos.write(layerNumber);
        // Only the low eight bits of layerNumber were written, so 257 goes out as 1 while
        // getElement still receives 257.
        bos.write(0x00);


        //  Find the Part and tell it to write out our envelope settings.
        motif.getElements().getElement(layerNumber).writePartD(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // The checksum is computed after data and length hold the finished bytes, and it is
        // written over the 0x00 placeholder before 0xf7.
        data[data.length - 2] = checksum(5);
    }
}
