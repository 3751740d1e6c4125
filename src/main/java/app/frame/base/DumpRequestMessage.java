package app.frame.base;

/**
 * <p>
 * A DumpRequestMessage asks for the bulk dump of one address (F0 43 2n 7F 00 hh mm ll F7).
 * </p>
 */
public final class DumpRequestMessage extends BaseSysexMessage {

	/**
	 * Constructs a dump request message.
	 * 
	 * @param channel
	 * @param addressMSB
	 * @param addressLSB
	 * @param pdata
	 */
	public DumpRequestMessage(int channel, int addressMSB, int addressLSB,
			int pdata) {

		// This is only checked when assertions are enabled.
		assert (channel >= 0 && channel <= 15);

		data = new byte[9];
		length = data.length;
		data[0] = (byte)0xf0;
		data[1] = 0x43;
		// The low nibble carries the channel, which must be 0 to 15. For example, channel 3 gives
		// 0x23.
		data[2] = (byte)(0x20 | channel);
		data[3] = 0x7f;
		data[4] = 0;
		data[5] = (byte)addressMSB;
		data[6] = (byte)addressLSB;
		data[7] = (byte)pdata;
		data[8] = (byte)0xf7;
	}

}
