/*
 * Writes a voice bank as two padded header copies, a name directory, and then the full parameter
 * blocks of every normal voice, drum voice and plugin voice. load reads those blocks back into the
 * existing voice objects. The directory follows the same order as the bodies: normal voices, 128
 * default fillers when there are exactly 256 normal voices, drum voices, then 128 plugins. load
 * does not parse the directory. It jumps to byte 8192 and reads the bodies in sequence, so each
 * write call in save must cover the same bytes as the read call at the same position in load.
 */
package app.bin;

import app.drum.DrumKey;
import app.drum.DrumVoice;
import motif.plugin.MotifVoicePlugin;
import app.voice.BaseVoice;
import app.voice.VoiceElement2;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import belroTia.MotifSynth;

public final class VoiceFile2 extends ChunkSerializer {

	private static String header = new String("A0793 VCE V1.00");

	private static int headerLength = header.length();

	/**
	 * With the 15-character header this is 49, so each header copy fills 64 bytes.
	 */
	private static int padding2 = 64 - headerLength;

	public final void save(File file, MotifSynth synth) throws IOException {
		FileOutputStream outputStream = new FileOutputStream(file);
		try {
		outputStream.write(header.getBytes());
		writeRepeated(outputStream, padding2, 0);
		outputStream.write(header.getBytes());
		writeRepeated(outputStream, padding2, 0);

		int i;
		for (i = 0; i < synth.getVoices().getCount(); ++i) {
			BaseVoice voice = synth.getVoices().get(i);
			voice.writeName(outputStream);
			// Each directory entry is the name, two zero bytes, then the bank and program numbers;
			// write keeps only the low 8 bits of each number.
			outputStream.write(0);
			outputStream.write(0);
			outputStream.write(voice.getBankNumber());
			outputStream.write(voice.getProgramNumber());
		}

		// a 256-voice bank is padded with 128 default voices
		if (synth.getVoices().getCount() == 256) {
			// One default BaseVoice instance is reused for all 128 fillers, so every filler entry
			// is identical.
			BaseVoice voice = new BaseVoice(null, 0);

			for (i = 0; i < 128; ++i) {
				voice.writeName(outputStream);
				outputStream.write(0);
				outputStream.write(0);
				outputStream.write(voice.getBankNumber());
				outputStream.write(voice.getProgramNumber());
			}
		}

		for (i = 0; i < synth.getDrumVoices().getCount(); ++i) {
			DrumVoice voice = synth.getDrumVoices().get(i);
			voice.writeName(outputStream);
			outputStream.write(0);
			outputStream.write(0);
			outputStream.write(voice.getBankNumber());
			outputStream.write(voice.getProgramNumber());
		}

		for (i = 0; i < 128; ++i) {
			// There are always 128 plugin entries, so getPlugins() must hold at least 128.
			MotifVoicePlugin motifVoicePlugin = synth.getPlugins().get(i);
			motifVoicePlugin.writeName(outputStream);
			outputStream.write(0);
			outputStream.write(0);
			outputStream.write(motifVoicePlugin.getBankNumber());
			outputStream.write(motifVoicePlugin.getProgramNumber());
		}

		// Zero bytes close the directory region; load relies on the bodies starting at byte 8192.
		writeRepeated(outputStream, 448, 0);

		int j;
		for (i = 0; i < synth.getVoices().getCount(); ++i) {
			BaseVoice voice = synth.getVoices().get(i);
			// In load, the slot written here by writeKeyRange is read by readLfo, so both calls
			// must cover the same bytes; every other call pairs with its read counterpart at the
			// same position.
			voice.writeCommon(outputStream);
			voice.writeSettings(outputStream);
			voice.writeEffectSettings(outputStream);
			// transfer takes an output stream here and an input stream in load, keeping the four
			// effect blocks in first-to-fourth order both ways.
			voice.getEffects().getFirst().transfer(outputStream);
			voice.getEffects().getSecond().transfer(outputStream);
			voice.getEffects().getThird().transfer(outputStream);
			voice.getEffects().getFourth().transfer(outputStream);
			voice.writeAudition(outputStream);
			voice.writeKeyRange(outputStream);
			voice.writeController(outputStream);

			// Elements go out in index order; load reads getCount() elements per voice, so each
			// voice's element count at load time must match the file.
			for (j = 0; j < voice.getElements().getCount(); ++j) {
				VoiceElement2 voiceElement = voice.getElements().get(j);
				voiceElement.writePartA(outputStream);
				voiceElement.writePartB(outputStream);
				voiceElement.writePartC(outputStream);
				voiceElement.writePartD(outputStream);
				voiceElement.writePartE(outputStream);
				voiceElement.writePartF(outputStream);
				voiceElement.writePartG(outputStream);
			}
		}

		// Filler bodies come after the real normal voices and before the drums, as in the
		// directory.
		if (synth.getVoices().getCount() == 256) {
			BaseVoice voice = new BaseVoice(null, 0);

			for (i = 0; i < 128; ++i) {
				voice.writeCommon(outputStream);
				voice.writeSettings(outputStream);
				voice.writeEffectSettings(outputStream);
				voice.getEffects().getFirst().transfer(outputStream);
				voice.getEffects().getSecond().transfer(outputStream);
				voice.getEffects().getThird().transfer(outputStream);
				voice.getEffects().getFourth().transfer(outputStream);
				voice.writeAudition(outputStream);
				voice.writeKeyRange(outputStream);
				voice.writeController(outputStream);

				for (j = 0; j < voice.getElements().getCount(); ++j) {
					VoiceElement2 voiceElement = voice.getElements().get(j);
					voiceElement.writePartA(outputStream);
					voiceElement.writePartB(outputStream);
					voiceElement.writePartC(outputStream);
					voiceElement.writePartD(outputStream);
					voiceElement.writePartE(outputStream);
					voiceElement.writePartF(outputStream);
					voiceElement.writePartG(outputStream);
				}
			}
		}

		for (i = 0; i < synth.getDrumVoices().getCount(); ++i) {
			DrumVoice voice = synth.getDrumVoices().get(i);
			voice.writeCommon(outputStream);
			voice.writeSettings(outputStream);
			voice.writeEffectSettings(outputStream);
			voice.getEffects().getFirst().transfer(outputStream);
			voice.getEffects().getSecond().transfer(outputStream);
			voice.getEffects().getThird().transfer(outputStream);
			voice.getEffects().getFourth().transfer(outputStream);
			// For drum voices the controller block precedes audition, the reverse of normal
			// voices, and load keeps that same order.
			voice.writeController(outputStream);
			voice.writeAudition(outputStream);

			for (j = 0; j < voice.getKeys().getCount(); ++j) {
				DrumKey key = voice.getKeys().get(j);
				key.writeSectionA(outputStream);
				key.writeSectionB(outputStream);
				key.writeSectionC(outputStream);
				key.writeSectionD(outputStream);
				key.writeSectionE(outputStream);
			}

			// 219 zero bytes close each drum voice, and load skips exactly that many.
			writeRepeated(outputStream, 219, 0);
		}

		// Plugin bodies are written for exactly 128 plugins, in directory order.
		for (i = 0; i < 128; ++i) {
			MotifVoicePlugin motifVoicePlugin = synth.getPlugins().get(i);
			motifVoicePlugin.writeHeader(outputStream);
			motifVoicePlugin.writeControlBlock(outputStream);
			motifVoicePlugin.getEffects().getFirst().transfer(outputStream);
			motifVoicePlugin.getEffects().getSecond().transfer(outputStream);
			motifVoicePlugin.getEffects().getThird().transfer(outputStream);
			motifVoicePlugin.getEffects().getFourth().transfer(outputStream);
			motifVoicePlugin.writeController(outputStream);
			motifVoicePlugin.writeAudition(outputStream);
			motifVoicePlugin.writeXgPart(outputStream);
			motifVoicePlugin.writeNative(outputStream);
		}

		// A 64-byte zero trailer ends the file; load does not read it.
		writeRepeated(outputStream, 64, 0);
		} finally {
			outputStream.close();
		}
	}

	/**
	 * Reads into the voices, drum voices and plugins already held by synth; nothing is created, so
	 * their counts decide how much is read.
	 */
	public static void load(File file, MotifSynth synth) throws IOException {
		FileInputStream fileInputStream = new FileInputStream(file);
		try {
		// Jumps past the header copies and the name directory to the first normal voice body.
		fileInputStream.skip(8192L);

		int i;
		int j;
		for (i = 0; i < synth.getVoices().getCount(); ++i) {
			BaseVoice voice = synth.getVoices().getVoice(i);
			voice.readCommon(fileInputStream);
			voice.readSettings(fileInputStream);
			voice.readEffectSettings(fileInputStream);
			voice.getEffects().getFirst().transfer(fileInputStream);
			voice.getEffects().getSecond().transfer(fileInputStream);
			voice.getEffects().getThird().transfer(fileInputStream);
			voice.getEffects().getFourth().transfer(fileInputStream);
			voice.readAudition(fileInputStream);
			voice.readLfo(fileInputStream);
			voice.readController(fileInputStream);

			for (j = 0; j < voice.getElements().getCount(); ++j) {
				VoiceElement2 voiceElement = voice.getElements().get(j);
				voiceElement.readPartA(fileInputStream);
				voiceElement.readPartB(fileInputStream);
				voiceElement.readPartC(fileInputStream);
				voiceElement.readPartD(fileInputStream);
				voiceElement.readPartE(fileInputStream);
				voiceElement.readPartF(fileInputStream);
				voiceElement.readPartG(fileInputStream);
			}
		}

		for (i = 0; i < synth.getDrumVoices().getCount(); ++i) {
			DrumVoice voice = synth.getDrumVoices().get(i);
			voice.readCommon(fileInputStream);
			voice.readSettings(fileInputStream);
			voice.readEffectSettings(fileInputStream);
			voice.getEffects().getFirst().transfer(fileInputStream);
			voice.getEffects().getSecond().transfer(fileInputStream);
			voice.getEffects().getThird().transfer(fileInputStream);
			voice.getEffects().getFourth().transfer(fileInputStream);
			voice.readController(fileInputStream);
			voice.readAudition(fileInputStream);

			for (j = 0; j < voice.getKeys().getCount(); ++j) {
				DrumKey key = voice.getKeys().get(j);
				key.readSectionA(fileInputStream);
				key.readSectionB(fileInputStream);
				key.readSectionC(fileInputStream);
				key.readSectionD(fileInputStream);
				key.readSectionE(fileInputStream);
			}

			fileInputStream.skip(219L);
		}

		// Reads getCount() plugins, whereas save always writes 128.
		for (i = 0; i < synth.getPlugins().getCount(); ++i) {
			MotifVoicePlugin motifVoicePlugin = synth.getPlugins().get(i);
			motifVoicePlugin.readHeader(fileInputStream);
			motifVoicePlugin.readControlBlock(fileInputStream);
			motifVoicePlugin.getEffects().getFirst().transfer(fileInputStream);
			motifVoicePlugin.getEffects().getSecond()
					.transfer(fileInputStream);
			motifVoicePlugin.getEffects().getThird().transfer(fileInputStream);
			motifVoicePlugin.getEffects().getFourth()
					.transfer(fileInputStream);
			motifVoicePlugin.readController(fileInputStream);
			motifVoicePlugin.readAudition(fileInputStream);
			motifVoicePlugin.readXgPart(fileInputStream);
			motifVoicePlugin.readNative(fileInputStream);
		}
		} finally {
			fileInputStream.close();
		}
	}

	/**
	 * Compares only the first 15 bytes, so the second header copy and the rest of the file are not
	 * checked.
	 */
	public static boolean isVoiceFile(File file) throws IOException {
		byte[] buffer = new byte[headerLength];
		FileInputStream fileInputStream = new FileInputStream(file);
		fileInputStream.read(buffer, 0, headerLength);
		fileInputStream.close();
		String string = new String(buffer, 0, headerLength);
		if (string.compareTo(header) == 0) {
			return true;
		} else {
			return false;
		}
	}
}
