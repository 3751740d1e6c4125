/*
 * Builds a list of chunks from the fixed directory area of a whole-file byte array and looks them
 * up by four-character tag. The constructor scans bytes 128 to 511 once, in order, so data must be
 * at least 512 bytes long. After that, every getter and has-check walks the list linearly. Each
 * named getter only passes a fixed tag to findChunk or hasChunk.
 */
package app.bin;

import java.util.Vector;

public final class ChunkIndex {

	/**
	 * Chunks in directory order; the raw Vector is cast to Vector<Chunk> when iterated.
	 */
	private Vector chunks = new Vector();

	public ChunkIndex(ChunkSerializer container, byte[] data) {
		byte tagByte = 0;
		// The directory area starts after the 128-byte file header and holds (512 - 128) / 8 = 48
		// entries.
		int startOffset = 128;

		// directory entries are 8 bytes each; an entry starting with a zero byte is unused
		for (int chunkOffset = startOffset; chunkOffset < 512; chunkOffset += 8) {
			// Empty slots are skipped rather than ending the scan, so used entries may appear
			// anywhere among the 48.
			if (data[chunkOffset] != tagByte) {
				this.chunks.add(new Chunk(container, data, chunkOffset));
			}
		}
	}

	public final Chunk getArpChunk() {
		return this.findChunk("DARP");
	}

	public final Chunk getPartToneChunk() {
		return this.findChunk("DPPT");
	}

	/**
	 * Performs the same lookup as getDpstChunk.
	 */
	public final Chunk getPartStructChunk() {
		return this.findChunk("DPST");
	}

	public final Chunk getDrumRootChunk() {
		return this.findChunk("DROT");
	}

	public final Chunk getDdvcChunk() {
		return this.findChunk("DDVC");
	}

	/**
	 * Returns the first chunk whose tag equals tagName exactly, or null when none matches; with
	 * duplicate tags, the entry earliest in the directory wins.
	 */
	final Chunk findChunk(String tagName) {
		for (Chunk chunk : (Vector<Chunk>) this.chunks) {
			if (chunk.getType().equals(tagName)) {
				return chunk;
			}
		}

		return null;
	}

	public final Chunk getEpptChunk() {
		return this.findChunk("EPPT");
	}

	public final Chunk getEpstChunk() {
		return this.findChunk("EPST");
	}

	public final Chunk getDmstChunk() {
		return this.findChunk("DMST");
	}

	public final Chunk getDmxvChunk() {
		return this.findChunk("DMXV");
	}

	public final Chunk getEmxvChunk() {
		return this.findChunk("EMXV");
	}

	public final Chunk getDpchChunk() {
		return this.findChunk("DPCH");
	}

	public final Chunk getEpchChunk() {
		return this.findChunk("EPCH");
	}

	public final Chunk getDptnChunk() {
		return this.findChunk("DPTN");
	}

	public final Chunk getEptnChunk() {
		return this.findChunk("EPTN");
	}

	public final Chunk getDpmtChunk() {
		return this.findChunk("DPMT");
	}

	public final Chunk getEpmtChunk() {
		return this.findChunk("EPMT");
	}

	public final Chunk getDpfmChunk() {
		return this.findChunk("DPFM");
	}

	public final Chunk getDpvcChunk() {
		return this.findChunk("DPVC");
	}

	public final Chunk getDsngChunk() {
		return this.findChunk("DSNG");
	}

	public final Chunk getEsngChunk() {
		return this.findChunk("ESNG");
	}

	public final Chunk getDsmtChunk() {
		return this.findChunk("DSMT");
	}

	public final Chunk getEsmtChunk() {
		return this.findChunk("ESMT");
	}

	public final Chunk getDsysChunk() {
		return this.findChunk("DSYS");
	}

	public final Chunk getDnvcChunk() {
		return this.findChunk("DNVC");
	}

	public final Chunk getDwfmChunk() {
		return this.findChunk("DWFM");
	}

	public final Chunk getEwfmChunk() {
		return this.findChunk("EWFM");
	}

	public final boolean hasArpChunk() {
		return this.hasChunk("DARP");
	}

	public final boolean hasDdvcChunk() {
		return this.hasChunk("DDVC");
	}

	/**
	 * Uses the same scan as findChunk, so it is true exactly when findChunk would return non-null.
	 */
	final boolean hasChunk(String tagName) {
		for (Chunk chunk : (Vector<Chunk>) this.chunks) {
			if (chunk.getType().equals(tagName)) {
				return true;
			}
		}

		return false;
	}

	public final boolean hasDmstChunk() {
		return this.hasChunk("DMST");
	}

	public final boolean hasDmxvChunk() {
		return this.hasChunk("DMXV");
	}

	public final boolean hasDptnChunk() {
		return this.hasChunk("DPTN");
	}

	public final boolean hasDpfmChunk() {
		return this.hasChunk("DPFM");
	}

	public final boolean hasDpvcChunk() {
		return this.hasChunk("DPVC");
	}

	public final boolean hasDsngChunk() {
		return this.hasChunk("DSNG");
	}

	public final boolean hasDsysChunk() {
		return this.hasChunk("DSYS");
	}

	public final boolean hasDnvcChunk() {
		return this.hasChunk("DNVC");
	}

	public final boolean hasDwfmChunk() {
		return this.hasChunk("DWFM");
	}

	public final Chunk getDpstChunk() {
		return this.findChunk("DPST");
	}
}
