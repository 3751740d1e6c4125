package clipboard;

import java.awt.datatransfer.DataFlavor;

import common.data.EntryCollection;
import common.tree.Node;

/**
 * Representation of several wave entries stored together in the database
 *
 */
public class WaveCollection extends EntryCollection
{
	private static DataFlavor flavor = new DataFlavor(WaveCollection.class, "Motif Wave Database Entry Collection");
	
	/**
	 * Create a new wave entry collection taking the given Node as parent
	 * @param parentNode Node to use as parent node for this collection
	 */
	public WaveCollection(Node parentNode)
	{
		// The superclass receives "WAVES", while the display name comes from reset().
		super(parentNode, 0, "WAVES");
		
		// The flavour is set before reset(). reset() then sets the display name, so every new
		// collection is named "Waves".
		flavors[0] = flavor;
		reset();
	}
	
	@Override
	public Object clone()
	{
		WaveCollection cv = new WaveCollection(parent);
		copyInto(cv);
		
		return cv;
	}
	
	@Override
	public final String getTypeName()
	{
		return name;
	}

	/**
	 * Access wave records at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding WaveEntry
	 */
	public final WaveEntry waveAt(int index)
	{
		return (WaveEntry)super.getChild(index);
	}
	
	@Override
	public final void reset()
	{
		super.reset();
		
		name = "Waves";
		// nameLength must be updated together with name whenever the name changes.
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren()
	{
		return true;
	}
	
	/**
	 * Obtain wave record stored at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding WaveEntry
	 */
	public final WaveEntry waveAtIndex(int index)
	{
		return (WaveEntry)getChild(index);
	}
	
	@Override
	public final WaveEntry get(int index)
	{
		return (WaveEntry)getChild(index);
	}
	
	@Override
	public final common.data.entry.DatabaseEntry createEntry(int id, String name, String shortName, int group, int voice,
		int category, int bank, int flags, String comment, int year, boolean locked)
	{
		// The data is passed as null, so the wave is read only when getWaveData first asks for it.
		return new WaveEntry(id, name, shortName, group, voice, category, null, bank, flags, comment, year, locked);
	}
}
