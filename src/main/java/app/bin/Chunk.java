/*
 * Decodes one 8-byte directory entry into a four-character tag and a big-endian 32-bit value, then
 * wraps the chunk found at that value's position.
 */
package app.bin;

public final class Chunk {

	private String type;
	private int size;
	private ChunkData data;

	public Chunk(ChunkSerializer container, byte[] data, int offset) {
		this.type = new String(data, offset, 4);
		this.size = (data[offset + 4] & 255) << 24;
		this.size |= (data[offset + 5] & 255) << 16;
		this.size |= (data[offset + 6] & 255) << 8;
		this.size |= data[offset + 7] & 255;
		// The decoded value is passed to ChunkData as the offset where the chunk starts, not as a
		// length.
		this.data = new ChunkData(container, data, this.size);
	}

	public final String getType() {
		return this.type;
	}

	public final ChunkData getData() {
		return this.data;
	}

	public final ChunkData getContent() {
		return this.data;
	}
}
