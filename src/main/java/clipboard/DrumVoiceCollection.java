package clipboard;

import java.awt.datatransfer.DataFlavor;

import common.data.EntryCollection;
import common.tree.Node;

/**
 * Tree node grouping drum voice records. Its children are DrumVoiceEntry objects, which is why the
 * typed accessors cast without checking.
 */
public class DrumVoiceCollection extends EntryCollection
{
	private static DataFlavor flavor = new DataFlavor(DrumVoiceCollection.class, "Motif Drum Voice Database Entry Collection");
	
	public DrumVoiceCollection(Node parentNode)
	{
		super(parentNode, 0, "DRUMVOICES");
		
		// The flavour is set before reset(). reset() then sets the display name, so every new
		// collection is named "Drum Voices".
		flavors[0] = flavor;
		reset();
	}
	
	@Override
	public Object clone()
	{
		DrumVoiceCollection cv = new DrumVoiceCollection(parent);
		copyInto(cv);
		
		return cv;
	}
	
	@Override
	public final String getTypeName()
	{
		return name;
	}

	/**
	 * Access drum voice records at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding DrumVoiceEntry
	 */
	public final DrumVoiceEntry drumVoiceAt(int index)
	{
		return (DrumVoiceEntry)super.getChild(index);
	}
	
	@Override
	public final void reset()
	{
		super.reset();
		
		name = "Drum Voices";
		// nameLength must be updated together with name whenever the name changes.
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren()
	{
		return true;
	}
	
	/**
	 * Obtain drum voice record stored at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding DrumVoiceEntry
	 */
	public final DrumVoiceEntry drumVoiceAtIndex(int index)
	{
		return (DrumVoiceEntry)getChild(index);
	}
	
	@Override
	public final DrumVoiceEntry get(int index)
	{
		return (DrumVoiceEntry)getChild(index);
	}
	
	@Override
	public final common.data.entry.DatabaseEntry createEntry(int id, String name, String shortName, int group, int voice,
		int category, int bank, int flags, String comment, int year, boolean locked)
	{
		// The data is passed as null, so the drum voice is read only when getDrumVoiceData first
		// asks for it.
		return new DrumVoiceEntry(id, name, shortName, group, voice, category, null, bank, flags,
			comment, year, locked);
	}
}
