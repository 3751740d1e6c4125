package common.device.sysex;

import common.core.sysex.SysexOutput;
import common.core.sysex.SysexSession;

import java.io.IOException;
import java.io.OutputStream;

import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.SysexMessage;

/**
 * <p>
 * The root of all system exclusive messages: the bytes of one complete message
 * (F0 .. F7) held in the data and length fields of the MIDI message.
 * </p>
 */
public class PlainSysexMessage extends SysexMessage {

	public PlainSysexMessage() {
		super();
	}

	public PlainSysexMessage(byte[] bytes) {
		super(bytes);
	}

	public PlainSysexMessage(SysexMessage message) {
		// getMessage() returns a copy of the bytes, so the two messages do not share an array.
		super(message.getMessage());
	}

	/**
	 * Takes over the bytes of a received message.
	 */
	public final void parse(SysexMessage message) {
		// The bytes are taken as they are, without the status and length check that setMessage()
		// does.
		data = message.getMessage();
		length = data.length;
	}

	/**
	 * Sends the message on the output port of the current MIDI session.
	 */
	public final void send() throws MidiUnavailableException {
		send(SysexSession.getOutput());
	}

	public final void send(SysexOutput output) throws MidiUnavailableException {
		output.send(this);
	}

	/**
	 * Writes the message bytes, as in a .syx file.
	 */
	public final void writeTo(OutputStream stream) throws IOException {
		// Writes exactly length bytes, F0 and F7 included.
		stream.write(data, 0, length);
	}
}
