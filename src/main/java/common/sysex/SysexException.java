package common.sysex;

import java.io.IOException;

/**
 * <p>
 * Thrown when system exclusive data from a file or from the Motif is wrong or
 * does not arrive.
 * </p>
 */
public class SysexException extends IOException {

	public SysexException(String message) {
		super(message);
	}
}
