package app.frame.base;

/**
 * <p>
 * A Universal Inquiry Request consists of asking for the device ID.
 * </p>
 */
public final class DeviceInquiryRequest extends BaseSysexMessage {

	/**
	 * 
	 *  F0 7E dev 06 01 F7
		Device Inquiry f0 7e dev 06-01-F7  
		response:       f0 7e dev 06-02 mfgid1 .. f7
	 * 
	 * @param devId
	 */
	public DeviceInquiryRequest(int devId) {
		
		// Checked only when assertions are enabled.
		assert (devId >= 0 && devId <= 15);

		// Six fixed bytes with no checksum, unlike the Motif frames.
		data = new byte[6];
		length = data.length;
		data[0] = (byte)0xf0;
		data[1] = 0x7e;
		data[2] = (byte)devId; // devId (channel)
		data[3] = 0x06;
		data[4] = 0x01;
		data[5] = (byte)0xf7;
	}

}
