/*
 * An empty MotifMessage that reads bank and number bytes 8 and 9 as unsigned values.
 */
package app.frame.base;

public final class ParsedHeader extends MotifMessage {

	public ParsedHeader() {
		super();
		data = null;
		length = 0;
	}

	public final int getBankNumber() {
		return data[8] & 0xff;
	}

	public final int getNumber() {
		return data[9] & 0xff;
	}

}
