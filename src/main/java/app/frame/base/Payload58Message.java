/*
 * Reads a frame carrying 58 payload bytes, 70 bytes in all, from a stream.
 */
package app.frame.base;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Payload58Message extends MotifMessage {
	
	public Payload58Message() {
		super();
	}

	public Payload58Message(BufferedInputStream in) throws IOException {
		super(in, 58);
	}

}
