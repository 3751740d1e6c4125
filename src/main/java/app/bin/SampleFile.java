/*
 * Writes and reads a sample bank laid out as a 512-byte header, a table of 16-byte entries with
 * one per wave, padding up to byte 16896, and then every wave's keybanks in order. save computes
 * each wave's start offset before writing anything, so the table can come before the data.
 * readSamples walks the same layout sequentially and appends new keybanks to the waves already
 * held by the collection.
 */
package app.bin;

import app.wave.Wave;
import app.wave.WaveCollection;
import app.wave.WaveKeybank;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import belroTia.MotifSynth;

public final class SampleFile extends ChunkSerializer {

	private static String header = new String("A0745 SAMPLE    Ver 01.00       ");

	private static int headerLength = header.length();

	public final void save(File file, MotifSynth synth) throws IOException {
		Vector waves = synth.getWaveCollection().getWaves();
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
		// The 32-character header plus 16 + 4 + 76 bytes ends at 128, and the int plus 380 filler
		// bytes brings the table start to 512.
		fileOutputStream.write(header.getBytes());
		writeRepeated(fileOutputStream, 16, 255);
		writeTag(fileOutputStream, "YSFC");
		writeRepeated(fileOutputStream, 76, 255);
		writeInt(fileOutputStream, 61);
		writeRepeated(fileOutputStream, 380, 255);
		int[] sampleOffsets = new int[synth.getWaveCollection().getCount()];
		// sample data begins at a fixed offset; each keybank has an 80-byte header and is padded to 16 bytes
		int currentOffset = 16896;

		int i;
		Wave wave;
		for (int waveCount = 0; waveCount < waves.size(); waveCount++) {
			sampleOffsets[waveCount] = currentOffset;
			wave = (Wave) waves.get(waveCount);

			for (i = 0; i < wave.getCount(); i++) {
				WaveKeybank keybank = wave.getKeybank(i);
				int keybankDataSize = keybank.getSize();
				// These offsets stay correct only while writeTo emits 80 bytes plus getSize()
				// bytes per keybank.
				currentOffset += 80;
				currentOffset += keybankDataSize;
				// Example: a 100-byte keybank leaves 100 % 16 = 4, so 12 pad bytes are added and
				// it occupies 80 + 100 + 12 = 192 bytes.
				if (keybankDataSize % 16 != 0) {
					keybankDataSize = 16 - keybankDataSize % 16;
					currentOffset += keybankDataSize;
				}
			}
		}

		for (int waveCount = 0; waveCount < waves.size(); waveCount++) {
			writeInt(fileOutputStream, sampleOffsets[waveCount]);
			writeInt(fileOutputStream, ((Wave) waves.get(waveCount)).getCount());
			writeRepeated(fileOutputStream, 8, 255);
		}

		// Pads the table out to the data start; with 3 waves this is 16896 - 560 = 16336 bytes,
		// and the table has room for (16896 - 512) / 16 = 1024 entries.
		i = 16896 - (512 + 16 * waves.size());
		writeRepeated(fileOutputStream, i, 255);

		for (int waveCount = 0; waveCount < waves.size(); waveCount++) {
			wave = (Wave) waves.get(waveCount);

			for (i = 0; i < wave.getCount(); i++) {
				WaveKeybank keybank = wave.getKeybank(i);
				keybank.writeTo(fileOutputStream);
				// Padding depends on getSize() alone, matching the 16-byte rounding used when the
				// offsets were computed.
				if (keybank.getSize() % 16 != 0) {
					writeRepeated(fileOutputStream, 16 - keybank.getSize() % 16, 255);
				}
			}
		}
		} finally {
			fileOutputStream.close();
		}
	}

	/**
	 * Expects the stream at the file start and the collection already sized to the file's wave
	 * count; the header is skipped, not checked.
	 */
	public static void readSamples(InputStream inputStream, MotifSynth synth) throws IOException {
		WaveCollection waveCollection = synth.getWaveCollection();
		inputStream.skip(512L);
		int[] sampleOffsets = new int[waveCollection.getCount()];
		int[] sampleCounts = new int[waveCollection.getCount()];

		int i;
		for (i = 0; i < waveCollection.getCount(); i++) {
			sampleOffsets[i] = inputStream.read() << 24;
			sampleOffsets[i] |= inputStream.read() << 16;
			sampleOffsets[i] |= inputStream.read() << 8;
			sampleOffsets[i] |= inputStream.read();
			sampleCounts[i] = inputStream.read() << 24;
			sampleCounts[i] |= inputStream.read() << 16;
			sampleCounts[i] |= inputStream.read() << 8;
			sampleCounts[i] |= inputStream.read();
			// Each entry is an offset, a keybank count, then 8 filler bytes, 16 bytes in all.
			inputStream.skip(8L);
		}

		i = 16896 - (512 + 16 * waveCollection.getCount());
		inputStream.skip(i);

		for (i = 0; i < waveCollection.getCount(); i++) {
			Wave wave = waveCollection.getWave(i);

			for (int keybankCount = 0; keybankCount < sampleCounts[i]; keybankCount++) {
				WaveKeybank keybank = new WaveKeybank(wave, keybankCount);
				wave.addKeybank(keybank);
				keybank.readFrom(inputStream);
				// Skips the same padding that save wrote, keeping the next keybank aligned.
				if (keybank.getSize() % 16 != 0) {
					inputStream.skip(16 - keybank.getSize() % 16);
				}
			}
		}
	}

	/**
	 * Matches when the first 32 bytes equal the header; a shorter file leaves zero bytes in the
	 * buffer, and the header contains none.
	 */
	public static boolean isSampleFile(File file) throws IOException {
		byte[] buffer = new byte[headerLength];
		FileInputStream fileInputStream = new FileInputStream(file);
		fileInputStream.read(buffer, 0, headerLength);
		fileInputStream.close();
		String string = new String(buffer, 0, headerLength);
		return string.compareTo(header) == 0;
	}
}
