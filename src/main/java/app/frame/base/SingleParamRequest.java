package app.frame.base;

import app.midi.MotifTester;

import motif.parts.PartMode;

public final class SingleParamRequest extends MotifMessage {

	public SingleParamRequest() {
		super();
	}

	public SingleParamRequest(PartMode partMode) {
		// F0 43 1n <model id> 0A 00 01 mm F7
		// where n = device number and mm is the mode code
		data = new byte[10];
		// Ten bytes with no checksum, unlike the bank and control requests.
		length = data.length;

		data[0] = (byte) 0xf0;
		data[1] = 0x43;
		// The 0x10 is ORed with the device number, so the device number must fit the low nibble.
		data[2] = (byte) (0x10 | MotifTester.getDeviceNumber());
		data[3] = (byte) MotifTester.getDeviceId();
		data[4] = (byte) MotifTester.getPortIndex();
		data[5] = 0x0a;
		data[6] = 0x00;
		data[7] = 0x01;
		data[8] = (byte) ((partMode).getCode());
		data[9] = (byte) 0xf7;
	}
}
