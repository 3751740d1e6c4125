package app.bin;

import belroTia.MotifSynth;
import app.song.SongCollection;
import app.song.SongEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Song file: a 512-byte header and index, followed by the chunks in index order.
 */
public final class SongFile extends ChunkSerializer
{
	// FILE HEADER
	private static String header = new String("A0745 SONG      Ver 01.00       ");
	private static int headerLength = header.length();

	// Methods
	public final void save(File file, MotifSynth motifSynth) throws IOException
	{
		// Retrieve the internal song collection from the synth sound generator and store it for later use.
		SongCollection songCollection = motifSynth.getSongs();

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
		byte[] esng = this.buildEsngChunk(motifSynth);
		// Only non-empty songs are written. The same list feeds the table, so entry counts and ids
		// agree between chunks.
		byte[] esmt = this.buildEsmtChunk(songCollection.getNonEmptySongs());
		byte[] epst = this.buildEpstChunk(songCollection.getNonEmptySongs());
		byte[] emxv = this.buildEmxvChunk(motifSynth.getMixer().getItems());
		byte[] esch = this.buildEschChunk(motifSynth);
		byte[] ewfm = this.buildEwfmChunk(motifSynth.getTones().getItems());
		byte[] drot = this.buildSongTable(motifSynth);
		// Set to 1 after the table is built, so the D chunks see the same starting id as the
		// table's first entry.
		this.nextId = 1;
		// dsng takes ewfm as an argument, so ewfm has to be built first.
		byte[] dsng = this.buildDsngChunk(motifSynth, ewfm);
		byte[] dsmt = this.buildDsmtChunk(songCollection.getNonEmptySongs());
		byte[] dpst = this.buildDpstChunk(songCollection.getNonEmptySongs());
		byte[] dmxv = this.buildDmxvChunk(motifSynth);
		byte[] dsch = this.buildDschChunk(motifSynth);
		byte[] dwfm = this.buildDwfmChunk(motifSynth.getTones().getItems());

		// Write the essential configuration bytes to the file. This includes the format header and the
		// chunk archive index.
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		fileOutputStream.write(SongFile.header.getBytes());
		super.writeRepeated(fileOutputStream, 16, 255);
		super.writeTag(fileOutputStream, "YSFC");
		// 128 bytes, plus fourteen 8-byte index entries, make 240; 272 zero bytes pad that to 512.
		super.writeRepeated(fileOutputStream, 76, 255);
		super.writeTag(fileOutputStream, "EROT");
		super.writeInt(fileOutputStream, 512);
		// The offsets are running sums, so the index order must match the order of the writes
		// below.
		int position = 512 + root.length;
		super.writeTag(fileOutputStream, "ESNG");
		super.writeInt(fileOutputStream, position);
		position += esng.length;
		super.writeTag(fileOutputStream, "ESMT");
		super.writeInt(fileOutputStream, position);
		position += esmt.length;
		super.writeTag(fileOutputStream, "EPST");
		super.writeInt(fileOutputStream, position);
		position += epst.length;
		super.writeTag(fileOutputStream, "EMXV");
		super.writeInt(fileOutputStream, position);
		position += emxv.length;
		super.writeTag(fileOutputStream, "ESCH");
		super.writeInt(fileOutputStream, position);
		position += esch.length;
		super.writeTag(fileOutputStream, "EWFM");
		super.writeInt(fileOutputStream, position);
		position += ewfm.length;
		super.writeTag(fileOutputStream, "DROT");
		super.writeInt(fileOutputStream, position);
		position += drot.length;
		super.writeTag(fileOutputStream, "DSNG");
		super.writeInt(fileOutputStream, position);
		position += dsng.length;
		super.writeTag(fileOutputStream, "DSMT");
		super.writeInt(fileOutputStream, position);
		position += dsmt.length;
		super.writeTag(fileOutputStream, "DPST");
		super.writeInt(fileOutputStream, position);
		position += dpst.length;
		super.writeTag(fileOutputStream, "DMXV");
		super.writeInt(fileOutputStream, position);
		position += dmxv.length;
		super.writeTag(fileOutputStream, "DSCH");
		super.writeInt(fileOutputStream, position);
		position += dsch.length;
		super.writeTag(fileOutputStream, "DWFM");
		super.writeInt(fileOutputStream, position);
		// Each added index entry must take 8 bytes off this padding, so the chunks still start at
		// 512.
		super.writeRepeated(fileOutputStream, 272, 0);

		// Write the pre-fabricated byte arrays to the file.
		fileOutputStream.write(root);
		fileOutputStream.write(esng);
		fileOutputStream.write(esmt);
		fileOutputStream.write(epst);
		fileOutputStream.write(emxv);
		fileOutputStream.write(esch);
		fileOutputStream.write(ewfm);
		fileOutputStream.write(drot);
		fileOutputStream.write(dsng);
		fileOutputStream.write(dsmt);
		fileOutputStream.write(dpst);
		fileOutputStream.write(dmxv);
		fileOutputStream.write(dsch);
		fileOutputStream.write(dwfm);
		fileOutputStream.close();
	}

	/**
	 * Builds the DROT table: all ESNG entries, then all EPST entries, then one ESCH entry.
	 */
	private byte[] buildSongTable(MotifSynth motifSynth) throws IOException
	{
		Vector<SongEntry> songCollection = motifSynth.getSongs().getNonEmptySongs();
		ByteArrayOutputStream carrier = new ByteArrayOutputStream();

		int size = 0;
		// n songs give 2n + 1 entries. Two songs give 5 entries and a chunkSize of 64 + 5*32 =
		// 224.
		size += songCollection.size() << 1; //(ESNG, EPST)
		size += 1; // = ESCH
		int chunkSize = 64 + (size << 5); // 32 byte per entry: "ESNG" + 12 byte + "user-name" 16 byte

		super.writeTag(carrier, "DROT");
		super.writeInt(carrier, chunkSize); // DROT content length

		super.writeRepeated(carrier, 24, 255);
		super.writeInt(carrier, 0);
		super.writeInt(carrier, size); // number of entries in the DROT chunk
		super.writeInt(carrier, chunkSize); // DROT chunk length

		super.writeRepeated(carrier, 20, 255);
		
		for(int i = 0; i < songCollection.size(); i++)
		{
			SongEntry songEntry = songCollection.get(i);
			super.writeTag(carrier, "ESNG");
			// Each song spans three ids: ESNG gets 1+3i and EPST 3+3i. Song 1, for example, gets
			// ids 4 and 6.
			super.writeInt(carrier, 1 + 3 * i); //1 + offset
			super.writeInt(carrier, songEntry.getId());
			super.writeRepeated(carrier, 4, 255);
			super.writeTag(carrier, songEntry.getName());
			// The name and its padding fill 16 bytes, so a name longer than 16 characters breaks
			// the 32-byte entry size.
			super.writeRepeated(carrier, 16-songEntry.getName().length(), 32);
		}

		for(int i = 0; i < songCollection.size(); i++)
		{
			SongEntry songEntry = songCollection.get(i);
			super.writeTag(carrier, "EPST");
			super.writeInt(carrier, 3 + 3 * i); //offset
			super.writeInt(carrier, songEntry.getId());
			super.writeRepeated(carrier, 4, 255);
			super.writeRepeated(carrier, 16, 32);
		}

		// The ESCH id counts past the mixer items and the song ids. With 2 songs and 4 mixer items
		// it is 3 + 4 + 3 + 1 = 11. With no songs the second term is -3, giving the mixer count +
		// 1.
		int offset = 3 + motifSynth.getMixer().getItems().size(); //DMXV
		offset += 3 * (songCollection.size()-1) + 1; //(ESNG, EPST)
		
		// The ESCH entry is also 32 bytes: 4+4+4+4+4+12.
		super.writeTag(carrier, "ESCH");
		super.writeInt(carrier, offset);
		super.writeInt(carrier, 0);
		super.writeRepeated(carrier, 4, 255);
		super.writeInt(carrier, motifSynth.getSongSettings().getValue());
		super.writeRepeated(carrier, 12, 0);

		return carrier.toByteArray();
	}

	/**
	 * The archive must exist before the read calls. assignChunkIds runs last, once all chunks with
	 * loaded ids are read.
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

		// Retrieve the song chunks and transfer all content to the respective objects.
		super.readEsngChunk(motifSynth);
		super.readEsmtChunk(motifSynth);
		super.readEschChunk(motifSynth);

		// Retrieve the voices and transfer all content to the respective objects.
		super.readEdvcChunk(motifSynth);

		// Retrieve the mixer settings (DMXV) and transfer all content to the respective object.
		super.readDmxvChunk(motifSynth.getMixer());

		// Replace the loaded chunk ids by the local storage indexes.
		super.assignChunkIds(motifSynth);
	}

	public static boolean isCompatible(File file) throws IOException
	{
		byte[] data = new byte[SongFile.headerLength];
		FileInputStream fileInputStream = new FileInputStream(file);
		// Unread bytes stay zero, so a file shorter than the 32-byte header never matches.
		fileInputStream.read(data, 0, SongFile.headerLength);
		fileInputStream.close();
		String header = new String(data, 0, SongFile.headerLength);
		if(header.compareTo(SongFile.header) == 0)
			return true;
		else
			return false;
	}
}
