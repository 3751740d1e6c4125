package clipboard;

import java.awt.datatransfer.DataFlavor;

import common.data.EntryCollection;
import common.tree.Node;

public class ArpeggioCollection extends EntryCollection
{
	private static DataFlavor flavor = new DataFlavor(ArpeggioCollection.class, "Motif Arpeggio Database Entry Collection");
	
	public ArpeggioCollection(Node parentNode)
	{
		super(parentNode, 0, "ARPEGGIOS");
		
		flavors[0] = flavor;
		initialise();
	}
	
	@Override
	public Object clone()
	{
		ArpeggioCollection cv = new ArpeggioCollection(parent);
		copyInto(cv);
		
		return cv;
	}
	
	@Override
	public final String getDescription()
	{
		return title;
	}

	/**
	 * Access arpeggio records at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding ArpeggioEntry
	 */
	public final ArpeggioEntry arpeggioAt(int index)
	{
		return (ArpeggioEntry)super.entryAt(index);
	}
	
	@Override
	public final void initialise()
	{
		super.initialise();
		
		title = "Arpeggios";
		titleLength = title.length();
	}
	
	@Override
	public final boolean isPersistent()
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
		return (ArpeggioEntry)entryAt(index);
	}
	
	@Override
	public final common.data.entry.DatabaseEntry createEntry(int id, String name, String shortName, int group, int voice,
		int category, int bank, int flags, String comment, int year, boolean locked)
	{
		return new ArpeggioEntry(id, name, shortName, group, voice, category, null, bank, flags, comment, year, locked);
	}
}
