package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a sysex that transmits the pan settings of a part.
/////////////////////////////////////////////////////////////////////////////////////
public final class PanSysex extends MotifMessage {

    public PanSysex() {}

    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public PanSysex(BufferedInputStream stream) throws IOException {
        // 0x04 matches the byte the sending constructor writes after 0x00; ChorusSysex passes the
        // same value.
        super(stream, 0x04);
    }


    ///////////////////////////////////////////////////////////////////////////////////
    //  Create a PanSysex from a Part for sending.
    /////////////////////////////////////////////////////////////////////////////////
    public PanSysex(BaseVoice motif, int layerNumber) throws IOException {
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
        bos.write(0x04);
        bos.write(0x44);
        // Only the low eight bits are written, so layerNumber 260 goes out as 4 while getElement
        // still receives 260.
        bos.write(layerNumber);
        bos.write(0x50);


        //  Find the Part and tell it to write out just the pan.
        motif.getElements().getElement(layerNumber).writePartG(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // This replaces the 0x00 placeholder before 0xf7. A 1-byte payload would give length 13
        // and put the checksum at index 11.
        data[data.length - 2] = checksum(5);
    }
}
