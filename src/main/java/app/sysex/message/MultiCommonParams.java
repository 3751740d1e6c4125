/*
 * Builds a system-exclusive frame holding the voice's general settings at address 46 00 00, or
 * reads a stored one through the superclass.
 */
package app.sysex.message;

import app.drum.DrumVoice;
import app.frame.base.MotifMessage;
import app.midi.MotifTester;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class MultiCommonParams extends MotifMessage {

	public MultiCommonParams() {
	}

	public MultiCommonParams(BufferedInputStream file) throws IOException {
		// The 8 passed here equals the body length the building constructor declares, so keep the
		// two in step when changing either.
		super(file, 8);
	}

	public MultiCommonParams(DrumVoice voice) throws IOException {
		data = null;
		length = 0;
	    // ByteArrayOutputStreamで動的に構築
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();

	    baos.write(0xF0);
	    baos.write(0x43);                       // Vendor ID (Yamaha)
	    baos.write(MotifTester.getChannel());   // Channel
	    baos.write(MotifTester.getDeviceId());
	    baos.write(MotifTester.getPortIndex());

	    // 長さ (2バイト)
	    baos.write(0x00);
	    baos.write(0x08);

	    // アドレス (3バイト)
	    baos.write(0x46);
	    baos.write(0x00);
	    baos.write(0x00);        // addr
	    voice.writeSettings(baos);


	    baos.write(0x00);                     // チェックサム(プレースホルダー)
	    baos.write(0xF7);                     // F7 エンドバイト

	    data = baos.toByteArray();
	    length = data.length;
	    // Runs after data holds the whole frame and overwrites the zero before F7. Eight body
	    // bytes make a 20-byte frame, so the checksum lands at index 18.
	    data[data.length - 2] = checksum(5);
	}
}
