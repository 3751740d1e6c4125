/*
 * Copies one chunk out of a whole-file byte array, using the big-endian length stored four bytes
 * after the chunk's start.
 */
package app.bin;

import common.ErrorDialog;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class ChunkData {

	private int length;
	private byte[] bytes;

	public ChunkData(ChunkSerializer container, byte[] data, int offset) {
		this.length = (data[offset + 4] & 255) << 24;
		this.length |= (data[offset + 5] & 255) << 16;
		this.length |= (data[offset + 6] & 255) << 8;
		this.length |= data[offset + 7] & 255;
		this.bytes = new byte[this.length];
		// The copy begins at the chunk's own start, so bytes also holds its tag and length field;
		// if the array ends early, the uncopied tail of bytes stays zero.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data,
				offset, this.length);

		try {
			inputStream.read(this.bytes);
		} catch (IOException e) {
			ErrorDialog.show("Application Error", e);
		}
	}

	public final byte[] getBytes() {
		return this.bytes;
	}

	public final int getLength() {
		return this.length;
	}

	public final int getSize() {
		return this.length;
	}
}
