package app.sysex;

import app.frame.base.Payload37Message;
import app.midi.MotifTester;
import app.voice.BaseVoice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

//  Description of a single effect block state and parameters.
/////////////////////////////////////////////////////////////////////////////////////
public final class EffectBlockSysex extends Payload37Message {

    public EffectBlockSysex() {}

    ///////////////////////////////////////////////////////////////////////////////////
    //  Create an instance of the message from a bytestream.
    /////////////////////////////////////////////////////////////////////////////////
    public EffectBlockSysex(BufferedInputStream stream) throws IOException {
        super(stream);
    }


    ////////////////////////////////////////////////////////////////////////////////
    //  Create a sysex that transmits the state of the effect block.
    ////////////////////////////////////////////////////////////////////////////////
    public EffectBlockSysex(BaseVoice motif) throws IOException {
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
        // 0x25 is 37, the number in the superclass name Payload37Message; change them together.
        bos.write(0x25);
        bos.write(0x40);

        // This pair is fixed for this message. The per-part messages write a layer number in the
        // first of these two positions instead.
        bos.write(0x02);
        bos.write(0x00);

        //  Write the effect block.
        motif.getEffects().getFilter().saveTo(bos);

        //  Write the standard postfix.
        bos.write(0x00);
        bos.write(0xf7);

        data = bos.toByteArray();
        length = data.length;
        // The 0x00 written before 0xf7 is a placeholder that this replaces, so the trailer order
        // must not change.
        data[data.length - 2] = checksum(5);
    }
}
