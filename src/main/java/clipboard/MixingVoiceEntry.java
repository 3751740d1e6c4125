/*
 * Wraps one mixing voice database row and its MixingVoice payload. serialize flattens the payload
 * into one blob in this order: the voice body; the common, settings and effect-settings sections;
 * the two LFO, core and filter effect blocks; the controller, audition and LFO sections; then
 * parts A to G of every element. load reads column 12 back in exactly that order, then restores
 * metadata from a Java-serialized object in column 13. The payload is fetched lazily, and errors
 * surface through ErrorDialog rather than being thrown.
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
import mixing.voice.MixingVoice;
import common.tree.Node;
import app.voice.VoiceElement2;

/**
 * Representation of a single mixing voice record stored in the database, with
 * data-specific features
 *
 */
public class MixingVoiceEntry extends BaseSongEntry
{
	private MixingVoice data;
	
	/**
	 * The data flavour which this data entry represents in the clipboard
	 */
    public static final DataFlavor flavor = new DataFlavor(
		MixingVoiceEntry.class, "Motif Mixing Voice Database Entry");

	public MixingVoiceEntry(int id, String name, String shortName, int group, int category,
		int flags, MixingVoice data, int bank, int tag, String comment, int year, boolean locked)
	{
		super(id, name, shortName, group, flags, bank, tag, comment, year, locked);
		
		this.data = data;
		flavors[0] = flavor;
	}
	
	private MixingVoiceEntry(int id, MixingVoice mv)
	{
		// When built from an in-memory voice, id, bank and tag are -1. The voice's category fills
		// both the group and category slots, and its sub-category fills the flags slot.
		this(-1, mv.getName(), mv.getName(), mv.getCategory(), mv.getCategory(), mv.getSubCategory(),
         mv, -1, -1, "", 0, false);
	}

	public MixingVoiceEntry(MixingVoice mv)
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
			
			this.data.writeCommon(data);
			this.data.writeSettings(data);
			this.data.writeEffectSettings(data);
			
			// The effect blocks use differing method names (writeTo, write, saveTo), and each is
			// paired with its matching reader in load.
			this.data.getEffects().getLfo1().writeTo(data);
			this.data.getEffects().getLfo2().writeTo(data);
			this.data.getEffects().getCore().write(data);
			this.data.getEffects().getFilter().saveTo(data);
        
			this.data.writeController(data);
			this.data.writeAudition(data);
			this.data.writeLfo(data);
			
			// Parts are written per element, all of A to G for element 0 before element 1, so load
			// must walk the elements in the same order.
			for (int i = 0; i < this.data.getElements().getChildCount(); i++)
			{
				VoiceElement2 mixingPart;
				(mixingPart = this.data.getElements().getElement(i)).writePartA(data);
				mixingPart.writePartB(data);
				mixingPart.writePartC(data);
				mixingPart.writePartD(data);
				mixingPart.writePartE(data);
				mixingPart.writePartF(data);
				mixingPart.writePartG(data);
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
			
			InputStream is = new BufferedInputStream(rs.getBinaryStream(12));
            
			if (data == null) data = new MixingVoice(null, 0);
			
			// Each read must mirror the matching write in serialize, since a missing or reordered
			// step shifts every later field.
			this.data.readFrom(is);
			
			this.data.readCommon(is);
			this.data.readSettings(is);
			this.data.readEffectSettings(is);
        
			this.data.getEffects().getLfo1().readFrom(is);
			this.data.getEffects().getLfo2().readFrom(is);
			this.data.getEffects().getCore().read(is);
			this.data.getEffects().getFilter().loadFrom(is);
        
			this.data.readController(is);
			this.data.readAudition(is);
			this.data.readLfo(is);

			// The element count is taken from the MixingVoice object, not from the stream, so it
			// must equal the count present when the blob was written.
			for (int i = 0; i < this.data.getElements().getChildCount(); i++)
			{
				VoiceElement2 mixingPart;
				(mixingPart = this.data.getElements().getElement(i)).readPartA(is);
				mixingPart.readPartB(is);
				mixingPart.readPartC(is);
				mixingPart.readPartD(is);
				mixingPart.readPartE(is);
				mixingPart.readPartF(is);
				mixingPart.readPartG(is);
			}

			// Metadata is kept in a separate column as Java-serialized data, apart from the
			// payload blob.
			ObjectInputStream ois = new ObjectInputStream(rs.getBinaryStream(13));
	    	
			metadata.read(ois);
		}
		catch (Exception e)
		{
			ErrorDialog.show("Application Error", e);
       	}
	}
	
	/**
	 * Obtain mixing voice data stored in this mixing voice entry
	 */
	public final MixingVoice getMixingVoiceData()
	{
		if (data == null) super.loadFromDatabase();
		return data;
	}
	
	@Override
	public final Node getData()
	{
		return getMixingVoiceData();
	}
	
	@Override
	public final void copyTo(Node target)
	{
		super.copyTo(target);
		// Goes through getMixingVoiceData on both sides, so either entry's payload is first loaded
		// from the database if it is still null.
		getMixingVoiceData().copyTo(((MixingVoiceEntry)target).getMixingVoiceData());
	}
	
	@Override
	public final boolean isSongEntry()
	{
		return true;
	}
	
	/**
	 * Obtain the 'long-name' of the category containing the voice
	 * @return The category name of the voice
	 */
	public final String getDisplayName()
	{
		return motif.parts.CategoryNames.categoryName(category);
	}
	
	/**
	 * Obtain the detailed 'long-name' of the sub-category containing the
	 * voice
	 * @return The full sub-category name of the voice
	 */
	public final String getDetailedName()
	{
		return motif.parts.CategoryNames.subCategoryName(category, subCategory);
	}
	
	@Override
	public final String getTypeName()
	{
		return "Mixing Voice Database Entry";
	}
}
