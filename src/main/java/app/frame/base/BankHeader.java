/*
 * Builds and reads the 12-byte frame that opens a bank transfer: the device fields come from
 * MotifTester, address byte 7 is 0x0e (which MotifMessage.getMessageType reports as BULK_HEADER),
 * byte 8 holds the bank code and byte 9 the preset. The frame can also be read back from a stream,
 * after which getBankType and getNumber decode bytes 8 and 9.
 */
package app.frame.base;

import app.midi.MotifTester;

import java.io.BufferedInputStream;
import java.io.IOException;

public final class BankHeader extends MotifMessage {
	
	public BankHeader() {
		super();
	}

	/**
	 * MotifMessage's stream constructor sizes the array as 10 + 0 + 2, so exactly 12 bytes are
	 * requested.
	 */
	public BankHeader(BufferedInputStream in) throws IOException {
		// loads the header without extra payload bytes.
		super(in, 0);
	}

	public BankHeader(BankType bankNumber, int bankPreset) {
		data = new byte[12];
		length = data.length;

		data[0] = (byte) 0xf0;
		data[1] = 0x43;
		data[2] = (byte) MotifTester.getDeviceNumber();
		data[3] = (byte) MotifTester.getDeviceId();
		data[4] = (byte) MotifTester.getPortIndex();
		data[5] = 0x00;
		data[6] = 0x00;
		data[7] = 0x0e;
		data[8] = (byte) bankNumber.getCode();
		data[9] = (byte) bankPreset;
		// Runs only after bytes 5 to 9 are written, so the checksum is taken from their final
		// values.
		data[10] = super.checksum(5);
		data[11] = (byte) 0xf7;
	}
	
	public final BankType getBankType() {
		// The byte is signed, so codes above 127 arrive negative and end in the default branch.
		// Each case mirrors a BankType code; for example, 32 maps to PRESET_DRUM_VOICE_BANK and 47
		// to DRUM_VOICE_EDIT_BUFFER.
		int code = data[8];
		switch (code) {
		case 0:
			return BankType.PRESET_VOICE_BANK_1;
		case 1:
			return BankType.PRESET_VOICE_BANK_2;
		case 2:
			return BankType.PRESET_VOICE_BANK_3;
		case 3:
			return BankType.PRESET_VOICE_BANK_4;
		case 4:
			return BankType.PRESET_VOICE_BANK_5;
		case 5:
			return BankType.PRESET_VOICE_BANK_6;
		case 32:
			return BankType.PRESET_DRUM_VOICE_BANK;
		case 6:
			return BankType.GM_VOICE_BANK;
		case 33:
			return BankType.GM_DRUM_VOICE_BANK;
		case 8:
			return BankType.USER_VOICE_BANK_1;
		case 9:
			return BankType.USER_VOICE_BANK_2;
		case 10:
			return BankType.USER_VOICE_BANK_3;
		case 15:
			return BankType.VOICE_EDIT_BUFFER;
		case 40:
			return BankType.USER_DRUM_VOICE_BANK;
		case 47:
			return BankType.DRUM_VOICE_EDIT_BUFFER;

		case 24:
			return BankType.PLUGIN_VOICE_PLG_1;
		case 25:
			return BankType.PLUGIN_VOICE_PLG_2;
		case 26:
			return BankType.PLUGIN_VOICE_PLG_3;
		case 31:
			return BankType.PLUGIN_VOICE_EDIT_BUFFER;

		case 64:
			return BankType.PERFORMANCE;
		case 65:
			return BankType.MULTI;
		case 79:
			return BankType.PERFORMANCE_EDIT_BUFFER;
		case 95:
			return BankType.MULTI_EDIT_BUFFER;
		case 112:
			return BankType.MASTER;
		case 127:
			return BankType.MASTER_EDIT_BUFFER;
		default:
			return BankType.INVALID_TYPE;
		}
	}

	public final int getNumber() {
		// Returns the signed byte as is, unlike ParsedHeader, which masks it with 0xff.
		return data[9];
	}
}
