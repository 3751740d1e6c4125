/*
 * Wraps one wave database row and its Wave payload. serialize delegates the whole blob to the
 * wave's writeTo. load rebuilds the wave from column 12 with readFrom, then reads Java-serialized
 * metadata from column 13. getWaveData loads the payload on first use, and failures are reported
 * through ErrorDialog rather than thrown.
 */
package clipboard;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;

import common.ErrorDialog;
import app.wave.Wave;
import common.tree.Node;

public class WaveEntry extends BaseSongEntry
{
	private Wave data;
    
    public static final DataFlavor flavor = new DataFlavor(
		WaveEntry.class, "Motif Wave Database Entry");

	public WaveEntry(int id, String name, String shortName, int group, int category,
		int flags, Wave data, int bank, int tag, String comment, int year, boolean locked)
	{
		super(id, name, shortName, group, flags, bank, tag, comment, year, locked);
		
		this.data = data;
		flavors[0] = flavor;
	}
	
	private WaveEntry(int id, Wave mv)
	{
		// Here the category slot is fixed at 0, while the wave's category becomes the group and
		// its sub-category fills the flags slot. Id, bank and tag are -1.
		this(-1, mv.getName(), mv.getName(), mv.getCategory(), 0, mv.getSubCategory(),
         mv, -1, -1, "", 0, false);
	}
	
	public WaveEntry(Wave mv)
    {
    	this(-1, mv);
    }
    
	@Override
    public final InputStream serialize()
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		
		try
		{
			this.data.writeTo(data);
		}
		catch (Exception e)
		{
			// The exception is swallowed, so a failed write returns an empty or partial stream.
			ErrorDialog.show("Application Error", e);
		}
		
		return new ByteArrayInputStream(data.toByteArray());
	}
	
	@Override
	public final void load(ResultSet rs)
	{
		try
		{
			super.load(rs);
			
			BufferedInputStream is = new BufferedInputStream(rs.getBinaryStream(12));
            
			if (data == null) data = new Wave(null, 0);
            
            // The Wave may be reused from an earlier load, so it is reset before readFrom fills
            // it.
            this.data.reset();
			this.data.readFrom(is);
            
			ObjectInputStream ois = new ObjectInputStream(rs.getBinaryStream(13));
	    	
			metadata.read(ois);
		}
		catch (Exception e)
		{
			ErrorDialog.show("Application Error", e);
       	}
	}
	
	/**
	 * Obtain wave data stored in this wave entry
	 * @return Data object held by this database record
	 */
	public final Wave getWaveData()
	{
		if (data == null) super.loadFromDatabase();
		return data;
	}
	
	@Override
	public final Node getData()
	{
		return getWaveData();
	}
	
	@Override
	public final void copyTo(Node target)
	{
		super.copyTo(target);
		// The source payload is fetched lazily, but the target's field is used directly and must
		// already be non-null.
		getWaveData().copyTo(((WaveEntry)target).data);
	}
	
	@Override
	public final boolean isSongEntry()
	{
		return true;
	}
	
	/**
	 * Obtain the name of the category containing the wave
	 * @return The category name of the wave
	 */
	public final String getDisplayName()
	{
		return motif.parts.CategoryNames.categoryName(category);
	}
	
	@Override
	public final String getTypeName()
	{
		return "Wave Database Entry";
	}
}
