/*
 * Maps numeric model codes 0 to 7 to Motif and Motif ES models, each with a display name.
 */
package app.frame.base;

public enum DeviceType {
	MOTIF_6(0x00), 
	MOTIF_7(0x01), 
	MOTIF_8(0x02), 
	MOTIF_RACK(0x03), 
	MOTIF_ES_6(0x04), 
	MOTIF_ES_7(0x05), 
	MOTIF_ES_8(0x06), 
	MOTIF_ES_RACK(0x07), 
	/**
	 * Code 8 has no case in toString, so this constant prints as "** Unrecognised Device Type".
	 */
	MOTIF_UNKNOWN(0x08);

	private int code;

	DeviceType(int code) {
		this.code = code;
	}

	@Override
	public final String toString() {
		switch (code) {
		case 0x00:
			return "Motif 6";
		case 0x01:
			return "Motif 7";
		case 0x02:
			return "Motif 8";
		case 0x03:
			return "Motif Rack";

		case 0x04:
			return "Motif ES 6";
		case 0x05:
			return "Motif ES 7";
		case 0x06:
			return "Motif ES 8";
		case 0x07:
			return "Motif ES Rack";

		default:
			return "** Unrecognised Device Type";
		}
	}

	/**
	 * Any code outside 0 to 7, such as 9 or -1, yields MOTIF_UNKNOWN; 5 yields MOTIF_ES_7.
	 */
	public final static DeviceType fromCode(int code) {
		switch (code) {
		case 0x00:
			return MOTIF_6;
		case 0x01:
			return MOTIF_7;
		case 0x02:
			return MOTIF_8;
		case 0x03:
			return MOTIF_RACK;

		case 0x04:
			return MOTIF_ES_6;
		case 0x05:
			return MOTIF_ES_7;
		case 0x06:
			return MOTIF_ES_8;
		case 0x07:
			return MOTIF_ES_RACK;

		default:
			return MOTIF_UNKNOWN;
		}
	}

}
