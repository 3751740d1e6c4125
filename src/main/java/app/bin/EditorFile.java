/*
 * Writes a MotifSynth's normal, drum and plug-in voices to a chunked binary file and reads them
 * back. save builds every chunk in memory first, so their lengths are known before the index that
 * points to them is written. The index is a list of tag and absolute-offset pairs after a fixed
 * 32-character header, padded so the first chunk starts at byte 512. load reads the whole file
 * into a ChunkIndex held in the inherited archive field, then the inherited readers copy the
 * voices into the synth. isCompatible checks only the header text, not the chunks.
 */
package app.bin;

import common.FileType;
import belroTia.MotifSynth;
import app.voice.BaseVoice;
import app.drum.DrumVoice;
import motif.plugin.MotifVoicePlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class EditorFile extends ChunkSerializer
{
	// FILE HEADER
	private static String header = new String("A0745 VCE EDITORVer 01.00       ");
	/**
	 * Sizes the read in isCompatible and bounds the comparison; it is 32 for the header above.
	 */
	private static int headerLength = header.length();

	// Methods
	public final void save(File file, MotifSynth motifSynth) throws IOException
	{
		// Initialize the next unique chunk ID value.
		this.nextId = 0;

		// Populate the byte arrays with the essential configuration data that has to be written to the file.
		ByteArrayOutputStream carrier = new ByteArrayOutputStream();
		// With four-byte tags and ints this chunk is 4+4+24+4+12+8+4+4 = 64 bytes, matching the
		// size written next. It takes id 0 from nextId, which leaves nextId at 1.
		super.writeTag(carrier, "EROT");
		super.writeInt(carrier, 64);
		super.writeRepeated(carrier, 24, 255);
		super.writeTag(carrier, "root");
		super.writeRepeated(carrier, 12, 32);
		super.writeRepeated(carrier, 8, 0);
		super.writeInt(carrier, 32);
		super.writeInt(carrier, this.nextId++);
		byte[] root = carrier.toByteArray();
		byte[] envc = this.buildEnvcChunk(motifSynth, FileType.W7E);
		byte[] edvc = this.buildEdvcChunk(motifSynth, FileType.W7E);
		byte[] epvc = this.buildEpvcChunk(motifSynth);
		// ewfm must be built before dnvc and ddvc, which receive it as an argument.
		byte[] ewfm = this.buildEwfmChunk(null);
		byte[] drot = this.buildVoiceTable(motifSynth);
		byte[] dnvc = this.buildDnvcChunk(motifSynth, ewfm, FileType.W7E);
		byte[] ddvc = this.buildDdvcChunk(motifSynth, ewfm, FileType.W7E);
		byte[] dpvc = this.buildDpvcChunk(motifSynth);
		byte[] dwfm = this.buildDwfmChunk(null);

		// Write the essential configuration bytes to the file. This includes the format header and the
		// chunk archive index.
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		fileOutputStream.write(EditorFile.header.getBytes());
		super.writeRepeated(fileOutputStream, 16, 255);
		super.writeTag(fileOutputStream, "YSFC");
		super.writeRepeated(fileOutputStream, 76, 255);
		super.writeTag(fileOutputStream, "EROT");
		super.writeInt(fileOutputStream, 512);
		// Each offset is the previous one plus the previous chunk's length, so the index order
		// here must match the write order below. For example, a 64-byte root puts ENVC at 576.
		int position = 512 + root.length;
		super.writeTag(fileOutputStream, "ENVC");
		super.writeInt(fileOutputStream, position);
		position += envc.length;
		super.writeTag(fileOutputStream, "EDVC");
		super.writeInt(fileOutputStream, position);
		position += edvc.length;
		super.writeTag(fileOutputStream, "EPVC");
		super.writeInt(fileOutputStream, position);
		position += epvc.length;
		super.writeTag(fileOutputStream, "EWFM");
		super.writeInt(fileOutputStream, position);
		position += ewfm.length;
		super.writeTag(fileOutputStream, "DROT");
		super.writeInt(fileOutputStream, position);
		position += drot.length;
		super.writeTag(fileOutputStream, "DNVC");
		super.writeInt(fileOutputStream, position);
		position += dnvc.length;
		super.writeTag(fileOutputStream, "DDVC");
		super.writeInt(fileOutputStream, position);
		position += ddvc.length;
		super.writeTag(fileOutputStream, "DPVC");
		super.writeInt(fileOutputStream, position);
		position += dpvc.length;
		super.writeTag(fileOutputStream, "DWFM");
		super.writeInt(fileOutputStream, position);
		// Pads the index region: 32 header + 16 + 4 + 76 + ten 8-byte entries (80) + 304 = 512,
		// the offset given to root. Adding or removing an index entry means changing this count by
		// 8.
		super.writeRepeated(fileOutputStream, 304, 0);

		// Write the pre-fabricated byte arrays to the file.
		fileOutputStream.write(root);
		fileOutputStream.write(envc);
		fileOutputStream.write(edvc);
		fileOutputStream.write(epvc);
		fileOutputStream.write(ewfm);
		fileOutputStream.write(drot);
		fileOutputStream.write(dnvc);
		fileOutputStream.write(ddvc);
		fileOutputStream.write(dpvc);
		fileOutputStream.write(dwfm);
		fileOutputStream.close();
	}

	public final void load(File file, MotifSynth motifSynth) throws IOException
	{
		// Read the complete file content into an array of bytes.
		byte[] data = new byte[(int)file.length()];
		FileInputStream fileInputStream = new FileInputStream(file);
		fileInputStream.read(data);
		fileInputStream.close();

		// Build the index for the chunk archive.
		this.archive = new ChunkIndex(this, data);

		// Retrieve the internal voices (BaseVoice) and transfer all content to the respective objects.
		super.readBaseVoices(motifSynth.getVoices());

		// Retrieve the drum voices (DrumVoice) and transfer all content to the respective objects.
		super.readDrumVoices(motifSynth.getDrumVoices());

		// Retrieve the plug-in voices (MotifVoicePlugin) and transfer all content to the respective objects.
		super.readMotifVoices(motifSynth.getMotifVoices());
	}

	public static boolean isCompatible(File file) throws IOException
	{
		byte[] data = new byte[EditorFile.headerLength];
		FileInputStream fileInputStream = new FileInputStream(file);
		fileInputStream.read(data, 0, EditorFile.headerLength);
		fileInputStream.close();
		String header = new String(data, 0, EditorFile.headerLength);
		// Requires an exact match of all 32 characters. A file shorter than the header leaves zero
		// bytes in data, so the comparison fails.
		if(header.compareTo(EditorFile.header) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Lists every normal, drum and plug-in voice with a chunk id, four position bytes and -1,
	 * followed by its data or name and six zero bytes. The size 15424 and count 480 are fixed and
	 * do not depend on the voice counts.
	 */
	private byte[] buildVoiceTable(MotifSynth motifSynth) throws IOException
	{
		ByteArrayOutputStream carrier = new ByteArrayOutputStream();
		super.writeTag(carrier, "DROT");
		super.writeInt(carrier, 15424); // CHUNK_SIZE

		super.writeRepeated(carrier, 24, 255);
		super.writeInt(carrier, 0);
		super.writeInt(carrier, 480); // (120 * 4)
		super.writeInt(carrier, 15424); // CHUNK_SIZE

		super.writeRepeated(carrier, 20, 255);

		for(int i = 0; i < motifSynth.getVoices().getChildCount(); i++)
		{
			BaseVoice voice = motifSynth.getVoices().getChild(i);
			super.writeTag(carrier, "ENVC");
			super.writeInt(carrier, i + 1); // +1 since the root chunk holds the id 0
			super.writeByte(carrier, voice.getVoiceIndex());
			// Splits i into blocks of 128: i = 130 gives bytes 9 and 2.
			super.writeByte(carrier, 8 + i / 128);
			super.writeByte(carrier, 0);
			super.writeByte(carrier, i % 128);
			super.writeInt(carrier, -1);
			voice.writeVoiceData(carrier);
			super.writeRepeated(carrier, 6, 0);
		}
		for(int i = 0; i < motifSynth.getDrumVoices().getChildCount(); i++)
		{
			DrumVoice drumVoice = motifSynth.getDrumVoices().getChild(i);
			super.writeTag(carrier, "EDVC");
			// Drum ids start at 257 and plug-in ids at 289. They stay distinct from normal-voice
			// ids only while there are at most 256 normal and 32 drum voices.
			super.writeInt(carrier, i + 256 + 1);
			super.writeByte(carrier, drumVoice.getVoiceIndex());
			super.writeByte(carrier, 40);
			super.writeByte(carrier, 0);
			super.writeByte(carrier, i);
			super.writeInt(carrier, -1);
			drumVoice.writeName(carrier);
			super.writeRepeated(carrier, 6, 0);
		}
		for(int i = 0; i < motifSynth.getMotifVoices().getChildCount(); i++)
		{
			MotifVoicePlugin motifVoice = motifSynth.getMotifVoices().getChild(i);
			super.writeTag(carrier, "EPVC");
			super.writeInt(carrier, i + 288 + 1); // id
			super.writeByte(carrier, motifVoice.getVoiceIndex());
			// Plug-in slots use blocks of 64: i = 70 gives 25 and 6.
			super.writeByte(carrier, 24 + i / 64); //PAGE DEFAULT
			super.writeByte(carrier, 0);
			super.writeByte(carrier, i % 64);
			super.writeInt(carrier, -1);
			motifVoice.writeName(carrier);
			super.writeRepeated(carrier, 6, 0);
		}
		return carrier.toByteArray();
	}
}
