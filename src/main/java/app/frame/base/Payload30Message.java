/*
 * Reads a frame with 30 payload bytes (42 in all), or 10 (22 in all) through the two-argument
 * constructor.
 */
package app.frame.base;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Payload30Message extends MotifMessage {

	public Payload30Message() {
		super();
	}

	public Payload30Message(BufferedInputStream in) throws IOException {
		super(in, 30);
	}

	/**
	 * The int argument is ignored; 10 extra bytes are always read.
	 */
	public Payload30Message(BufferedInputStream in, int dummy)
			throws IOException {
		super(in, 10);
	}
}
