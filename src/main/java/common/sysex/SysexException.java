package common.sysex;

/**
 * <p>
 * Thrown when a system exclusive exchange with the Motif fails.
 * </p>
 */
public class SysexException extends java.io.IOException {

	public SysexException(String message) {
		super(message);
	}
}
