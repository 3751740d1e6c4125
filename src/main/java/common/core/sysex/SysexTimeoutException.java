package common.core.sysex;

import common.sysex.SysexException;

/**
 * <p>
 * Thrown when the Motif does not answer within the timeout.
 * </p>
 */
public class SysexTimeoutException extends SysexException {

	/**
	 * Only the message is kept; no cause is chained.
	 */
	public SysexTimeoutException(String message) {
		super(message);
	}
}
