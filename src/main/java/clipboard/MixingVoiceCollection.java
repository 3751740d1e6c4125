package clipboard;

import java.awt.datatransfer.DataFlavor;

import common.data.EntryCollection;
import common.tree.Node;

/**
 * Tree node grouping mixing voice records. Its children are MixingVoiceEntry objects, which is why
 * the typed accessors cast without checking.
 */
public class MixingVoiceCollection extends EntryCollection
{
	private static DataFlavor flavor = new DataFlavor(MixingVoiceCollection.class, "Motif Mixing Voice Database Entry Collection");
	
	public MixingVoiceCollection(Node parentNode)
	{
		super(parentNode, 0, "MIXINGVOICES");
		
		// The flavour is set before reset(). reset() then sets the display name, so every new
		// collection is named "Mixing Voices".
		flavors[0] = flavor;
		reset();
	}
	
	@Override
	public Object clone()
	{
		MixingVoiceCollection cv = new MixingVoiceCollection(parent);
		copyInto(cv);
		
		return cv;
	}
	
	@Override
	public final String getTypeName()
	{
		return name;
	}

	/**
	 * Access mixing voice records at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding MixingVoiceEntry
	 */
	public final MixingVoiceEntry mixingVoiceAt(int index)
	{
		return (MixingVoiceEntry)super.getChild(index);
	}
	
	@Override
	public final void reset()
	{
		super.reset();
		
		name = "Mixing Voices";
		// nameLength must be updated together with name whenever the name changes.
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren()
	{
		return true;
	}
	
	/**
	 * Obtain mixing voice record stored at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding MixingVoiceEntry
	 */
	public final MixingVoiceEntry mixingVoiceAtIndex(int index)
	{
		return (MixingVoiceEntry)getChild(index);
	}
	
	@Override
	public final MixingVoiceEntry get(int index)
	{
		return (MixingVoiceEntry)getChild(index);
	}
	
	@Override
	public final common.data.entry.DatabaseEntry createEntry(int id, String name, String shortName, int group, int voice,
		int category, int bank, int flags, String comment, int year, boolean locked)
	{
		// The data is passed as null, so the mixing voice is read only when getMixingVoiceData
		// first asks for it.
		return new MixingVoiceEntry(id, name, shortName, group, voice, category, null, bank, flags,
			comment, year, locked);
	}
}
