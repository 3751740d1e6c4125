/*
 * Wraps one arpeggio database row and its MotifArpeggio payload. serialize writes the arpeggio
 * body, then four little-endian 32-bit track lengths, then the bytes of each non-empty track. load
 * reads column 12 back in that same order, so the two methods must change together. The payload is
 * fetched lazily, and failures are shown through ErrorDialog rather than thrown.
 */
package clipboard;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;

import common.ErrorDialog;
import d.arpeggio.MotifArpeggio;
import app.arpeggio.ArpeggioCategory;
import common.tree.Node;

/**
 * Representation of a single arpeggio record stored in the database, with
 * data-specific features
 *
 */
public class ArpeggioEntry extends BaseSongEntry
{
	private MotifArpeggio data;
    
	/**
	 * The data flavour which this data entry represents in the clipboard
	 */
    public static final DataFlavor flavor = new DataFlavor(
		ArpeggioEntry.class, "Motif Arpeggio Database Entry");

	public ArpeggioEntry(int id, String name, String shortName, int group, int category,
		int flags, MotifArpeggio data, int bank, int tag, String comment, int year, boolean locked)
	{
		super(id, name, shortName, group, flags, bank, tag, comment, year, locked);
		
		this.data = data;
		flavors[0] = flavor;
	}
	
	private ArpeggioEntry(int id, MotifArpeggio arpeggio)
	{
		// When built from an in-memory arpeggio, id, bank and tag are -1. The arpeggio's category
		// fills both the group and category slots, and its sub-category fills the flags slot.
		this(-1, arpeggio.getName(), arpeggio.getName(), arpeggio.getCategory(),
			arpeggio.getCategory(), arpeggio.getSubCategory(), arpeggio, -1, -1, "", 0, false);
	}
	
	public ArpeggioEntry(MotifArpeggio voice)
    {
    	this(-1, voice);
    }
    
	@Override
	public final InputStream serialize()
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		
		try
		{
			this.data.save(data);
			
			// Length of each track as a little-endian 32-bit value
			for (int i = 0; i < 4; i++)
			{
				// Written low byte first, so a length of 300 (0x12C) becomes 0x2C, 0x01, 0x00,
				// 0x00.
				data.write(this.data.getTrackLength(i) & 0xFF);
				data.write(this.data.getTrackLength(i) >> 8 & 0xFF);
				data.write(this.data.getTrackLength(i) >> 16 & 0xFF);
				data.write(this.data.getTrackLength(i) >>> 24 & 0xFF);
			}
			
			// The lengths are always written, but track bytes are written only when the total size
			// is non-zero. For a zero length, load reads no bytes.
			if (this.data.getTotalSize() != 0)
			{
				for (int i = 0; i < 4; i++)
				{
					int stamp;
					if ((stamp = this.data.getTrackLength(i)) != 0)
					{
						// Track contains data
						data.write(this.data.getTrack(i).getBytes());
					}

				}
			}
		}
		catch (Exception e)
		{
			// The exception is swallowed, so the returned stream holds only what was written
			// before the failure.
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
			
			InputStream is = new BufferedInputStream(
				rs.getBinaryStream(12));
            
			if (data == null) data = new MotifArpeggio(null, 0);

			// Read lengths of each sequence
			int lengths[] = new int[4];
        	this.data.load(is);
			for (int i = 0; i < 4; i++)
			{
				// Reassembles the little-endian value, so the bytes 0x2C, 0x01, 0x00, 0x00 give
				// 300.
				lengths[i] = is.read();
				lengths[i] |= is.read() << 8;
				lengths[i] |= is.read() << 16;
				lengths[i] |= is.read() << 24;
			}
			
			// Read data for each sequence
			for (int i = 0; i < 4; i++)
			{
				if (lengths[i] != 0)
				{
					byte sequence[] = new byte[lengths[i]];
					
					is.read(sequence);
		            
					this.data.getTrack(i).setBytes(sequence);
				}
				else
				{
					// A zero length clears the track rather than leaving contents in an object
					// reused from an earlier load.
					this.data.getTrack(i).clear();
				}
			}
		}
		catch (Exception e)
		{
			ErrorDialog.show("Application Error", e);
       	}
	}
	
	public final MotifArpeggio getArpeggioData()
	{
		if (data == null) super.loadFromDatabase();
		return data;
	}
	
	@Override
	public String toString()
	{
		return name;
	}
	
	@Override
	public final Node getData()
	{
		return getArpeggioData();
	}
	
	@Override
	public final void copyTo(Node target)
	{
		super.copyTo(target);
		// Uses both data fields directly instead of the lazy getter, so each must already be
		// non-null, and the target must be an ArpeggioEntry or the cast throws.
		data.copyTo(((ArpeggioEntry)target).data);
	}
	
	@Override
	public final boolean isSongEntry()
	{
		return true;
	}
	
	/**
	 * Obtain the 'long-name' of the category containing the arpeggio
	 * @return The full category name of the arpeggio
	 */
	public final String getDisplayName()
	{
		return ArpeggioCategory.getCategory(category);
	}
	
	@Override
	public final String getTypeName()
	{
		return "Arpeggio Database Entry";
	}
}
