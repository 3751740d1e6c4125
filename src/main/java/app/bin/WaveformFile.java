/*
 * Writes a waveform bank as a chunk file and loads one back through ChunkIndex. save first builds
 * all four chunk bodies in memory so their lengths are known. It then writes the 128-byte header,
 * a directory of tag and offset pairs, zero padding to byte 512, and the chunks back to back. The
 * inherited nextId counter is reset to 0 before the EROT and EWFM chunks and again before DROT and
 * DWFM, so each pair numbers its ids from 0.
 */
package app.bin;

import app.wave.Wave;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import belroTia.MotifSynth;

public final class WaveformFile extends ChunkSerializer {

	private static String header = new String("A0745 WAVEFORM  Ver 01.00       ");

	private static int headerLength = header.length();

	public final void save(File file, MotifSynth synth) throws IOException {
		this.nextId = 0;

		ByteArrayOutputStream performanceChunkOutputStream = new ByteArrayOutputStream();
		writeTag(performanceChunkOutputStream, "EROT");
		// 64 is the whole EROT chunk, 4 + 4 + 24 + 4 + 12 + 8 + 4 + 4 bytes with its tag and
		// length included, which is the form ChunkData expects.
		writeInt(performanceChunkOutputStream, 64);
		writeRepeated(performanceChunkOutputStream, 24, 255);
		writeTag(performanceChunkOutputStream, "root");
		writeRepeated(performanceChunkOutputStream, 12, 32);
		writeRepeated(performanceChunkOutputStream, 8, 0);
		writeInt(performanceChunkOutputStream, 32);
		// Takes id 0 and leaves nextId at 1 for buildEwfmChunk.
		writeInt(performanceChunkOutputStream, this.nextId++);
		byte[] performanceChunkData = performanceChunkOutputStream.toByteArray();
		byte[] ewfmChunkData = this.buildEwfmChunk(synth.getWaveCollection()
				.getWaves());

		this.nextId = 0;
		byte[] drotChunkData = this.buildWaveTracks(synth);
		byte[] dwfmChunkData = this.buildDwfmChunk(synth.getWaveCollection()
				.getWaves());

		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
		fileOutputStream.write(header.getBytes());
		writeRepeated(fileOutputStream, 16, 255);
		writeTag(fileOutputStream, "YSFC");
		writeRepeated(fileOutputStream, 76, 255);
		// chunk directory: each entry is a tag followed by the chunk's file offset
		writeTag(fileOutputStream, "EROT");
		writeInt(fileOutputStream, 512);
		// Example: EROT sits at 512 and is 64 bytes long, so EWFM starts at 576.
		int currentOffset = 512 + performanceChunkData.length;
		writeTag(fileOutputStream, "EWFM");
		writeInt(fileOutputStream, currentOffset);
		currentOffset += ewfmChunkData.length;
		writeTag(fileOutputStream, "DROT");
		writeInt(fileOutputStream, currentOffset);
		currentOffset += drotChunkData.length;
		writeTag(fileOutputStream, "DWFM");
		writeInt(fileOutputStream, currentOffset);
		// Four 8-byte entries take bytes 128 to 159; 352 zero bytes bring the chunks to offset
		// 512, and zero first bytes mark the unused entries that ChunkIndex skips.
		writeRepeated(fileOutputStream, 352, 0);
		fileOutputStream.write(performanceChunkData);
		fileOutputStream.write(ewfmChunkData);
		fileOutputStream.write(drotChunkData);
		fileOutputStream.write(dwfmChunkData);
		} finally {
			fileOutputStream.close();
		}
	}

	public final void load(File file, MotifSynth synth) throws IOException {
		// The whole file goes into one array because the directory offsets are absolute positions
		// in it.
		byte[] data = new byte[(int) file.length()];
		FileInputStream fileInputStream = new FileInputStream(file);
		fileInputStream.read(data);
		fileInputStream.close();
		this.archive = new ChunkIndex(this, data);
		this.assignChunkIds(synth);
	}

	public static boolean isWaveformFile(File file) throws IOException {
		byte[] buffer = new byte[headerLength];
		FileInputStream fileInputStream = new FileInputStream(file);
		fileInputStream.read(buffer, 0, headerLength);
		fileInputStream.close();
		String string = new String(buffer, 0, headerLength);
		return string.compareTo(header) == 0;
	}

	private byte[] buildWaveTracks(MotifSynth synth) throws IOException {
		Vector waves = synth.getWaveCollection().getWaves();
		ByteArrayOutputStream waveDataOutputStream = new ByteArrayOutputStream();
		writeTag(waveDataOutputStream, "DROT");
		// The length counts a 64-byte header plus 32 bytes per wave; 3 waves give 64 + 96 = 160.
		writeInt(waveDataOutputStream, 64 + (waves.size() << 5));
		writeRepeated(waveDataOutputStream, 24, 255);
		writeInt(waveDataOutputStream, this.nextId++);
		writeInt(waveDataOutputStream, waves.size());
		writeInt(waveDataOutputStream, 64 + (waves.size() << 5));
		writeRepeated(waveDataOutputStream, 20, 255);
		for (int count = 0; count < waves.size(); count++) {
			Wave wave = (Wave) waves.get(count);
			writeTag(waveDataOutputStream, "EWFM");
			// Entries number waves from 1 here and from 0 in the short written below.
			writeInt(waveDataOutputStream, count + 1);
			writeTag(waveDataOutputStream, wave.getTag());
			writeByte(waveDataOutputStream, 0);
			writeShort(waveDataOutputStream, count);
			writeRepeated(waveDataOutputStream, 4, 255);
			wave.writeName(waveDataOutputStream);
			writeByte(waveDataOutputStream, 0);
			writeByte(waveDataOutputStream, 0);
			// With 4-byte tags, an entry's fixed fields total 25 bytes, so the 32-byte stride
			// holds when writeName emits 7 bytes.
			writeRepeated(waveDataOutputStream, 4, 32);
		}

		return waveDataOutputStream.toByteArray();
	}
}
