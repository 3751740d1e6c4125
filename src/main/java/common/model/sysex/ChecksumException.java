package common.model.sysex;

import common.sysex.SysexException;

/**
 * <p>
 * Thrown when received system exclusive data has a wrong checksum.
 * </p>
 */
public class ChecksumException extends SysexException {

	public ChecksumException(String message) {
		super(message);
	}
}
