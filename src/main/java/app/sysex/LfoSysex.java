package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a sysex from state in the Part that says what it thinks the current LFO state is.
/////////////////////////////////////////////////////////////////////////////////////
public final class LfoSysex extends MotifMessage {

    public LfoSysex() {}

    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public LfoSysex(BufferedInputStream stream) throws IOException {
        // FilterSysex uses the same 0x08, which the sending constructor writes after 0x00. Only
        // the byte after the part number differs (0x40 here, 0x00 there).
        super(stream, 0x08);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create a LfoSysex from the LFO settings of one part.
    /////////////////////////////////////////////////////////////////////////////////
    public LfoSysex(BaseVoice motif, int layerNumber) throws IOException {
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
        bos.write(0x08);
        bos.write(0x44);
        // Only the low eight bits are written, so layerNumber 258 goes out as 2 while getElement
        // still receives 258.
        bos.write(layerNumber);
        bos.write(0x40);


        //  Find the Part and tell it to write out the lfo bits.
        motif.getElements().getElement(layerNumber).writePartF(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // This overwrites the 0x00 placeholder before 0xf7 once the array is final.
        data[data.length - 2] = checksum(5);
    }
}
