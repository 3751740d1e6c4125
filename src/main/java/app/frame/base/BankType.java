/*
 * Lists the bank codes that BankHeader and BankRequest write into byte 8. BankHeader.getBankType
 * turns that byte back into a constant.
 */
package app.frame.base;

public enum BankType {

	PRESET_VOICE_BANK_1(0x00), // 0
	PRESET_VOICE_BANK_2(0x01), // 1
	PRESET_VOICE_BANK_3(0x02), // 2
	PRESET_VOICE_BANK_4(0x03), // 3
	PRESET_VOICE_BANK_5(0x04), // 4
	PRESET_VOICE_BANK_6(0x05), // 5

	PRESET_DRUM_VOICE_BANK(0x20), // 32
	USER_VOICE_BANK_1(0x08), // 8
	USER_VOICE_BANK_2(0x09), // 9
	USER_VOICE_BANK_3(0x0A), // 10

	USER_DRUM_VOICE_BANK(0x28), // 40

	GM_VOICE_BANK(0x06), // 6
	GM_DRUM_VOICE_BANK(0x21), // 33

	PLUGIN_VOICE_PLG_1(0x18), // 24
	PLUGIN_VOICE_PLG_2(0x19), // 25
	PLUGIN_VOICE_PLG_3(0x1A), // 26

	PERFORMANCE(0x40), // 64
	MULTI(0x41), // 65

	MASTER(0x70), // 112

	VOICE_EDIT_BUFFER(0x0F), // 15
	DRUM_VOICE_EDIT_BUFFER(0x2F), // 47

	PLUGIN_VOICE_EDIT_BUFFER(0x1F), // 31
	PERFORMANCE_EDIT_BUFFER(0x4F), // 79
	MULTI_EDIT_BUFFER(0x5F), // 95
	MASTER_EDIT_BUFFER(0x7F), // 127
	/**
	 * Its code of 0xFF lies outside the 0 to 127 range of the others and becomes -1 when cast to a
	 * byte.
	 */
	INVALID_TYPE(0xFF); // invalid

	private int code;

	private BankType(int code) {
		this.code = code;
	}

	/**
	 * The callers cast this value to a byte.
	 */
	public final int getCode() {
		return this.code;
	}
}
