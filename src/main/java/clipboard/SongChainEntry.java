/*
 * Wraps a song chain as a database and clipboard entry. The stored form is one byte per chain
 * entry, with no header or count. Because of that, load reads exactly as many bytes as the chain
 * reports entries, and the stored count must match the chain's.
 */
package clipboard;

import common.ErrorDialog;
import common.tree.Node;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import app.song.SongChain;

public class SongChainEntry extends BaseSongEntry
{
	/**
	 * Null until supplied or created by load; getSongChainData uses that null to trigger a
	 * database load.
	 */
	private SongChain model;
	public static final DataFlavor flavor = new DataFlavor(SongChainEntry.class,"Motif Song Chain Database Entry");
	
	public SongChainEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,SongChain chain,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		super(entryid,filename,category,programNumber,softwareVersion,sampleRate,bytes,
				integrity,usageid,isProtected);
		model = chain;
		flavors[0] = flavor;
	}
	
	private SongChainEntry(int programNumber,SongChain chain)
	{
		this(-1,chain.getName(),chain.getName(),chain.getCategory(),chain.getSubCategory(),chain.getSubCategory(),chain,-1,-1,"",0,false);
	}
	
	public SongChainEntry(SongChain chain)
	{
		this(-1,chain);
	}
	
	@Override
	public final InputStream serialize()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each entry value is
		// stored as a single byte.
		try {for (int i=0; i<model.getCount(); i++) baos.write(model.getEntry(i).getValue());}
		catch (final Exception exception) {ErrorDialog.show("Application Error",exception);}
		return new ByteArrayInputStream(baos.toByteArray());
	}
	
	@Override
	public final void load(ResultSet resultSet)
	{
		try
		{
			super.load(resultSet);
			// Column 12 holds the one-byte-per-entry payload; no metadata column is read for this
			// entry type.
			BufferedInputStream in = new BufferedInputStream(resultSet.getBinaryStream(12));
			// An existing chain is reused; a new one is made only when none is held, and its entry
			// count decides how many bytes are read.
			if (model == null) model = new SongChain(null);
			for (int i=0; i<model.getCount(); i++) model.getEntry(i).setValue((byte)in.read());
		} 
		catch (final Exception exception) {ErrorDialog.show("Application Error",exception);}
	}
	
	/**
	 * Lazy accessor: loads through the base class when no chain is held, then returns model.
	 */
	public final SongChain getSongChainData() {if (model == null) super.loadFromDatabase(); return model;}
	@Override
	public String toString() {return name;}
	@Override
	public final Node getData() {return getSongChainData();}
	@Override
	public final void copyTo(Node otherData)
	{
		super.copyTo(otherData);
		// The target must be a SongChainEntry. Entries are copied into its existing chain object,
		// and this entry's model is used without a lazy load.
		SongChainEntry node = (SongChainEntry)otherData;
		model.copyTo(node.model);
	}
	
	@Override
	public final String getTypeName() {return "Song Chain Database Entry";}
}
