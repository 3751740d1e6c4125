/*
 * Reads a frame carrying 4 payload bytes, 16 in all, from a stream.
 */
package app.frame.base;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Payload4Message extends MotifMessage {

	public Payload4Message() {
		super();
	}

	public Payload4Message(BufferedInputStream in) throws IOException {
		super(in, 4);
	}
}
