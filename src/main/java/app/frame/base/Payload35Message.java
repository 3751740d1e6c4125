/*
 * Reads a 35-byte payload, 47 bytes in all, through Payload34Message's two-argument constructor.
 */
package app.frame.base;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Payload35Message extends Payload34Message {

	public Payload35Message() {
		super();
	}

	public Payload35Message(BufferedInputStream in) throws IOException {
		super(in, 35);
	}

}
