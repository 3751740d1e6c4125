/*
 * Groups multi entries under one tree node labelled "Multis/Mixing Templates". It supplies typed
 * accessors over the inherited child list and a factory that builds entries with no patch
 * attached. The patch data is loaded later on demand.
 */
package clipboard;

import common.tree.Node;
import java.awt.datatransfer.DataFlavor;
import common.data.EntryCollection;
import common.data.entry.DatabaseEntry;

public class MultiEntryCollection extends EntryCollection
{
	/**
	 * Static flavor copied into slot 0 of the inherited flavors array when the collection is
	 * built.
	 */
	private static DataFlavor flavor = new DataFlavor(MultiEntryCollection.class,"Motif Multi Database Entry Collection");
	public MultiEntryCollection(Node parentData)
	{
		super(parentData,0,"MULTIS");
		flavors[0] = flavor;
		// reset runs after the flavor is set, so the display name and its length are in place as
		// soon as construction ends.
		reset();
	}
	
	@Override
	public Object clone()
	{
		// The copy shares this collection's parent, and the inherited copyTo fills in the
		// contents.
		MultiEntryCollection collectionCopy = new MultiEntryCollection(parent);
		copyTo(collectionCopy);
		return collectionCopy;
	}
	
	@Override
	public final String getTypeName() {return name;}
	/**
	 * Both this and getEntryAt cast the child to MultiEntry, so a child of any other type throws
	 * ClassCastException.
	 */
	public final MultiEntry getEntry(int insertionId) {return (MultiEntry)super.getChild(insertionId);}
	@Override
	public final void reset()
	{
		super.reset();
		name = "Multis/Mixing Templates";
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren() {return true;}
	public final MultiEntry getEntryAt(int insertionId) {return (MultiEntry)getChild(insertionId);}
	
	@Override
	public final MultiEntry get(int index) {return (MultiEntry)getChild(index);}
	
	@Override
	public final DatabaseEntry createEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		// The patch argument is null, so the entry holds no data until getMultiData triggers a
		// database load.
		return new MultiEntry(entryid,filename,category,programNumber,bankNumber,softwareVersion,null,bytes,sampleRate,integrity,usageid,isProtected);
	}	
}
