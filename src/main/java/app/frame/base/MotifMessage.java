/*
 * Holds one Motif sysex frame in data/length and decodes it. The frame is either read straight
 * from a stream with a known payload size or wrapped from a SysexMessage. The layout is chosen by
 * byte 3: when it is 0x7f the payload starts at offset 10 and the part number sits at byte 8;
 * otherwise these are offset 9 and byte 7. getMessageType first checks the manufacturer header and
 * model identifier, then walks address bytes 7 to 9 to pick an AddressArea.
 */
package app.frame.base;


import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.midi.SysexMessage;
import common.sysex.block.SysexBlock;

/**
 * <p>
 * The common super class for all Yamaha Motif messages.
 * </p>
 */
public class MotifMessage extends SysexBlock {
	
	public MotifMessage() {
		super();
	}

	public MotifMessage(SysexMessage e) {
		super(e);
	}

	/**
	 * The array is 10 header bytes plus extraBytes of body plus 2 bytes for checksum and end; with
	 * extraBytes 20 it is 32 bytes.
	 */
	public MotifMessage(BufferedInputStream in, int extraBytes)
			throws IOException {
		// loads the next N bytes of messages specified by extraBytes as
		// payload.
		super();
		// 10 is offset of my body data amount
		// 2 is end of message and checksum offset
		data = new byte[10 + extraBytes + 2];
		length = data.length;
		in.read(data);
	}

	/**
	 * The flag is the checksum check starting at index 5.
	 */
	public final boolean isFlagSet() {
		return super.isChecksumValid(5);
	}

	/**
	 * The returned stream starts at the same offset that getData uses.
	 */
	public final InputStream getPayloadStream() {
		ByteArrayInputStream result = new ByteArrayInputStream(data);

		if (data[3] == 0x7f) {
			result.skip(10);
		} else {
			result.skip(9);
		}

		return result;

	}

	/**
	 * @return the value of byte in position 8 of the message if byte 3 is
	 *         0x7F, else the value of byte in position 7 (0 from xF0)
	 */
	public final int getPartNumber() {
		// The bytes are signed, so values above 127 come back negative.
		if (data[3] == 0x7f) {
			return (data[8]);
		}
		return (data[7]);
	}

	/**
	 * @return the address mid byte: the element, key, part or zone number
	 */
	public final int getIndex() {
		return getPartNumber();
	}

	/**
	 * @return the payload bytes, between the address and the checksum
	 */
	@Override
	public final byte[] getData() {
		// Payload length is length minus the offset minus the 2 trailing bytes. A 32-byte frame
		// with byte 3 equal to 0x7f yields 20 bytes, and a 12-byte frame yields an empty array. A
		// frame shorter than offset + 2 makes the size negative, and the array allocation throws.
		int offset = (data[3] == 0x7f) ? 10 : 9;
		byte[] payload = new byte[length - offset - 2];
		System.arraycopy(data, offset, payload, 0, payload.length);
		return payload;
	}

	/**
	 * <p>
	 * This method will interpret the data within the message to determine which
	 * AddressArea the message refers to.
	 * </p>
	 * 
	 * @return one of the AddressArea constants, INVALID_MESSAGE if the
	 *         message can't be identified.
	 */
	public final AddressArea getMessageType() {
		// The header must be F0, 43, then a byte whose high nibble is zero.
		boolean validHeader = (data[0] == (byte) 0xf0) &&
				(data[1] == 0x43) &&
				((data[2] & 0xf0) == 0x00);

		if (validHeader) {
			boolean validMotifIdentifier = false;
			// deviceType is fixed to MOTIF_ES_RACK, so the switch always enters the ES case. A
			// frame passes if bytes 3 and 4 are 0x7f and 0x00, or if byte 3 is 0x6b, or if byte 3
			// is 0x6f; otherwise it falls through to the default branch and fails. Each break
			// inside an if leaves the whole switch.
			DeviceType deviceType = DeviceType.MOTIF_ES_RACK;
			switch (deviceType) {
			case MOTIF_ES_6:
			case MOTIF_ES_7:
			case MOTIF_ES_8:
			case MOTIF_ES_RACK:
				if ((data[3] == 0x7f) && (data[4] == 0x00)) {
					validMotifIdentifier = true;
					break;
				}
				//$FALL-THROUGH$
			case MOTIF_6:
			case MOTIF_7:
			case MOTIF_8:
				if (data[3] == 0x6b) {
					validMotifIdentifier = true;
					break;
				}
				//$FALL-THROUGH$
			case MOTIF_RACK:
				if (data[3] == 0x6f) {
					validMotifIdentifier = true;
					break;
				}
				//$FALL-THROUGH$
			default:
				validMotifIdentifier = false;
				break;
			}

			if (validMotifIdentifier) {
				// The address is always read from bytes 7 to 9, whatever byte 3 holds.
				byte address1 = data[7];
				byte address2 = data[8];
				byte address3 = data[9];

				switch (address1) {
				case 0x00:
					switch (address2) {
					case 0x00:
						return AddressArea.SYSTEM;
					case 0x10:
						return AddressArea.SYSTEM_PLUGIN_BOARD;
					case 0x20:
						return AddressArea.SYSTEM_MASTER_EQ;
					case 0x21:
						return AddressArea.SYSTEM_MASTER_EFFECT;
					case 0x22:
						return AddressArea.SYSTEM_MASTER_EFFECT_KNOB_SETTING;
					default:
						// When address1 is 0x00, any address2 not listed above counts as a
						// multiple bulk header.
						return AddressArea.MUTIPLE_BULK_HEADER;
					}
				case 0xa:
					return AddressArea.MODE_CHANGE;
				case 0xe: // (14 decimal)
					return AddressArea.BULK_HEADER;
				case 0xf: // (15 decimal)
					return AddressArea.BULK_FOOTER;
				case 0x10:
					return AddressArea.MUTIPLE_BULK_HEADER;
				case 0x11:
					return AddressArea.MUTIPLE_BULK_FOOTER;
				case 0x30: // Perfs
					switch (address2) {
					case 0x00:
						return AddressArea.PERFORMANCE_COMMON;
					case 0x01:
						return AddressArea.PERFORMANCE_COMMON_REVERB;
					case 0x02:
						return AddressArea.PERFORMANCE_COMMON_CHORUS;
					case 0x03:
						return AddressArea.PERFORMANCE_COMMON_INSERT_EFFECT_A;
					case 0x04:
						return AddressArea.PERFORMANCE_COMMON_INSERT_EFFECT_B;
					case 0x10:
						return AddressArea.PERFORMANCE_COMMON_MASTER_EQ;
					case 0x11:
						return AddressArea.PERFORMANCE_COMMON_MASTER_EFFECT;
					case 0x20:
						return AddressArea.PERFORMANCE_COMMON_PLUGIN;
					}
					//$FALL-THROUGH$
				case 0x31: // Performance parts
					// address2 values 0x60 to 0x62 mark plugin parts; all others are normal parts.
					if (address2 != 0x60 && address2 != 0x61 && address2 != 0x62) {
						return AddressArea.PERFORMANCE_PART;
					}
					return AddressArea.PERFORMANCE_PLUGIN_PART;
				case 0x32: // Master Keyboard Zones
					return AddressArea.MASTER_ZONE;
				case 0x33:
					return AddressArea.MASTER;
				case 0x34: // Performance AD Part
					return AddressArea.PERFORMANCE_AD_PART;
				case 0x38: // Multi AD Part
					return AddressArea.MULTI_AD_PART;
				// An unlisted address2 here runs through the multi common switch and then the
				// multi part test. So 0x4c, 0x30 yields MULTI_PART, and 0x4c, 0x60 yields
				// MULTI_PLUGIN_PART.
				case 0x4c: // Plugin Voice
					switch (address2) {
					case 00:
						return AddressArea.PLUGIN_VOICE_COMMON;
					case 01:
						return AddressArea.PLUGIN_VOICE_COMMON_REVERB;
					case 02:
						return AddressArea.PLUGIN_VOICE_COMMON_CHORUS;
					case 03:
						return AddressArea.PLUGIN_VOICE_COMMON_INSERTION_1;
					case 04:
						return AddressArea.PLUGIN_VOICE_COMMON_INSERTION_2;
					case 05:
						return AddressArea.PLUGIN_VOICE_COMMON_CONTROLLER;
					case 06:
						return AddressArea.PLUGIN_VOICE_COMMON_AUDITION;
					case 0x10:
						return AddressArea.PLUGIN_VOICE_COMMON_XG_PART;
					case 0x20:
						return AddressArea.PLUGIN_VOICE_COMMON_NATIVE;
					case 0x70:
						return AddressArea.PLUGIN_VOICE_COMMON_EXTRA;
					}
					//$FALL-THROUGH$
				case 0x36: // Multi common
					switch (address2) {
					case 0x00:
						return AddressArea.MULTI_COMMON;
					case 0x01:
						return AddressArea.MULTI_COMMON_REVERB;
					case 0x02:
						return AddressArea.MULTI_COMMON_CHORUS;
					case 0x03:
						return AddressArea.MULTI_COMMON_INSERT_EFFECT_A;
					case 0x04:
						return AddressArea.MULTI_COMMON_INSERT_EFFECT_B;
					case 0x10:
						return AddressArea.MULTI_COMMON_MASTER_EQ;
					case 0x11:
						return AddressArea.MULTI_COMMON_MASTER_EFFECT;
					case 0x20:
						return AddressArea.MULTI_COMMON_PLUGIN;
					}
					//$FALL-THROUGH$
				case 0x37: // Multi parts
					if (address2 != 0x60 && address2 != 0x61 && address2 != 0x62) {
						return AddressArea.MULTI_PART;
					}
					return AddressArea.MULTI_PLUGIN_PART;
				// For address2 0x00, address3 decides the result: 0x00 gives common 1, 0x40 gives
				// common 2, and anything else gives reverb. An unlisted address2 falls through to
				// the element test on address3.
				case 0x40:
					switch (address2) {
					case 0x00:
						switch (address3) {
						case 0x00:
							return AddressArea.VOICE_COMMON_1;
						case 0x40:
							return AddressArea.VOICE_COMMON_2;
						default:
							return AddressArea.VOICE_COMMON_REVERB;
						}
					case 0x01:
						return AddressArea.VOICE_COMMON_REVERB;
					case 0x02:
						return AddressArea.VOICE_COMMON_CHORUS;
					case 0x03:
						return AddressArea.VOICE_COMMON_INSERTION_1;
					case 0x04:
						return AddressArea.VOICE_COMMON_INSERTION_2;
					case 0x05:
						return AddressArea.VOICE_COMMON_CONTROLLER;
					case 0x06:
						return AddressArea.VOICE_COMMON_LFO;
					case 0x07:
						return AddressArea.VOICE_COMMON_AUDITION;
					case 0x70:
						return AddressArea.VOICE_COMMON_EXTRA;
					}
					//$FALL-THROUGH$
				case 0x41: // Voice elements
					// Only address3 is checked: 0x00 gives oscillator, 0x20 gives amplitude, and
					// any other value gives pitch.
					switch (address3) {
					case 0x00:
						return AddressArea.ELEMENT_OSCILLATOR;
					case 0x20:
						return AddressArea.ELEMENT_AMPLITUDE;
					}
					return AddressArea.ELEMENT_PITCH;
				case 0x42:
					return AddressArea.ELEMENT_PITCH;
				case 0x43:
					return AddressArea.ELEMENT_FILTER;
				case 0x44:
					// An unmatched address3 falls into the drum common switch on address2. For
					// example, 0x44, 0x00, 0x10 takes that switch's address3 default and yields
					// DRUM_VOICE_COMMON_REVERB.
					switch (address3) {
					case 0x00:
						return AddressArea.ELEMENT_EQ;
					case 0x40:
						return AddressArea.ELEMENT_LFO_1;
					case 0x50:
						return AddressArea.ELEMENT_LFO_2;
					}
					//$FALL-THROUGH$
				case 0x46: // Drum Area
					switch (address2) {
					case 0x00:
						switch (address3) {
						case 0x00:
							return AddressArea.DRUM_VOICE_COMMON_1;
						case 0x40:
							return AddressArea.DRUM_VOICE_COMMON_2;
						default:
							return AddressArea.DRUM_VOICE_COMMON_REVERB;
						}
					case 0x01:
						return AddressArea.DRUM_VOICE_COMMON_REVERB;
					case 0x02:
						return AddressArea.DRUM_VOICE_COMMON_CHORUS;
					case 0x03:
						return AddressArea.DRUM_VOICE_COMMON_INSERTION_1;
					case 0x04:
						return AddressArea.DRUM_VOICE_COMMON_INSERTION_2;
					case 0x05:
						return AddressArea.DRUM_VOICE_COMMON_CONTROLLER;
					case 0x06:
						return AddressArea.DRUM_VOICE_COMMON_AUDITION;
					case 0x70:
						return AddressArea.DRUM_VOICE_COMMON_EXTRA;
					}
					//$FALL-THROUGH$
				case 0x47: // Drum keys
					// Same split as the voice elements: 0x00 gives oscillator, 0x20 gives
					// amplitude, and anything else gives pitch.
					switch (address3) {
					case 0x00:
						return AddressArea.DRUM_KEY_OSCILLATOR;
					case 0x20:
						return AddressArea.DRUM_KEY_AMPLITUDE;
					}
					return AddressArea.DRUM_KEY_PITCH;
				case 0x48:
					return AddressArea.DRUM_KEY_PITCH;
				case 0x49:
					return AddressArea.DRUM_KEY_FILTER;
				case 0x4a:
					return AddressArea.DRUM_KEY_EQ;
				default:
					return AddressArea.INVALID_MESSAGE;
				}
			}
		}

		// Reached when the header or the model identifier check fails.
		return AddressArea.INVALID_MESSAGE;
	}
}
