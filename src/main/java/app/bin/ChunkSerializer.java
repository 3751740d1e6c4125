/*
 * Converts a synth model to and from a set of tagged binary chunks: arpeggios, normal, drum,
 * mixing and plugin voices, patterns, songs, the song chain and waves. Each build method returns
 * one chunk as bytes: a four-character tag, a big-endian 32-bit length and 24 bytes of 0xFF,
 * followed by a table of 32-byte entries or a payload. Many E-prefixed chunks are catalogues whose
 * entries hold an offset into the table of the matching D-prefixed chunk, and both sides share ids
 * drawn from the running counter nextId, so the order in which the build methods run fixes every
 * id written. The read methods take chunks from archive and fill the synth's collections.
 * readEpstChunk and readEsngChunk create new pattern and song objects, while the other pattern and
 * song readers fetch existing ones by id, so the creating readers must run first. assignChunkIds
 * then remaps stored wave ids in loaded voices, patterns and songs to wave positions.
 */
package app.bin;

import common.FileType;
import d.arpeggio.ArpeggioCollection;
import d.arpeggio.MotifArpeggio;
import app.drum.DrumKey;
import app.drum.DrumVoice;
import app.drum.DrumVoiceCollection;
import mixing.voice.MixingVoice;
import mixing.voice.MixingVoiceCollection;
import motif.multi.MotifMultiPatch;
import motif.multi.MultiPart;
import motif.pattern.Pattern;
import motif.pattern.PatternCollection;
import motif.plugin.MotifVoicePlugin;
import motif.plugin.PluginVoiceCollection;
import app.song.SongCollection;
import app.song.SongEntry;
import app.voice.BaseVoice;
import app.voice.VoiceCollection;
import app.voice.VoiceElement;
import app.voice.VoiceElement2;
import app.wave.Wave;
import app.wave.WaveCollection;
import belroTia.MotifSynth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * One instance numbers ids across every chunk it builds, since nextId only ever moves forward or
 * back by the builders' own steps and is never reset here.
 */
public class ChunkSerializer {

	// Fixed block written 23 times after the keys of every drum voice
	private static final byte[] padding =
		{ 1, 0, 0, 0, 1, 0, 5, 124, 63, 0, 0, 64,  0, 64, 0, 0, 0, 0, 0, 127,
		64, 0, 0, 96, 80, 0, 0, 0, 127, 0, 0, 64, 64, 64, 0, 1, 127, 64, 16, 64,
		  0,  0,  0,  0,  0, 54, 64,   1,  103,  64 };

	/**
	 * Running id counter shared by every build method; builders write ids such as nextId + 4 * i
	 * and then advance it by their own rule, so patterns reserve four ids each and songs three.
	 */
	protected int nextId = 0;
	/**
	 * Source of every chunk the read methods use; they dereference it without a null check, so it
	 * must be set before any read method or assignChunkIds is called.
	 */
	protected ChunkIndex archive;

	// Reads a big-endian 32-bit value
	protected static int readInt(byte[] data, int offset) {
		// Each byte is masked with 0xFF before shifting so a negative byte cannot sign-extend into
		// the upper bits; bytes 00 00 01 40 give 320. offset + 3 must lie inside data.
		return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16
				| (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF;
	}

	/**
	 * Lays out a 64-byte head with one id, a table of five pointers per arpeggio, the track data
	 * and 80-byte parameter block of each non-empty arpeggio, and zero fill.
	 */
	protected final byte[] buildDarpChunk(ArpeggioCollection collection)
			throws IOException {
		var out = new ByteArrayOutputStream();
		// Running position for the pointers, ORed with 0x8C6E0000 when written. Example: an
		// arpeggio with track lengths 100, 0, 200, 0 writes 11848, 0, 11948, 0 and then 12148 for
		// its parameter block, leaving offsetIndex at 12228 and totalLength at 380.
		int offsetIndex = 11848;
		int totalLength = 0;

		writeTag(out, "DARP");
		// Fixed length. With 256 arpeggios the table is 256 × 20 = 5120 bytes and the output
		// totals 64 + 5120 + (76800 − 5120) = 76864 bytes, matching this field; readDarpChunk also
		// expects the table to end at 5184.
		writeInt(out, 76864);
		writeRepeated(out, 24, 255);
		// The head entry takes one id from the shared counter.
		writeInt(out, nextId++);
		writeInt(out, 0);
		writeInt(out, 64);

		writeRepeated(out, 20, 255);

		for (int i = 0; i < collection.getCount(); i++)
		{
			MotifArpeggio arpeggio = collection.getArpeggio(i);

			// Type 0 marks an empty arpeggio: five zero pointers and no data, which readDarpChunk
			// treats as absent.
			if (arpeggio.getType() == 0)
			{
				writeInt(out, 0);
				writeInt(out, 0);
				writeInt(out, 0);
				writeInt(out, 0);
				writeInt(out, 0);
			}
			else
			{
				for (int j = 0; j < 4; j++)
				{
					int length = arpeggio.getTrackLength(j);

					if (length == 0)
					{
						writeInt(out, 0);
					}
					else
					{
						writeInt(out, offsetIndex | 0x8C6E0000);
						offsetIndex += length;
						totalLength += length;
					}
				}

				// The fifth pointer, to the 80-byte block written by save, is nonzero for every
				// stored arpeggio; readDarpChunk uses exactly this to decide whether to rebuild
				// one.
				writeInt(out, offsetIndex | 0x8C6E0000);
				offsetIndex += 80;
				totalLength += 80;
			}
		}

		// Data goes out in the same order the pointers were assigned, so the pointers only hold if
		// each track's toBytes yields getTrackLength bytes and save writes 80 bytes.
		for (int i = 0; i < collection.getCount(); i++)
		{
			MotifArpeggio arpeggio = collection.getArpeggio(i);

			if (arpeggio.getType() != 0)
			{
				for (int j = 0; j < 4; j++)
				{
					int length = arpeggio.getTrackLength(j);

					if (length != 0)
						out.write(arpeggio.getTrack(j).toBytes());
				}

				arpeggio.save(out);
			}
		}

		// When the data exceeds 71680 bytes the count is negative and writeRepeated writes
		// nothing.
		writeRepeated(out, 76800 - (totalLength + 5120), 0);
		return out.toByteArray();
	}

	/**
	 * Writes a table with one entry per drum voice, followed outside W7E by one EWFM entry per
	 * wave it uses, then one 5072-byte body per voice.
	 */
	protected final byte[] buildDdvcChunk(MotifSynth synth, byte[] input,
            FileType fileType) throws IOException {
		var voiceCollection = synth.getDrumVoices();
		var waveCollection = synth.getWaves();
		var out = new ByteArrayOutputStream();
		// offsetIndex becomes the end of the table: 32 header bytes plus 32 per entry. Example:
		// two voices with 1 and 3 waves give 32 + 64 + 128 = 224; as W7E the same voices give 32 +
		// 64 = 96.
		int offsetIndex = 32;

		if (fileType == FileType.W7E)
		{
			offsetIndex += synth.getDrumVoices().getCount() << 5;
		}
		else
		{
			for (int i = 0; i < voiceCollection.getCount(); i++)
			{
				DrumVoice voice = voiceCollection.getVoice(i);
				offsetIndex += (1 + voice.getWaveIndices().size()) << 5;
			}
		}

		// Assumes every voice body written below is exactly 5072 bytes.
		int totalLength = offsetIndex + voiceCollection.getCount() * 5072;

		writeTag(out, "DDVC");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < voiceCollection.getCount(); i++)
		{
			DrumVoice voice = voiceCollection.getVoice(i);
			var waveIndices = voice.getWaveIndices();

			// Entry head bytes 00 00 01 then the 1-based voice number; i + 1 is truncated to one
			// byte.
			writeShort(out, 0);
			writeByte(out, 1);
			writeByte(out, i + 1);

			if (fileType == FileType.W7E)
				writeInt(out, 0);
			else
				writeInt(out, waveIndices.size());

			// Offset of this voice's body, so the first entry's offset field, at chunk byte 40, is
			// the table end that readDdvcChunk skips to.
			writeInt(out, offsetIndex + i * 5072);
			writeRepeated(out, 20, 255);

			if (fileType != FileType.W7E)
			{
				// Each wave entry is 32 bytes only if writeName writes 10 bytes: tag 4, offset 4,
				// number 1, zero 1, index 2, 4 × FF, name, 6 zeros.
				for (Integer index : (Vector<Integer>) waveIndices)
				{
					writeTag(out, "EWFM");
					// Copies a value from input at 60 + 32 * index, the last four bytes of the
					// index-th 32-byte entry after a 32-byte header; wave 2 reads bytes 124 to
					// 127, so input must be that long.
					int offset = readInt(input, 60 + 32 * index);
					writeInt(out, offset);
					writeByte(out, waveCollection.getWave(index).getNumber());
					writeByte(out, 0);
					writeShort(out, index);
					writeRepeated(out, 4, 255);
					waveCollection.getWave(index).writeName(out);
					writeRepeated(out, 6, 0);
				}
			}
		}

		// Body order must match readDdvcChunk exactly: common, settings, effect settings, the four
		// effects, controller, then five blocks per key.
		for (int i = 0; i < voiceCollection.getCount(); i++)
		{
			DrumVoice voice = voiceCollection.getVoice(i);

			voice.writeCommon(out);
			voice.writeSettings(out);
			voice.writeEffectSettings(out);
			voice.getEffects().getInsertionA()
					.write(out);
			voice.getEffects().getInsertionB()
					.write(out);
			voice.getEffects().getReverb()
					.write(out);
			voice.getEffects().getChorus()
					.write(out);
			voice.writeController(out);

			for (int j = 0; j < voice.getKeys().getCount(); j++)
			{
				DrumKey key = voice.getKeys().getKey(j);
				key.writeOscillator(out);
				key.writePitch(out);
				key.writeFilter(out);
				key.writeAmplitude(out);
				key.writeEq(out);
			}

			// 23 copies of the 50-byte padding plus 7 bytes of 0xFF make 1157 bytes, the count
			// readDdvcChunk skips after each voice's keys.
			for (int i1 = 0; i1 < 23; i1++)
				out.write(padding);

			writeRepeated(out, 7, 255);
		}

		return out.toByteArray();
	}

	/**
	 * Writes one 32-byte entry per user mixing voice, each taking a fresh id, then one 960-byte
	 * body per voice. Example: 3 voices give offsetIndex 128 and totalLength 128 + 2880 = 3008.
	 */
	protected final byte[] buildDmxvChunk(MotifSynth synth)
            throws IOException {
		var mixingVoices = synth.getMixingVoices().getUserVoices();
		var out = new ByteArrayOutputStream();
		int offsetIndex = 32 + (mixingVoices.size() << 5);
		int totalLength = offsetIndex + mixingVoices.size() * 960;

		writeTag(out, "DMXV");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < mixingVoices.size(); i++)
		{
			writeInt(out, nextId++);
			writeInt(out, 0);
			// Body offsets assume each voice body below is exactly 960 bytes; the first one, at
			// byte 40, is where readDmxvChunk starts reading.
			writeInt(out, offsetIndex + i * 960);
			writeRepeated(out, 20, 255);
		}

		// Order mirrors readDmxvChunk, including the 12 bytes of 0xFF it skips after each voice's
		// elements.
		for (int i = 0; i < mixingVoices.size(); i++)
		{
			MixingVoice voice = (MixingVoice) mixingVoices.get(i);
			voice.writeCommon(out);
			voice.writeArpeggio(out);
			voice.writeControllers(out);
			voice.getEffects().getInsertionA().write(out);
			voice.getEffects().getInsertionB().write(out);
			voice.getEffects().getReverb().write(out);
			voice.getEffects().getChorus().write(out);
			voice.writeLfo(out);
			voice.writeEq(out);

			for (int j = 0; j < voice.getElements().getCount(); j++)
			{
				VoiceElement2 voiceElement = voice.getElements().getElement(j);
				voiceElement.writeOscillator(out);
				voiceElement.writePitch(out);
				voiceElement.writePitchEg(out);
				voiceElement.writeFilter(out);
				voiceElement.writeFilterEg(out);
				voiceElement.writeAmplitude(out);
				voiceElement.writeAmplitudeEg(out);
			}

			writeRepeated(out, 12, 255);
		}

		return out.toByteArray();
	}

	/**
	 * Same layout as buildDdvcChunk but for normal voices with 960-byte bodies; without W7E each
	 * voice entry is followed by one EWFM entry per wave index.
	 */
	protected final byte[] buildDnvcChunk(MotifSynth synth, byte[] input,
			FileType fileType) throws IOException {
		var waveCollection = synth.getWaves();
		var out = new ByteArrayOutputStream();
		int offsetIndex = 32;

		if (fileType == FileType.W7E)
		{
			offsetIndex += synth.getVoices().getCount() << 5;
		}
		else
		{
			for (int i = 0; i < synth.getVoices().getCount(); i++)
			{
				BaseVoice voice = synth.getVoices().getVoice(i);
				// Example: voices with 0, 2 and 1 waves move offsetIndex from 32 to 32 + 32 + 96 +
				// 64 = 224.
				offsetIndex += (1 + voice.getWaveIndices().size()) << 5;
			}
		}

		int totalLength = offsetIndex + synth.getVoices().getCount() * 960;

		writeTag(out, "DNVC");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < synth.getVoices().getCount(); i++)
		{
			BaseVoice voice = synth.getVoices().getVoice(i);

			// Unlike the drum table, the first field here is a plain 32-bit 1-based voice number.
			writeInt(out, i + 1);
			var waves = voice.getWaveIndices();

			if (fileType == FileType.W7E)
				writeInt(out, 0);
			else
				writeInt(out, waves.size());

			writeInt(out, offsetIndex + i * 960);
			writeRepeated(out, 20, 255);

			if (fileType != FileType.W7E)
			{
				for (Integer mem : (Vector<Integer>) waves)
				{
					writeTag(out, "EWFM");
					// Same source position rule as in buildDdvcChunk: wave mem reads input bytes
					// 60 + 32 * mem to 63 + 32 * mem.
					int offset = readInt(input, 60 + 32 * mem);
					writeInt(out, offset);
					writeByte(out, waveCollection.getWave(mem).getNumber());
					writeByte(out, 0);
					writeShort(out, mem);
					writeRepeated(out, 4, 255);
					waveCollection.getWave(mem).writeName(out);
					writeRepeated(out, 6, 0);
				}
			}
		}

		// Body order matches readDnvcChunk, which reads elements in this order and skips the 12
		// trailing bytes.
		for (int i = 0; i < synth.getVoices().getCount(); i++)
		{
			BaseVoice voice = synth.getVoices().getVoice(i);
			voice.writeCommon(out);
			voice.writeArpeggio(out);
			voice.writeControllers(out);
			voice.getEffects().getInsertionA().write(out);
			voice.getEffects().getInsertionB().write(out);
			voice.getEffects().getReverb().write(out);
			voice.getEffects().getChorus().write(out);
			voice.writeLfo(out);
			voice.writeEq(out);

			for (int j = 0; j < voice.getElements().getCount(); j++)
			{
				VoiceElement2 voiceElement = voice.getElements().getElement(j);
				voiceElement.writeOscillator(out);
				voiceElement.writePitch(out);
				voiceElement.writePitchEg(out);
				voiceElement.writeFilter(out);
				voiceElement.writeFilterEg(out);
				voiceElement.writeAmplitude(out);
				voiceElement.writeAmplitudeEg(out);
			}

			writeRepeated(out, 12, 255);
		}

		return out.toByteArray();
	}

	/**
	 * Each pattern gets a 32-byte entry and a fixed 1792-byte body; ids are written with stride 4
	 * but nextId moves by one, so the next pattern builder writes the following id of each
	 * pattern's block of four.
	 */
	protected final byte[] buildDpmtChunk(Vector<Pattern> patterns)
			throws IOException {
		var out = new ByteArrayOutputStream();
		int offsetIndex = 32 + (patterns.size() << 5);
		int totalLength = offsetIndex + patterns.size() * 1792;

		writeTag(out, "DPMT");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < patterns.size(); i++)
		{
			writeInt(out, nextId + 4 * i);
			writeRepeated(out, 4, 0);
			// Example: 2 patterns place bodies at 96 and 1888, with totalLength 96 + 3584 = 3680.
			writeInt(out, offsetIndex);
			writeRepeated(out, 20, 255);
			offsetIndex += 1792;
		}

		for (int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = patterns.get(i);
			MotifMultiPatch multiPatch = pattern.getMultiPatch();
			// The sequence readEpmtChunk consumes is the same: 184-byte header, multi patch, five
			// common effect blocks, master EQ, then its readPartGroup at the place of
			// saveExtraData, the three part groups and the 101-byte trailer.
			out.write(pattern.getHeaderData());
			multiPatch.save(out);
			multiPatch.getCommonGroup().getReverb().write(out);
			multiPatch.getCommonGroup().getChorus().write(out);
			multiPatch.getCommonGroup().getVariation().write(out);
			multiPatch.getCommonGroup().getInsertion().write(out);
			multiPatch.getCommonGroup().getMasterEffect().write(out);
			multiPatch.getCommonGroup().getMasterEq().writeValues(out);
			multiPatch.saveExtraData(out);

			for (int j = 0; j < multiPatch.getPartGroup().getCount(); j++)
				multiPatch.getPartGroup().getPart(j).write(out);

			for (int j = 0; j < multiPatch.getPluginPartGroup().getCount(); j++)
				multiPatch.getPluginPartGroup().getPart(j).write(out);

			for (int j = 0; j < multiPatch.getAddPartGroup().getCount(); j++)
				multiPatch.getAddPartGroup().getPart(j).write(out);

			out.write(pattern.getTrailerData());
		}

		nextId++;
		return out.toByteArray();
	}

	/**
	 * Like buildDpmtChunk but bodies are the patterns' phrase data, so offsets grow by each phrase
	 * size. Example: sizes 100, 0, 50 place entries at 128, 228, 228 and give totalLength 278.
	 */
	protected final byte[] buildDpptChunk(Vector<Pattern> patterns)
            throws IOException {
		var out = new ByteArrayOutputStream();
		int offsetIndex = 32 + (patterns.size() << 5);
		int totalLength = offsetIndex;

		for (int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = patterns.get(i);
			totalLength += pattern.getPhraseSize();
		}

		writeTag(out, "DPPT");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = patterns.get(i);
			writeInt(out, nextId + 4 * i);
			writeRepeated(out, 4, 0);
			writeInt(out, offsetIndex);
			writeRepeated(out, 20, 255);
			offsetIndex += pattern.getPhraseSize();
		}

		for (int i = 0; i < patterns.size(); i++)
			out.write(patterns.get(i).getPhraseData());

		// Moves nextId one past the last id written. Example: n = 3 starting at 13 writes 13, 17,
		// 21 and leaves 22; with no patterns the step is −3.
		nextId += 4 * (patterns.size() - 1) + 1;
		return out.toByteArray();
	}

	/**
	 * Chain data per pattern; a pattern with chain size 0 writes no bytes, and its entry offset
	 * equals the next entry's offset.
	 */
	protected final byte[] buildDpchChunk(Vector<Pattern> patterns)
            throws IOException {
		var out = new ByteArrayOutputStream();
		int offsetIndex = 32 + (patterns.size() << 5);
		int totalLength = offsetIndex;

		for (int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = patterns.get(i);
			totalLength += pattern.getChainSize();
		}

		writeTag(out, "DPCH");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = patterns.get(i);
			writeInt(out, nextId + 4 * i);
			writeRepeated(out, 4, 0);
			writeInt(out, offsetIndex);
			writeRepeated(out, 20, 255);
			offsetIndex += pattern.getChainSize();
		}

		for (int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = patterns.get(i);

			if (pattern.getChainSize() != 0)
				out.write(pattern.getChainData());
		}

		nextId++;
		return out.toByteArray();
	}

	/**
	 * Song phrase data with ids in stride 3, three ids per song, against four per pattern.
	 */
	protected final byte[] buildDpstChunk(Vector<SongEntry> songs)
            throws IOException {
		var out = new ByteArrayOutputStream();
		int offsetIndex = 32 + (songs.size() << 5);
		int totalLength = offsetIndex;

		for (int i = 0; i < songs.size(); i++)
		{
			SongEntry song = songs.get(i);
			totalLength += song.getPhraseSize();
		}

		writeTag(out, "DPST");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < songs.size(); i++)
		{
			SongEntry song = songs.get(i);
			writeInt(out, nextId + 3 * i);
			writeRepeated(out, 4, 0);
			writeInt(out, offsetIndex);
			writeRepeated(out, 20, 255);
			offsetIndex += song.getPhraseSize();
		}

		for (int i = 0; i < songs.size(); i++)
			out.write(songs.get(i).getPhraseData());

		// Ends one past the last song id; n = 2 starting at 40 writes 40 and 43 and leaves 44.
		nextId += 3 * (songs.size() - 1) + 1;
		return out.toByteArray();
	}

	/**
	 * Each pattern has a main entry plus EPMT and EPCH entries, one EMXV entry per linked mixing
	 * voice and EWFM entries for waves, all in the table, followed by the pattern data of every
	 * pattern.
	 */
	protected final byte[] buildDptnChunk(MotifSynth synth, byte[] input)
			throws IOException {
		var patternCollection = synth.getPatterns().getUserPatterns();
		var voiceCollection = synth.getMixingVoices().getUserVoices();
		var waveCollection = synth.getWaves();
		var out = new ByteArrayOutputStream();
		// 96 bytes cover each pattern's three fixed entries; the loop then adds 32 bytes per extra
		// entry so offsetIndex ends at the table end. Example: 2 patterns, the first with 1 linked
		// voice and 2 referenced waves, give 32 + 192 + 96 = 320.
		int offsetIndex = 32 + patternCollection.size() * 96;
		int totalLength = offsetIndex;

		for (int i = 0; i < patternCollection.size(); i++)
		{
			Pattern pattern = (Pattern) patternCollection.get(i);
			int frameCount = countFrameRefs(voiceCollection, pattern);
			int headCount = countHeadRefs(synth, pattern);
			int voiceCount = countHeadLinks(synth, pattern);
			totalLength += pattern.getPatternSize();
			totalLength += frameCount << 5;
			totalLength += headCount << 5;
			totalLength += voiceCount << 5;
			offsetIndex += frameCount << 5;
			offsetIndex += headCount << 5;
			offsetIndex += voiceCount << 5;
		}

		writeTag(out, "DPTN");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < patternCollection.size(); i++)
		{
			Pattern pattern = (Pattern) patternCollection.get(i);
			int frameCount = countFrameRefs(voiceCollection, pattern);
			int headCount = countHeadRefs(synth, pattern);
			int voiceCount = countHeadLinks(synth, pattern);
			// Entries after the main one: the extras plus EPMT and EPCH. readEpstChunk hops to the
			// next main entry by 32 + unitAlloc × 32, e.g. 5 gives 192 bytes, the six entries
			// written here.
			int unitAlloc = frameCount + headCount + voiceCount + 2;

			// The main entry keeps nextId + 4i, EPMT and EPCH take the next two ids of the same
			// block of four.
			writeInt(out, nextId + 4 * i);
			writeInt(out, unitAlloc);
			writeInt(out, offsetIndex);
			writeRepeated(out, 20, 255);
			writeTag(out, "EPMT");
			writeInt(out, nextId + 1 + 4 * i);
			writeInt(out, pattern.getIndex());
			writeRepeated(out, 4, 255);
			writeRepeated(out, 16, 32);
			writeTag(out, "EPCH");
			writeInt(out, nextId + 2 + 4 * i);
			writeInt(out, pattern.getIndex());
			writeRepeated(out, 4, 255);
			writeRepeated(out, 16, 32);

			for (int j = 0; j < voiceCollection.size(); j++)
			{
				MixingVoice voice = (MixingVoice) voiceCollection.get(j);

				// A mixing voice belongs to this pattern when its pan is 1 and its volume equals
				// the pattern index; songs use pan 0 with the same volume test.
				if (voice.getPan() == 1
						&& voice.getVolume() == pattern.getIndex())
				{
					writeTag(out, "EMXV");
					// The id lies past the block of four ids per pattern, offset by the voice's
					// position j.
					writeInt(out, nextId + 4 * synth.getPatternCount() + j);
					writeByte(out, 1);
					writeByte(out, 0);
					writeByte(out, voice.getVolume());
					writeByte(out, voice.getEffect());
					writeRepeated(out, 4, 255);
					writeRepeated(out, 16, 0);
				}
			}

			var patternVoices = collectPatternVoices(pattern);

			// One entry per distinct program number found in bank 63/50 parts; the wave comes from
			// the pattern's own index for that program, and the program number goes in the slot
			// field.
			for (var mem : patternVoices)
			{
				var wave = waveCollection.getWave(pattern.getWaveIndex(mem));
				writeTag(out, "EWFM");
				int offset = readInt(input, 60 + 32 * pattern.getWaveIndex(mem));
				writeInt(out, offset);
				writeByte(out, wave.getNumber());
				writeByte(out, 0);
				writeShort(out, mem);
				writeRepeated(out, 4, 255);
				wave.writeName(out);
				writeRepeated(out, 6, 0);
			}

			var refVoices = collectHeadRefs(synth, pattern);

			// Waves used by the linked mixing voices, with a slot of 0.
			for (var mem : refVoices)
			{
				var wave = waveCollection.getWave(mem);
				writeTag(out, "EWFM");
				int offset = readInt(input, 60 + 32 * mem);
				writeInt(out, offset);
				writeByte(out, wave.getNumber());
				writeByte(out, 0);
				writeShort(out, 0);
				writeRepeated(out, 4, 255);
				waveCollection.getWave(mem).writeName(out);
				writeRepeated(out, 6, 0);
			}

			// Each pattern's data follows the previous one, matching the concatenation below.
			offsetIndex += pattern.getPatternSize();
		}

		for (int i = 0; i < patternCollection.size(); i++)
			out.write(((Pattern) patternCollection.get(i)).getPatternData());

		nextId++;
		return out.toByteArray();
	}

	/**
	 * The table and total sizes are fixed: 6176 = 32 + 192 × 32 and 73760 = 6176 + 192 × 352, so
	 * the sizes agree with the content when there are 192 plugin voices of 352 bytes each.
	 */
	protected final byte[] buildDpvcChunk(MotifSynth synth)
			throws IOException {
		var voiceCollection = synth.getPluginVoices();
		var out = new ByteArrayOutputStream();

		writeTag(out, "DPVC");
		writeInt(out, 73760);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < voiceCollection.getCount(); i++)
		{
			writeShort(out, 0);
			writeByte(out, 1);
			// Voice numbers continue from 33 and are truncated to one byte.
			writeByte(out, i + 33);
			writeInt(out, 0);
			writeInt(out, 6176 + i * 352);
			writeRepeated(out, 20, 255);
		}

		for (int i = 0; i < voiceCollection.getCount(); i++)
		{
			MotifVoicePlugin voice = voiceCollection.getVoice(i);

			// Order mirrors readDpvcChunk, which starts reading at byte 6176 and skips the 3
			// trailing bytes.
			voice.writeHeader(out);
			voice.writeControlBlock(out);
			voice.getEffects().getInsertionA()
					.write(out);
			voice.getEffects().getInsertionB()
					.write(out);
			voice.getEffects().getReverb()
					.write(out);
			voice.getEffects().getChorus()
					.write(out);
			voice.writeController(out);
			voice.writeXgPart(out);
			voice.writeNative(out);
			writeRepeated(out, 3, 255);
		}

		return out.toByteArray();
	}

	/**
	 * A 64-byte head with one id, the song chain, then 12 bytes of 0xFF; the fixed length 176
	 * leaves 100 bytes for the chain, and readEschChunk starts reading the chain at byte 64.
	 */
	protected final byte[] buildDschChunk(MotifSynth synth) throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "DSCH");
		writeInt(out, 176);
		writeRepeated(out, 24, 255);
		writeInt(out, nextId++);
		writeInt(out, 0);
		writeInt(out, 64);
		writeRepeated(out, 20, 255);
		synth.getSongChain().writeTo(out);
		writeRepeated(out, 12, 255);
		return out.toByteArray();
	}

	/**
	 * Song counterpart of buildDpmtChunk: fixed 1792-byte bodies, ids in stride 3, and nextId
	 * advanced by one.
	 */
	protected final byte[] buildDsmtChunk(Vector<SongEntry> songs)
			throws IOException {
		var out = new ByteArrayOutputStream();
		int offsetIndex = 32 + (songs.size() << 5);
		int totalLength = offsetIndex + songs.size() * 1792;

		writeTag(out, "DSMT");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < songs.size(); i++)
		{
			writeInt(out, nextId + 3 * i);
			writeRepeated(out, 4, 0);
			writeInt(out, offsetIndex);
			writeRepeated(out, 20, 255);
			offsetIndex += 1792;
		}

		for (int i = 0; i < songs.size(); i++)
		{
			SongEntry song = songs.get(i);

			// readEsmtChunk reads this back as a 184-byte header, the multi patch sections and a
			// 101-byte trailer.
			out.write(song.getHeaderData());

			MotifMultiPatch multiPatch = song.getMultiPatch();
			multiPatch.save(out);
			multiPatch.getCommonGroup().getReverb().write(out);
			multiPatch.getCommonGroup().getChorus().write(out);
			multiPatch.getCommonGroup().getVariation().write(out);
			multiPatch.getCommonGroup().getInsertion().write(out);
			multiPatch.getCommonGroup().getMasterEffect().write(out);
			multiPatch.getCommonGroup().getMasterEq().writeValues(out);
			multiPatch.saveExtraData(out);

			for (int j = 0; j < multiPatch.getPartGroup().getCount(); j++)
				multiPatch.getPartGroup().getPart(j).write(out);

			for (int j = 0; j < multiPatch.getPluginPartGroup().getCount(); j++)
				multiPatch.getPluginPartGroup().getPart(j).write(out);

			for (int j = 0; j < multiPatch.getAddPartGroup().getCount(); j++)
				multiPatch.getAddPartGroup().getPart(j).write(out);

			out.write(song.getTrailerData());
		}

		nextId++;
		return out.toByteArray();
	}

	/**
	 * Song counterpart of buildDptnChunk: each song has a main entry and an ESMT entry (64 bytes)
	 * plus extras, followed by all song data.
	 */
	protected final byte[] buildDsngChunk(MotifSynth synth, byte[] input)
			throws IOException {
		Vector<SongEntry> songs = synth.getSongs().getNonEmptySongs();
		Vector<MixingVoice> mixingVoices = synth.getMixingVoices().getUserVoices();
		WaveCollection waveCollection = synth.getWaves();
		var out = new ByteArrayOutputStream();
		int offsetIndex = 32 + (songs.size() << 6);
		int totalLength = offsetIndex;

		for (int i = 0; i < songs.size(); i++)
		{
			SongEntry song = songs.get(i);
			int frameCount = countFrameRefs(mixingVoices, song);
			int headCount = countHeadRefs(synth, song);
			int voiceCount = countHeadLinks(synth, song);
			totalLength += song.getSongSize();
			totalLength += frameCount << 5;
			totalLength += headCount << 5;
			totalLength += voiceCount << 5;
			offsetIndex += frameCount << 5;
			offsetIndex += headCount << 5;
			offsetIndex += voiceCount << 5;
		}

		writeTag(out, "DSNG");
		writeInt(out, totalLength);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < songs.size(); i++)
		{
			SongEntry song = songs.get(i);
			int frameCount = countFrameRefs(mixingVoices, song);
			int headCount = countHeadRefs(synth, song);
			int voiceCount = countHeadLinks(synth, song);
			// One fixed entry after the main one, so readEsngChunk hops 32 + unitAlloc × 32 bytes;
			// 3 extras give 160.
			int unitAlloc = frameCount + headCount + voiceCount + 1;

			writeInt(out, nextId + 3 * i);
			writeInt(out, unitAlloc);
			writeInt(out, offsetIndex);
			writeRepeated(out, 20, 255);
			writeTag(out, "ESMT");
			writeInt(out, nextId + 1 + 3 * i);
			writeInt(out, song.getIndex());
			writeRepeated(out, 4, 255);
			writeRepeated(out, 16, 32);

			for (int j = 0; j < mixingVoices.size(); j++)
			{
				MixingVoice voice = (MixingVoice) mixingVoices.get(j);

				if (voice.getPan() == 0 && voice.getVolume() == song.getIndex())
				{
					writeTag(out, "EMXV");
					// The id lies past the three ids per song and four per pattern, offset by the
					// voice's position j.
					writeInt(out, nextId + 3 * synth.getSongCount()
												+ 4 * synth.getPatternCount() + j);
					// Unlike the pattern variant, the two bytes before volume are both zero.
					writeShort(out, 0);
					writeByte(out, voice.getVolume());
					writeByte(out, voice.getEffect());
					writeRepeated(out, 4, 255);
					writeRepeated(out, 16, 0);
				}
			}

			var songVoices = collectSongVoices(song);

			for (var index : songVoices)
			{
				Wave wave = waveCollection.getWave(song.getWaveIndex(index));
				writeTag(out, "EWFM");
				int offset = readInt(input, 60 + 32 * song.getWaveIndex(index));
				writeInt(out, offset);
				writeByte(out, wave.getNumber());
				writeByte(out, 0);
				writeShort(out, index);
				writeRepeated(out, 4, 255);
				wave.writeName(out);
				writeRepeated(out, 6, 0);
			}

			var refVoices = collectHeadRefs(synth, song);

			for (var index : refVoices)
			{
				Wave wave = waveCollection.getWave(index);
				writeTag(out, "EWFM");
				int offset = readInt(input, 60 + 32 * index);
				writeInt(out, offset);
				writeByte(out, wave.getNumber());
				writeByte(out, 0);
				writeShort(out, 0);
				writeRepeated(out, 4, 255);
				waveCollection.getWave(index).writeName(out);
				writeRepeated(out, 6, 0);
			}

			offsetIndex += song.getSongSize();
		}

		for (int i = 0; i < songs.size(); i++)
			out.write(songs.get(i).getSongData());

		nextId++;
		return out.toByteArray();
	}

	/**
	 * A null list yields just the 32-byte header with length 32. Otherwise each wave takes 64
	 * bytes: id, 1, size and 20 × FF, then its index and 28 × FF; assignChunkIds reads the size
	 * back at 32 + 64i + 8.
	 */
	protected final byte[] buildDwfmChunk(Vector<Wave> waves) throws IOException {
		var out = new ByteArrayOutputStream();

		if (waves == null)
		{
			writeTag(out, "DWFM");
			writeInt(out, 32);
			writeRepeated(out, 24, 255);
		}
		else
		{
			int totalLength = 32 + (waves.size() << 6);

			writeTag(out, "DWFM");
			writeInt(out, totalLength);
			writeRepeated(out, 24, 255);

			for (int i = 0; i < waves.size(); i++)
			{
				Wave s = waves.get(i);
				writeInt(out, nextId++);
				writeInt(out, 1);
				writeInt(out, s.getSize());
				writeRepeated(out, 20, 255);
				writeInt(out, s.getIndex());
				writeRepeated(out, 28, 255);
			}
		}

		return out.toByteArray();
	}

	/**
	 * A 32-byte header plus 32 bytes: an 8-character label, 8 zeros, 0, the 76800 used by the DARP
	 * fill, 32 and a fresh id, so the length 64 holds.
	 */
	protected final byte[] buildEarpChunk() throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "EARP");
		writeInt(out, 64);
		writeRepeated(out, 24, 255);
		// The eight-character label includes its trailing space.
		writeTag(out, "UserARP ");
		writeRepeated(out, 8, 0);
		writeInt(out, 0);
		writeInt(out, 76800);
		writeInt(out, 32);
		writeInt(out, nextId++);
		return out.toByteArray();
	}

	/**
	 * The fixed length 1056 = 32 + 32 × 32 covers 32 entries; each is 32 bytes when writeName
	 * writes 10 bytes.
	 */
	protected final byte[] buildEdvcChunk(MotifSynth synth, FileType fileType)
			throws IOException {
		var voiceCollection = synth.getDrumVoices();
		var out = new ByteArrayOutputStream();

		writeTag(out, "EDVC");
		writeInt(out, 1056);
		writeRepeated(out, 24, 255);
		int offsetIndex = 32;

		for (int i = 0; i < voiceCollection.getCount(); i++)
		{
			DrumVoice voice = voiceCollection.getVoice(i);
			voice.writeName(out);
			writeRepeated(out, 6, 0);
			writeShort(out, 0);
			writeShort(out, i);
			// Fixed value in each entry.
			writeInt(out, 5065);
			// The offset of this voice's entry inside the DDVC table, advanced the same way
			// buildDdvcChunk lays out that table.
			writeInt(out, offsetIndex);
			writeInt(out, nextId++);

			if (fileType == FileType.W7E)
				offsetIndex += 32;
			else
				offsetIndex += (1 + voice.getWaveIndices().size()) << 5;
		}

		return out.toByteArray();
	}

	/**
	 * Catalogue entries, one per mixing voice: name, 6 spaces, then pan, 0, volume and effect,
	 * which readDmxvChunk reads back at 48 + 32i, +2 and +3.
	 */
	protected final byte[] buildEmxvChunk(Vector<MixingVoice> mixingVoices)
			throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "EMXV");
		writeInt(out, 32 + (mixingVoices.size() << 5));
		writeRepeated(out, 24, 255);
		int offsetIndex = 32;

		for (int i = 0; i < mixingVoices.size(); i++)
		{
			MixingVoice voice = mixingVoices.get(i);
			voice.writeName(out);
			writeRepeated(out, 6, 32);
			writeByte(out, voice.getPan());
			writeByte(out, 0);
			writeByte(out, voice.getVolume());
			writeByte(out, voice.getEffect());
			// Fixed value in each entry.
			writeInt(out, 948);
			writeInt(out, offsetIndex);
			writeInt(out, nextId++);
			offsetIndex += 32;
		}

		return out.toByteArray();
	}

	/**
	 * The fixed length 8224 = 32 + 256 × 32 covers 256 entries. Entry offsets point at each
	 * voice's entry in the DNVC table.
	 */
	protected final byte[] buildEnvcChunk(MotifSynth synth, FileType fileType)
            throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "ENVC");
		writeInt(out, 8224);
		writeRepeated(out, 24, 255);
		int offsetIndex = 32;

		for (int i = 0; i < synth.getVoices().getCount(); i++)
		{
			BaseVoice voice = synth.getVoices().getVoice(i);
			voice.writeName(out);
			writeRepeated(out, 6, 0);
			// Splits the position into a bank and a number within it: voice 130 gives 9 and 2.
			writeShort(out, 8 + i / 128);
			writeShort(out, i % 128);
			writeInt(out, 948);
			writeInt(out, offsetIndex);
			writeInt(out, nextId++);

			if (fileType == FileType.W7E)
				offsetIndex += 32;
			else
				offsetIndex += (1 + voice.getWaveIndices().size()) << 5;
		}

		return out.toByteArray();
	}

	/**
	 * One 32-byte entry per pattern: 16 spaces, pattern index at +16, body size 1792 at +20, entry
	 * position and the pattern's first id; readEpmtChunk reads the index at +16.
	 */
	protected final byte[] buildEpmtChunk(Vector<Pattern> patterns)
            throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "EPMT");
		writeInt(out, 32 + (patterns.size() << 5));
		writeRepeated(out, 24, 255);

		for (int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = (Pattern) patterns.get(i);
			writeRepeated(out, 16, 32);
			writeInt(out, pattern.getIndex());
			writeInt(out, 1792);
			writeInt(out, 32 + i * 32);
			writeInt(out, nextId + 4 * i);
		}

		nextId++;
		return out.toByteArray();
	}

	/**
	 * Same shape as EPMT but with each pattern's phrase size at +20, which readEnvcChunk uses as
	 * the copy length.
	 */
	protected final byte[] buildEpptChunk(Vector<Pattern> patterns)
            throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "EPPT");
		writeInt(out, 32 + (patterns.size() << 5));
		writeRepeated(out, 24, 255);

		for (int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = (Pattern) patterns.get(i);
			writeRepeated(out, 16, 32);
			writeInt(out, pattern.getIndex());
			writeInt(out, pattern.getPhraseSize());
			writeInt(out, 32 + i * 32);
			writeInt(out, nextId + 4 * i);
		}

		// Same end-of-block step as buildDpptChunk.
		nextId += 4 * (patterns.size() - 1) + 1;
		return out.toByteArray();
	}

	/**
	 * Chain catalogue: the 16-byte name field is filled with 32 when the pattern has a chain and
	 * with 42 when it has none.
	 */
	protected final byte[] buildEpchChunk(Vector<Pattern> patterns)
            throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "EPCH");
		writeInt(out, 32 + (patterns.size() << 5));
		writeRepeated(out, 24, 255);

		for (int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = (Pattern) patterns.get(i);

			if (pattern.getChainSize() != 0)
				writeRepeated(out, 16, 32);
			else
				writeRepeated(out, 16, 42);

			writeInt(out, pattern.getIndex());
			writeInt(out, pattern.getChainSize());
			writeInt(out, 32 + i * 32);
			writeInt(out, nextId + 4 * i);
		}

		nextId++;
		return out.toByteArray();
	}

	/**
	 * Song phrase catalogue: index at +16 and phrase size at +20, which readEdvcChunk reads back.
	 */
	protected final byte[] buildEpstChunk(Vector<SongEntry> songs) throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "EPST");
		writeInt(out, 32 + (songs.size() << 5));
		writeRepeated(out, 24, 255);

		for (int i = 0; i < songs.size(); i++)
		{
			SongEntry song = songs.get(i);
			writeRepeated(out, 16, 32);
			writeInt(out, song.getIndex());
			writeInt(out, song.getPhraseSize());
			writeInt(out, 32 + i * 32);
			writeInt(out, nextId + 3 * i);
		}

		nextId += 3 * (songs.size() - 1) + 1;
		return out.toByteArray();
	}

	/**
	 * Each pattern's name, padded with spaces to 16 bytes, index, data size, the position of its
	 * main entry in the DPTN table and its first id.
	 */
	protected final byte[] buildEptnChunk(MotifSynth synth) throws IOException {
		var patternCollection = synth.getPatterns().getUserPatterns();
		var voiceCollection = synth.getMixingVoices().getUserVoices();
		var out = new ByteArrayOutputStream();

		writeTag(out, "EPTN");
		writeInt(out, 32 + (patternCollection.size() << 5));
		writeRepeated(out, 24, 255);
		int offsetIndex = 0;

		for (int i = 0; i < patternCollection.size(); i++)
		{
			Pattern pattern = (Pattern) patternCollection.get(i);
			int frameCount = countFrameRefs(voiceCollection, pattern);
			int headCount = countHeadRefs(synth, pattern);
			int voiceCount = countHeadLinks(synth, pattern);
			writeTag(out, pattern.getName());
			// A name of 16 or more characters gets no padding, so the entry is longer than 32
			// bytes.
			writeRepeated(out, 16 - pattern.getName().length(), 32);
			writeInt(out, pattern.getIndex());
			writeInt(out, pattern.getPatternSize());
			// Matches the DPTN layout: each earlier pattern takes 96 bytes plus 32 per extra.
			// Example: a first pattern with 3 extras puts the second entry at 32 + 96 + 96 = 224.
			writeInt(out, 32 + i * 96 + offsetIndex);
			writeInt(out, nextId + 4 * i);
			// Shift binds looser than addition, so the sum of the three counts is multiplied by
			// 32.
			offsetIndex += frameCount + headCount + voiceCount << 5;
		}

		nextId++;
		return out.toByteArray();
	}

	/**
	 * The fixed length 6176 = 32 + 192 × 32 covers 192 entries; bank 24 + i / 64 and number i %
	 * 64, so voice 70 gives 25 and 6.
	 */
	protected final byte[] buildEpvcChunk(MotifSynth synth)
            throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "EPVC");
		writeInt(out, 6176);
		writeRepeated(out, 24, 255);

		for (int i = 0; i < synth.getPluginVoices().getCount(); i++)
		{
			MotifVoicePlugin voice = synth.getPluginVoices().getVoice(i);
			voice.writeName(out);
			writeRepeated(out, 6, 0);
			writeShort(out, 24 + i / 64);
			writeShort(out, i % 64);
			writeInt(out, 349);
			// Shift binds looser than addition, so this is (i + 1) × 32, the position of entry i
			// in the DPVC table.
			writeInt(out, i + 1 << 5);
			writeInt(out, nextId++);
		}

		return out.toByteArray();
	}

	/**
	 * A 32-byte header plus the loop count (read back at byte 32 by readEschChunk), 16 zeros, 100,
	 * 32 and a fresh id.
	 */
	protected final byte[] buildEschChunk(MotifSynth synth) throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "ESCH");
		writeInt(out, 64);
		writeRepeated(out, 24, 255);
		writeInt(out, synth.getSongChain().getLoopCount());
		writeRepeated(out, 16, 0);
		writeInt(out, 100);
		writeInt(out, 32);
		writeInt(out, nextId++);
		return out.toByteArray();
	}

	/**
	 * Song body catalogue: index at +16, fixed body size 1792, entry position and the song's first
	 * id in stride 3.
	 */
	protected final byte[] buildEsmtChunk(Vector<SongEntry> songs) throws IOException {
		var out = new ByteArrayOutputStream();

		writeTag(out, "ESMT");
		writeInt(out, 32 + (songs.size() << 5));
		writeRepeated(out, 24, 255);

		for (int i = 0; i < songs.size(); i++)
		{
			SongEntry song = songs.get(i);
			writeRepeated(out, 16, 32);
			writeInt(out, song.getIndex());
			writeInt(out, 1792);
			writeInt(out, 32 + i * 32);
			writeInt(out, nextId + 3 * i);
		}

		nextId++;
		return out.toByteArray();
	}

	/**
	 * Song counterpart of buildEptnChunk: each earlier song takes 64 bytes plus 32 per extra entry
	 * in the DSNG table.
	 */
	protected final byte[] buildEsngChunk(MotifSynth synth) throws IOException {
		var songs = synth.getSongs().getNonEmptySongs();
		var mixingVoices = synth.getMixingVoices().getUserVoices();
		var out = new ByteArrayOutputStream();

		writeTag(out, "ESNG");
		writeInt(out, 32 + (songs.size() << 5));
		writeRepeated(out, 24, 255);
		int offsetIndex = 0;

		for (int i = 0; i < songs.size(); i++)
		{
			SongEntry song = (SongEntry) songs.get(i);
			int frameCount = countFrameRefs(mixingVoices, song);
			int headCount = countHeadRefs(synth, song);
			int voiceCount = countHeadLinks(synth, song);
			writeTag(out, song.getName());
			writeRepeated(out, 16 - song.getName().length(), 32);
			writeInt(out, song.getIndex());
			writeInt(out, song.getSongSize());
			writeInt(out, 32 + i * 64 + offsetIndex);
			writeInt(out, nextId + 3 * i);
			offsetIndex += frameCount + headCount + voiceCount << 5;
		}

		nextId++;
		return out.toByteArray();
	}

	/**
	 * Wave catalogue: three digit characters and a space, the 10-byte name, two zeros, then the
	 * position i at +16, 0, the wave's offset in DWFM and a fresh id. assignChunkIds reads the
	 * digits, the name at +4 and the id at +16.
	 */
	protected final byte[] buildEwfmChunk(Vector<Wave> waves)
            throws IOException {
		var out = new ByteArrayOutputStream();

		if (waves == null)
		{
			writeTag(out, "EWFM");
			writeInt(out, 32);
			writeRepeated(out, 24, 255);
		}
		else
		{
			writeTag(out, "EWFM");
			writeInt(out, 32 + (waves.size() << 5));
			writeRepeated(out, 24, 255);

			for (int i = 0; i < waves.size(); i++)
			{
				Wave wave = waves.get(i);
				int code = wave.getNumber();

				// Decimal digits written as nibbles, so values above 9 are split into their digits
				if (code > 9)
					code = code / 100 % 10 << 8 | code / 10 % 10 << 4 | code % 10;

				writeByte(out, 48 | code >> 8 & 15);
				writeByte(out, 48 | code >> 4 & 15);
				writeByte(out, 48 | code & 15);
				writeByte(out, 32);
				wave.writeName(out);
				writeByte(out, 0);
				writeByte(out, 0);
				writeInt(out, i);
				writeInt(out, 0);
				// Each DWFM wave entry is 64 bytes, so wave 2 points at byte 160.
				writeInt(out, 32 + (i << 6));
				writeInt(out, nextId++);
			}
		}

		return out.toByteArray();
	}

	/**
	 * Number of extra EWFM entries a pattern gets for the waves of its linked mixing voices.
	 */
	private int countHeadRefs(MotifSynth synth, Pattern pattern) {
		var voices = collectHeadRefs(synth, pattern);
		return voices.size();
	}

	/**
	 * Number of EWFM entries a pattern gets for its bank 63/50 parts; the synth argument is
	 * unused.
	 */
	private int countHeadLinks(MotifSynth synth, Pattern pattern) {
		var voices = collectPatternVoices(pattern);
		return voices.size();
	}

	private int countHeadRefs(MotifSynth synth, SongEntry song) {
		var voices = collectHeadRefs(synth, song);
		return voices.size();
	}

	private int countHeadLinks(MotifSynth synth, SongEntry song) {
		var voices = collectSongVoices(song);
		return voices.size();
	}

	/**
	 * Gathers the wave indices of every mixing voice with pan 1 whose volume equals the pattern
	 * index, without duplicates and in first-seen order, which is also the order the DPTN entries
	 * are written.
	 */
	private static Vector<Integer> collectHeadRefs(MotifSynth synth, Pattern pattern) {
		var mixingVoices = synth.getMixingVoices();
		var list = new Vector<Integer>();

		for (int i = 0; i < mixingVoices.getCount(); i++)
		{
			var voice = mixingVoices.getVoice(i);

			if (voice.getPan() == 1
					&& voice.getVolume() == pattern.getIndex())
			{
				var userVoices = voice.getWaveIndices();

				for (var mem : userVoices)
				{
					if (!list.contains(mem))
						list.add(mem);
				}
			}

		}

		return list;
	}

	// User sample voices are selected with bank 63/50; the program number refers to the wave
	private static Vector<Integer> collectPatternVoices(Pattern pattern) {
		// Duplicate program numbers add one entry only.
		var list = new Vector<Integer>();
		var multiPatch = pattern.getMultiPatch();

		for (int i = 0; i < multiPatch.getPartGroup().getCount(); i++)
		{
			var part = multiPatch.getPartGroup().getPart(i);

			if (part.getBankMsb() == 63 && part.getBankLsb() == 50 && !list.contains(
					(int) part.getProgramNumber()))
			{
				list.add(Integer.valueOf(part.getProgramNumber()));
			}
		}

		return list;
	}

	/**
	 * Song variant of collectHeadRefs, selecting voices with pan 0.
	 */
	private static Vector<Integer> collectHeadRefs(MotifSynth synth, SongEntry song) {
		var mixingVoices = synth.getMixingVoices();
		var indices = new Vector<Integer>();

		for (int i = 0; i < mixingVoices.getCount(); i++)
		{
			var voice = mixingVoices.getVoice(i);

			if (voice.getPan() == 0 && voice
					.getVolume() == song.getIndex())
			{
				var userVoices = voice.getWaveIndices();

				for (var mem : userVoices)
				{
					if (!indices.contains(mem))
						indices.add(mem);
				}
			}

		}

		return indices;
	}

	private static Vector<Integer> collectSongVoices(SongEntry song) {
		var indices = new Vector<Integer>();
		var multiPatch = song.getMultiPatch();

		for (int i = 0; i < multiPatch.getPartGroup().getCount(); i++)
		{
			var part = multiPatch.getPartGroup().getPart(i);

			if (part.getBankMsb() == 63 && part.getBankLsb() == 50 && !indices.contains(
					(int) part.getProgramNumber()))
			{
				indices.add(Integer.valueOf(part.getProgramNumber()));
			}
		}

		return indices;
	}

	/**
	 * Reads the arpeggio index and rebuilds each stored arpeggio from the table, track and
	 * parameter data laid out by buildDarpChunk.
	 */
	protected final void readDarpChunk(MotifSynth synth) throws IOException {
		var arpeggioCollection = synth.getArpeggios();

		if (!this.archive.hasArpChunk())
			return;

		var arpIndex = this.archive.getDrumRootChunk().getContent().getBytes();
		var data = this.archive.getArpChunk().getContent().getBytes();

		// Scans byte by byte for the first "EARP" tag and keeps the byte 8 positions after it as
		// the collection index.
		for (int k = 0; k < arpIndex.length; k++)
		{
			String data2 = new String(arpIndex, k, 4);

			if (data2.equals("EARP"))
			{
				arpeggioCollection.setIndex(arpIndex[k + 8]);
				break;
			}
		}

		// The pointer table starts after the 64-byte head, five 4-byte pointers per arpeggio.
		int k = 64;
		int[][] offsets = new int[synth.getArpeggioCount()][5];
		int[][] lengths = new int[synth.getArpeggioCount()][4];

		for (int i = 0; i < synth.getArpeggioCount(); i++)
		{
			for (int j = 0; j < 5; j++)
			{
				int offset = readInt(data, k);

				// Stored offsets are tagged in the upper bits and based at 6664
				if (offset != 0)
					offset = (offset & 0x1FFFF) - 6664;

				offsets[i][j] = offset;
				k += 4;
			}
		}

		for (int i = 0; i < synth.getArpeggioCount(); i++)
		{
			for (int j = 0; j < 4; j++)
			{
				if (offsets[i][j] == 0)
				{
					lengths[i][j] = 0;
				}
				else
				{
					// A track's length is the distance to the next nonzero pointer. Example:
					// pointers 5184, 0, 5284, 0, 5484 give lengths 100, 0, 200, 0.
					int next = j + 1;

					while (next < 5 && offsets[i][next] == 0)
						next++;

					lengths[i][j] = offsets[i][next] - offsets[i][j];
				}
			}
		}

		// The stream is read in order, so tracks and parameter blocks must be stored in the same
		// order as their pointers; empty arpeggios consume nothing.
		var dataIn = new ByteArrayInputStream(data);
		dataIn.skip(5184);

		for (int i = 0; i < synth.getArpeggioCount(); i++)
		{
			// An arpeggio with no parameter pointer keeps whatever object the collection already
			// holds.
			if (offsets[i][4] != 0)
			{
				MotifArpeggio arpeggio = new MotifArpeggio(arpeggioCollection, i);
				arpeggioCollection.setArpeggio(arpeggio, i);

				for (int j = 0; j < 4; j++)
				{
					if (offsets[i][j] != 0)
					{
						byte[] patternData = new byte[lengths[i][j]];
						dataIn.read(patternData);
						arpeggio.getTrack(j).setBytes(patternData);
					}
					else
					{
						arpeggio.getTrack(j).clear();
					}
				}

				arpeggio.load(dataIn);
			}
		}
	}

	protected final void readDdvcChunk(DrumVoiceCollection drumVoices) throws IOException {

		if (archive.hasDdvcChunk())
		{
			var data = archive.getDdvcChunk().getContent().getBytes();
			var dataIn = new ByteArrayInputStream(data);
			// Byte 40 is the offset field of the first table entry, the start of the first voice
			// body.
			dataIn.skip(readInt(data, 40));

			for (int i = 0; i < drumVoices.getCount(); i++)
			{
				DrumVoice voice = drumVoices.getVoice(i);
				voice.readCommon(dataIn);
				voice.readSettings(dataIn);
				voice.readEffectSettings(dataIn);
				voice.getEffects().getInsertionA()
						.read(dataIn);
				voice.getEffects().getInsertionB()
						.read(dataIn);
				voice.getEffects().getReverb()
						.read(dataIn);
				voice.getEffects().getChorus()
						.read(dataIn);
				voice.readController(dataIn);

				for (int j = 0; j < voice.getKeys().getCount(); j++)
				{
					DrumKey key = voice.getKeys().getKey(j);
					key.readOscillator(dataIn);
					key.readPitch(dataIn);
					key.readFilter(dataIn);
					key.readAmplitude(dataIn);
					key.readEq(dataIn);
				}

				// Skips the 23 padding blocks and 7 bytes of 0xFF written after each voice's keys.
				dataIn.skip(1157);
			}
		}

	}

	protected final void readDmxvChunk(MixingVoiceCollection collection)
			throws IOException {

		if (archive.hasDmxvChunk())
		{
			// The voice count comes from the EMXV length: 128 gives 3; a count of 0 leaves the
			// collection unchanged.
			int count = (archive.getEmxvChunk().getContent().getSize() - 32) / 32;

			if (count == 0)
			{
				return;
			}

			var infoData = archive.getEmxvChunk().getContent().getBytes();
			var mainData = archive.getDmxvChunk().getContent().getBytes();
			var dataIn = new ByteArrayInputStream(mainData);

			int[] pan = new int[count];
			int[] volume = new int[count];
			int[] fxType = new int[count];
			// Pan sits at byte 48 of the chunk, after the 32-byte header and 16 bytes of name and
			// spaces; volume and effect follow at +2 and +3.
			int k = 48;

			for (int i = 0; i < count; i++)
			{
				pan[i] = infoData[k];
				volume[i] = infoData[k + 2];
				fxType[i] = infoData[k + 3];
				k += 32;
			}

			dataIn.skip(readInt(mainData, 40));

			for (int i = 0; i < pan.length; i++)
			{
				// Each voice is a new object that replaces the one at position i, so anything set
				// on the old one is lost.
				MixingVoice voice = new MixingVoice(collection, i);
				collection.setVoice(voice, i);
				voice.setPan(pan[i]);
				voice.setVolume(volume[i]);
				voice.setEffect(fxType[i]);
				voice.readCommon(dataIn);
				voice.readArpeggio(dataIn);
				voice.readControllers(dataIn);
				voice.getEffects().getInsertionA()
					.read(dataIn);
				voice.getEffects().getInsertionB()
					.read(dataIn);
				voice.getEffects().getReverb()
					.read(dataIn);
				voice.getEffects().getChorus()
					.read(dataIn);
				voice.readLfo(dataIn);
				voice.readEq(dataIn);

				for (int j = 0; j < voice.getElements().getCount(); j++)
				{
					VoiceElement2 element = voice.getElements().getElement(j);
					element.readOscillator(dataIn);
					element.readPitch(dataIn);
					element.readPitchEg(dataIn);
					element.readFilter(dataIn);
					element.readFilterEg(dataIn);
					element.readAmplitude(dataIn);
					element.readAmplitudeEg(dataIn);
				}

				// Skips the 12 bytes of 0xFF written after each body.
				dataIn.skip(12);
			}
		}
	}

	protected final void readEpchChunk(MotifSynth synth) {

		var patternCollection = synth.getPatterns();

		if (this.archive.hasChunk("EPCH"))
		{
			// The count comes from the EPTN length while the entries are read from EPCH. Example:
			// entry 1 reads index and size at 80 and 84 and the data offset from the DPCH table at
			// 72.
			int count = (this.archive.getEptnChunk().getContent().getSize() - 32) / 32;
			byte[] infoData = this.archive.getEpchChunk().getContent().getBytes();
			byte[] data = this.archive.getDpchChunk().getContent().getBytes();

			for (int index = 0; index < count; index++)
			{
				int k = 32 + (index << 5);
				int j = readInt(infoData, k + 16);
				int size = readInt(infoData, k + 20);
				k = readInt(data, k + 8);
				Pattern pattern = patternCollection.getPattern(j);

				if (size != 0)
				{
					byte[] patternData = new byte[size];
					System.arraycopy(data, k, patternData, 0, size);
					pattern.setChainData(patternData);
				}
				else
				{
					// A stored size of 0 clears the chain data instead of keeping an empty array.
					pattern.setChainData(null);
				}
			}
		}
	}

	/**
	 * Fills header, multi patch and trailer data of patterns that already exist, so readEpstChunk
	 * must have created them.
	 */
	protected final void readEpmtChunk(MotifSynth synth) throws IOException {

		var patternCollection = synth.getPatterns();

		if (this.archive.hasDptnChunk())
		{
			byte[] epmtInfoData = this.archive.getEpmtChunk().getContent().getBytes();
			byte[] dpmtData = this.archive.getDpmtChunk().getContent().getBytes();
			int listSize = (this.archive.getEpmtChunk().getContent().getSize() - 32) / 32;

			for (int i = 0; i < listSize; i++)
			{
				int k = 32 + (i << 5);
				int k2 = 32 + (i << 5);
				int id = readInt(epmtInfoData, k + 16);
				int offset = readInt(dpmtData, k2 + 8);
				Pattern pattern = patternCollection.getPattern(id);
				byte[] patternData = new byte[184];
				byte[] troData = new byte[101];
				// A fresh stream per entry makes each pattern start at its own table offset, so a
				// misread in one body does not shift the next.
				var dataIn = new ByteArrayInputStream(dpmtData);
				dataIn.skip(offset);
				dataIn.read(patternData);
				pattern.setHeaderData(patternData);
				MotifMultiPatch multiPatch = pattern.getMultiPatch();
				multiPatch.load(dataIn);
				multiPatch.getCommonGroup().getReverb()
					.read(dataIn);
				multiPatch.getCommonGroup().getChorus()
					.read(dataIn);
				multiPatch.getCommonGroup().getVariation()
					.read(dataIn);
				multiPatch.getCommonGroup().getInsertion()
					.read(dataIn);
				multiPatch.getCommonGroup().getMasterEffect()
					.read(dataIn);
				multiPatch.getCommonGroup().getMasterEq()
					.readValues(dataIn);
				multiPatch.readPartGroup(dataIn);

				for (int j = 0; j < multiPatch.getPartGroup().getCount(); j++)
				{
					multiPatch.getPartGroup().getPart(j).read(dataIn);
				}

				for (int j = 0; j < multiPatch.getPluginPartGroup()
					.getCount(); j++)
				{
					multiPatch.getPluginPartGroup().getPart(j).read(dataIn);
				}

				for (int j = 0; j < multiPatch.getAddPartGroup().getCount(); j++)
				{
					multiPatch.getAddPartGroup().getPart(j).read(dataIn);
				}

				dataIn.read(troData);
				pattern.setTrailerData(troData);
			}
		}
	}

	/**
	 * Creates a new pattern for each EPTN entry and copies its data from DPTN; this replaces any
	 * existing object at that index, so it must run before the other pattern readers.
	 */
	protected final void readEpstChunk(MotifSynth synth) {
		var patternCollection = synth.getPatterns();

		if (this.archive.hasDptnChunk())
		{
			int count = (this.archive.getEptnChunk().getContent().getSize() - 32) / 32;
			byte[] infoData = this.archive.getEptnChunk().getContent().getBytes();
			byte[] data = this.archive.getDptnChunk().getContent().getBytes();
			int k = 32;

			for (int j = 0; j < count; j++)
			{
				int k2 = 32 + (j << 5);
				int id = readInt(infoData, k2 + 16);
				int size = readInt(infoData, k2 + 20);
				// k walks the DPTN main entries, skipping each pattern's extra entries; k2 walks
				// EPTN in steps of 32.
				int offset = readInt(data, k + 8);
				Pattern pattern = new Pattern(patternCollection, id);
				patternCollection.setPattern(pattern, id);
				byte[] patternData = new byte[size];
				System.arraycopy(data, offset, patternData, 0, size);
				pattern.setPatternData(patternData);
				// The name keeps the spaces padding it to 16 bytes.
				pattern.setName(new String(infoData, k2, 16));
				// Example: a unitAlloc of 5 at k = 32 moves k to 224, the next pattern's main
				// entry.
				k += 32 + (readInt(data, k + 4) << 5);
			}
		}
	}

	/**
	 * Copies each pattern's phrase data, with index and size from the EPPT catalogue and the
	 * offset from the part tone chunk's table.
	 */
	protected final void readEnvcChunk(MotifSynth synth) {
		var patternCollection = synth.getPatterns();

		if (this.archive.hasDptnChunk())
		{
			int count = (this.archive.getEpptChunk().getContent().getSize() - 32) / 32;
			byte[] infoData = this.archive.getEpptChunk().getContent().getBytes();
			byte[] data = this.archive.getPartToneChunk().getContent().getBytes();

			for (int j = 0; j < count; j++)
			{
				int k = 32 + (j << 5);
				int k2 = 32 + (j << 5);
				int id = readInt(infoData, k + 16);
				int size = readInt(infoData, k + 20);
				int offset = readInt(data, k2 + 8);
				Pattern pattern = patternCollection.getPattern(id);
				byte[] patternData = new byte[size];
				System.arraycopy(data, offset, patternData, 0, size);
				pattern.setPhraseData(patternData);
			}
		}
	}

	/**
	 * Copies each song's phrase data, with index and size from EPST and the offset from DPST; the
	 * count comes from the ESNG length and the songs must already exist.
	 */
	protected final void readEdvcChunk(MotifSynth synth) {
		var songCollection = synth.getSongs();

		if (this.archive.hasDsngChunk())
		{
			int count = (this.archive.getEsngChunk().getContent().getSize() - 32) / 32;
			byte[] infoData = this.archive.getEpstChunk().getContent().getBytes();
			byte[] data = this.archive.getDpstChunk().getContent().getBytes();

			for (int i = 0; i < count; i++)
			{
				int k = 32 + (i << 5);
				int k2 = 32 + (i << 5);
				int id = readInt(infoData, k + 16);
				SongEntry song = songCollection.getSong(id);
				int size = readInt(infoData, k + 20);
				int offset = readInt(data, k2 + 8);
				byte[] songData = new byte[size];
				System.arraycopy(data, offset, songData, 0, size);
				song.setPhraseData(songData);
			}
		}
	}

	protected final void readEschChunk(MotifSynth synth) throws IOException {

		var chain = synth.getSongChain();

		if (this.archive.hasDsngChunk())
		{
			var chunk1 = this.archive.findChunk("ESCH").getContent();
			byte[] chunk1Data = chunk1.getBytes();
			var chunk2 = this.archive.findChunk("DSCH").getContent();
			byte[] chunk2Data = chunk2.getBytes();
			// The loop count is the first field after the 32-byte ESCH header; the chain starts
			// after the 64-byte DSCH head.
			chain.setLoopCount(readInt(chunk1Data, 32));
			var dataIn = new ByteArrayInputStream(chunk2Data);
			dataIn.skip(64);
			chain.readFrom(dataIn);
		}
	}

	/**
	 * Song counterpart of readEpmtChunk; songs must already exist from readEsngChunk.
	 */
	protected final void readEsmtChunk(MotifSynth synth) throws IOException {

		var songCollection = synth.getSongs();

		if (this.archive.hasDsngChunk())
		{
			byte[] epmtInfoData = this.archive.getEsmtChunk().getContent().getBytes();
			byte[] dpmtData = this.archive.getDsmtChunk().getContent().getBytes();
			int listSize = (this.archive.getEsngChunk().getContent().getSize() - 32) / 32;

			for (int i = 0; i < listSize; i++)
			{
				int k = 32 + (i << 5);
				int k2 = 32 + (i << 5);
				int id = readInt(epmtInfoData, k + 16);
				SongEntry song = songCollection.getSong(id);
				int offset = readInt(dpmtData, k2 + 8);
				byte[] patternData = new byte[184];
				byte[] troData = new byte[101];
				var dataIn = new ByteArrayInputStream(dpmtData);
				dataIn.skip(offset);
				dataIn.read(patternData);
				song.setHeaderData(patternData);
				MotifMultiPatch multiPatch = song.getMultiPatch();
				multiPatch.load(dataIn);
				multiPatch.getCommonGroup().getReverb()
					.read(dataIn);
				multiPatch.getCommonGroup().getChorus()
					.read(dataIn);
				multiPatch.getCommonGroup().getVariation()
					.read(dataIn);
				multiPatch.getCommonGroup().getInsertion()
					.read(dataIn);
				multiPatch.getCommonGroup().getMasterEffect()
					.read(dataIn);
				multiPatch.getCommonGroup().getMasterEq()
					.readValues(dataIn);
				multiPatch.readPartGroup(dataIn);

				for (int j = 0; j < multiPatch.getPartGroup().getCount(); j++)
				{
					multiPatch.getPartGroup().getPart(j).read(dataIn);
				}

				for (int j = 0; j < multiPatch.getPluginPartGroup()
					.getCount(); j++)
				{
					multiPatch.getPluginPartGroup().getPart(j).read(dataIn);
				}

				for (int j = 0; j < multiPatch.getAddPartGroup().getCount(); j++)
				{
					multiPatch.getAddPartGroup().getPart(j).read(dataIn);
				}

				dataIn.read(troData);
				song.setTrailerData(troData);
			}
		}
	}

	/**
	 * Creates a new song per ESNG entry, copying its data from DSNG and hopping over extra table
	 * entries by the count stored at k + 4, as in readEpstChunk.
	 */
	protected final void readEsngChunk(MotifSynth synth) {
		var songCollection = synth.getSongs();

		if (this.archive.hasDsngChunk())
		{
			int count = (this.archive.getEsngChunk().getContent().getSize() - 32) / 32;
			byte[] infoData = this.archive.getEsngChunk().getContent().getBytes();
			byte[] data = this.archive.getDsngChunk().getContent().getBytes();
			int k = 32;

			for (int j = 0; j < count; j++)
			{
				int k2 = 32 + (j << 5);
				int id = readInt(infoData, k2 + 16);
				SongEntry song = new SongEntry(songCollection, id);
				songCollection.setSong(song, id);
				int size = readInt(infoData, k2 + 20);
				int offset = readInt(data, k + 8);
				byte[] songData = new byte[size];
				System.arraycopy(data, offset, songData, 0, size);
				song.setSongData(songData);
				song.setName(new String(infoData, k2, 16));
				k += 32 + (readInt(data, k + 4) << 5);
			}
		}
	}

	/**
	 * Reads into the voices already in the collection, one 960-byte body each, starting at the
	 * offset stored at byte 40; not final, so a subclass can replace it.
	 */
	protected void readDnvcChunk(VoiceCollection collection)
			throws IOException {
		if (this.archive.hasDnvcChunk())
		{
			byte[] data = this.archive.getDnvcChunk().getContent().getBytes();
			var dataIn = new ByteArrayInputStream(data);
			dataIn.skip(readInt(data, 40));

			for (int i = 0; i < collection.getCount(); i++)
			{
				BaseVoice voice = collection.getVoice(i);
				voice.readCommon(dataIn);
				voice.readArpeggio(dataIn);
				voice.readControllers(dataIn);
				voice.getEffects().getInsertionA()
					.read(dataIn);
				voice.getEffects().getInsertionB()
					.read(dataIn);
				voice.getEffects().getReverb()
					.read(dataIn);
				voice.getEffects().getChorus()
					.read(dataIn);
				voice.readLfo(dataIn);
				voice.readEq(dataIn);

				for (int j = 0; j < voice.getElements().getCount(); j++)
				{
					VoiceElement2 element = voice.getElements().getElement(j);
					element.readOscillator(dataIn);
					element.readPitch(dataIn);
					element.readPitchEg(dataIn);
					element.readFilter(dataIn);
					element.readFilterEg(dataIn);
					element.readAmplitude(dataIn);
					element.readAmplitudeEg(dataIn);
				}

				dataIn.skip(12);
			}

		}
	}

	protected final void readDpvcChunk(PluginVoiceCollection pluginMotifVoices)
			throws IOException {

		if (this.archive.hasDpvcChunk())
		{
			byte[] data = this.archive.getDpvcChunk().getContent().getBytes();
			var dataIn = new ByteArrayInputStream(data);
			// The DPVC table has a fixed size, so the first body always starts at 6176.
			dataIn.skip(6176);

			for (int i = 0; i < pluginMotifVoices.getCount(); i++)
			{
				MotifVoicePlugin voice = pluginMotifVoices.getVoice(i);
				voice.readHeader(dataIn);
				voice.readControlBlock(dataIn);
				voice.getEffects().getInsertionA()
						.read(dataIn);
				voice.getEffects().getInsertionB()
						.read(dataIn);
				voice.getEffects().getReverb()
						.read(dataIn);
				voice.getEffects().getChorus()
						.read(dataIn);
				voice.readController(dataIn);
				voice.readXgPart(dataIn);
				voice.readNative(dataIn);
				dataIn.skip(3);
			}
		}
	}

	/**
	 * Rebuilds the wave list from the EWFM and DWFM catalogues and remaps stored wave ids in
	 * voices, drum voices, mixing voices, songs and patterns to the new positions; it must run
	 * after those are loaded.
	 */
	protected final void assignChunkIds(MotifSynth synth) {
		var waveCollection = synth.getWaves();
		int k = 1024;
		int k2;
		// Maps stored wave ids to their new positions; -1 marks unknown ids
		int[] waveIds = new int[k];
		// Stored ids must be below 1024 or the assignment below fails.
		Arrays.fill(waveIds, -1);

		if (this.archive.hasDwfmChunk())
		{
			byte[] infoData = this.archive.getEwfmChunk().getContent().getBytes();
			byte[] data = this.archive.getDwfmChunk().getContent().getBytes();
			// The length field counts the 32-byte header: 96 gives 2 waves.
			int length = (k2 = readInt(infoData, 4)) - 32;
			int count = length / 32;
			int j;

			for (int i = 0; i < count; i++)
			{
				j = 32 + (i << 5);
				// The third field of the wave's 64-byte DWFM entry, where buildDwfmChunk stores
				// the size.
				int size = readInt(data, 32 + (i << 6) + 8);
				int id = readInt(infoData, j + 16);
				Wave wave = new Wave(waveCollection, i);
				waveCollection.setWave(wave, i);
				waveIds[id] = i;
				wave.setName(new String(infoData, j + 4, 10));
				// The first three characters of the entry are the wave number written by
				// buildEwfmChunk, e.g. "007" gives 7.
				k2 = Integer.parseInt(new String(infoData, j, 3));
				wave.setNumber(k2);
				wave.setSize(size);
			}

			// Example: entries with ids 5 and 2 set waveIds[5] = 0 and waveIds[2] = 1, so a
			// reference to 2 becomes 1 and an unknown id becomes -1.
			if (count != 0)
			{
				linkElementIds(synth.getVoices(), waveIds);
				linkContentIds(synth.getDrumVoices(), waveIds);
				linkMixingIds(synth.getMixingVoices(), waveIds);
				linkLayoutIds(synth.getSongs(), waveIds);
				linkPatternIds(synth.getPatterns(), waveIds);
			}
		}
	}

	private static void linkElementIds(VoiceCollection collection, int[] indices) {
		if (collection != null)
		{
			for (int i = 0; i < collection.getCount(); i++)
			{
				BaseVoice voice = collection.getVoice(i);

				for (int j = 0; j < voice.getElements().getCount(); j++)
				{
					VoiceElement2 element = voice.getElements().getElement(j);

					// Only enabled user-bank elements with a value inside the table are remapped;
					// all others keep their value.
					if (element.isEnabled() && element.isUserBank()
												   && element.getValue() < indices.length)
						element.setValue(indices[element.getValue()]);

				}
			}
		}
	}

	private static void linkContentIds(DrumVoiceCollection collection, int[] indices) {
		if (collection != null)
		{
			for (int i = 0; i < collection.getCount(); i++)
			{
				DrumVoice voice = collection.getVoice(i);

				for (int j = 0; j < voice.getKeys().getCount(); j++)
				{
					DrumKey key = voice.getKeys().getKey(j);

					// Every key in user mode is remapped, with no range check on its index.
					if (key.isUserMode())
						key.setUserIndex(indices[key.getUserIndex()]);
				}
			}
		}
	}

	private static void linkMixingIds(MixingVoiceCollection collection, int[] indices) {
		if (collection != null)
		{
			for (int i = 0; i < collection.getCount(); i++)
			{
				MixingVoice voice = collection.getVoice(i);

				for (int j = 0; j < voice.getElements().getCount(); j++)
				{
					VoiceElement2 element = voice.getElements().getElement(j);

					// Every user-bank element is remapped whether or not it is enabled.
					if (element.isUserBank())
						element.setValue(indices[element.getValue()]);
				}
			}
		}
	}

	private static void linkLayoutIds(SongCollection collection, int[] indices) {
		if (collection != null)
		{
			for (int i = 0; i < collection.getCount(); i++)
			{
				SongEntry song = collection.getSong(i);
				MotifMultiPatch multiPatch = song.getMultiPatch();

				for (int j = 0; j < multiPatch.getPartGroup().getCount(); j++)
				{
					MultiPart part = multiPatch.getPartGroup().getPart(j);

					// Song parts using a user wave get their part value remapped; patterns are
					// handled the same way below.
					if (part.usesUserWave())
					{
						part.setPartValue(indices[part.getPartValue()]);
					}
				}
			}
		}
	}

	private static void linkPatternIds(PatternCollection collection, int[] indices) {
		if (collection != null)
		{
			for (int i = 0; i < collection.getCount(); i++)
			{
				Pattern pattern = collection.getPattern(i);
				MotifMultiPatch multiPatch = pattern.getMultiPatch();

				for (int j = 0; j < multiPatch.getPartGroup().getCount(); j++)
				{
					MultiPart part = multiPatch.getPartGroup().getPart(j);

					if (part.usesUserWave())
					{
						part.setPartValue(indices[part.getPartValue()]);
					}
				}
			}
		}
	}

	protected static void writeByte(OutputStream out, int value) throws IOException {
		// Keeps only the low 8 bits, so 300 is written as 44.
		out.write(value & 0xFF);
	}

	protected static void writeShort(OutputStream out, int value)
			throws IOException {
		// Big-endian: 0x1234 is written as 0x12 then 0x34.
		out.write(value >> 8 & 0xFF);
		out.write(value & 0xFF);
	}

	protected static void writeInt(OutputStream out, int value) throws IOException {
		// The unsigned shift leaves only the top 8 bits, so no mask is needed: 0x8C6E2E48 is
		// written as 8C 6E 2E 48.
		out.write(value >>> 24);
		out.write(value >> 16 & 0xFF);
		out.write(value >> 8 & 0xFF);
		out.write(value & 0xFF);
	}

	protected static void writeRepeated(OutputStream out, int count, int value)
			throws IOException {
		// A count of zero or less writes nothing; write keeps the low 8 bits, so 255 gives 0xFF.
		for (int i = 0; i < count; i++)
		{
			out.write((byte) value);
		}
	}

	protected static void writeTag(OutputStream out, String text)
			throws IOException {
		// String.getBytes uses the platform's default charset; ASCII tags give one byte per
		// character.
		out.write(text.getBytes());
	}

	private static int countFrameRefs(Vector<MixingVoice> mixingVoices,
                                      Pattern pattern) {
		// Counts linked voices one by one, so each gets its own EMXV entry in the DPTN table.
		int count = 0;

		for (int i = 0; i < mixingVoices.size(); i++)
		{
			MixingVoice voice = (MixingVoice) mixingVoices.get(i);

			if (voice.getPan() == 1 && voice.getVolume() == pattern
				.getIndex())
			{
				++count;
			}
		}

		return count;
	}

	private static int countFrameRefs(Vector<MixingVoice> mixingVoices, SongEntry song) {
		// Counts voices with pan 0 whose volume equals the song index, one DSNG entry each.
		int count = 0;

		for (int i = 0; i < mixingVoices.size(); i++)
		{
			MixingVoice voice = mixingVoices.get(i);

			if (voice.getPan() == 0 && voice.getVolume() == song.getIndex())
			{
				++count;
			}
		}

		return count;
	}


	// Reads the normal voices of a W7V/W7E file (the DNVC chunk)
	protected final void readBaseVoices(VoiceCollection collection)
			throws IOException {
		readDnvcChunk(collection);
	}

	// Reads the drum voices of a W7V/W7E file (the DDVC chunk)
	protected final void readDrumVoices(DrumVoiceCollection collection)
			throws IOException {
		readDdvcChunk(collection);
	}

	// Reads the plugin voices of a W7V/W7E file (the DPVC chunk)
	protected final void readMotifVoices(PluginVoiceCollection collection)
			throws IOException {
		readDpvcChunk(collection);
	}

	// Reads the normal voices; VceFileLoader reads them from the S7E layout instead
	protected void buildDmxvChunk(VoiceCollection collection)
			throws IOException {
		// Shares its name with the byte-building buildDmxvChunk(MotifSynth) but only reads normal
		// voices by delegating; it is not final, so subclasses can override it.
		readDnvcChunk(collection);
	}

	// The drum voice catalogue (EDVC) of a W7A file
	protected final byte[] buildDrumVoiceBlock(MotifSynth synth, FileType fileType)
			throws IOException {
		// Each call takes one id from nextId per drum voice, as buildEdvcChunk does.
		return buildEdvcChunk(synth, fileType);
	}
}
