package app.bin;

import belroTia.MotifSynth;
import motif.pattern.Pattern;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Pattern file: the 512-byte header and index, then E chunks, the DROT table and D chunks, all in
 * index order.
 */
public final class PatternFile extends ChunkSerializer
{
	// FILE HEADER
	private static String header = new String("A0745 PATTERN   Ver 01.00       ");
	private static int headerLength = header.length();

	// Methods
	public final void save(File file, MotifSynth motifSynth) throws IOException
	{
		// Retrieve the internal pattern collection from the synth sound generator and store it for later use.
		Vector<Pattern> patterns = motifSynth.getPatterns().getItems();

		// Initialize the next unique chunk ID value.
		this.nextId = 0;

		// Populate the byte arrays with the essential configuration data that has to be written to the file.
		ByteArrayOutputStream carrier = new ByteArrayOutputStream();
		// The root chunk is 64 bytes and takes id 0.
		super.writeTag(carrier, "EROT");
		super.writeInt(carrier, 64);
		super.writeRepeated(carrier, 24, 255);
		super.writeTag(carrier, "root");
		super.writeRepeated(carrier, 12, 32);
		super.writeRepeated(carrier, 8, 0);
		super.writeInt(carrier, 32);
		super.writeInt(carrier, this.nextId++);
		byte[] root = carrier.toByteArray();
		byte[] eptn = this.buildEptnChunk(motifSynth);
		byte[] epmt = this.buildEpmtChunk(patterns);
		byte[] epch = this.buildEpchChunk(patterns);
		byte[] eppt = this.buildEpptChunk(patterns);
		byte[] emxv = this.buildEmxvChunk(motifSynth.getMixer().getItems());
		byte[] ewfm = this.buildEwfmChunk(motifSynth.getTones().getItems());
		byte[] drot = this.buildPatternTable(patterns);
		// Set to 1 after the table is built, so the chunks built from here on see the same
		// starting id as the table's first entry.
		this.nextId = 1;
		// dptn takes ewfm as an argument, so ewfm has to be built first.
		byte[] dptn = this.buildDptnChunk(motifSynth, ewfm);
		byte[] dpmt = this.buildDpmtChunk(patterns);
		byte[] dpch = this.buildDpchChunk(patterns);
		byte[] dppt = this.buildDpptChunk(patterns);
		byte[] dmxv = this.buildDmxvChunk(motifSynth);
		byte[] dwfm = this.buildDwfmChunk(motifSynth.getTones().getItems());
		
		// Write the essential configuration bytes to the file. This includes the format header and the
		// chunk archive index.
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		fileOutputStream.write(PatternFile.header.getBytes());
		super.writeRepeated(fileOutputStream, 16, 255);
		super.writeTag(fileOutputStream, "YSFC");
		// 128 bytes so far, plus fourteen 8-byte index entries, make 240; the 272 zero bytes below
		// pad that to 512.
		super.writeRepeated(fileOutputStream, 76, 255);
		super.writeTag(fileOutputStream, "EROT");
		super.writeInt(fileOutputStream, 512);
		// The offsets are running sums of the chunk lengths, so the index order must match the
		// write order below.
		int position = 512 + root.length;
		super.writeTag(fileOutputStream, "EPTN");
		super.writeInt(fileOutputStream, position);
		position += eptn.length;
		super.writeTag(fileOutputStream, "EPMT");
		super.writeInt(fileOutputStream, position);
		position += epmt.length;
		super.writeTag(fileOutputStream, "EPCH");
		super.writeInt(fileOutputStream, position);
		position += epch.length;
		super.writeTag(fileOutputStream, "EPPT");
		super.writeInt(fileOutputStream, position);
		position += eppt.length;
		super.writeTag(fileOutputStream, "EMXV");
		super.writeInt(fileOutputStream, position);
		position += emxv.length;
		super.writeTag(fileOutputStream, "EWFM");
		super.writeInt(fileOutputStream, position);
		position += ewfm.length;
		super.writeTag(fileOutputStream, "DROT");
		super.writeInt(fileOutputStream, position);
		position += drot.length;
		super.writeTag(fileOutputStream, "DPTN");
		super.writeInt(fileOutputStream, position);
		position += dptn.length;
		super.writeTag(fileOutputStream, "DPMT");
		super.writeInt(fileOutputStream, position);
		position += dpmt.length;
		super.writeTag(fileOutputStream, "DPCH");
		super.writeInt(fileOutputStream, position);
		position += dpch.length;
		super.writeTag(fileOutputStream, "DPPT");
		super.writeInt(fileOutputStream, position);
		position += dppt.length;
		super.writeTag(fileOutputStream, "DMXV");
		super.writeInt(fileOutputStream, position);
		position += dmxv.length;
		super.writeTag(fileOutputStream, "DWFM");
		super.writeInt(fileOutputStream, position);
		// Each added index entry must take 8 bytes off this padding, so the chunks still start at
		// 512.
		super.writeRepeated(fileOutputStream, 272, 0);

		// Write the pre-fabricated byte arrays to the file.
		fileOutputStream.write(root);
		fileOutputStream.write(eptn);
		fileOutputStream.write(epmt);
		fileOutputStream.write(epch);
		fileOutputStream.write(eppt);
		fileOutputStream.write(emxv);
		fileOutputStream.write(ewfm);
		fileOutputStream.write(drot);
		fileOutputStream.write(dptn);
		fileOutputStream.write(dpmt);
		fileOutputStream.write(dpch);
		fileOutputStream.write(dppt);
		fileOutputStream.write(dmxv);
		fileOutputStream.write(dwfm);
		fileOutputStream.close();
	}

	private byte[] buildPatternTable(Vector<Pattern> patterns) throws IOException
	{
		ByteArrayOutputStream carrier = new ByteArrayOutputStream();
		int size = 0;
		// Each pattern has two entries. Three patterns give 6 entries and a chunkSize of 64 + 6*32
		// = 256.
		size += patterns.size() << 1; // EPTN, EPPT
		int chunkSize = 64 + (size << 5); // 32 byte per entry: "EPTN" + 12 byte + "user-name" 16 byte

		super.writeTag(carrier, "DROT");
		super.writeInt(carrier, chunkSize); // CHUNK_SIZE

		super.writeRepeated(carrier, 24, 255);
		super.writeInt(carrier, 0);
		super.writeInt(carrier, size); 
		super.writeInt(carrier, chunkSize); // CHUNK_SIZE

		super.writeRepeated(carrier, 20, 255);

		for(int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = patterns.get(i);
			super.writeTag(carrier, "EPTN");
			// Each pattern spans four ids: EPTN gets 1+4i and EPPT 4+4i. Pattern 2, for example,
			// gets ids 9 and 12.
			super.writeInt(carrier, 1 + 4 * i); //1 + offset
			super.writeInt(carrier, pattern.getId());
			super.writeRepeated(carrier, 4, 255);
			super.writeTag(carrier, pattern.getName());
			// The name and its space padding fill 16 bytes, so a name longer than 16 characters
			// breaks the 32-byte entry size.
			super.writeRepeated(carrier, 16-pattern.getName().length(), 32);
		}
		for(int i = 0; i < patterns.size(); i++)
		{
			Pattern pattern = patterns.get(i);
			super.writeTag(carrier, "EPPT");
			super.writeInt(carrier, 4 + 4 * i); //offset
			super.writeInt(carrier, pattern.getId());
			super.writeRepeated(carrier, 4, 255);
			// EPPT entries carry 16 spaces where EPTN entries carry the name.
			super.writeRepeated(carrier, 16, 32);
		}
		return carrier.toByteArray();
	}

	/**
	 * The archive must exist before any read call. assignChunkIds runs last, after every chunk
	 * that carries loaded ids has been read.
	 */
	public final void load(File file, MotifSynth motifSynth) throws IOException
	{
		// Read the complete file content into an array of bytes.
		byte[] data = new byte[(int)file.length()];
		FileInputStream fileInputStream = new FileInputStream(file);
		fileInputStream.read(data);
		fileInputStream.close();

		// Build the index for the chunk archive.
		this.archive = new ChunkIndex(this, data);

		// Retrieve the pattern chunks and transfer all content to the respective objects.
		super.readEpstChunk(motifSynth);
		super.readEpmtChunk(motifSynth);
		super.readEpchChunk(motifSynth);

		// Retrieve the internal voices and transfer all content to the respective objects.
		super.readEnvcChunk(motifSynth);

		// Retrieve the mixer settings (DMXV) and transfer all content to the respective object.
		super.readDmxvChunk(motifSynth.getMixer());

		// Replace the loaded chunk ids by the local storage indexes.
		super.assignChunkIds(motifSynth);
	}

	public static boolean isCompatible(File file) throws IOException
	{
		byte[] data = new byte[PatternFile.headerLength];
		FileInputStream fileInputStream = new FileInputStream(file);
		// Unread bytes stay zero, so a file shorter than the 32-byte header never matches.
		fileInputStream.read(data, 0, PatternFile.headerLength);
		fileInputStream.close();
		String header = new String(data, 0, PatternFile.headerLength);
		if(header.compareTo(PatternFile.header) == 0)
			return true;
		else
			return false;
	}
}
