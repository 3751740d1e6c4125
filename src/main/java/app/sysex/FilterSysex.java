package app.sysex;

import app.frame.base.MotifMessage;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Create a sysex that contains filter settings for a part.
/////////////////////////////////////////////////////////////////////////////////
public final class FilterSysex extends MotifMessage {

    public FilterSysex() {}

    ///////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public FilterSysex(BufferedInputStream stream) throws IOException {
        // 0x08 must equal the byte the sending constructor writes after 0x00. LfoSysex uses the
        // same 0x08 and 0x44; only the byte after the part number differs (0x00 here, 0x40 there).
        super(stream, 0x08);
    }


    ///////////////////////////////////////////////////////////////////////////////////
    //  Create a FilterSysex containing state from the motif for a given part.
    /////////////////////////////////////////////////////////////////////////////////
    public FilterSysex(BaseVoice motif, int partNumber) throws IOException {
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
        // Only the low eight bits are written, so partNumber 256 goes out as 0 while getElement
        // still receives 256.
        bos.write(partNumber);

        bos.write(0x00);

        //  Find the Part and tell it to write out everything it has that is in the
        //  filter sysex.
        motif.getElements().getElement(partNumber).writePartE(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        // The 0x00 before this byte is overwritten by the checksum, so it must stay second to
        // last.
        bos.write(0xf7);

        //  Finalize the bytestream into byte data.
        data = bos.toByteArray();
        length = data.length;

        //  Install the checksum in the second to last element.
        data[data.length - 2] = checksum(5);
    }
}
