/*
 * Reads a frame with 34 payload bytes (46 in all), or 35 (47 in all) through the two-argument
 * constructor.
 */
package app.frame.base;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Payload34Message extends MotifMessage {
	
	public Payload34Message() {
		super();
	}

	public Payload34Message(BufferedInputStream in) throws IOException {
		super(in, 34);
	}

	/**
	 * The int argument is ignored; 35 extra bytes are always read.
	 */
	public Payload34Message(BufferedInputStream in, int dummy) throws IOException {
		super(in, 35);
	}
}
