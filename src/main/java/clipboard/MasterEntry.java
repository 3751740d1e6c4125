/*
 * Wraps one master database row and its Master payload, converting between the payload and a
 * single binary blob. serialize writes the master body followed by each zone in index order. load
 * reads column 12 back in the same order into a reused or newly created Master. The payload is
 * fetched lazily by getMasterData, and errors are shown through ErrorDialog instead of being
 * thrown.
 */
package clipboard;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;

import common.ErrorDialog;
import motif.master.Master;
import motif.master.Zone;
import common.tree.Node;

/**
 * Generic representation of a 'master' record stored in the database,
 * with data-specific features
 *
 */
public class MasterEntry extends BaseSongEntry
{
	private Master data;
	
	/**
	 * The data flavour which this data entry represents in the clipboard
	 */
    public static final DataFlavor flavor = new DataFlavor(
		MasterEntry.class, "Motif Master Database Entry");

	public MasterEntry(int id, String name, String shortName, int group, int category,
		int flags, Master data, int bank, int tag, String comment, int year, boolean locked)
	{
		super(id, name, shortName, group, flags, bank, tag, comment, year, locked);
		
		this.data = data;
		flavors[0] = flavor;
	}
	
	private MasterEntry(int id, Master mv)
	{
		// When built from an in-memory master, id, bank and tag are -1. The group comes from the
		// master's own group, and its sub-category fills the flags slot.
		this(-1, mv.getName(), mv.getName(), mv.getGroup(), mv.getCategory(), mv.getSubCategory(),
         mv, -1, -1, "", 0, false);
	}

	public MasterEntry(Master mv)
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
			
			for (int i = 0; i < this.data.getZoneCount(); i++)
			{
				Zone z;
				(z = this.data.getZone(i)).writeTo(data);
			}
		}
		catch (Exception e)
		{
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
            
			if (data == null) data = new Master(null, 0);

			this.data.readFrom(is);

			// The zone count comes from the object after readFrom, not from the stream. It must
			// therefore match the count serialize used, or later bytes will be read into the wrong
			// zones.
			for (int i = 0; i < this.data.getZoneCount(); i++)
			{
				Zone z;
				(z = this.data.getZone(i)).readFrom(is);
			}
		}
		catch (Exception e)
		{
			ErrorDialog.show("Application Error", e);
       	}
	}
	
	public final Master getMasterData()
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
		return getMasterData();
	}
	
	@Override
	public final void copyTo(Node target)
	{
		super.copyTo(target);
		// The source payload is fetched lazily through the getter, but the target's data field is
		// used directly and must already be non-null.
		getMasterData().copyTo(((MasterEntry)target).data);
	}
	
	@Override
	public final boolean isSongEntry()
	{
		return true;
	}
	
	/**
	 * Obtain name of the type of Master represented by this database record.
	 * @return Name of the master's contents
	 */
	public final String getDisplayName()
	{
		// Maps the category code to a label; for example, 7 gives "Performance". Any code outside
		// 0 to 9 falls to the default and yields the error string.
		switch (category)
		{
			case 0:
				return "User Voice";
			case 1:
				return "User Drum Voice";
			case 2:
				return "User Plugin Voice";
			case 3:
				return "Preset Voice";
			case 4:
				return "Preset Drum Voice";
			case 5:
				return "Preset GM Voice";
			case 6:
				return "Preset GM Drum Voice";
			case 7:
				return "Performance";
			case 8:
				return "Pattern";
			case 9:
				return "Song";
			default:
				return "** Error - Unrecognised Type";
		}
	}
	
	@Override
	public final String getTypeName()
	{
		return "Master Database Entry";
	}
}
