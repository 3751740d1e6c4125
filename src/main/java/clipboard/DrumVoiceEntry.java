package clipboard;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;

import common.ErrorDialog;
import app.drum.DrumKey;
import app.drum.DrumVoice;
import common.tree.Node;

/**
 * Representation of a single drum voice record stored in the database, with
 * data-specific features
 *
 */
public class DrumVoiceEntry extends BaseSongEntry
{
	/**
	 * Null until first requested; getDrumVoiceData loads it on demand.
	 */
	private DrumVoice data;
	
	/**
	 * The data flavour which this data entry represents in the clipboard
	 */
    public static final DataFlavor flavor = new DataFlavor(
		DrumVoiceEntry.class, "Motif Drum Voice Database Entry");

	public DrumVoiceEntry(int id, String name, String shortName, int group, int category,
		int flags, DrumVoice data, int bank, int tag, String comment, int year, boolean locked)
	{
		super(id, name, shortName, group, flags, bank, tag, comment, year, locked);
		
		this.data = data;
		flavors[0] = flavor;
	}
	
	/**
	 * Id, bank and tag are set to -1. The voice's name fills both name slots, its category fills
	 * the group and category slots, and its sub-category fills the flags slot.
	 */
	private DrumVoiceEntry(int id, DrumVoice dv)
	{
		this(-1, dv.getName(), dv.getName(), dv.getCategory(), dv.getCategory(), dv.getSubCategory(),
			dv, -1, -1, "", 0, false);
	}
	
	public DrumVoiceEntry(DrumVoice dv)
    {
    	this(-1, dv);
    }
    
	@Override
	public final InputStream serialize()
	{
		// This local shadows the field, so the field is reached through this.data.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		
		try
		{
			// The order of these sections is the stored format. load reads them in the same
			// sequence, so any section added or moved must change in both methods.
			this.data.writeCommon(data);
			this.data.writeSettings(data);
			this.data.writeEffectSettings(data);
			this.data.getEffects().getInsert1().writeTo(data);
			this.data.getEffects().getInsert2().writeTo(data);
			this.data.getEffects().getReverb().write(data);
			this.data.getEffects().getChorus().saveTo(data);
			this.data.writeController(data);
			this.data.writeAudition(data);
			
			// The key count is not written to the stream. Load uses the key count of its own
			// DrumVoice, so both sides must hold the same number of keys.
			for (int i = 0; i < this.data.getKeys().getChildCount(); i++)
			{
				DrumKey k;
				
				(k = this.data.getKeys().getKey(i)).writeSectionA(data);
				k.writeSectionB(data);
				k.writeSectionC(data);
				k.writeSectionD(data);
				k.writeSectionE(data);
			}
		}
		catch (Exception e)
		{
			// Errors are shown, not rethrown, so the returned stream holds whatever was written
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
			
			InputStream is = new BufferedInputStream(rs.getBinaryStream(12));
            
			// An existing voice object is reused on reload; a new one is created only on first
			// load.
			if (data == null) data = new DrumVoice(null, 0);

			this.data.readCommon(is);
			this.data.readSettings(is);
			this.data.readEffectSettings(is);
			this.data.getEffects().getInsert1().readFrom(is);
			this.data.getEffects().getInsert2().readFrom(is);
			this.data.getEffects().getReverb().read(is);
			this.data.getEffects().getChorus().loadFrom(is);
			this.data.readController(is);
			this.data.readAudition(is);

			for (int i = 0; i < this.data.getKeys().getChildCount(); i++)
			{
				DrumKey k;
				(k = this.data.getKeys().getKey(i)).readSectionA(is);
				k.readSectionB(is);
				k.readSectionC(is);
				k.readSectionD(is);
				k.readSectionE(is);
			}
            
			// Column 13 holds metadata as a Java object stream, separate from the binary voice
			// body in column 12.
			ObjectInputStream ois = new ObjectInputStream(rs.getBinaryStream(13));
	    	
			metadata.read(ois);
		}
		catch (Exception e)
		{
			ErrorDialog.show("Application Error", e);
       	}
	}
	
	/**
	 * Obtain drum voice data stored in this drum voice entry
	 * @return Data object held by this database record
	 */
	public final DrumVoice getDrumVoiceData()
	{
		if (data == null) super.loadFromDatabase();
		return data;
	}
	
	@Override
	public final Node getData()
	{
		return getDrumVoiceData();
	}
	
	@Override
	public final void copyTo(Node target)
	{
		super.copyTo(target);
		// The target's field is used directly, so its data must already be non-null.
		getDrumVoiceData().copyTo(((DrumVoiceEntry)target).data);
	}
	
	@Override
	public final boolean isSongEntry()
	{
		return true;
	}
	
	/**
	 * Obtain the 'long-name' of the category containing the drum voice
	 * @return The category name of the drum voice
	 */
	public final String getDisplayName()
	{
		return motif.parts.CategoryNames.categoryName(category);
	}
	
	/**
	 * Obtain the detailed 'long-name' of the sub-category containing the
	 * drum voice
	 * @return The full sub-category name of the drum voice
	 */
	public final String getDetailedName()
	{
		return motif.parts.CategoryNames.subCategoryName(category, subCategory);
	}
	
	@Override
	public final String getTypeName()
	{
		return "Drum Voice Database Entry";
	}
}
