package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/////////////////////////////////////////////////////////////////////////////////////////
//  Sysex containing things relating to the pitch of an osscillator.
/////////////////////////////////////////////////////////////////////////////////////////
public final class PitchSysex extends MotifMessage{

    public PitchSysex() {}

    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public PitchSysex(BufferedInputStream stream) throws IOException {
        // 0x1e matches the byte the sending constructor writes; OscillatorSysex passes the same
        // value as decimal 30.
        super(stream, 0x1e);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create a PitchSysex from a Part for sending.
    /////////////////////////////////////////////////////////////////////////////////
    public PitchSysex(BaseVoice motif, int layerNumber) throws IOException {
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
        bos.write(0x1e);
        bos.write(0x42);
        // Only the low eight bits are written, so layerNumber 256 goes out as 0 while getElement
        // still receives 256.
        bos.write(layerNumber);
        bos.write(0x00);


        //  Find the Part and tell it to write out just the pitch.
        motif.getElements().getElement(layerNumber).writePartC(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // The checksum is computed after the array is final and overwrites the 0x00 written just
        // before 0xf7, so that trailer order must stay.
        data[data.length - 2] = checksum(5);
    }
}
