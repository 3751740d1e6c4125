/*
 * Reads a frame carrying 36 payload bytes, 48 bytes in all, from a stream.
 */
package app.frame.base;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Payload36Message extends MotifMessage {
	
	public Payload36Message() {
		super();
	}

	public Payload36Message(BufferedInputStream in) throws IOException {
		super(in, 36);
	}
}
