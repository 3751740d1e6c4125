/*
 * Builds a system-exclusive frame from the voice's first insert effect at address 46 03 00, or has
 * the superclass read one from a stream.
 */
package app.sysex.message;

import app.drum.DrumVoice;
import app.frame.base.Payload34Message;
import app.midi.MotifTester;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PerformancePartRequest extends Payload34Message {

	public PerformancePartRequest() {
	}

	public PerformancePartRequest(BufferedInputStream file) throws IOException {
		super(file);
	}

	public PerformancePartRequest(DrumVoice voice) throws IOException {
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
	    // 34 body bytes are declared, the same count as the second-insert frame, so the first
	    // insert's writeTo must emit 34.
	    baos.write(0x22);

	    // アドレス (3バイト)
	    baos.write(0x46);
	    baos.write(0x03);
	    baos.write(0x00);        // addr
	    voice.getEffects().getInsert1().writeTo(baos);

	    baos.write(0x00);                     // チェックサム(プレースホルダー)
	    baos.write(0xF7);                     // F7 エンドバイト

	    data = baos.toByteArray();
	    length = data.length;
	    // The finished 46-byte frame gets its checksum at index 44, overwriting the zero. The 5
	    // marks the first length byte.
	    data[data.length - 2] = checksum(5);
	}
}
