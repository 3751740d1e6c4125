package clipboard;

import java.awt.datatransfer.DataFlavor;

import common.data.EntryCollection;
import common.tree.Node;

/**
 * Tree node grouping master records. Its children are MasterEntry objects, which is why the typed
 * accessors cast without checking.
 */
public class MasterCollection extends EntryCollection
{
	private static DataFlavor flavor = new DataFlavor(MasterCollection.class, "Motif Master Database Entry Collection");
	
	public MasterCollection(Node parentNode)
	{
		super(parentNode, 0, "MASTERS");
		
		// The flavour is set before reset(). reset() then sets the display name, so every new
		// collection is named "Masters".
		flavors[0] = flavor;
		reset();
	}
	
	@Override
	public Object clone()
	{
		MasterCollection cv = new MasterCollection(parent);
		copyInto(cv);
		
		return cv;
	}
	
	@Override
	public final String getTypeName()
	{
		return name;
	}

	/**
	 * Access master records at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding MasterEntry
	 */
	public final MasterEntry masterAt(int index)
	{
		return (MasterEntry)super.getChild(index);
	}
	
	@Override
	public final void reset()
	{
		super.reset();
		
		name = "Masters";
		// nameLength must be updated together with name whenever the name changes.
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren()
	{
		return true;
	}
	
	/**
	 * Obtain master record stored at the supplied index
	 * @param index Index of the record to be obtained
	 * @return The corresponding MasterEntry
	 */
	public final MasterEntry masterAtIndex(int index)
	{
		return (MasterEntry)getChild(index);
	}
	
	@Override
	public final MasterEntry get(int index)
	{
		return (MasterEntry)getChild(index);
	}
	
	@Override
	public final common.data.entry.DatabaseEntry createEntry(int id, String name, String shortName, int group, int voice,
		int category, int bank, int flags, String comment, int year, boolean locked)
	{
		// The data is passed as null, so the master is read only when getMasterData first asks for
		// it.
		return new MasterEntry(id, name, shortName, group, voice, category, null, bank, flags, comment, year, locked);
	}
}
