package common.sysex;

/**
 * <p>
 * The MIDI connection a transfer or the MIDI router uses.
 * </p>
 */
public enum MidiTarget {
	PRIMARY,
	SECONDARY
}
