/*
 * Groups pattern entries under one tree node labelled "Patterns". It offers typed accessors over
 * the inherited children and a factory that creates entries with no pattern attached. That data is
 * loaded later on demand.
 */
package clipboard;

import common.tree.Node;
import java.awt.datatransfer.DataFlavor;
import common.data.EntryCollection;
import common.data.entry.DatabaseEntry;

public class PatternEntryCollection extends EntryCollection
{
	/**
	 * Static flavor placed in slot 0 of the inherited flavors array by the constructor.
	 */
	private static DataFlavor flavor = new DataFlavor(PatternEntryCollection.class,"Motif Pattern Database Entry Collection");
	public PatternEntryCollection(Node parentData)
	{
		super(parentData,0,"PATTERNS");
		flavors[0] = flavor;
		// Called after the flavor is set so the display name and its cached length are ready once
		// construction ends.
		reset();
	}
	
	@Override
	public Object clone()
	{
		// New collection with the same parent; the inherited copyTo then copies the contents
		// across.
		PatternEntryCollection collectionCopy = new PatternEntryCollection(parent);
		copyTo(collectionCopy);
		return collectionCopy;
	}
	
	@Override
	public final String getTypeName() {return name;}
	/**
	 * Casts the child to PatternEntry, so any other child type throws ClassCastException;
	 * getEntryAt and get behave the same way.
	 */
	public final PatternEntry getEntry(int insertionId) {return (PatternEntry)super.getChild(insertionId);}
	@Override
	public final void reset()
	{
		super.reset();
		name = "Patterns";
		nameLength = name.length();
	}
	
	@Override
	public final boolean allowsChildren() {return true;}
	public final PatternEntry getEntryAt(int insertionId) {return (PatternEntry)getChild(insertionId);}
	
	@Override
	public final PatternEntry get(int index) {return (PatternEntry)getChild(index);}
	
	@Override
	public final DatabaseEntry createEntry(int entryid,String filename,String category,int programNumber,int bankNumber,int softwareVersion,int sampleRate,int bytes,String integrity,int usageid,boolean isProtected)
	{
		// Passes a null pattern, so the entry fetches its data only when getPatternData is first
		// called.
		return new PatternEntry(entryid,filename,category,programNumber,bankNumber,softwareVersion,null,sampleRate,bytes,integrity,usageid,isProtected);
	}
}
