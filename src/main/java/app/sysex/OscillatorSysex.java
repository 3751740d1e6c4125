package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a representation of the synth part: the oscillator settings.
/////////////////////////////////////////////////////////////////////////////////////
public final class OscillatorSysex extends MotifMessage {

    public OscillatorSysex() {}

    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public OscillatorSysex(BufferedInputStream stream) throws IOException {
        // 30 is 0x1e, the byte the sending constructor writes after 0x00; keep both in step.
        super(stream, 30);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    //  Create an OscillatorSysex from the oscillator settings of one part.
    /////////////////////////////////////////////////////////////////////////////////
    public OscillatorSysex(BaseVoice motif, int layerNumber) throws IOException {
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
        // PitchSysex shares 0x1e; the next byte (0x41 here, 0x42 there) is what differs.
        bos.write(0x1e);
        bos.write(0x41);

        //  The part number this message is for.
        bos.write(layerNumber);
        // This is a fixed byte after the layer number. The layer number itself goes out as its low
        // eight bits only, so 256 would be sent as 0.
        bos.write(0x20);


        //  Find the Part and tell it to write out our oscillator settings.
        motif.getElements().getElement(layerNumber).writePartB(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // This runs after data and length are final and replaces the 0x00 placeholder that
        // precedes 0xf7.
        data[data.length - 2] = checksum(5);
    }
}
