package clipboard;

import java.awt.datatransfer.DataFlavor;

import common.data.EntryCollection;
import common.tree.Node;

/**
 * Tree node grouping arpeggio records. Its children are ArpeggioEntry objects, which is why the
 * typed accessors cast without checking.
 */
public class ArpeggioCollection extends EntryCollection
{
	private static DataFlavor flavor = new DataFlavor(ArpeggioCollection.class, "Motif Arpeggio Database Entry Collection");
	
	public ArpeggioCollection(Node parentNode)
	{
		super(parentNode, 0, "ARPEGGIOS");
		
		// The flavour is set before reset(). reset() then sets the display name, so every new
		// collection is named "Arpeggios".
		flavors[0] = flavor;
		reset();
	}
	
	@Override
	public Object clone()
	{
		ArpeggioCollection cv = new ArpeggioCollection(parent);
		copyInto(cv);
		
		return cv;
	}
	
	@Override
	public final String getTypeName()
	{
		return name;
	}

	/**
	 * Access arpeggio records at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding ArpeggioEntry
	 */
	public final ArpeggioEntry arpeggioAt(int index)
	{
		return (ArpeggioEntry)super.getChild(index);
	}
	
	@Override
	public final void reset()
	{
		super.reset();
		
		name = "Arpeggios";
		// nameLength must be updated together with name whenever the name changes.
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren()
	{
		return true;
	}
	
	/**
	 * Obtain arpeggio record stored at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding ArpeggioEntry
	 */
	public final ArpeggioEntry arpeggioAtIndex(int index)
	{
		return (ArpeggioEntry)getChild(index);
	}
	
	@Override
	public final ArpeggioEntry get(int index)
	{
		return (ArpeggioEntry)getChild(index);
	}
	
	@Override
	public final common.data.entry.DatabaseEntry createEntry(int id, String name, String shortName, int group, int voice,
		int category, int bank, int flags, String comment, int year, boolean locked)
	{
		// The data is passed as null, so the arpeggio body is read only when getArpeggioData first
		// asks for it.
		return new ArpeggioEntry(id, name, shortName, group, voice, category, null, bank, flags, comment, year, locked);
	}
}
