/*
 * Builds the same 12-byte layout as BankHeader, but with address byte 7 set to 0x0f, which
 * getMessageType reports as BULK_FOOTER.
 */
package app.frame.base;

import app.midi.MotifTester;

public final class BankRequest extends MotifMessage {

	public BankRequest() {
		super();
	}

	public BankRequest(BankType bankNumber, int bankPreset) {
		data = new byte[12];
		length = data.length;

		data[0] = (byte) 0xf0;
		data[1] = 0x43;
		data[2] = (byte) MotifTester.getDeviceNumber();
		data[3] = (byte) MotifTester.getDeviceId();
		data[4] = (byte) MotifTester.getPortIndex();
		data[5] = 0x00;
		data[6] = 0x00;
		data[7] = 0x0f;
		data[8] = (byte) bankNumber.getCode();
		data[9] = (byte) bankPreset;
		data[10] = super.checksum(5);
		data[11] = (byte) 0xf7;
	}
}
