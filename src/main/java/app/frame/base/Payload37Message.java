/*
 * Reads a frame carrying 37 payload bytes, 49 bytes in all, from a stream.
 */
package app.frame.base;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Payload37Message extends MotifMessage {

	public Payload37Message() {
		super();
	}

	public Payload37Message(BufferedInputStream in) throws IOException {
		super(in, 37);
	}
}
