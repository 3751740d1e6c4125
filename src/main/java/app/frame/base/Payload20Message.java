/*
 * Reads a frame carrying 20 payload bytes, 32 bytes in all, from a stream.
 */
package app.frame.base;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Payload20Message extends MotifMessage {
	
	public Payload20Message() {
		super();
	}

	public Payload20Message(BufferedInputStream in) throws IOException {
		super(in, 20);
	}

}
