/*
 * Groups song chain entries under one tree node labelled "SongChains". It supplies typed accessors
 * over the inherited child list and a factory that creates entries with no chain attached. The
 * chain data is loaded on demand.
 */
package clipboard;

import common.tree.Node;
import java.awt.datatransfer.DataFlavor;
import common.data.EntryCollection;
import common.data.entry.DatabaseEntry;

public class SongChainEntryCollection extends EntryCollection
{
	/**
	 * Static flavor placed in slot 0 of the inherited flavors array during construction.
	 */
	private static DataFlavor flavor = new DataFlavor(SongChainEntryCollection.class,"Motif Song Chain Database Entry Collection");
	public SongChainEntryCollection(Node parentData)
	{
		super(parentData,0,"SONGCHAINS");
		flavors[0] = flavor;
		// reset follows the flavor assignment so the display name and its length are set when
		// construction ends.
		reset();
	}
	
	@Override
	public Object clone()
	{
		// The copy keeps the same parent, and the inherited copyTo fills in the contents.
		SongChainEntryCollection collectionCopy = new SongChainEntryCollection(parent);
		copyTo(collectionCopy);
		return collectionCopy;
	}
	
	@Override
	public final String getTypeName() {return name;}
	/**
	 * Casts the child to SongChainEntry, so any other child type throws ClassCastException;
	 * getEntryAt and get cast the same way.
	 */
	public final SongChainEntry getEntry(int insertionId) {return (SongChainEntry)super.getChild(insertionId);}
	@Override
	public final void reset()
	{
		super.reset();
		name = "SongChains";
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren() {return true;}
	public final SongChainEntry getEntryAt(int insertionId) {return (SongChainEntry)getChild(insertionId);}
	
	@Override
	public final SongChainEntry get(int index) {return (SongChainEntry)getChild(index);}
	
	@Override
	public final DatabaseEntry createEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		// The chain argument is null, so getSongChainData fetches the data from the database on
		// first use.
		return new SongChainEntry(entryid,filename,category,programNumber,bankNumber,softwareVersion,null,sampleRate,bytes,integrity,usageid,isProtected);
	}
}
