package common.sysex.block;

import common.device.sysex.PlainSysexMessage;

import javax.sound.midi.SysexMessage;

/**
 * <p>
 * A system exclusive message carrying a Yamaha checksum: the byte before F7
 * makes the sum of the bytes from the given start to the end 0 (mod 128).
 * </p>
 */
public class SysexBlock extends PlainSysexMessage {

	public SysexBlock() {
		super();
	}

	public SysexBlock(byte[] bytes) {
		super(bytes);
	}

	public SysexBlock(SysexMessage message) {
		super(message);
	}

	/**
	 * @return the checksum of the bytes from start up to the checksum byte
	 */
	public final byte checksum(int start) {
		int sum = 0;
		for (int i = start; i < length - 2; i++) {
			sum += data[i];
		}
		return (byte) ((-sum) & 0x7f);
	}

	/**
	 * @return true if the checksum byte matches the bytes from start
	 */
	public final boolean isChecksumValid(int start) {
		if (length < start + 2) {
			return false;
		}
		return data[length - 2] == checksum(start);
	}
}
