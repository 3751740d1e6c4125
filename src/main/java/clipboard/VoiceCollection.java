package clipboard;

import java.awt.datatransfer.DataFlavor;

import common.data.EntryCollection;
import common.tree.Node;

/**
 * Tree node grouping voice records. Its children are VoiceEntry objects, which is why the typed
 * accessors cast without checking.
 */
public class VoiceCollection extends EntryCollection
{
	private static DataFlavor flavor = new DataFlavor(VoiceCollection.class, "Motif Voice Database Entry Collection");
	
	public VoiceCollection(Node parentNode)
	{
		super(parentNode, 0, "VOICES");
		
		// The flavour is set before reset(). reset() then sets the display name, so every new
		// collection is named "Voices".
		flavors[0] = flavor;
		reset();
	}
	
	@Override
	public Object clone()
	{
		VoiceCollection cv = new VoiceCollection(parent);
		copyInto(cv);
		
		return cv;
	}
	
	@Override
	public final String getTypeName()
	{
		return name;
	}

	/**
	 * Access voice records at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding VoiceEntry
	 */
	public final VoiceEntry voiceAt(int index)
	{
		return (VoiceEntry)super.getChild(index);
	}
	
	@Override
	public final void reset()
	{
		super.reset();
		
		name = "Voices";
		// nameLength must be updated together with name whenever the name changes.
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren()
	{
		return true;
	}
	
	/**
	 * Obtain voice record stored at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding VoiceEntry
	 */
	public final VoiceEntry voiceAtIndex(int index)
	{
		return (VoiceEntry)getChild(index);
	}
	
	@Override
	public final VoiceEntry get(int index)
	{
		return (VoiceEntry)getChild(index);
	}
	
	@Override
	public final common.data.entry.DatabaseEntry createEntry(int id, String name, String shortName, int group, int voice,
		int category, int bank, int flags, String comment, int year, boolean locked)
	{
		// The data is passed as null, so the voice is read only when it is first requested.
		return new VoiceEntry(id, name, shortName, group, voice, category, null, bank, flags, comment, year, locked);
	}
}
