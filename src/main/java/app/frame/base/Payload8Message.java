/*
 * Reads a frame carrying 8 payload bytes, 20 in all, from a stream.
 */
package app.frame.base;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Payload8Message extends MotifMessage {

	public Payload8Message() {
		super();
	}

	public Payload8Message(BufferedInputStream in) throws IOException {
		super(in, 8);
	}
}
