package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Report the parameters of the velocity section of the synth part.
////////////////////////////////////////////////////////////////////////////////////////////
public final class VelocitySysex extends MotifMessage {

    public VelocitySysex() {}

    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public VelocitySysex(BufferedInputStream stream) throws IOException {
        // 0x1d matches the byte the sending constructor writes after 0x00; change both together.
        super(stream, 0x1d);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create a VelocitySysex from the velocity settings of one part.
    /////////////////////////////////////////////////////////////////////////////////
    public VelocitySysex(BaseVoice motif, int layerNumber) throws IOException {        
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
        bos.write(0x1d);
        bos.write(0x41);

        //  The part number this message is for.
        bos.write(layerNumber);
        // This is a fixed byte after the layer number. The layer number goes out as its low eight
        // bits only, so 256 would be sent as 0 while getElement still receives 256.
        bos.write(0x00);


        //  Find the Part and tell it to write out our volocity settings.
        motif.getElements().getElement(layerNumber).writePartA(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // This runs after data and length are final and replaces the 0x00 placeholder just before
        // 0xf7.
        data[data.length - 2] = checksum(5);
    }
}
