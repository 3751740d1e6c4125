package app.bin;

import belroTia.MotifSynth;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes and reads the arpeggio file: a 512-byte header and chunk index, then the chunk bodies in
 * index order.
 */
public final class ArpeggioFile extends ChunkSerializer
{
	// FILE HEADER
	private static String header = new String("A0745 ARPEGGIO  Ver 01.00       ");
	/**
	 * The header is 32 characters, so isCompatible compares the first 32 bytes of a file.
	 */
	private static int headerLength = header.length();

	// Methods
	public final void save(File file, MotifSynth motifSynth) throws IOException
	{
		// Initialize the next unique chunk ID value.
		this.nextId = 0;

		// Populate the byte arrays with the essential configuration data that has to be written to the file.
		ByteArrayOutputStream carrier = new ByteArrayOutputStream();
		// The root chunk is 64 bytes, counting its own tag and length field: 4+4+24+4+12+8+4+4. It
		// takes id 0.
		super.writeTag(carrier, "EROT");
		super.writeInt(carrier, 64);
		super.writeRepeated(carrier, 24, 255);
		super.writeTag(carrier, "root");
		super.writeRepeated(carrier, 12, 32);
		super.writeRepeated(carrier, 8, 0);
		super.writeInt(carrier, 32);
		super.writeInt(carrier, this.nextId++);
		byte[] root = carrier.toByteArray();
		byte[] earp = this.buildEarpChunk();
		byte[] ewfm = this.buildEwfmChunk(motifSynth.getTones().getItems());

		// Build the root table that lists the single user arpeggio entry.
		this.nextId = 0;
		ByteArrayOutputStream table = new ByteArrayOutputStream();
		// 96 bytes in all: a 64-byte head declaring one entry, then one 32-byte EARP entry.
		super.writeTag(table, "DROT");
		super.writeInt(table, 96);
		super.writeRepeated(table, 24, 255);
		// nextId was reset just above, so the table takes id 0 and the DARP and DWFM chunks built
		// after it number from 1.
		super.writeInt(table, this.nextId++);
		super.writeInt(table, 1);
		super.writeInt(table, 96);
		super.writeRepeated(table, 20, 255);
		super.writeTag(table, "EARP");
		super.writeInt(table, 1);
		// With no user arpeggios, 254 is written in place of an index and getArpeggio() is not
		// called.
		if(motifSynth.getUserArpeggioCount() == 0)
			super.writeByte(table, 254);
		else
			super.writeByte(table, motifSynth.getArpeggio().getIndex());
		super.writeByte(table, 0);
		super.writeByte(table, 0);
		super.writeByte(table, 0);
		super.writeInt(table, -1);
		super.writeTag(table, "UserARP ");
		super.writeRepeated(table, 8, 0);
		byte[] drot = table.toByteArray();
		byte[] darp = this.buildDarpChunk(motifSynth.getArpeggio());
		byte[] dwfm = this.buildDwfmChunk(motifSynth.getTones().getItems());
		
		// Write the essential configuration bytes to the file. This includes the format header and the
		// chunk archive index.
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		fileOutputStream.write(ArpeggioFile.header.getBytes());
		// The 32-byte header, 16 filler bytes, the 4-byte tag and 76 more bytes make 128. Six
		// 8-byte index entries bring this to 176, and 336 zero bytes pad it to 512, where the root
		// chunk begins.
		super.writeRepeated(fileOutputStream, 16, 255);
		super.writeTag(fileOutputStream, "YSFC");
		super.writeRepeated(fileOutputStream, 76, 255);
		super.writeTag(fileOutputStream, "EROT");
		super.writeInt(fileOutputStream, 512);
		// Each offset is the previous one plus the length of the chunk before it, so the index
		// order must match the order the chunks are written. For example, EARP starts at 512 + 64
		// = 576.
		int position = 512 + root.length;
		super.writeTag(fileOutputStream, "EARP");
		super.writeInt(fileOutputStream, position);
		position += earp.length;
		super.writeTag(fileOutputStream, "EWFM");
		super.writeInt(fileOutputStream, position);
		position += ewfm.length;
		super.writeTag(fileOutputStream, "DROT");
		super.writeInt(fileOutputStream, position);
		position += drot.length;
		super.writeTag(fileOutputStream, "DARP");
		super.writeInt(fileOutputStream, position);
		position += darp.length;
		super.writeTag(fileOutputStream, "DWFM");
		super.writeInt(fileOutputStream, position);
		// Each added index entry must take 8 bytes off this padding, or the root chunk no longer
		// starts at 512 and every stored offset is wrong.
		super.writeRepeated(fileOutputStream, 336, 0);

		// Write the pre-fabricated byte arrays to the file.
		fileOutputStream.write(root);
		fileOutputStream.write(earp);
		fileOutputStream.write(ewfm);
		fileOutputStream.write(drot);
		fileOutputStream.write(darp);
		fileOutputStream.write(dwfm);
		fileOutputStream.close();
	}

	/**
	 * The archive has to be built before readDarpChunk, which looks its chunks up through it.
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

		// Retrieve the arpeggio settings (DARP) and transfer all content to the respective object.
		super.readDarpChunk(motifSynth);
	}

	public static boolean isCompatible(File file) throws IOException
	{
		byte[] data = new byte[ArpeggioFile.headerLength];
		FileInputStream fileInputStream = new FileInputStream(file);
		// Bytes that are not read stay zero, so a file shorter than 32 bytes never matches.
		fileInputStream.read(data, 0, ArpeggioFile.headerLength);
		fileInputStream.close();
		String header = new String(data, 0, ArpeggioFile.headerLength);
		if(header.compareTo(ArpeggioFile.header) == 0)
			return true;
		else
			return false;
	}
}
