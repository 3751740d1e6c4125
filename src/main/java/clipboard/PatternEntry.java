/*
 * Wraps a pattern as a database and clipboard entry and converts it to and from a byte stream. The
 * stream holds four length-prefixed raw blocks (pattern, phrase, chain, header), then the
 * pattern's multi patch as unprefixed sections, then a length-prefixed trailer block. load reads
 * these in the same order and restores the pattern name from the header block. readBlock reads
 * each prefixed payload without trusting a single read call to fill it.
 */
package clipboard;

import common.ErrorDialog;
import common.tree.Node;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import motif.multi.MotifMultiPatch;
import motif.pattern.Pattern;

public class PatternEntry extends BaseSongEntry
{
	/**
	 * Null until supplied or created by load; getPatternData uses that null to trigger a database
	 * load.
	 */
	private Pattern model;
	public static final DataFlavor flavor = new DataFlavor(PatternEntry.class,"Motif Pattern Database Entry");
	
	public PatternEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,Pattern pattern,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		super(entryid,filename,category,programNumber,softwareVersion,sampleRate,bytes,
				integrity,usageid,isProtected);
		model = pattern;
		flavors[0] = flavor;
	}
	
	private PatternEntry(int programNumber,Pattern pattern)
	{
		this(-1,pattern.getName(),pattern.getName(),pattern.getCategory(),pattern.getSubCategory(),pattern.getSubCategory(),pattern,-1,-1,"",0,false);
	}
	
	public PatternEntry(Pattern pattern) {this(-1,pattern);}
	
	@Override
	public final InputStream serialize()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			// each block is a little-endian 32-bit length followed by its bytes
			int length;
			// For example, a size of 300 is written as the bytes 0x2C, 0x01, 0x00, 0x00. A size of
			// 0 writes only the four zero bytes and no payload, which load turns back into null
			// data.
			length = model.getPatternSize();
			baos.write(length & 255);
			baos.write(length>>8 & 255);
			baos.write(length>>16 & 255);
			baos.write(length>>>24);
			if (length != 0) baos.write(model.getPatternData());
			length = model.getPhraseSize();
			baos.write(length & 255);
			baos.write(length>>8 & 255);
			baos.write(length>>16 & 255);
			baos.write(length>>>24);
			if (length != 0) baos.write(model.getPhraseData());
			length = model.getChainSize();
			baos.write(length & 255);
			baos.write(length>>8 & 255);
			baos.write(length>>16 & 255);
			baos.write(length>>>24);
			if (length != 0) baos.write(model.getChainData());
			length = model.getHeaderData().length;
			baos.write(length & 255);
			baos.write(length>>8 & 255);
			baos.write(length>>16 & 255);
			baos.write(length>>>24);
			if (length != 0) baos.write(model.getHeaderData());
			// The multi section has no length prefix of its own, so its extent is fixed only by
			// reading the same sections in the same order on load.
			MotifMultiPatch multi = model.getMulti();
			multi.save(baos);
			multi.getCommonGroup().getReverb().write(baos);
			multi.getCommonGroup().getPluginCommon().saveTo(baos);
			multi.getCommonGroup().getInsertEffect1().writeTo(baos);
			multi.getCommonGroup().getInsertEffect2().writeTo(baos);
			multi.getCommonGroup().getMasterEq().writeTo(baos);
			multi.getCommonGroup().getMasterEffect().writeAll(baos);
			multi.saveExtraData(baos);
			for (int i=0; i<multi.getParts().getCount(); 		i++) multi.getParts().getPart(i).write(baos);
			// Unlike the multi entry, the plugin parts here are written up to the group's own
			// count.
			for (int i=0; i<multi.getPluginPartGroup().getCount(); i++) multi.getPluginPartGroup().getPart(i).write(baos);
			for (int i=0; i<multi.getAddPartGroup().getCount(); 	i++) multi.getAddPartGroup().getPart(i).saveTo(baos);
			// The trailer comes after the multi, so the reader can reach its length only after
			// consuming every multi section.
			length = model.getTrailerData().length;
			baos.write(length & 255);
			baos.write(length>>8 & 255);
			baos.write(length>>16 & 255);
			baos.write(length>>>24);
			if (length != 0) baos.write(model.getTrailerData());
		}
		catch (final Exception exception) {ErrorDialog.show("Application Error",exception);}
		return new ByteArrayInputStream(baos.toByteArray());
	}
	
	@Override
	public final void load(ResultSet resultSet)
	{
		try
		{
			super.load(resultSet);
			BufferedInputStream in = new BufferedInputStream(resultSet.getBinaryStream(12));
			final int SAMPLE_RATE = 0;
			// An existing pattern is reused and overwritten in place; a new one is made only when
			// none is held.
			if (model == null) model = new Pattern(null,SAMPLE_RATE);
			int size;
			byte data[];
			// Rebuilds the little-endian length byte by byte. If the stream has ended, each read
			// returns -1 and the OR gives -1, which readBlock rejects as an invalid size.
			size = in.read() | in.read()<<8 | in.read()<<16 | in.read()<<24;
			if (size != 0)
			{
				data = readBlock(in,size);
				model.setPatternData(data);
			}
			else model.setPatternData((byte[])null);
			size = in.read() | in.read()<<8 | in.read()<<16 | in.read()<<24;
			if (size != 0)
			{
				data = readBlock(in,size);
				model.setPhraseData(data);
			}
			else model.setPhraseData((byte[])null);
			size = in.read() | in.read()<<8 | in.read()<<16 | in.read()<<24;
			if (size != 0)
			{
				data = readBlock(in,size);
				model.setChainData(data);
			}
			else model.setChainData((byte[])null);
			int headerSize = in.read() | in.read()<<8 | in.read()<<16 | in.read()<<24;
			// Kept outside the if so the name can be taken from it after all other sections have
			// been read.
			byte header[] = null;
			if (headerSize != 0)
			{
				header = readBlock(in,headerSize);
				model.setHeaderData(header);
			}
			else model.setHeaderData((byte[])null);
			// The multi is taken from the pattern and filled in place, so the pattern must already
			// own one.
			MotifMultiPatch multi = model.getMulti();
			multi.load(in);
			multi.getCommonGroup().getReverb().read(in);
			multi.getCommonGroup().getPluginCommon().loadFrom(in);
			multi.getCommonGroup().getInsertEffect1().readFrom(in);
			multi.getCommonGroup().getInsertEffect2().readFrom(in);
			multi.getCommonGroup().getMasterEq().readFrom(in);
			multi.getCommonGroup().getMasterEffect().readAll(in);
			multi.loadExtraData(in);
			for (int i=0; i<multi.getPartGroup().getCount(); i++)
				multi.getParts().getPart(i).read(in);
			for (int i=0; i<multi.getPluginPartGroup().getCount(); i++)
				multi.getPluginPartGroup().getPart(i).read(in);
			for (int i=0; i<multi.getAddPartGroup().getCount(); i++)
				multi.getAddPartGroup().getPart(i).loadFrom(in);
			// The trailer uses the same prefix scheme as the first four blocks.
			size = in.read() | in.read()<<8 | in.read()<<16 | in.read()<<24;
			if (size != 0)
			{
				data = readBlock(in,size);
				model.setTrailerData(data);
			}
			else model.setTrailerData(null);
			// the header block holds a 16-byte name at offset 32
			if (headerSize != 0) model.setName(new String(header,32,16));
		}
		catch (final Exception exception) {ErrorDialog.show("Application Error",exception);}
	}
	
	/**
	 * Reads exactly size bytes and returns them as a new array. A negative size throws
	 * IOException, and an early end of stream throws EOFException.
	 */
	private static byte[] readBlock(InputStream in,int size) throws IOException
	{
		if (size < 0) throw new IOException("Invalid block size: " + size);
		// Initial capacity is capped at 8192, so a large declared size does not allocate its full
		// buffer before any data has arrived.
		ByteArrayOutputStream block = new ByteArrayOutputStream(Math.min(size,8192));
		byte buffer[] = new byte[8192];
		while (block.size() < size)
		{
			// Each read asks for no more than what is still missing. For example, a size of 20000
			// is filled by reads of 8192, 8192 and 3616 bytes, or by more, shorter reads if the
			// stream returns less.
			int count = in.read(buffer,0,Math.min(buffer.length,size - block.size()));
			if (count < 0) throw new EOFException("Unexpected end of block data");
			block.write(buffer,0,count);
		}
		return block.toByteArray();
	}
	
	/**
	 * Lazy accessor: loads from the database through the base class only when no pattern is held.
	 */
	public final Pattern getPatternData() {if (model == null) super.loadFromDatabase(); return model;}
	@Override
	public String toString() {return name;}
	@Override
	public final Node getData() {return getPatternData();}
	@Override
	public final void copyTo(Node otherData)
	{
		super.copyTo(otherData);
		// The target must be a PatternEntry. This entry's pattern is copied into the target's
		// existing pattern object, without a lazy load on this side.
		PatternEntry node = (PatternEntry)otherData;
		model.copyTo(node.model);
	}
	
	@Override
	public final boolean isSongEntry() {return true;}
	@Override
	public final String getTypeName() {return "Pattern Database Entry";}
}
